/*
 * Maps the field character types begin, separate and end to constants.
 */
package net.melnevio.docx.reader.field;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLFieldControlOrder {

  BEGIN("begin"),
  END("end"),
  SEPARATE("separate");
  @NotNull
  private final String value;

  OOXMLFieldControlOrder(@NotNull String value) {
    this.value = value;
  }

  @NotNull
  public String getValue() {
    return value;
  }

  /**
   * Trims the input but compares case-sensitively: " end " gives END, "End" gives null, and null
   * input also gives null.
   */
  @Nullable
  public static OOXMLFieldControlOrder find(@Nullable String value) {
    if( value == null ) {
      return null;
    }
    for( OOXMLFieldControlOrder instruction : values() ) {
      if( instruction.getValue().equals(value.trim()) ) {
        return instruction;
      }
    }
    return null;
  }
}
