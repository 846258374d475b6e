package net.melnevio.docx.syntax.functions.parser;

import com.google.common.labs.parse.OperatorTable;
import com.google.common.labs.parse.Parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.melnevio.docx.syntax.functions.parser.result.OOXMLFunctionResult;
import net.melnevio.docx.syntax.functions.parser.result.OOXMLFunctionResultMetadata;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionKeyword;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionSyntaxChar;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLMathematicalFunctionOperator;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLPreparedFunctionOperator;
import net.melnevio.docx.syntax.functions.parser.syntax.node.OOXMLFunctionCallNode;
import net.melnevio.docx.syntax.functions.parser.syntax.node.OOXMLFunctionExpressionNode;
import net.melnevio.docx.syntax.functions.parser.syntax.node.OOXMLFunctionLiteralNode;
import net.melnevio.docx.syntax.functions.parser.syntax.node.OOXMLFunctionNestedExpressionsNode;
import net.melnevio.docx.syntax.functions.parser.syntax.node.OOXMLFunctionOperatorNode;
import net.melnevio.docx.syntax.functions.parser.syntax.node.OOXMLFunctionVariableNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parser for DOCX formula expressions.
 */
public class OOXMLFunctionParser {
    /**
     * Display text returned in place of a value when parsing or evaluation fails, for a whole
     * expression or for a single keyword-call argument.
     */
    @NotNull
    public static final String EVALUATION_ERROR_VALUE = "#VALUE!";

    private final Parser.Lexical parser;

    /**
     * Creates a new formula parser with operator precedence parsing.
     */
    public OOXMLFunctionParser() {
        // Whitespace is skipped between all tokens, which is what lets the IF form separate its
        // keyword and operands with spaces alone.
        this.parser = buildParser().skipping(Character::isWhitespace);
    }

    /**
     * Parses a formula expression into an expression node.
     *
     * @param expression The formula expression to parse
     * @return The parsed expression node
     * @throws OOXMLFunctionEvaluationException If parsing fails
     */
    @NotNull
    public OOXMLFunctionExpressionNode parse(@NotNull String expression) throws OOXMLFunctionEvaluationException {
        try {
            // Every exception, including a failed cast to the node type, leaves as
            // OOXMLFunctionEvaluationException with the expression in the message.
            return (OOXMLFunctionExpressionNode) parser.parse(expression);
        } catch (Exception ex) {
            throw new OOXMLFunctionEvaluationException("Failed to parse expression: " + expression, ex);
        }
    }

    /**
     * Evaluates an expression, returning an {@link OOXMLFunctionResult} with the function keyword and evaluated arguments.
     * The switches from the raw expression are always preserved in the result.
     *
     * @param expression The formula expression to evaluate (may include switches like \\* MERGEFORMAT)
     * @param context    The evaluation context containing variable values
     * @return A result containing the function keyword, evaluated arguments, and parsed switches
     */
    @NotNull
    public OOXMLFunctionResult evaluateToResult(
            @NotNull String expression,
            @NotNull OOXMLFunctionEvaluationContext context
    ) {
        // Switches are removed before parsing, but the metadata comes from the raw text, so the
        // original expression and its switch tokens survive every return below, #VALUE! included.
        String strippedExpression = OOXMLFunctionUtils.stripSwitches(expression);
        // A formula field names itself "=": the expression is the text after it.
        if (strippedExpression.trim().startsWith("=")) {
            strippedExpression = strippedExpression.trim().substring(1);
        }
        String trimmed = strippedExpression.trim();
        OOXMLFunctionResultMetadata metadata = new OOXMLFunctionResultMetadata(
                expression,
                OOXMLFunctionUtils.parseSwitchTokens(expression), null
        );

        // A bare keyword that takes no arguments is returned without parsing; IF is excluded
        // because it always needs operands.
        OOXMLFunctionKeyword keyword = OOXMLFunctionKeyword.find(trimmed);
        if (keyword != null && keyword != OOXMLFunctionKeyword.IF && keyword.getArgumentCount() == 0) {
            return new OOXMLFunctionResult(keyword, List.of(), metadata);
        }

        try {
            OOXMLFunctionExpressionNode parsedExpression = parse(strippedExpression);

            // A non-IF keyword call keeps each argument as its own result, evaluated separately,
            // so one failing argument does not turn the whole call into #VALUE!.
            if (parsedExpression instanceof OOXMLFunctionCallNode callNode) {
                OOXMLFunctionKeyword callKeyword = OOXMLFunctionKeyword.find(callNode.getFunctionName());
                if (callKeyword != null && callKeyword != OOXMLFunctionKeyword.IF) {
                    List<OOXMLFunctionResult> argumentResults = new ArrayList<>();
                    for (OOXMLFunctionExpressionNode argument : callNode.getArguments()) {
                        try {
                            Object argumentValue = argument.evaluate(context);
                            if (argumentValue instanceof OOXMLFunctionKeyword kw) {
                                argumentResults.add(new OOXMLFunctionResult(kw));
                            } else {
                                argumentResults.add(new OOXMLFunctionResult(toDisplayString(argumentValue)));
                            }
                        } catch (OOXMLFunctionEvaluationException ex) {
                            // A failing variable argument falls back to its own name; any other
                            // failing argument becomes #VALUE!.
                            if (argument instanceof OOXMLFunctionVariableNode variableNode) {
                                argumentResults.add(new OOXMLFunctionResult(variableNode.getName()));
                            } else {
                                argumentResults.add(new OOXMLFunctionResult(EVALUATION_ERROR_VALUE));
                            }
                        }
                    }
                    return new OOXMLFunctionResult(callKeyword, argumentResults, metadata);
                }
            }

            // IF calls, operations, literals and operator expressions are evaluated as a whole; a
            // keyword value becomes a result without arguments.
            Object result = parsedExpression.evaluate(context);
            if (result instanceof OOXMLFunctionKeyword kw) {
                return new OOXMLFunctionResult(kw, List.of(), metadata);
            }
            return new OOXMLFunctionResult(toDisplayString(result), metadata);
        } catch (OOXMLFunctionEvaluationException ex) {
            return new OOXMLFunctionResult(EVALUATION_ERROR_VALUE, metadata);
        }
    }

