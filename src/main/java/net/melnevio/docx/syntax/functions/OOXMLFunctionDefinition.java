/*
 * Gives each field keyword a fixed set of facts: its keyword text, how many arguments it declares,
 * the creator that builds its function object and the level at which it is reported. A caller
 * resolves a raw keyword with find, which returns the matching constant or null. It can then read
 * the argument count and report level, and call createInstance with the field content to get an
 * OOXMLFunction. The constants hold no mutable state, so once a constant is in hand these calls
 * can come in any order.
 */
package net.melnevio.docx.syntax.functions;

import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.functions.OOXMLDateFunction;
import net.melnevio.docx.reader.field.functions.OOXMLFormCheckboxFunction;
import net.melnevio.docx.reader.field.functions.OOXMLFormComboboxFunction;
import net.melnevio.docx.reader.field.functions.OOXMLFormTextInputFunction;
import net.melnevio.docx.reader.field.functions.OOXMLNumPagesFunction;
import net.melnevio.docx.reader.field.functions.OOXMLPageFunction;
import net.melnevio.docx.reader.field.functions.OOXMLSequenceFunction;
import net.melnevio.docx.reader.field.functions.OOXMLTableOfContentFunction;
import net.melnevio.docx.reader.field.functions.OOXMLTimeFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps each field keyword to its declared argument count, the creator for its function object and
 * the report level for it. Only DATE, TIME, PAGE, NUM_PAGES, SEQ, TOC and the three FORM_ entries
 * have their own creator. All others share UNDEFINED_FUNCTION_CREATOR.
 */
