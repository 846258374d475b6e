/*
 * Records one expression found inside a template string: the offsets of its matched span, the
 * trimmed expression text and its parsed tree. The constructor rejects a negative start or an end
 * before start, so every instance holds 0 <= start <= end. No upper bound against the template
 * length is checked.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.node;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an embedded expression found within a string
 */
public class OOXMLFunctionNestedExpression {
    /**
     * The template node fills these from Matcher.start() and Matcher.end(), so start is inclusive
     * and end exclusive. The span includes the leading '=', but text does not.
     */
    private final int start;
    private final int end;
    @NotNull
    private final String text;
    @NotNull
    private final OOXMLFunctionExpressionNode expression;
    
    public OOXMLFunctionNestedExpression(int start, int end, @NotNull String text, @NotNull OOXMLFunctionExpressionNode expression) {
        // Validate positions to catch parsing errors early
        if (start < 0) {
            throw new IllegalArgumentException("Start position cannot be negative: " + start);
        }
        if (end < start) {
            throw new IllegalArgumentException("End position cannot be less than start position: end=" + end + ", start=" + start);
        }
        this.start = start;
        this.end = end;
        this.text = text;
        this.expression = expression;
    }
    
    public int getStart() {
        return start;
    }
    
    public int getEnd() {
        return end;
    }
    
    @NotNull
    public String getText() {
        return text;
    }
    
    @NotNull
    public OOXMLFunctionExpressionNode getExpression() {
        return expression;
    }
    
    @Override
    public String toString() {
        return "EmbeddedExpression{start=" + start + ", end=" + end + ", text='" + text + "', expression=" + expression + "}";
    }
}