    /**
     * Converts a numeric value to a string suitable for display.
     * Whole numbers (1.0, 5.0, etc.) are formatted without decimals (1, 5, etc.).
     *
     * @param value The value to convert
     * @return The string representation
     */
    @NotNull
    public static String toDisplayString(@Nullable Object value) {
        // Examples: true -> "TRUE", 5.0 -> "5", 2.5 -> "2.5", Integer 7 -> "7", null -> "null".
        // NaN and infinities fail the finiteness check and keep Double's own text.
        if (value instanceof Boolean boolValue) {
            return boolValue ? "TRUE" : "FALSE";
        } else if (value instanceof Number numberValue) {
            if (numberValue instanceof Float || numberValue instanceof Double) {
                double doubleValue = numberValue.doubleValue();
                if (Double.isFinite(doubleValue) && Math.rint(doubleValue) == doubleValue) {
                    return String.valueOf((long) doubleValue);
                }
                return String.valueOf(doubleValue);
            }
            return String.valueOf(numberValue);
        }

        return String.valueOf(value);
    }

    /**
     * Builds the combinator-based parser for OOXML function expressions.
     *
     * @return Parser for function expressions
     */
    private Parser<OOXMLFunctionExpressionNode> buildParser() {
        // define hands the grammar a reference to itself, so parentheses, IF operands and
        // operation arguments re-enter the full expression grammar.
        return Parser.define(expressionParser ->
                        buildOperatorTable().build(primaryParser(expressionParser))
        );
    }

    /**
     * Builds the operator table with precedence rules using the library's built-in support.
     *
     * @return OperatorTable with mathematical operators
     */
    private OperatorTable<OOXMLFunctionExpressionNode> buildOperatorTable() {
        OperatorTable<OOXMLFunctionExpressionNode> table = new OperatorTable<>();

        // Each operator carries its own precedence. Binary ones are left associative, so a op b op
        // c groups as (a op b) op c; unary ones are prefix. Any other type registers nothing.
        for (OOXMLMathematicalFunctionOperator operator : OOXMLMathematicalFunctionOperator.values()) {
            switch (operator.getType()) {
                case BINARY_OPERANDS:
                    table = table.leftAssociative(
                            operator.getSymbol(),
                            (left, right) -> new OOXMLFunctionOperatorNode(operator, left, right),
                            operator.getPrecedence()
                    );
                    break;
                case UNARY_OPERAND:
                    table = table.prefix(
                            operator.getSymbol(),
                            unaryOperand -> new OOXMLFunctionOperatorNode(operator, unaryOperand),
                            operator.getPrecedence()
                    );
                    break;
            }
        }

        return table;
    }

