/*
 * Base contract: an instruction exposes its typed source, which may be null.
 */
package net.melnevio.pdf.syntax.instructions.source;

import org.jetbrains.annotations.Nullable;

public interface PDFInstruction<T_SOURCE> {

    @Nullable T_SOURCE source();

}
