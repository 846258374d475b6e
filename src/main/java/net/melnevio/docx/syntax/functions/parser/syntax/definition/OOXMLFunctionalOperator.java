/*
 * Defines one evaluation step: given the evaluation context and a variable number of arguments, it
 * returns a non-null value or throws OOXMLFunctionEvaluationException. The prepared operators
 * implement it with lambdas.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.definition;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;

import org.jetbrains.annotations.NotNull;

public interface OOXMLFunctionalOperator {
    @NotNull
    Object evaluate(
            @NotNull OOXMLFunctionEvaluationContext context,
            Object @NotNull ... arguments
    ) throws OOXMLFunctionEvaluationException;
}