    /**
     * Builds the primary parser for atomic expressions (literals, variables, functions, parentheses).
     * <p>
     * Parsing order matters for certain functions (e.g., IF uses nested syntax that differs from standard function calls).
     * The parser tries specialized function handlers first, falling back to generic handling.
     *
     * @param expressionParser The parser for full expressions (used recursively inside parentheses)
     * @return Primary expression parser
     */
    private Parser<OOXMLFunctionExpressionNode> primaryParser(Parser<OOXMLFunctionExpressionNode> expressionParser) {
        // Both sides of a decimal point need digits, so ".5" and "5." are not decimals; plain
        // digits go through Integer.parseInt, falling back to a double past the int range.
        Parser<OOXMLFunctionExpressionNode> atomicParser = Parser.define(selfParser -> {
            // String literal: "text"
            Parser<OOXMLFunctionExpressionNode> stringParser = Parser.quotedBy(
                    OOXMLFunctionSyntaxChar.STRING_QUOTE.getChar(),
                    OOXMLFunctionSyntaxChar.STRING_QUOTE.getChar()
            ).map(OOXMLFunctionNestedExpressionsNode::new);

            // Decimal literal: 123.456 or 123.0
            // Must come before integer parser to match decimals first
            Parser<OOXMLFunctionExpressionNode> decimalParser =
                    Parser.sequence(
                            Parser.digits(),
                            Parser.string(OOXMLFunctionSyntaxChar.DECIMAL_POINT.getString()),
                            Parser.digits(),
                            (whole, dot, frac) -> whole + dot + frac
                    ).map(s -> new OOXMLFunctionLiteralNode(Double.parseDouble(s)));

            // Integer literal: 123
            Parser<OOXMLFunctionExpressionNode> integerParser = Parser.digits()
                    .map(s -> {
                        try {
                            return new OOXMLFunctionLiteralNode(Integer.parseInt(s));
                        } catch (NumberFormatException ex) {
                            return new OOXMLFunctionLiteralNode(Double.parseDouble(s));
                        }
                    });

            // Combined numeric parser: try decimal first, then integer
            Parser<OOXMLFunctionExpressionNode> numberParser = Parser.anyOf(
                    decimalParser,
                    integerParser
            );

            // Parenthesized expression: (expr)
            // Use expressionParser to allow nested operators to be parsed correctly
            Parser<OOXMLFunctionExpressionNode> parenthesized = expressionParser
                    .between(
                            OOXMLFunctionSyntaxChar.LEFT_PARENTHESIS.getString(),
                            OOXMLFunctionSyntaxChar.RIGHT_PARENTHESIS.getString()
                    );

            // Variable: any word
            // Lowest priority: checked last to avoid consuming function keywords
            Parser<OOXMLFunctionExpressionNode> variable = Parser.word()
                    .map(OOXMLFunctionVariableNode::new);

            return Parser.anyOf(
                    stringParser,
                    numberParser,
                    parenthesized,
                    variable
            );
        });

        // ifParser is tried before functionParser because the keyword parser also matches IF,
        // which would otherwise be read as a plain keyword call.
        Parser<OOXMLFunctionExpressionNode> ifParser = buildIfParser(expressionParser);

        // Keyword-call arguments are built on atomicParser, not the full grammar: a nested IF,
        // operation or keyword call must be parenthesized, and a bare word becomes a variable.
        Parser<OOXMLFunctionExpressionNode> functionArgument = buildOperatorTable().build(
                atomicParser
        );

        Parser<String> functionKeyword = buildFunctionKeywordParser();
        // A keyword call needs at least one argument; a keyword alone falls through to the later
        // alternatives. Zero-argument keywords are handled in evaluateToResult before parsing.
        Parser<OOXMLFunctionExpressionNode> functionParser = Parser.sequence(
                functionKeyword,
                functionArgument.atLeastOnce(),
                OOXMLFunctionCallNode::new
        );

        Parser<OOXMLFunctionExpressionNode> operationParser = buildOperationParser(expressionParser);

        // IF function needs special handling due to nested syntax: IF condition then else
        // Order matters: operations before functions, specialized before generic, atomic last
        return Parser.anyOf(
                ifParser,
                operationParser,
                functionParser,
                atomicParser
        );
    }

