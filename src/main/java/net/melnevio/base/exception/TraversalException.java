package net.melnevio.base.exception;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown when a document or sequence tree cannot be read or walked. Caught by any handler for
 * ConverterException or IOException.
 */
public class TraversalException extends ConverterException {
  public TraversalException(@Nullable String message) {
    super(message);
  }

  public TraversalException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }
}
