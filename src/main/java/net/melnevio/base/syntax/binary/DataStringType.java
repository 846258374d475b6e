/*
 * Selects whether BinaryFlags parses its string as binary or hexadecimal digits.
 */
package net.melnevio.base.syntax.binary;

public enum DataStringType {
  BINARY,
  HEXADECIMAL
}
