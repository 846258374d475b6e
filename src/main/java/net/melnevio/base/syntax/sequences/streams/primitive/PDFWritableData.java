/*
 * Wraps a byte array so it can be written into either a sequential or a discontinuous stream
 * through PDFPrimitiveWritable; both write methods hand the same array to the stream's write.
 */
package net.melnevio.base.syntax.sequences.streams.primitive;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;

import org.jetbrains.annotations.NotNull;

/**
 * An array of data to write to a {@link SequentialStream}.
 */
public class PDFWritableData<T_STREAM extends SequentialStream<?>,
                             T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>>
                             implements
                             PDFPrimitiveWritable<T_STREAM, T_DISCONTINUOUS_STREAM> {

  /**
   * The caller's array reference is kept as is, not a copy, so changes made to it before write
   * appear in the output.
   */
  private final byte[] data;

  public PDFWritableData(final byte[] data) {
    this.data = data;
  }

  @Override
  public void write(@NotNull final T_STREAM stream) throws ConverterException {
    stream.write(this.data);
  }

  @Override
  public void write(@NotNull final T_DISCONTINUOUS_STREAM stream) throws ConverterException {
    stream.write(this.data);
  }
}
