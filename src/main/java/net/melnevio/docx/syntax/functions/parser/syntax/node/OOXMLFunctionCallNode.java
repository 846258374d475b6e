/*
 * Evaluates a function call in the expression tree. A name that upper-cases to IF is evaluated
 * lazily: the condition runs first, and then only the chosen branch runs. Any other name is looked
 * up as a keyword, and the keyword object itself is returned; its arguments are not evaluated
 * here.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.node;

import java.util.List;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionKeyword;

import org.jetbrains.annotations.NotNull;

/**
 * AST node representing a function call
 */
public class OOXMLFunctionCallNode implements OOXMLFunctionExpressionNode {
    
    @NotNull
    private final String functionName;
    @NotNull
    private final List<OOXMLFunctionExpressionNode> arguments;
    
    public OOXMLFunctionCallNode(@NotNull String functionName, @NotNull List<OOXMLFunctionExpressionNode> arguments) {
        this.functionName = functionName;
        this.arguments = arguments;
    }

    @NotNull
    public String getFunctionName() {
        return functionName;
    }

    @NotNull
    public List<OOXMLFunctionExpressionNode> getArguments() {
        return arguments;
    }

    @Override
    public @NotNull Object evaluate(@NotNull OOXMLFunctionEvaluationContext context) throws OOXMLFunctionEvaluationException {
        // Special handling for built-in control flow functions
        final Object result;
        // Upper-casing sends "if", "If" and "IF" down the same lazy path, and every other name
        // falls through to the keyword lookup.
        switch (functionName.toUpperCase()) {
            case "IF" -> result = evaluateIf(context);
            default -> result = evaluateKeywordCall();
        }
        return result;
    }


    /**
     * Evaluating a keyword (function name reference)
     */
    private @NotNull Object evaluateKeywordCall() throws OOXMLFunctionEvaluationException {
        // find gives null when no keyword matches the name, which leads to the exception below.
        OOXMLFunctionKeyword keyword = OOXMLFunctionKeyword.find(functionName);
        if (keyword != null) {
            return keyword;
        }

        throw new OOXMLFunctionEvaluationException("Unknown function: " + functionName);
    }
    
    /**
     * Special evaluation for IF function (lazy evaluation - only evaluates the needed branch)
     */
    private @NotNull Object evaluateIf(@NotNull OOXMLFunctionEvaluationContext context) throws OOXMLFunctionEvaluationException {
        // One or four arguments fail here before any argument is evaluated.
        if (arguments.size() < 2 || arguments.size() > 3) {
            throw new OOXMLFunctionEvaluationException("IF requires 2 or 3 arguments (condition, thenExpr, elseExpr)");
        }
        
        // Evaluate condition first
        Object condition = arguments.getFirst().evaluate(context);
        // A non-Boolean condition, such as the number 1 or the string "true", is rejected rather
        // than converted.
        if (!(condition instanceof Boolean)) {
            throw new OOXMLFunctionEvaluationException("IF condition must evaluate to boolean");
        }
        
        boolean conditionResult = (Boolean) condition;
        
        // Lazy evaluation: only evaluate the needed branch
        if (conditionResult) {
            return arguments.get(1).evaluate(context); // then branch
        } else if (arguments.size() == 3) {
            return arguments.get(2).evaluate(context); // else branch
        } else {
            // IF(false, x) with no else branch yields the empty string, so the result is still
            // non-null as evaluate requires.
            return ""; // Default empty string if no else branch
        }
    }
}
