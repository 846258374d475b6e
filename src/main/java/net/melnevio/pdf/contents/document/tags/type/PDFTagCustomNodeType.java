/*
 * Defines custom structure type names and the role map that ties each one to a standard type. Each
 * constant holds its custom name, a standard equivalent and its own textual flag. toCOSDictionary
 * builds a new dictionary with one entry per constant, keyed by the custom name with the standard
 * name as value, e.g. /Title to /H1.
 */
package net.melnevio.pdf.contents.document.tags.type;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * The textual flag is true only for Endnotes, Textbox and Title, and it is set per constant, not
 * taken from the standard type: Endnotes is textual although its standard type, Sect, is not.
 */
public enum PDFTagCustomNodeType implements PDFTagNodeType {
    ANNOTATION("Annotation", PDFTagStandardNodeType.SECT, false),
    ARTIFACT("Artifact", PDFTagStandardNodeType.SECT, false),
    CHART("Chart", PDFTagStandardNodeType.SECT, false),
    CHARTSHEET("Chartsheet", PDFTagStandardNodeType.PART, false),
    COMMENT_ANCHOR("CommentAnchor", PDFTagStandardNodeType.SPAN, false),
    DIAGRAM("Diagram", PDFTagStandardNodeType.FIGURE, false),
    DIALOGSHEET("Dialogsheet", PDFTagStandardNodeType.PART, false),
    ENDNOTES("Endnotes", PDFTagStandardNodeType.SECT, true),
    FOOTER("Footer", PDFTagStandardNodeType.SECT, false),
    FOOTNOTES("Footnotes", PDFTagStandardNodeType.SECT, false),
    HEADER("Header", PDFTagStandardNodeType.SECT, false),
    INLINE_SHAPE("InlineShape", PDFTagStandardNodeType.SECT, false),
    MACROSHEET("Macrosheet", PDFTagStandardNodeType.PART, false),
    SLIDE("Slide", PDFTagStandardNodeType.PART, false),
    TEXTBOX("Textbox", PDFTagStandardNodeType.SECT, true),
    TITLE("Title", PDFTagStandardNodeType.HEADING_ONE, true),
    WORKBOOK("Workbook", PDFTagStandardNodeType.DOCUMENT, false),
    WORKSHEET("Worksheet", PDFTagStandardNodeType.PART, false);

    private @NotNull final COSName customName;
    private @NotNull final PDFTagStandardNodeType standardName;
    private final boolean textual;

    PDFTagCustomNodeType(@NotNull String customName, @NotNull PDFTagStandardNodeType standardName, boolean textual) {
        // The string is turned into a COSName once, when the constant is built.
        this.customName = COSName.getPDFName(customName);
        this.standardName = standardName;
        this.textual = textual;
    }

    @Override
    public @NotNull COSName getName() {
        return customName;
    }

    public @NotNull PDFTagStandardNodeType getStandardName() {
        return standardName;
    }

    @Override
    public boolean isTextual() {
        return textual;
    }

    /**
     * The custom names are all distinct, so no entry overwrites another; entries are added in
     * declaration order.
     */
    public static @NotNull COSDictionary toCOSDictionary() {
        COSDictionary roleMap = new COSDictionary();
        for (PDFTagCustomNodeType nodeType : PDFTagCustomNodeType.values()) {
            roleMap.setItem(nodeType.getName(), nodeType.getStandardName().getName());
        }
        return roleMap;
    }
}
