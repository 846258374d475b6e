/*
 * Names an endnote by id and carries a parameter map. The copy constructor and copy() keep the
 * same id and put all of the source's parameters into a new map.
 */
package net.melnevio.pdf.contents.document.references;

import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.reference.PDFReference;

import org.jetbrains.annotations.NotNull;

public class PDFEndnoteReference implements PDFReference {

  @NotNull
  public final String id;

  /**
   * Public and not final, so callers can replace the map; a copy still starts with its own map
   * object, filled through putAll.
   */
  public PDFParameterMap parameters = new PDFParameterMap();


  public PDFEndnoteReference(@NotNull String id) {
    this.id = id;
  }


  public PDFEndnoteReference(@NotNull PDFEndnoteReference reference) {
    this.id = reference.id;
    this.parameters.putAll(reference.parameters());
  }


  @NotNull
  public PDFParameterMap parameters() {
    return this.parameters;
  }


  @NotNull
  @Override
  public String getID() {
    return this.id;
  }


  @NotNull
  public PDFEndnoteReference copy() {
    return new PDFEndnoteReference(this);
  }
}
