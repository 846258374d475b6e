/*
 * Another ConverterException subtype, separate from TypeException so each can be caught alone; its
 * constructors only forward message and cause.
 */
package net.melnevio.base.exception;

import org.jetbrains.annotations.Nullable;

public class WriteException extends ConverterException {
  public WriteException(@Nullable String message) {
    super(message);
  }

  public WriteException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }

  public WriteException(@Nullable Throwable cause) {
    super(cause);
  }
}
