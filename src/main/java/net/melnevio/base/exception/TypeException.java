/*
 * A narrower ConverterException that callers can catch on its own; its constructors only forward
 * message and cause.
 */
package net.melnevio.base.exception;

import org.jetbrains.annotations.Nullable;

public class TypeException extends ConverterException {
  public TypeException(@Nullable String message) {
    super(message);
  }

  public TypeException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }

  public TypeException(@Nullable Throwable cause) {
    super(cause);
  }
}
