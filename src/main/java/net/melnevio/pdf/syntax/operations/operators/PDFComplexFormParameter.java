/*
 * Form-field parameter keys typed as PDFOperator but never emitted: isWritable returns false for
 * every constant, and both write methods produce no output and throw nothing.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFComplexFormParameter implements PDFOperator {

    CHECKBOX_CHECKED,
    CHECKBOX_SIZE_AUTO,
    CHECKBOX_SIZE,
    TEXT_INPUT_MAX_LENGTH,
    TEXT_INPUT_DEFAULT,
    COMBOBOX_ENTRIES,
    FORM_FIELD_NAME;

    @Override
    public boolean isWritable() {
        return false;
    }

    /**
     * A caller that writes one of these without checking isWritable gets no bytes rather than an
     * error.
     */
    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        // not writable
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        // not writable
    }
}
