/*
 * Lists the standard structure types, each with the PDF name it is written as and a textual flag.
 * The flag is true only for P, H1 to H6, Span, Quote and Note, and false for the grouping, list,
 * table, figure and other inline types. PDFTagCustomNodeType maps its custom names onto these
 * constants.
 */
package net.melnevio.pdf.contents.document.tags.type;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public enum PDFTagStandardNodeType implements PDFTagNodeType {
    /**
     * PART is also the fallback type that PDFTagVirtualPage.toString shows when no structure type
     * is set.
     */
    DOCUMENT("Document", false),
    PART("Part", false),

    ART("Art", false),
    SECT("Sect", false),
    DIV("Div", false),
    BLOCK_QUOTE("BlockQuote", false),
    CAPTION("Caption", false),
    TOC("TOC", false),
    TOCI("TOCI", false),
    INDEX("Index", false),
    NON_STRUCT("NonStruct", false),
    PRIVATE("Private", false),

    /**
     * Paragraph and the six heading levels are the only block types flagged textual.
     */
    PARAGRAPH("P", true),
    HEADING_ONE("H1", true),
    HEADING_TWO("H2", true),
    HEADING_THREE("H3", true),
    HEADING_FOUR("H4", true),
    HEADING_FIVE("H5", true),
    HEADING_SIX("H6", true),

    LIST("L", false),
    LIST_ITEM("LI", false),
    LIST_LABEL("Lbl", false),
    LIST_BODY("LBody", false),

    TABLE("Table", false),
    TABLE_ROW("TR", false),
    TABLE_HEADER_CELL("TH", false),
    TABLE_DATA_CELL("TD", false),
    TABLE_HEAD("THead", false),
    TABLE_BODY("TBody", false),
    TABLE_FOOT("TFoot", false),

    /**
     * Span, Quote and Note are textual; the other inline types in this group are not.
     */
    SPAN("Span", true),
    QUOTE("Quote", true),
    NOTE("Note", true),
    REFERENCE("Reference", false),
    BIBLIOGRAPHY_ENTRY("BibEntry", false),
    CODE("Code", false),
    LINK("Link", false),
    ANNOTATION("Annot", false),
    RUBY("Ruby", false),
    RUBY_BASE_TEXT("RB", false),
    RUBY_ANNOTATION_TEXT("RT", false),
    RUBY_PUNCTUATION("RP", false),
    WARICHU("Warichu", false),
    WARICHU_TEXT("WT", false),
    WARICHU_PUNCTUATION("WP", false),

    FIGURE("Figure", false),
    FORMULA("Formula", false),
    FORM("Form", false);

    private @NotNull final COSName name;
    private final boolean textual;

    PDFTagStandardNodeType(@NotNull String name, boolean textual) {
        // The written name often differs from the constant name, e.g. PARAGRAPH writes /P and
        // LIST_LABEL writes /Lbl, so matching against PDF data must use getName().
        this.name = COSName.getPDFName(name);
        this.textual = textual;
    }

    @Override
    public @NotNull COSName getName() {
        return name;
    }

    @Override
    public boolean isTextual() {
        return textual;
    }
}
