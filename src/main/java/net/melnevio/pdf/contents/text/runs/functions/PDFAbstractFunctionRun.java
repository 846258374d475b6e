/*
 * Base for runs whose content comes from a PDFFunction rather than from appended text. A subclass
 * sets the function, and copies carry a copy of it made for the new paragraph. process() later
 * turns the function into content in one of two ways: text instructions appended to this run, or
 * whole runs that replace this run in its paragraph.
 */
package net.melnevio.pdf.contents.text.runs.functions;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PDFAbstractFunctionRun extends PDFTextRun implements PDFFunctionRun<PDFTextInstruction> {

    /**
     * Null means there is nothing to expand.
     */
    @Nullable private PDFFunction function;

    public PDFAbstractFunctionRun(@NotNull PDFParagraph parent) throws ConverterException {
        super(parent);
    }

    public PDFAbstractFunctionRun(
            @NotNull PDFAbstractFunctionRun original,
            @NotNull PDFParagraph parent
    ) throws ConverterException {
        super(original, parent);
        PDFFunction function = original.getFunction();
        // The function is copied for the new parent paragraph; a run without a function copies as
        // one without.
        this.function = function != null ? function.copyFunction(parent) : null;
    }

    /* direct access */

    @Override
    public PDFFunctionRun<PDFTextInstruction> setFunction(@Nullable PDFFunction function) {
        this.function = function;
        return this;
    }

    @Override
    @Nullable
    public PDFFunction getFunction() {
        return this.function;
    }

    /* computed */

    @Override
    public void process() throws ConverterException {
        PDFFunction function = this.getFunction();
        // Without a function, process leaves the run unchanged.
        if(function == null) return;

        List<PDFRun<?>> runs = function.toRuns();

        // Value cannot be considered any further content
        if(runs.isEmpty()) for(PDFTextInstruction instruction : function.toTextInstructions()) this.append(instruction);

        // Value can be appended to the text runs container
        else {
            // When this cast gives null, the produced runs are not inserted and this run stays
            // where it is.
            PDFParagraph parentParagraph = TypeUtils.castSilently(this.parent(), PDFParagraph.class);
            if(parentParagraph != null) {
                // The function's runs are added to the paragraph first, and only then is this run
                // removed.
                parentParagraph.appendSegments(runs);
                parentParagraph.removeSegment(this);
            }
        }
    }
}
