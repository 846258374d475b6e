/*
 * Applies an operator to operand subtrees. Each operand is evaluated from left to right against
 * the same context, and the values are passed together as one array to the operator's own
 * evaluate. A null operator fails only at evaluation time, and a null operand array counts as zero
 * operands.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.node;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionalOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AST node representing an operator applied to its operands
 */
public class OOXMLFunctionOperatorNode implements OOXMLFunctionExpressionNode {

    @Nullable
    private final OOXMLFunctionalOperator operator;
    @Nullable
    private final OOXMLFunctionExpressionNode[] operands;

    public OOXMLFunctionOperatorNode(@Nullable OOXMLFunctionalOperator operator
            , @Nullable OOXMLFunctionExpressionNode... operands) {
        this.operator = operator;
        this.operands = operands;
    }

    @Override
    public @NotNull Object evaluate(@NotNull OOXMLFunctionEvaluationContext context) throws OOXMLFunctionEvaluationException {
        if ( this.operator == null) {
            throw new OOXMLFunctionEvaluationException("Operator is null");
        }
        // A node built with an explicit null array hands the operator an empty array rather than
        // failing.
        OOXMLFunctionExpressionNode[] expressionOperands = this.operands != null ? this.operands : new OOXMLFunctionExpressionNode[0];
        Object[] evaluatedOperands = new Object[expressionOperands.length];
        // All operands are evaluated before the operator sees them, unlike the branches of IF, so
        // an exception in any operand ends the whole evaluation.
        for (int operandIndex = 0; operandIndex < expressionOperands.length; operandIndex++) {
            evaluatedOperands[operandIndex] = expressionOperands[operandIndex].evaluate(context);
        }

        return operator.evaluate(context, evaluatedOperands);
    }
}
