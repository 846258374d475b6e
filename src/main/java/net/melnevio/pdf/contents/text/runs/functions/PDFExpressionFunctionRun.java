/*
 * A paragraph run whose text comes from a dynamic text function that an expression evaluator
 * drives. Both constructors build a PDFDynamicTextFunction from the run's parameters, the run
 * itself and the evaluator. The copy constructor gives each copy the result of the original
 * evaluator's copy() instead of the same evaluator. copyRun and copySequence make that copy under
 * a new parent paragraph.
 */
package net.melnevio.pdf.contents.text.runs.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFTextFunctionEvaluator;
import net.melnevio.pdf.contents.text.paragraph.functions.direct.PDFDynamicTextFunction;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFExpressionFunctionRun extends PDFAbstractFunctionRun {

//    Instance Section ===============================================================================

    private final @NotNull PDFTextFunctionEvaluator evaluator;


    public PDFExpressionFunctionRun(
        @NotNull PDFParagraph parent,
        @NotNull PDFTextFunctionEvaluator evaluator
    ) throws ConverterException {
        super(parent);

        this.evaluator = evaluator;
        // Here the evaluator named is the constructor argument, which the field now also holds, so
        // the function and the field refer to the same evaluator.
        setFunction(new PDFDynamicTextFunction(parameters(), this, evaluator));
    }

    public PDFExpressionFunctionRun(
        @NotNull PDFExpressionFunctionRun original,
        @NotNull PDFParagraph parent
    ) throws ConverterException {
        super(original, parent);

        // The field has to be assigned before the next line, because there the name evaluator
        // refers to this field and not to the original's evaluator.
        this.evaluator = original.evaluator.copy();
        setFunction(new PDFDynamicTextFunction(parameters(), this, evaluator));
    }

//    Overridden Methods =============================================================================

    @Override
    public @NotNull PDFExpressionFunctionRun copyRun(
        @Nullable PDFSequence parent,
        @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        return copySequence(parent, documentPart);
    }

    /**
     * copyRun delegates here, so both copy paths expect the new parent to be a PDFParagraph.
     */
    @Override
    public @NotNull PDFExpressionFunctionRun copySequence(
        @Nullable PDFSequence parent,
        @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // The cast is needed because the copy constructor accepts only a paragraph, not any
        // PDFSequence.
        var paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFExpressionFunctionRun(this, paragraph);
    }

}