public enum OOXMLFunctionDefinition {
    /**
     * Each entry gives its keyword, declared argument count, creator and an optional report level.
     * Entries that give no level go through the three-argument constructor and are reported at
     * WARNING. find walks these entries in declaration order.
     */
    ADDRESS_BLOCK("ADDRESSBLOCK", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    ADVANCE("ADVANCE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    ASK("ASK", 2, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    AUTHOR("AUTHOR", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    AUTO_TEXT("AUTOTEXT", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    AUTO_TEXT_LIST("AUTOTEXTLIST", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    BIBLIOGRAPHY("BIBLIOGRAPHY", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    CITATION("CITATION", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    COMMENTS("COMMENTS", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    COMPARE("COMPARE", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    CREATE_DATE("CREATEDATE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    DATABASE("DATABASE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    DATE("DATE", 0, OOXMLDateFunction::new),
    DOC_PROPERTY("DOCPROPERTY", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    DOC_VARIABLE("DOCVARIABLE", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    EDIT_TIME("EDITTIME", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    FILE_NAME("FILENAME", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    FILE_SIZE("FILESIZE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    FILL_IN("FILLIN", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    FORM_CHECKBOX("FORMCHECKBOX", 0, OOXMLFormCheckboxFunction::new),
    FORM_DROPDOWN("FORMDROPDOWN", 0, OOXMLFormComboboxFunction::new),
    FORM_TEXT("FORMTEXT", 0, OOXMLFormTextInputFunction::new),
    GOTO_BUTTON("GOTOBUTTON", 2, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    GREETING_LINE("GREETINGLINE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    HYPERLINK("HYPERLINK", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    IF("IF", 2, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    INCLUDE_PICTURE("INCLUDEPICTURE", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    INCLUDE_TEXT("INCLUDETEXT", 2, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    INDEX("INDEX", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    KEY_WORDS("KEYWORDS", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    LAST_SAVED_BY("LASTSAVEDBY", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    LINK("LINK", 3, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    LIST_NUM("LISTNUM", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    MACRO_BUTTON("MACROBUTTON", 2, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    MERGE_FIELD("MERGEFIELD", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    MERGE_REC("MERGEREC", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    MERGE_SEQ("MERGESEQ", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    NEXT("NEXT", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    NEXT_IF("NEXTIF", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    NOTE_REF("NOTEREF", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    NUM_CHARS("NUMCHARS", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    NUM_PAGES("NUMPAGES", 0, OOXMLNumPagesFunction::new),
    NUM_WORDS("NUMWORDS", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    PAGE("PAGE", 0, OOXMLPageFunction::new),
    PAGE_REF("PAGEREF", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    PRINT("PRINT", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    PRINT_DATE("PRINTDATE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    PRIVATE("PRIVATE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    QUOTE("QUOTE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    RD("RD", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    REF("REF", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    REV_NUM("REVNUM", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    SAVE_DATE("SAVEDATE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    SECTION("SECTION", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    SECTION_PAGES("SECTIONPAGES", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    SEQ("SEQ", 1, OOXMLSequenceFunction::new, ReportLevel.INFO),
    SET("SET", 2, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    SKIP_IF("SKIPIF", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    STYLE_REF("STYLEREF", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    SUBJECT("SUBJECT", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    SYMBOL("SYMBOL", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    TA("TA", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    TC("TC", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    TEMPLATE("TEMPLATE", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    TIME("TIME", 0, OOXMLTimeFunction::new),
    TITLE("TITLE", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    TOA("TOA", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    TOC("TOC", 0, OOXMLTableOfContentFunction::new),
    USER_ADDRESS("USERADDRESS", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    USER_INITIALS("USERINITIALS", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    USER_NAME("USERNAME", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.INFO),
    XE("XE", 1, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR),
    /**
     * The keyword UNDEFINED itself resolves to this constant through find; its WARNING level is
     * stated explicitly and matches the default.
     */
    UNDEFINED("UNDEFINED", 0, OOXMLFunctionCreator.UNDEFINED_FUNCTION_CREATOR, ReportLevel.WARNING);

    /**
     * Keyword text exactly as find compares it, with no spaces, for example NUMPAGES for
     * NUM_PAGES.
     */
    @NotNull
    private final String value;

    /**
     * Builds the function object for a field; many constants share UNDEFINED_FUNCTION_CREATOR, so
     * their instances all come from that one creator.
     */
    @NotNull
    private final OOXMLFunctionCreator creator;

    /**
     * Declared number of arguments, from 0 up to 3 for LINK; nothing in this enum checks it
     * against the arguments a field actually has.
     */
    private final int argumentNumber;

    /**
     * Never null after construction, because the constructor replaces a null level with WARNING.
     */
    private final ReportLevel reportLevel;

    OOXMLFunctionDefinition(
            @NotNull final String value,
            final int argumentNumber,
            @NotNull final OOXMLFunctionCreator creator,
            @Nullable final ReportLevel reportLevel
    ) {
        this.value = value;
        this.argumentNumber = argumentNumber;
        this.creator = creator;
        // A null level falls back to WARNING, so getReportLevel never returns null.
        this.reportLevel = reportLevel != null ? reportLevel : ReportLevel.WARNING;
    }

    OOXMLFunctionDefinition(
            @NotNull final String value,
            final int argumentNumber, @NotNull final OOXMLFunctionCreator creator
    ) {
        // Used by every entry that lists no level, for example ASK, which is therefore reported at
        // WARNING.
        this(value, argumentNumber, creator, ReportLevel.WARNING);
    }

    @NotNull
    public String getValue() {
        // Returns the keyword text that find matches against, for example SEQ.
        return this.value;
    }

    public int getArgumentNumber() {
        return this.argumentNumber;
    }

    @NotNull
    public OOXMLFunction createInstance(@NotNull final OOXMLFieldContent source) {
        return this.creator.create(source);
    }

    @Nullable
    public static OOXMLFunctionDefinition find(@Nullable final String value) {
        // A null keyword returns null instead of throwing.
        if (value == null) {
            return null;
        }

        // Linear scan over all constants in declaration order; the first constant whose keyword
        // equals the trimmed input wins.
        for (OOXMLFunctionDefinition function : OOXMLFunctionDefinition.values()) {
            // Only surrounding whitespace is ignored and the match is case-sensitive: " PAGE "
            // trims to PAGE and returns PAGE, while "page" matches nothing.
            if (function.getValue().equals(value.trim())) {
                return function;
            }
        }

        // No keyword matched, so the caller gets null rather than UNDEFINED and must handle that
        // case itself.
        return null;
    }

    public ReportLevel getReportLevel() {
        return this.reportLevel;
    }

    @Override
    @NotNull
    public String toString() {
        // Returns the constant name such as NUM_PAGES, not the keyword NUMPAGES; use getValue for
        // the keyword text.
        return this.name();
    }
}
