/*
 * Resolves a bare name at evaluation time. A keyword that takes zero arguments wins over a
 * variable of the same name; otherwise the name is read from the context.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.node;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionKeyword;

import org.jetbrains.annotations.NotNull;

/**
 * AST node representing a variable reference
 */
public class OOXMLFunctionVariableNode implements OOXMLFunctionExpressionNode {
    @NotNull
    private final String name;
    
    public OOXMLFunctionVariableNode(@NotNull String name) {
        this.name = name;
    }
    
    @NotNull
    public String getName() {
        return name;
    }
    
    @Override
    public @NotNull Object evaluate(@NotNull OOXMLFunctionEvaluationContext context) throws OOXMLFunctionEvaluationException {
        // Try to find as a function keyword first
        OOXMLFunctionKeyword keyword = OOXMLFunctionKeyword.find(name);
        // A keyword that needs arguments does not match here, so its name falls through to the
        // variable lookup.
        if (keyword != null && keyword.getArgumentCount() == 0) {
            // Zero-argument functions can be called without parentheses
            return keyword;
        }
        
        // Then find as a variable
        if (context.hasVariable(name)) {
            Object value = context.getVariable(name);
            // The context can report a variable as present while its value is null. That case
            // fails with its own message, which keeps evaluate non-null.
            if (value == null) {
                throw new OOXMLFunctionEvaluationException("Variable is null: " + name);
            }

            return value;
        }
        
        // Reached when the name is neither a zero-argument keyword nor a variable in the context.
        throw new OOXMLFunctionEvaluationException("Variable not found: " + name);
    }
}
