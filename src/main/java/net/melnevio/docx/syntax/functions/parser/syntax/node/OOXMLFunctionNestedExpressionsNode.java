/*
 * Turns a string template into text by finding '=expr' fragments with a regular expression. The
 * constructor parses each fragment once with a fresh parser and keeps the resulting trees and
 * offsets. On evaluation, each matched span in the unchanged template is replaced by the display
 * string of that fragment's value.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.node;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionParser;

import org.jetbrains.annotations.NotNull;

/**
 * AST node representing a string template with embedded expressions (=expr)
 */
public class OOXMLFunctionNestedExpressionsNode implements OOXMLFunctionExpressionNode {
    
    /**
     * After '=' and optional spaces, this captures a run of characters that are neither quotes nor
     * whitespace, then any repeats of an operator run (+ - * / < > =) followed by another such
     * run. For example, "Total =a + b end" captures "a + b".
     */
    private static final Pattern EMBEDDED_EXPR_PATTERN = Pattern.compile(
            "=\\s*([^\"\\s]+(?:\\s*[+\\-*/<>=]+\\s*[^\"\\s]+)*)");
    
    @NotNull
    private final String template;
    @NotNull
    private final List<OOXMLFunctionNestedExpression> embeddedExpressions;
    
    public OOXMLFunctionNestedExpressionsNode(@NotNull String content) {
        this.template = content;
        this.embeddedExpressions = parseEmbeddedExpressions(content);
    }
    
    private List<OOXMLFunctionNestedExpression> parseEmbeddedExpressions(@NotNull String content) {
        List<OOXMLFunctionNestedExpression> expressions = new ArrayList<>();
        Matcher matcher = EMBEDDED_EXPR_PATTERN.matcher(content);
        
        while (matcher.find()) {
            String exprText = matcher.group(1).trim();
            int start = matcher.start();
            int end = matcher.end();
            // A fragment whose parse throws is left out of the list, so its text stays verbatim in
            // the output.
            try {
                OOXMLFunctionParser parser = new OOXMLFunctionParser();
                OOXMLFunctionExpressionNode expr = parser.parse(exprText);
                expressions.add(new OOXMLFunctionNestedExpression(start, end, exprText, expr));
            } catch (OOXMLFunctionEvaluationException e) {
                // unparsable fragments are left as plain text
            }
        }
        
        return expressions;
    }
    
    @Override
    public @NotNull Object evaluate(@NotNull OOXMLFunctionEvaluationContext context) throws OOXMLFunctionEvaluationException {
        if (embeddedExpressions.isEmpty()) {
            return template;
        }
        
        StringBuilder result = new StringBuilder(template);
        
        // Replacing from the last match backwards keeps the earlier offsets valid, because a
        // replacement of another length only shifts the text after it. In "=a and =b", =b (7..9)
        // is replaced first, and =a keeps its offsets 0..2.
        for (int i = embeddedExpressions.size() - 1; i >= 0; i--) {
            OOXMLFunctionNestedExpression embedded = embeddedExpressions.get(i);
            Object value = embedded.getExpression().evaluate(context);
            String replacement = OOXMLFunctionParser.toDisplayString(value);
            result.replace(embedded.getStart(), embedded.getEnd(), replacement);
        }
        
        return result.toString();
    }
    
    @Override
    public String toString() {
        return "\"" + template + "\"";
    }
}
