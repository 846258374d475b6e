/*
 * Holds a constant set at construction and returns that same object from every evaluation,
 * whatever the context.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.node;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;

import org.jetbrains.annotations.NotNull;

/**
 * AST node representing a literal value
 */
public class OOXMLFunctionLiteralNode implements OOXMLFunctionExpressionNode {
    @NotNull
    private final Object value;

    public OOXMLFunctionLiteralNode(@NotNull Object value) {
        this.value = value;
    }

    @Override
    public @NotNull Object evaluate(@NotNull OOXMLFunctionEvaluationContext context) {
        return value;
    }
}
