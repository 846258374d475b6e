/*
 * Classifies operators by how many operands they take.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.definition;

public enum OOXMLFunctionOperatorType {
    UNARY_OPERAND,
    BINARY_OPERANDS,
    LIST_OPERAND,
    NO_OPERANDS
}
