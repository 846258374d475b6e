/*
 * Contract for functions embedded in runs. Each function holds a list of separate runs, can emit
 * text instructions or runs (both empty by default), and copies itself for a new parent.
 * processFunctions walks the runs, hands the shared separate list to every function found in a
 * function run, and then has that run process it.
 */
package net.melnevio.pdf.contents.text.paragraph.functions;

import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFFunctionRun;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFFunction {


    @NotNull PDFFunction setSeparate(@NotNull List<PDFRun<?>> runs);
    @NotNull List<PDFRun<?>> getSeparate();

    default @NotNull List<PDFTextInstruction> toTextInstructions(){
        return Collections.emptyList();
    }
    default @NotNull List<PDFRun<?>> toRuns(){
        return Collections.emptyList();
    }

    @NotNull PDFFunction copyFunction(@Nullable Object parent) throws ConverterException;


    static void processFunctions(@NotNull List<PDFRun<?>> runs, @Nullable List<PDFRun<?>> separate) throws ConverterException {
        for (PDFRun<?> run : runs) {
            if (run instanceof PDFFunctionRun<?> functionRun) {
                PDFFunction function = functionRun.getFunction();
                if (function != null) {
                    // A null list leaves whatever separate runs the function already holds, while
                    // the run is still processed.
                    if (separate != null)
                        function.setSeparate(separate);
                    functionRun.process();
                }
            }
        }
    }


}
