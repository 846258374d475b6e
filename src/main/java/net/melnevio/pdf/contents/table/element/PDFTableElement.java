/*
 * Marks a table element as something that can be rendered to, and written into, a PDFStoryStream.
 */
package net.melnevio.pdf.contents.table.element;

import net.melnevio.base.syntax.sequences.streams.Renderable;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public interface PDFTableElement extends Renderable<@NotNull PDFStoryStream>, Writable<PDFStoryStream> {

}
