package net.melnevio.converter;

import net.melnevio.base.syntax.sequences.writer.SequentialWriter;

import org.jetbrains.annotations.NotNull;

/**
 * A generic ancestor class for each {@link SequentialConverter} implementation.
 */
public abstract class AbstractSequentialConverter<T_SOURCE_DOCUMENT, T_TARGET_DOCUMENT, T_WRITER extends SequentialWriter<T_TARGET_DOCUMENT, ?, ?, ?, ?>>
implements SequentialConverter<T_SOURCE_DOCUMENT, T_TARGET_DOCUMENT, T_WRITER> {
	
	/** The source format object. */
	private final @NotNull T_SOURCE_DOCUMENT source;
	/** The target format writer. */
	private final @NotNull T_WRITER writer;

	/**
	 * Creates a new instance.
	 *
	 * @param source     the source format object
	 * @param writer     the target format writer.
	 */
	public AbstractSequentialConverter(@NotNull T_SOURCE_DOCUMENT source, @NotNull T_WRITER writer) {
		// Both fields are final and set once, so source() and writer() return the same instances
		// for the converter's whole life; subclasses can rely on writer() always being one shared
		// writer.
		this.source = source;
		this.writer = writer;
	}
	
	@Override
	public @NotNull T_SOURCE_DOCUMENT source() {
		return source;
	}

	@Override
	public @NotNull T_WRITER writer() {
		return writer;
	}
}
