/*
 * Represents a run that groups other runs as its instructions, on top of structured content. Its
 * cap height and height are the largest of its children's values, starting from zero, so an empty
 * run measures zero and nested runs are measured recursively through each child's own method. The
 * copy constructor copies each child run under the new run and then copies the parameters, and
 * copySequence requires a paragraph parent.
 */
package net.melnevio.pdf.contents.text.runs;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.structured.PDFAbstractStructuredContent;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFStructuredContentRun extends PDFAbstractStructuredContent
        implements PDFRun<PDFRun<?>> {

    // parameter ----------------------------------------------------------------------------------

    private final @NotNull PDFParameterMap parameters = new PDFParameterMap();

    // members ------------------------------------------------------------------------------------

    private final @NotNull List<PDFRun<?>> instructions = new ArrayList<>();

    // constructors -------------------------------------------------------------------------------

    public PDFStructuredContentRun(@NotNull PDFParagraph parent) throws ConverterException {
        super(parent);
    }

    public PDFStructuredContentRun(PDFStructuredContentRun elements, @NotNull PDFParagraph parent)
            throws ConverterException {
        super(elements, parent);

        // copy elements
        for (PDFRun<?> instruction : elements.instructions) {
            // Each child run is copied with the new run as its parent and the original's document
            // part, so the copy shares no run objects with the original.
            instructions.add(instruction.copyRun(this, elements.getDocumentPart()));
        }

        // copy parameters
        parameters().putAll(elements.parameters().copy());
    }

    // methods ------------------------------------------------------------------------------------

    @Override
    public float determineCapHeight() throws ConverterException {
        // Example: children with cap heights 7.2 and 9.5 give 9.5; with no children the result
        // stays 0.0, and because the start value is 0.0 a negative result is never returned.
        float capHeight = 0.0f;

        // aggregate maximum of cap height of run instructions
        for (PDFRun<?> run : instructions()) capHeight = Math.max(capHeight, run.determineCapHeight());

        // return result
        return capHeight;
    }

    @Override
    public float determineHeight() throws ConverterException {
        // A maximum, not a sum: children reporting 12.0 and 14.0 give 14.0, and drawing or table
        // runs, which report 0.0, add nothing to the result.
        float lineHeight = 0.0f;

        // aggregate maximum of line height of run instructions
        for (PDFRun<?> run : instructions()) lineHeight = Math.max(lineHeight, run.determineHeight());

        // return result
        return lineHeight;
    }

    @Override
    public @NotNull List<PDFRun<?>> instructions() {
        // Returns the live list, so callers that add to or remove from it change what this run
        // measures and copies.
        return instructions;
    }

    @Override
    public @NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream,
            PDFFontSource> parameters() {
        return parameters;
    }

    @Override
    public @NotNull PDFStructuredContentRun copyRun(@Nullable PDFSequence parent,
                                                    @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        return copySequence(parent, documentPart);
    }

    @Override
    public @NotNull PDFStructuredContentRun copySequence(@Nullable PDFSequence parent,
                                                         @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        // The parent must be a paragraph; the cast helper checks it before the copy constructor
        // runs.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFStructuredContentRun(this, paragraph);
    }

}
