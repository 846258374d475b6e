/*
 * Wraps a possibly null value with its definition source, an integer level, a doc-default flag and
 * an enabled switch. The value is fixed, but enable and copyDefinitionInformation rewrite the
 * metadata in place and return this for chaining. deduceValue converts the value into a new
 * instance that keeps the same metadata.
 */
package net.melnevio.base.syntax.sequences.parameters.value;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class ParameterValue<T_VALUE> {

	private final @Nullable T_VALUE value;
	private @NotNull DefinitionSource definitionSource;
	private int definitionLevel;
	private boolean docDefault;
	private boolean enabled;

	/**
	 * The empty state is a null value with source UNDEFINED, level 0, doc-default false and
	 * enabled true.
	 */
	public ParameterValue() {
		this(null, DefinitionSource.UNDEFINED, 0, false, true);
	}
	
	/**
	 * Copies every metadata field from the base, including enabled, but not its value.
	 */
	public ParameterValue(@Nullable T_VALUE value, @NotNull ParameterValue<?> definitionBase) {
		this(value, definitionBase.getDefinitionSource(), definitionBase.getDefinitionLevel(), definitionBase.docDefault, definitionBase.isEnabled());
	}

	public ParameterValue(@Nullable T_VALUE value, @NotNull DefinitionSource definitionSource) {
		this(value, definitionSource, 0, false);
	}

	public ParameterValue(@Nullable T_VALUE value, @NotNull DefinitionSource definitionSource, int definitionLevel, boolean docDefault) {
		this(value, definitionSource, definitionLevel, docDefault, true);
	}

	public ParameterValue(@Nullable T_VALUE value, @NotNull DefinitionSource definitionSource, int definitionLevel, boolean docDefault, boolean enabled) {
		this.value = value;
		this.definitionSource = definitionSource;
		this.definitionLevel = definitionLevel;
		this.docDefault = docDefault;
		this.enabled = enabled;
	}

	/**
	 * Disabling hides the stored value without clearing it, so enable(true) makes it visible
	 * again.
	 */
	public @Nullable T_VALUE getValue() {
		return this.isEnabled() ? value : null;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public @NotNull ParameterValue<T_VALUE> enable(boolean set) {
		this.enabled = set;

		return this;
	}

	public @NotNull DefinitionSource getDefinitionSource() {
		return definitionSource;
	}

	public int getDefinitionLevel() {
		return definitionLevel;
	}

	public boolean isDocDefaultDefinition() {
		return docDefault;
	}

	/**
	 * Unlike the copying constructor, this leaves this instance's enabled flag unchanged.
	 */
	public ParameterValue<T_VALUE> copyDefinitionInformation(@NotNull ParameterValue<?> value) {
		this.definitionSource = value.getDefinitionSource();
		this.definitionLevel = value.getDefinitionLevel();
		this.docDefault = value.isDocDefaultDefinition();

		return this;
	}

	public <T_DEDUCED_VALUE> @NotNull ParameterValue<T_DEDUCED_VALUE> deduceValue(@NotNull ValueDeduction<T_VALUE, T_DEDUCED_VALUE> deduction) throws ConverterException {
		// With no value, the result is a fresh empty instance, so the metadata resets to
		// UNDEFINED, 0 and enabled. The deduction reads the raw field, so a disabled value is
		// still converted and the result stays disabled.
		if(value == null) return new ParameterValue<>();

		return new ParameterValue<>(deduction.deduce(this.value), getDefinitionSource(), getDefinitionLevel(), isDocDefaultDefinition(), this.enabled);
	}

	public <T_DEDUCED_VALUE> @Nullable ParameterValue<T_DEDUCED_VALUE> deduceNullableValue(@NotNull ValueDeduction<T_VALUE, T_DEDUCED_VALUE> deduction) throws ConverterException {
		// Returns null instead of an empty instance when there is no value.
		if(value == null) return null;

		return this.deduceValue(deduction);
	}

	public ParameterValue<T_VALUE> copy() {
		return new ParameterValue<>(this.value, this.definitionSource, this.definitionLevel, this.docDefault, this.enabled);
	}

	public boolean isDirectValue() {
		return getDefinitionSource() == DefinitionSource.DIRECT_ELEMENT;
	}

	public boolean isRemove() {
		return this.getDefinitionSource() == DefinitionSource.REMOVE;
	}

	@Override
	public String toString() {
		// Prints the raw field even when disabled, for example "STYLE_BASED (2): 12".
		return definitionSource + " (" + definitionLevel + "): " + value;
	}
}
