/*
 * Lists the variables a function expression may name, each with its text, a supported flag and a
 * report level. The two-value constructor defaults the level to WARNING, and the constants given a
 * level explicitly all use INFO. find maps text back to a constant, and toString returns that
 * text.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.definition;

import net.melnevio.base.converter.report.ReportLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines the variables of Word's Office Open XML function syntax.
 */

public enum OOXMLFunctionVariable {

    /**
     * Only PAGE, NUMPAGES, SECTIONPAGES, DATE and TIME are marked supported; every other variable
     * here is not.
     */
    PAGE("PAGE", true),
    NUM_PAGES("NUMPAGES", true),
    SECTION_PAGES("SECTIONPAGES", true),
    SECTION("SECTION", false),
    NUM_CHARS("NUMCHARS", false),
    NUM_WORDS("NUMWORDS", false),
    DATE("DATE", true),
    TIME("TIME", true),

    CREATE_DATE("CREATEDATE", false, ReportLevel.INFO),
    SAVE_DATE("SAVEDATE", false, ReportLevel.INFO),
    PRINT_DATE("PRINTDATE", false, ReportLevel.INFO),
    EDIT_TIME("EDITTIME", false, ReportLevel.INFO),
    FILE_NAME("FILENAME", false, ReportLevel.INFO),
    FILE_SIZE("FILESIZE", false, ReportLevel.INFO),
    TEMPLATE("TEMPLATE", false),
    REVISION_NUMBER("REVNUM", false),
    LAST_SAVED_BY("LASTSAVEDBY", false, ReportLevel.INFO);

    @NotNull
    private final String keyword;
    private final boolean supported;
    @NotNull
    private final ReportLevel reportLevel;

    /**
     * Defaults the report level to WARNING for constants that give none.
     */
    OOXMLFunctionVariable(@NotNull String keyword, boolean supported) {
        this(keyword, supported, ReportLevel.WARNING);
    }

    OOXMLFunctionVariable(@NotNull String keyword, boolean supported, @NotNull ReportLevel reportLevel) {
        this.keyword = keyword;
        this.supported = supported;
        this.reportLevel = reportLevel;
    }

    @NotNull
    public String getKeyword() {
        return keyword;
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
     * Trims the name and compares it case-insensitively, returning the first matching constant, or
     * null for null or unknown input; "numpages" finds NUM_PAGES.
     */
    @Nullable
    public static OOXMLFunctionVariable find(@Nullable String name) {
        if (name != null) {
            for (OOXMLFunctionVariable variable : values()) {
                if (variable.getKeyword().equalsIgnoreCase(name.trim())) {
                    return variable;
                }
            }
        }

        return null;
    }

}
