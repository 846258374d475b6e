package net.melnevio.docx.syntax.functions.parser;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;

/**
 * Exception thrown during OOXML function parsing or evaluation.
 */
public class OOXMLFunctionEvaluationException extends ConverterException {

    /**
     * Creates a new formula evaluation exception with a message.
     *
     * @param message Error message describing the evaluation failure
     */
    public OOXMLFunctionEvaluationException(@NotNull String message) {
        super(message);
    }

    /**
     * Creates a new formula evaluation exception with a message and cause.
     *
     * @param message Error message describing the evaluation failure
     * @param cause   The underlying cause of the failure
     */
    public OOXMLFunctionEvaluationException(@NotNull String message, @NotNull Throwable cause) {
        // parse wraps every failure with this constructor, including runtime exceptions, so the
        // original error stays reachable as the cause.
        super(message, cause);
    }
}
