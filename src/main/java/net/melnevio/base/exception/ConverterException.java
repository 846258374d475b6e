/*
 * Checked exception for conversion failures; because it extends IOException, handlers for I/O
 * errors catch it too.
 */
package net.melnevio.base.exception;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class ConverterException extends IOException {

  public ConverterException(@Nullable String message) {
    super(message);
  }

  public ConverterException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }

  public ConverterException(@Nullable Throwable cause) {
    super(cause);
  }
}
