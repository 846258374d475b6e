package net.melnevio.base.syntax.sequences.parameters.value;

public enum DefinitionSource {
	/** Theme based parameters */
	THEME_BASED,

	/** Strong style based parameters */
	STYLE_BASED,

	/** Strong direct element parameters */
	DIRECT_ELEMENT,

	/** Internal parameters to display the element in the correct logical visuals */
	DEDUCED,

	/**
	 * UNDEFINED marks an empty ParameterValue. REMOVE is the source that isRemove tests for.
	 */
	DEFAULT_VALUE,
	UNDEFINED,
	REMOVE
	;
}
