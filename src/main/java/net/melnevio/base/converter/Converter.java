/*
 * Contract for turning a source into a target document: it exposes the source and a writer typed
 * to the target, and convert returns the target or throws ConverterException.
 */
package net.melnevio.base.converter;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.writer.SequentialWriter;

import org.jetbrains.annotations.NotNull;

public interface Converter<
  T_SOURCE_DOCUMENT,
  T_TARGET_DOCUMENT,
  T_WRITER extends SequentialWriter<T_TARGET_DOCUMENT, ?, ?, ?, ?>
  > {

  @NotNull
  public T_SOURCE_DOCUMENT source();

  @NotNull
  public T_WRITER writer();

  @NotNull
  public T_TARGET_DOCUMENT convert() throws ConverterException;

}