    /**
     * Builds a parser for function operations: operation-name(arguments).
     * <p>
     * Supports both comma and semicolon as argument separators.
     *
     * @param expressionParser The parser for full expressions
     * @return Operation node parser
     */
    private Parser<OOXMLFunctionExpressionNode> buildOperationParser(
            Parser<OOXMLFunctionExpressionNode> expressionParser
    ) {
        Parser<OOXMLPreparedFunctionOperator> operationNameParser = buildOperationNameParser();

        // Separators may be mixed: name(1;2,3) yields three arguments.
        Parser<String> argumentSeparator = Parser.anyOf(
                Parser.string(","),
                Parser.string(";")
        );

        Parser<List<OOXMLFunctionExpressionNode>>.OrEmpty additionalArguments = Parser.sequence(
                argumentSeparator,
                expressionParser,
                (sep, arg) -> arg
        ).zeroOrMore();

        // orElse makes the argument list optional, so name() yields an empty list; each argument
        // is a full expression.
        Parser<List<OOXMLFunctionExpressionNode>>.OrEmpty firstArgument = Parser.sequence(
                expressionParser,
                additionalArguments,
                (first, rest) -> {
                    List<OOXMLFunctionExpressionNode> args = new ArrayList<>();
                    args.add(first);
                    if (rest != null) {
                        args.addAll(rest);
                    }
                    return args;
                }
        ).orElse(Collections.emptyList());

        Parser<List<OOXMLFunctionExpressionNode>> argumentList = firstArgument.between(
                OOXMLFunctionSyntaxChar.LEFT_PARENTHESIS.getString(),
                OOXMLFunctionSyntaxChar.RIGHT_PARENTHESIS.getString()
        );

        return Parser.sequence(
                operationNameParser,
                argumentList,
                (operator, arguments) -> new OOXMLFunctionOperatorNode(
                        operator, arguments.toArray(OOXMLFunctionExpressionNode[]::new))
        );
    }

    /**
     * Builds a parser for operation names.
     *
     * @return Parser matching any registered prepared function operator
     */
    private static Parser<OOXMLPreparedFunctionOperator> buildOperationNameParser() {
        return Parser.anyOf(
                Arrays.stream(OOXMLPreparedFunctionOperator.values())
                        .map(op -> caseInsensitive(op.getName()).map(n -> op))
                        .toArray(Parser[]::new)
        );
    }

    /**
     * Builds a parser for function keywords.
     *
     * @return Parser matching any supported function keyword
     */
    private static Parser<String> buildFunctionKeywordParser() {
        return Parser.anyOf(
                Arrays.stream(OOXMLFunctionKeyword.values())
                        .map(keyword -> caseInsensitive(keyword.getKeyword()))
                        .toArray(Parser[]::new)
        );
    }

    /**
     * Creates a case-insensitive string parser.
     *
     * @param str The string to match (case-insensitive)
     * @return Parser matching the string in upper, lower or capitalized case
     */
    private static Parser<String> caseInsensitive(String str) {
        // Only three spellings match: for "IF" these are IF, if and If; a mixed form like iF does
        // not. str must be non-empty, since charAt(0) throws on "".
        String upper = str.toUpperCase();
        String lower = str.toLowerCase();
        String capitalized = upper.charAt(0) + lower.substring(1);

        return Parser.anyOf(
                Parser.string(upper),
                Parser.string(lower),
                Parser.string(capitalized)
        );
    }

    /**
     * Builds a parser for IF function expressions with support for missing else parts.
     * <p>
     * Supported syntax:
     * - IF condition then else    (orelse provided)
     * - IF condition thenOnly     (orelse omitted)
     * </p>
     * The IF keyword is matched in upper, lower or capitalized case,
     * and any whitespace pattern is acceptable.
     *
     * @param expressionParser The parser for full expressions
     * @return If expression parser
     */
    private Parser<OOXMLFunctionExpressionNode> buildIfParser(Parser<OOXMLFunctionExpressionNode> expressionParser) {
        // The three-operand form is tried first so the two-operand form cannot succeed early and
        // leave the else operand unread. Operands are separated only by whitespace.
        Parser<OOXMLFunctionExpressionNode> ifWithOrElse = Parser.sequence(
                caseInsensitive("IF"),
                expressionParser,
                expressionParser,
                expressionParser,
                (ifKeyword, condition, orThen, orElse) -> {
                    List<OOXMLFunctionExpressionNode> args = new java.util.ArrayList<>();
                    args.add(condition);
                    args.add(orThen);
                    args.add(orElse);
                    // The spelling actually matched, e.g. "if", becomes the call's function name.
                    return (OOXMLFunctionExpressionNode) new OOXMLFunctionCallNode(ifKeyword, args);
                }
        );

        Parser<OOXMLFunctionExpressionNode> ifWithoutOrElse = Parser.sequence(
                caseInsensitive("IF"),
                expressionParser,
                expressionParser,
                (ifKeyword, condition, then) -> {
                    List<OOXMLFunctionExpressionNode> args = new java.util.ArrayList<>();
                    args.add(condition);
                    args.add(then);
                    return (OOXMLFunctionExpressionNode) new OOXMLFunctionCallNode(ifKeyword, args);
                }
        );

        return Parser.anyOf(
                ifWithOrElse,
                ifWithoutOrElse
        );
    }

}
