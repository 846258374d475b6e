/*
 * Holds one float and writes it into either a sequential or a discontinuous stream via
 * PDFPrimitiveWritable, leaving how the number is encoded to the stream's own write.
 */
package net.melnevio.base.syntax.sequences.streams.primitive;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;

import org.jetbrains.annotations.NotNull;

/**
 * A float value to write to a {@link SequentialStream}.
 */
public class PDFWritableFloat<T_STREAM extends SequentialStream<?>,
                              T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>>
                              implements
                              PDFPrimitiveWritable<T_STREAM, T_DISCONTINUOUS_STREAM> {

  private final float value;

  public PDFWritableFloat(final float value) {
    this.value = value;
  }

  @Override
  public void write(@NotNull final T_STREAM stream) throws ConverterException {
    stream.write(this.value);
  }

  /**
   * The two write overloads erase to different parameter types (SequentialStream and
   * DiscontinuousStream), so the caller's static stream type decides which one runs.
   */
  @Override
  public void write(@NotNull final T_DISCONTINUOUS_STREAM stream) throws ConverterException {
    stream.write(this.value);
  }
}
