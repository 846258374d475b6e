/*
 * Produces text whose value comes from a function evaluator. Each update asks the evaluator for a
 * string against the current page stream and replaces the sequence's characters with it. When the
 * evaluator returns one of the two error markers, the text of the stored separate runs takes over,
 * but only if that text is non-empty. Copies keep the text, a copy of the parameters and the
 * separate runs. They get a fresh evaluator copy and, through copyFunction, possibly a different
 * owning run.
 */
package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFTextFunctionEvaluator;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFFunctionRun;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFDynamicTextFunction extends PDFCharacterSequence implements PDFTextContentFunction {
    /**
     * Both markers are matched against the evaluator result by exact string equality.
     */
    @NotNull
    private static final String VALUE_ERROR_TEXT = "#VALUE!";
    @NotNull
    private static final String UNSUPPORTED_FUNCTION_TEXT = "#UNSUPPORTED!";
    @NotNull
    private final List<PDFRun<?>> separate = new ArrayList<>();
    @NotNull
    private final PDFFunctionRun<?> functionRun;
    @NotNull
    private final PDFTextFunctionEvaluator evaluator;

    public PDFDynamicTextFunction(@NotNull PDFParameterMap parameters,
                                  @NotNull PDFFunctionRun<?> functionRun,
                                  @NotNull PDFTextFunctionEvaluator evaluator) {
        super(parameters);
        this.functionRun = functionRun;
        this.evaluator = evaluator;
    }

    public PDFDynamicTextFunction(@NotNull PDFDynamicTextFunction original,
                                  @NotNull PDFFunctionRun<?> functionRun,
                                  @NotNull PDFTextFunctionEvaluator evaluator) throws ConverterException {
        // The new instance starts from the original's string form and copied parameters. Its
        // separate list is new but holds the same run objects.
        super(original.toString(), original.parameters().copy());
        this.separate.addAll(original.separate);
        this.functionRun = functionRun;
        this.evaluator = evaluator;
    }

    @Override
    public void update(@NotNull PDFPageStream target) throws ConverterException {
        String value = this.evaluator.evaluate(target);
        boolean isErrorState = VALUE_ERROR_TEXT.equals(value) || UNSUPPORTED_FUNCTION_TEXT.equals(value);
        // On an evaluation error, fall back to the text of the separate runs if there is any
        if (isErrorState && !this.separate.isEmpty()) {
            String fallback = this.extractSeparateText();
            // An empty fallback keeps the error marker, so separate runs that produce no text
            // still show, for example, "#VALUE!".
            value = fallback.isEmpty() ? value : fallback;
        } else if (UNSUPPORTED_FUNCTION_TEXT.equals(value)) {
            value = "";
        }
        // Clearing before appending makes repeated updates replace the text instead of
        // accumulating it.
        this.clear();
        this.append(value);
    }

    @Override
    @NotNull
    public PDFFunction setSeparate(@NotNull List<PDFRun<?>> runs) {
        this.separate.clear();
        this.separate.addAll(runs);
        return this;
    }

    @Override
    @NotNull
    public List<PDFRun<?>> getSeparate() {
        return this.separate;
    }

    @NotNull
    private String extractSeparateText() {
        StringBuilder value = new StringBuilder();
        for (PDFRun<?> run : this.separate) {
            // Text runs contribute their raw text content; any other kind of run contributes its
            // toString form.
            if (run instanceof PDFTextRun textRun) {
                value.append(textRun.toRawTextContent());
            } else {
                value.append(run.toString());
            }
        }
        return value.toString();
    }

    @NotNull
    public PDFFunctionRun<?> functionRun() {
        return this.functionRun;
    }

    @Override
    @NotNull
    public List<PDFTextInstruction> toTextInstructions() {
        return Collections.singletonList(this);
    }

    @Override
    @NotNull
    public PDFFunction copyFunction(@Nullable Object parent) throws ConverterException {
        // A parent that is a function run becomes the copy's owner; null or any other object keeps
        // this instance's run.
        PDFFunctionRun<?> run = parent instanceof PDFFunctionRun
                ? (PDFFunctionRun<?>) parent
                : this.functionRun;
        return new PDFDynamicTextFunction(this, run, this.evaluator.copy());
    }

    @Override
    @NotNull
    public PDFCharacterSequence copy() throws ConverterException {
        return new PDFDynamicTextFunction(this, this.functionRun, this.evaluator.copy());
    }
}
