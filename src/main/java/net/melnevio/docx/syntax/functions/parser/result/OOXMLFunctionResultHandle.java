/*
 * Exposes a non-null identifier for a result, attached through its metadata.
 */
package net.melnevio.docx.syntax.functions.parser.result;

import org.jetbrains.annotations.NotNull;

public interface OOXMLFunctionResultHandle {
    @NotNull
    String getIdentifier();
}
