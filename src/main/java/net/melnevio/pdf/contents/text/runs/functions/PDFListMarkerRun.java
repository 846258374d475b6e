/*
 * A paragraph run that shows a list marker, taken from a PDFListMarker function built from a list
 * name and a number format type. The first constructor creates that function and sets the parent
 * as the containing paragraph. The copy constructor takes the same list name and format type from
 * the original, and the copy path requires the new parent to be a PDFParagraph. The getters expose
 * the name and format type unchanged.
 */
package net.melnevio.pdf.contents.text.runs.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.attributes.numbering.PDFNumberFormatType;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.direct.PDFListMarker;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFListMarkerRun extends PDFAbstractFunctionRun {

//    Instance Section ===============================================================================

    private final @NotNull String listName;
    private final @NotNull PDFNumberFormatType numberFormatType;

    public PDFListMarkerRun(@NotNull PDFParagraph parent, @NotNull String listName, @NotNull PDFNumberFormatType numberFormatType) throws ConverterException {
        super(parent);

        this.listName = listName;
        this.numberFormatType = numberFormatType;

        // The fields are assigned first so the marker gets the stored list name and format,
        // together with this run as its owner.
        setFunction(new PDFListMarker(parameters(), this.listName, this.numberFormatType, this));
        // The containing paragraph is set only once the function is in place.
        setContainingParagraph(parent);
    }

    /**
     * This constructor is reached through copySequence and takes the parent that method cast.
     */
    public PDFListMarkerRun(@NotNull PDFListMarkerRun original, @NotNull PDFParagraph parent) throws ConverterException {
        super(original, parent);

        // The copy reads the same list name and format type, so it formats markers for the same
        // list as the original.
        this.listName = original.listName;
        this.numberFormatType = original.numberFormatType;
    }

//    Overridden Methods =============================================================================

    @Override
    public @NotNull PDFListMarkerRun copyRun(
        @Nullable PDFSequence parent,
        @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        return copySequence(parent, documentPart);
    }

    /**
     * copyRun delegates here, so both copy paths go through the cast below.
     */
    @Override
    public @NotNull PDFListMarkerRun copySequence(
        @Nullable PDFSequence parent,
        @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // The cast is needed because the copy constructor accepts only a paragraph, not any
        // PDFSequence.
        var paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFListMarkerRun(this, paragraph);
    }

//    Public Methods =================================================================================

    public @NotNull String getListName() {
        return listName;
    }

    public @NotNull PDFNumberFormatType getNumberFormatType() {
        return numberFormatType;
    }

}
