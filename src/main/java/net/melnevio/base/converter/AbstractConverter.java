/*
 * Holds the source document and the target writer shared by converters built on it. Both are fixed
 * at construction and returned unchanged, so a subclass only has to implement convert.
 */
package net.melnevio.base.converter;

import net.melnevio.base.syntax.sequences.writer.SequentialWriter;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractConverter<
  T_SOURCE_DOCUMENT,
  T_TARGET_DOCUMENT,
  T_WRITER extends SequentialWriter<T_TARGET_DOCUMENT, ?, ?, ?, ?>
  >
  implements Converter<T_SOURCE_DOCUMENT, T_TARGET_DOCUMENT, T_WRITER> {

  @NotNull
  private final T_SOURCE_DOCUMENT source;

  @NotNull
  private final T_WRITER writer;

  public AbstractConverter(@NotNull T_SOURCE_DOCUMENT source, @NotNull T_WRITER writer){
    this.source = source;
    this.writer = writer;
  }

  @NotNull
  @Override
  public T_SOURCE_DOCUMENT source() {
    return source;
  }

  @NotNull
  @Override
  public T_WRITER writer() {
    return writer;
  }
}
