/*
 * Contract for anything that can be the source of a reference: an id, the parameters belonging to
 * that id, and an order number that may be null.
 */
package net.melnevio.pdf.contents.document.references;

import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFReferenceSource {

  @Nullable
  String getOrderNumber();


  @NotNull
  PDFParameterMap idParameters();


  @NotNull
  String getID();
}
