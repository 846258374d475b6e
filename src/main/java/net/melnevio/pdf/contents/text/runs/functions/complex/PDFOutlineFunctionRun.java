/*
 * Wraps an outline function in a paragraph run and forwards document updates and heading-range
 * settings to it. The copies it makes are bound to a new paragraph. The first constructor builds a
 * new PDFOutline from the parameter source. The copy constructor never calls setFunction, so
 * whatever function the copy holds comes from super(original, parent). The update and
 * setHeadingRange methods act only while the current function is a PDFOutline. Both copy methods
 * end in the copy constructor, with the target parent cast to a paragraph.
 */
package net.melnevio.pdf.contents.text.runs.functions.complex;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.functions.complex.PDFOutline;
import net.melnevio.pdf.contents.text.paragraph.functions.complex.PDFOutlineParameterSource;
import net.melnevio.pdf.contents.text.runs.functions.PDFAbstractFunctionRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFComplexFunctionRun;
import net.melnevio.pdf.streams.PDFDocumentStream;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFOutlineFunctionRun extends PDFAbstractFunctionRun implements PDFComplexFunctionRun<PDFTextInstruction> {
    public PDFOutlineFunctionRun(@NotNull PDFParagraph parent, @NotNull PDFOutlineParameterSource outlineParameterSource) throws ConverterException {
        super(parent);
        // The outline is built against the same parent paragraph the run belongs to, and it
        // becomes this run's function through setFunction.
        setFunction(new PDFOutline(parent, outlineParameterSource));
    }

    public PDFOutlineFunctionRun(@NotNull PDFOutlineFunctionRun original, @NotNull PDFParagraph parent) throws ConverterException {
        super(original, parent);
    }

    public void update(@NotNull PDFDocumentStream document) throws ConverterException {
        PDFFunction function = getFunction();
        // An instanceof test is also false for null, so a run without a function, or with some
        // other kind of function, ignores the update instead of failing on the cast.
        if (!(function instanceof PDFOutline)) {
            return;
        }

        ((PDFOutline) function).update(document);
    }

    public void setHeadingRange(int headingOffset, int headingTerminus) {
        PDFFunction function = getFunction();
        // This uses the same guard as update, with pattern matching binding the outline. The
        // offset and terminus are passed on unchanged and are not checked here.
        if (!(function instanceof PDFOutline outline)) {
            return;
        }

        outline.setHeadingRange(headingOffset, headingTerminus);
    }

    @NotNull
    @Override
    public PDFOutlineFunctionRun copyRun(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {
        // This delegates so that copying as a run and copying as a sequence give the same result.
        return copySequence(parent, documentPart);
    }

    @NotNull
    @Override
    public PDFOutlineFunctionRun copySequence(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {
        // The new parent is expected to be a paragraph; documentPart plays no part in building the
        // copy.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFOutlineFunctionRun(this, paragraph);
    }
}
