package net.melnevio.base.exception;

import org.jetbrains.annotations.Nullable;

/**
 * Unchecked: a measurement that cannot be converted.
 */
public class MeasurementException extends RuntimeException {
  public MeasurementException(@Nullable String message) {
    super(message);
  }
}
