/*
 * Lists the keywords a function expression may start with, each paired with its text, an argument
 * count, a supported flag and a report level. Constants built with three values get WARNING
 * through the shorter constructor, and every constant given a level explicitly uses INFO. find
 * maps text back to a constant. toString returns the keyword text rather than the constant name.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.definition;

import net.melnevio.base.converter.report.ReportLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines the keywords of Word's Office Open XML function syntax.
 */

public enum OOXMLFunctionKeyword {

    /**
     * Keywords that take arguments, ordered by argument count from three down to one; among them
     * only IF and SEQ are marked supported.
     */
    IF("IF", 3, true),
    LINK("LINK", 3, false),
    ASK("ASK", 2, false),
    GOTO_BUTTON("GOTOBUTTON", 2, false),
    INCLUDE_TEXT("INCLUDETEXT", 2, false),
    MACRO_BUTTON("MACROBUTTON", 2, false),
    SET("SET", 2, false),
    AUTHOR("AUTHOR", 1, false, ReportLevel.INFO),
    AUTO_TEXT("AUTOTEXT", 1, false),
    AUTO_TEXT_LIST("AUTOTEXTLIST", 1, false),
    CITATION("CITATION", 1, false),
    COMMENTS("COMMENTS", 1, false),
    COMPARE("COMPARE", 1, false),
    DOCUMENT_PROPERTY("DOCPROPERTY", 1, false),
    DOCUMENT_VARIABLE("DOCVARIABLE", 1, false),
    FILL_IN("FILLIN", 1, false),
    HYPERLINK("HYPERLINK", 1, false),
    INCLUDE_PICTURE("INCLUDEPICTURE", 1, false),
    KEYWORDS("KEYWORDS", 1, false, ReportLevel.INFO),
    LIST_NUM("LISTNUM", 1, false),
    MERGE_FIELD("MERGEFIELD", 1, false, ReportLevel.INFO),
    NEXT_IF("NEXTIF", 1, false),
    NOTE_REFERENCE("NOTEREF", 1, false),
    PAGE_REFERENCE("PAGEREF", 1, false, ReportLevel.INFO),
    PRINT("PRINT", 1, false),
    RD("RD", 1, false),
    REF("REF", 1, false, ReportLevel.INFO),
    SEQ("SEQ", 1, true),
    SKIP_IF("SKIPIF", 1, false),
    STYLE_REFERENCE("STYLEREF", 1, false),
    SUBJECT("SUBJECT", 1, false, ReportLevel.INFO),
    SYMBOL("SYMBOL", 1, false),
    TC("TC", 1, false),
    TITLE("TITLE", 1, false, ReportLevel.INFO),
    USER_ADDRESS("USERADDRESS", 1, false, ReportLevel.INFO),
    USER_INITIALS("USERINITIALS", 1, false, ReportLevel.INFO),
    USER_NAME("USERNAME", 1, false, ReportLevel.INFO),
    XE("XE", 1, false),

    /**
     * Keywords with no arguments; here only the three form fields and TOC are marked supported.
     */
    BIBLIOGRAPHY("BIBLIOGRAPHY", 0, false),
    FORM_CHECKBOX("FORMCHECKBOX", 0, true),
    FORM_DROPDOWN("FORMDROPDOWN", 0, true),
    FORM_TEXT("FORMTEXT", 0, true),
    INDEX("INDEX", 0, false),
    TABLE_OF_CONTENTS("TOC", 0, true),
    TA("TA", 0, false),
    TOA("TOA", 0, false),

    /**
     * Further keywords with no arguments, all marked unsupported and reported at WARNING.
     */
    UNDEFINED("UNDEFINED", 0, false),
    QUOTE("QUOTE", 0, false),
    ADVANCE("ADVANCE", 0, false),
    DATABASE("DATABASE", 0, false),
    ADDRESS_BLOCK("ADDRESSBLOCK", 0, false),
    MERGE_RECORD("MERGEREC", 0, false),
    MERGE_SEQUENCE("MERGESEQ", 0, false),
    NEXT("NEXT", 0, false),
    PRIVATE("PRIVATE", 0, false),
    GREETING_LINE("GREETINGLINE", 0, false);


    @NotNull
    private final String keyword;
    /**
     * Only stored and returned here; nothing in this enum compares it with parsed input.
     */
    private final int argumentCount;
    private final boolean supported;
    @NotNull
    private final ReportLevel reportLevel;

    /**
     * Defaults the report level to WARNING, the level most constants here use.
     */
    OOXMLFunctionKeyword(@NotNull String keyword, int argumentCount, boolean supported) {
        this(keyword, argumentCount, supported, ReportLevel.WARNING);
    }

    OOXMLFunctionKeyword(@NotNull String keyword, int argumentCount, boolean supported, @NotNull ReportLevel reportLevel) {
        this.keyword = keyword;
        this.argumentCount = argumentCount;
        this.supported = supported;
        this.reportLevel = reportLevel;
    }

    @NotNull
    public String getKeyword() {
        return keyword;
    }

    public int getArgumentCount() {
        return argumentCount;
    }

    public boolean isSupported() {
        return supported;
    }

    @NotNull
    public ReportLevel getReportLevel() {
        return reportLevel;
    }

    @Override
    public String toString() {
        return this.keyword;
    }

    /**
     * Compares case-insensitively against the trimmed name and returns the first match in
     * declaration order, or null for null input or no match; " mergefield " trims to "mergefield"
     * and finds MERGE_FIELD.
     */
    @Nullable
    public static OOXMLFunctionKeyword find(@Nullable String name) {
        if (name != null) {
            for (OOXMLFunctionKeyword variable : values()) {
                if (variable.getKeyword().equalsIgnoreCase(name.trim())) {
                    return variable;
                }
            }
        }

        return null;
    }

}
