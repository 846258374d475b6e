/*
 * Factory that builds a function object for a given field content.
 */
package net.melnevio.docx.syntax.functions;

import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.functions.OOXMLUndefinedFunction;

import org.jetbrains.annotations.NotNull;

public interface OOXMLFunctionCreator {
    /**
     * Fallback creator that always builds an OOXMLUndefinedFunction with the UNDEFINED definition.
     */
    OOXMLFunctionCreator UNDEFINED_FUNCTION_CREATOR = (source) -> new OOXMLUndefinedFunction(source, OOXMLFunctionDefinition.UNDEFINED);

    OOXMLFunction create(@NotNull OOXMLFieldContent source);
}
