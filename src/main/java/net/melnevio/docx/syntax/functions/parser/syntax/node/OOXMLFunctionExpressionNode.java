package net.melnevio.docx.syntax.functions.parser.syntax.node;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;

import org.jetbrains.annotations.NotNull;

/**
 * Base interface for all expression AST nodes
 */
public interface OOXMLFunctionExpressionNode {
    /**
     * Evaluate the expression and return its value
     */
    @NotNull Object evaluate(@NotNull OOXMLFunctionEvaluationContext context) throws OOXMLFunctionEvaluationException;
}
