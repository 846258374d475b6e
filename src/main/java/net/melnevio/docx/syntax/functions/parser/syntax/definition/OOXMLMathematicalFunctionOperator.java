package net.melnevio.docx.syntax.functions.parser.syntax.definition;

import static net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionOperatorType.BINARY_OPERANDS;
import static net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionOperatorType.UNARY_OPERAND;

import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;

import org.jetbrains.annotations.NotNull;

/**
 * Operators written between (or before) their operands in formula expressions. A higher precedence
 * binds tighter. Operators of one precedence are tried in declaration order, so longer symbols are
 * declared before their prefixes ("&lt;=" before "&lt;"). Comparisons give a Boolean, arithmetic a
 * Double; every operand must be numeric.
 */
public enum OOXMLMathematicalFunctionOperator implements OOXMLFunctionalOperator {
    LESS_OR_EQUAL("<=", BINARY_OPERANDS, 1, operands -> operands[0] <= operands[1]),
    GREATER_OR_EQUAL(">=", BINARY_OPERANDS, 1, operands -> operands[0] >= operands[1]),
    NOT_EQUAL("<>", BINARY_OPERANDS, 1, operands -> operands[0] != operands[1]),
    LESS("<", BINARY_OPERANDS, 1, operands -> operands[0] < operands[1]),
    GREATER(">", BINARY_OPERANDS, 1, operands -> operands[0] > operands[1]),
    EQUAL("=", BINARY_OPERANDS, 1, operands -> operands[0] == operands[1]),

    ADD("+", BINARY_OPERANDS, 2, operands -> operands[0] + operands[1]),
    SUBTRACT("-", BINARY_OPERANDS, 2, operands -> operands[0] - operands[1]),

    MULTIPLY("*", BINARY_OPERANDS, 3, operands -> operands[0] * operands[1]),
    DIVIDE("/", BINARY_OPERANDS, 3, operands -> operands[0] / operands[1]),

    POWER("^", BINARY_OPERANDS, 4, operands -> Math.pow(operands[0], operands[1])),

    NEGATE("-", UNARY_OPERAND, 5, operands -> -operands[0]);

    @NotNull
    private final String symbol;
    @NotNull
    private final OOXMLFunctionOperatorType type;
    private final int precedence;
    @NotNull
    private final Calculation calculation;

    OOXMLMathematicalFunctionOperator(@NotNull String symbol, @NotNull OOXMLFunctionOperatorType type, int precedence,
            @NotNull Calculation calculation) {
        this.symbol = symbol;
        this.type = type;
        this.precedence = precedence;
        this.calculation = calculation;
    }

    @NotNull
    public String getSymbol() {
        return symbol;
    }

    @NotNull
    public OOXMLFunctionOperatorType getType() {
        return type;
    }

    public int getPrecedence() {
        return precedence;
    }

    @Override
    @NotNull
    public Object evaluate(@NotNull OOXMLFunctionEvaluationContext context, @NotNull Object @NotNull ... arguments) throws OOXMLFunctionEvaluationException {
        if (arguments.length != (type == UNARY_OPERAND ? 1 : 2)) {
            throw new OOXMLFunctionEvaluationException(symbol + ": wrong number of operands");
        }
        double[] operands = new double[arguments.length];
        for (int index = 0; index < arguments.length; index++) {
            if (!(arguments[index] instanceof Number number)) {
                throw new OOXMLFunctionEvaluationException(symbol + ": operands must be numeric");
            }
            operands[index] = number.doubleValue();
        }
        return calculation.apply(operands);
    }

    @Override
    public String toString() {
        return this.symbol;
    }

    /**
     * The operator's work on operands already converted to double.
     */
    private interface Calculation {
        @NotNull
        Object apply(double @NotNull [] operands);
    }
}
