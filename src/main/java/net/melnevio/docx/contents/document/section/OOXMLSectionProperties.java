/*
 * Reads a Word section-properties element and copies its settings into one PDFSection, which it
 * registers with the writer. appendTo adds the section first and then fills in, in order: section
 * type, page size, the document-wide default tab stop, margins with header and footer distances,
 * and columns. Sizes are converted from twips to points. It ends by appending the section's
 * headers and footers to the writer's sequence. Settings missing from the XML leave the
 * PDFSection's values as they were, and a null properties element makes appendTo do nothing.
 */
package net.melnevio.docx.contents.document.section;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.headerfooter.OOXMLHeadersFooters;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.docx.syntax.instructions.OOXMLAbstractAppendInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.page.column.PDFColumn;
import net.melnevio.pdf.contents.document.page.column.PDFColumns;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTColumn;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTColumns;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

/**
 * OOXML section properties to be translated into PDF.
 */
public class OOXMLSectionProperties extends OOXMLAbstractAppendInstruction {
    /**
     * Null when the body has no sectPr or when the cast in the second constructor yields null;
     * appendTo then does nothing.
     */
    @Nullable
    private final CTSectPr sectionProperties;
    /**
     * One section per instance; it is filled in after writer.addSection, so its values are set on
     * the object already handed to the writer.
     */
    @NotNull
    private final PDFSection pdfSection = new PDFSection();

    public OOXMLSectionProperties(@NotNull OOXMLDocument document, @NotNull CTBody body) {
        super(document, document);
        this.sectionProperties = body.getSectPr();
    }

    public OOXMLSectionProperties(@NotNull OOXMLDocument document, @NotNull XmlObject sectionProperties) {
        super(document, document);
        this.sectionProperties = TypeUtils.castSilently(sectionProperties, CTSectPr.class);
    }

    @Nullable
    public CTSectPr getSectionProperties() {
        return this.sectionProperties;
    }

    @NotNull
    public PDFSection getPdfSectionProperties() {
        return this.pdfSection;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality is by identity of the wrapped CTSectPr: it matches another wrapper over the
        // same element, or that element itself.
        return (other instanceof OOXMLSectionProperties && ((OOXMLSectionProperties) other).sectionProperties == this.sectionProperties)
                || (other instanceof CTSectPr && other == this.sectionProperties);
    }

    @Override
    public void appendTo(@NotNull PDFWriter writer, @NotNull PDFSequenceRoot targetSequence) throws ConverterException {
        if (this.sectionProperties == null) {
            return;
        }

        // Registered before any value is imported; the later steps change the registered object
        // directly.
        writer.addSection(this.pdfSection);

        // Import section type.
        OOXMLSectionType type = OOXMLSectionType.find(OOXMLAttribute.getStringValueAttribute(
                OOXMLElement.WORD_ML_MAIN_2006_TYPE.getFirstChild(this.sectionProperties)));
        // find gives null for a missing or unrecognised type value, and the section type is then
        // left unchanged.
        if (type != null) {
            this.pdfSection.setSectionType(type.translateToPDF());
        }

        // Import page size.
        if (this.sectionProperties.isSetPgSz()) {
            CTPageSz pageSize = this.sectionProperties.getPgSz();
            if (pageSize.isSetW()) {
                // Twips are twentieths of a point, so a width of 12240 twips gives 612 points.
                this.pdfSection.setWidth(OOXMLUtils.twipsToPoints(pageSize.xgetW()));
            }
            if (pageSize.isSetH()) {
                this.pdfSection.setHeight(OOXMLUtils.twipsToPoints(pageSize.xgetH()));
            }
        }

        // Import default tab stop.
        if (this.source().getSettings().getCTSettings() != null && this.source().getSettings().getCTSettings().getDefaultTabStop() != null) {
            // The default tab stop comes from document settings, not from this section, so every
            // section receives the same value.
            this.pdfSection.setDefaultTabStop(OOXMLUtils.twipsToPoints(
                    this.source().getSettings().getCTSettings().getDefaultTabStop().xgetVal()));
        }

        // Import margins.
        if (this.sectionProperties.isSetPgMar()) {
            CTPageMar pageMargin = this.sectionProperties.getPgMar();
            // Kept signed so that the overlap flag below can test the sign.
            float topMargin = OOXMLUtils.twipsToPoints(pageMargin.xgetTop());
            // Arguments go bottom, left, top, right, and each is stored as a magnitude: a top of
            // -1440 twips becomes 72 points.
            this.pdfSection.setContentMargins(
                    Math.abs(OOXMLUtils.twipsToPoints(pageMargin.xgetBottom())),
                    Math.abs(OOXMLUtils.twipsToPoints(pageMargin.xgetLeft())),
                    Math.abs(topMargin),
                    Math.abs(OOXMLUtils.twipsToPoints(pageMargin.xgetRight())));
            // A negative top margin is recorded through this flag, since the stored margin itself
            // is positive.
            this.pdfSection.setTopOverlapsHeader(topMargin < 0f);
            // Header and footer distances are not made absolute, unlike the margins.
            this.pdfSection.setHeaderDistance(OOXMLUtils.twipsToPoints(pageMargin.xgetHeader()));
            this.pdfSection.setFooterDistance(OOXMLUtils.twipsToPoints(pageMargin.xgetFooter()));
        }

        // Import columns
        PDFColumns columns = this.pdfSection.getColumns();
        if (this.sectionProperties.isSetCols()) {
            CTColumns ctCols = this.sectionProperties.getCols();
            // Equal width is true only when the attribute is present and converts to true.
            columns.setSpacing(OOXMLUtils.twipsToPoints(ctCols.xgetSpace()))
                    .setEqualWidth(ctCols.isSetEqualWidth() && OOXMLUtils.toBoolean(ctCols.xgetEqualWidth().getObjectValue()));

            columns.setSpacing(OOXMLUtils.twipsToPoints(ctCols.xgetSpace()))
                    .setEqualWidth(ctCols.isSetEqualWidth() && OOXMLUtils.toBoolean(ctCols.xgetEqualWidth().getObjectValue()));

            CTColumn[] cols = ctCols.getColArray();
            // Becomes true as soon as at least one explicit col element exists.
            boolean hasCustomColumns = false;
            for (CTColumn col : cols) {
                hasCustomColumns = true;
                // Columns are added in XML order, each with its own width and spacing in points.
                columns.addColumn(new PDFColumn(columns)
                        .setWidth(OOXMLUtils.twipsToPoints(col.xgetW()))
                        .setSpacing(OOXMLUtils.twipsToPoints(col.xgetSpace())));
            }

            // The column count is clamped to at least 1, so num 0 gives 1 and num 3 gives 3.
            columns.setNumberOfEqualWidthColumns(Long.valueOf(Math.max(ctCols.xgetNum().getBigIntegerValue().longValue(), 1)).intValue());
            // Example: num 2 with no col elements turns equal width on, even when the equalWidth
            // attribute is absent.
            if (columns.getNumberOfEqualWidthColumns() > 1 && !hasCustomColumns) {
                columns.setEqualWidth(true);
            }
        }

        // Headers and footers are built last, for this section, and go into writer.sequence()
        // rather than targetSequence.
        new OOXMLHeadersFooters(this.source(), this).appendTo(writer, writer.sequence());
    }
}
