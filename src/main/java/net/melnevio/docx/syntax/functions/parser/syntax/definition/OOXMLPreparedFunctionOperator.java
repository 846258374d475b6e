/*
 * Binds each built-in function name to a lambda that computes it, and lets the enum act as an
 * operator itself by forwarding evaluate to that lambda. Fixed-arity functions first check the
 * operand count in a switch and throw on any other count. Many then turn a null result from the
 * number or logic helpers into an evaluation exception. find resolves a name from expression text
 * by its function name, which for several entries differs from the constant name.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.definition;

import net.melnevio.base.utils.LogicUtils;
import net.melnevio.base.utils.NumberUtils;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLPreparedFunctionOperator implements OOXMLFunctionalOperator {
    ABSOLUTE("ABS", (context, operands) -> {
        // The switch rejects any count other than one before the helper runs; a null from the
        // helper becomes the "must be numeric" exception.
        var result = switch (operands.length) {
            case 1 -> NumberUtils.absolute(operands[0]);
            default -> throw new OOXMLFunctionEvaluationException("ABS: requires exactly one operand");
        };

        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("ABS: operand must be numeric");
    }),

    INTEGER("INT", (context, operands) -> {
        var result = switch (operands.length) {
            case 1 -> NumberUtils.toIntegerNullable(operands[0]);
            default -> throw new OOXMLFunctionEvaluationException("INT: requires exactly one operand");
        };

        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("INT: operand must be numeric");
    }),

    SIGN("SIGN", (context, operands) -> {
        var result = switch (operands.length) {
            case 1 -> NumberUtils.signum(operands[0]);
            default -> throw new OOXMLFunctionEvaluationException("SIGN: requires exactly one operand");
        };

        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("SIGN: operand must be numeric");
    }),

    MODULO("MOD", (context, operands) -> {
        var result = switch (operands.length) {
            case 2 -> NumberUtils.modulo(operands[0], operands[1]);
            default -> throw new OOXMLFunctionEvaluationException("MOD: requires exactly two operands");
        };

        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("MOD: operands must be numeric");
    }),

    ROUND("ROUND", (context, operands) -> {
        var result = switch (operands.length) {
            case 2 -> NumberUtils.round(operands[0], operands[1]);
            default -> throw new OOXMLFunctionEvaluationException("ROUND: requires exactly two operands");
        };

        return result;
    }),

    /**
     * Aggregates accept any number of operands and leave type checks to the helper; its null
     * result becomes an exception.
     */
    AVERAGE("AVERAGE", (context, operands) -> {
        var result = NumberUtils.average(operands);
        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("AVERAGE requires at least one numeric argument");
    }),

    /**
     * Returns the operand count as a boxed Integer without inspecting the operands, so
     * COUNT(1,2,3) yields 3.
     */
    COUNT("COUNT", (context, operands) -> operands.length),

    MAXIMUM("MAX", (context, operands) -> {
        var result = NumberUtils.max(operands);
        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("MAX requires at least one numeric argument");
    }),
    MINIMUM("MIN", (context, operands) -> {
        var result = NumberUtils.min(operands);
        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("MIN requires at least one numeric argument");
    }),
    PRODUCT("PRODUCT", (context, operands) -> {
        var result = NumberUtils.product(operands);
        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("PRODUCT requires at least one numeric argument");
    }),

    SUM("SUM", (context, operands) -> {
        var result = NumberUtils.sum(operands);
        if (result != null) return result;
        throw new OOXMLFunctionEvaluationException("SUM requires at least one numeric argument");
    }),

    /**
     * Converts the single operand to a Boolean and returns its negation; a null conversion result
     * raises the "must be boolean" exception.
     */
    NOT("NOT", (context, operands) -> {
        var retVal = switch (operands.length) {
            case 1 -> LogicUtils.toNullableBoolean(operands[0]);
            default -> throw new OOXMLFunctionEvaluationException("NOT: requires exactly one operand");
        };

        if (retVal != null) return !retVal;
        throw new OOXMLFunctionEvaluationException("NOT: operand must be boolean");
    }),

    /**
     * Yields the Double 1.0 whatever the operands.
     */
    DEFINED("DEFINED", (context, operands) -> 1d),
    /**
     * The helpers receive the whole operand array; no count check happens here.
     */
    AND("AND", (context, operands) -> LogicUtils.and(operands)),
    OR("OR", (context, operands) -> LogicUtils.or(operands)),
    /**
     * Ignore their operands and return boxed Boolean constants.
     */
    TRUE("TRUE", (context, operands) -> true),
    FALSE("FALSE", (context, operands) -> false);

    /**
     * Function name as written in expressions, such as "ABS" for ABSOLUTE.
     */
    @NotNull
    private final String name;
    @NotNull
    private final OOXMLFunctionalOperator operator;

    OOXMLPreparedFunctionOperator(@NotNull String name, @NotNull OOXMLFunctionalOperator operator) {
        this.name = name;
        this.operator = operator;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Override
    @NotNull
    public Object evaluate(@NotNull OOXMLFunctionEvaluationContext context, @NotNull Object @NotNull ... arguments) throws OOXMLFunctionEvaluationException {
        return this.operator.evaluate(context, arguments);
    }

    /**
     * Upper-cases the input and compares it exactly with each function name, so "abs" finds
     * ABSOLUTE, while "absolute" returns null because constant names are not matched.
     */
    @Nullable
    public static OOXMLPreparedFunctionOperator find(@NotNull String name) {
        var nameUpperCase = name.toUpperCase();
        for (var operatorEnum : values()) {
            if (operatorEnum.name.equals(nameUpperCase)) return operatorEnum;
        }

        return null;
    }

    /**
     * Returns the function name, so ABSOLUTE prints as "ABS".
     */
    @Override
    public String toString() {
        return this.name;
    }

}
