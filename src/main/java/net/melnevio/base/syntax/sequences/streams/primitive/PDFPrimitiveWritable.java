package net.melnevio.base.syntax.sequences.streams.primitive;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;

import org.jetbrains.annotations.NotNull;

/**
 * Objects of classes that implement this interface can write their specific data into a {@link SequentialStream}
 * or a {@link DiscontinuousStream}.
 *
 * @param <T_STREAM> the stream type.
 * @param <T_DISCONTINUOUS_STREAM> the discontinuous stream type.
 */
public interface PDFPrimitiveWritable<T_STREAM extends SequentialStream<?>, T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>> {

  /**
   * Writes the object's data into a stream.
   *
   * @param stream the {@link SequentialStream}.
   */
  void write(@NotNull final T_STREAM stream) throws ConverterException;

  /**
   * Writes the object's data into a discontinuous stream.
   *
   * @param stream the {@link DiscontinuousStream}.
   */
  void write(@NotNull final T_DISCONTINUOUS_STREAM stream) throws ConverterException;

}
