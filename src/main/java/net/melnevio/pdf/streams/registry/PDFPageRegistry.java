package net.melnevio.pdf.streams.registry;

import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.streams.PDFDrawingRegistry;
import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry mit den Informationen, welche Seitenspezifisch sind.
 */
public class PDFPageRegistry extends PDFAbstractStreamRegistry<PDFPageStream> {

  /**
   * {@link PDFReferenceRegistry} für Fußnoten, deren Gültigkeitsbereich die Seite ist
   */
  @NotNull
  private final PDFReferenceRegistry<PDFFormattedFootnote> pageFootnoteRegistry = new PDFReferenceRegistry<>();

  /**
   * {@link PDFDrawingRegistry} für die aktuelle Seite
   */
  @NotNull
  private final PDFDrawingRegistry drawingRegistry;

  /**
   * Konstruktor erwartet dazugehöriges {@link PDFPageStream}.
   *
   * @param parent dazugehöriges {@link PDFPageStream}.
   */
  public PDFPageRegistry(@NotNull PDFPageStream parent) {
    super(parent);
    // Drawing registry bound to this page. Area streams on the page have separate ones.
    drawingRegistry = new PDFDrawingRegistry(parent);
  }

  /**
   * Gibt die {@link PDFReferenceRegistry} der Fußnoten für eine Seite zurück
   *
   * @return {@link PDFReferenceRegistry} für Fußnoten
   */
  public @NotNull PDFReferenceRegistry<PDFFormattedFootnote> pageFootnoteRegistry() {
    // Footnotes scoped to this page. They are kept apart from the document-wide footnote registry
    // in PDFDocumentRegistry.
    return pageFootnoteRegistry;
  }

  /**
   * Gibt die {@link PDFDrawingRegistry} zur aktuellen Seite zurück.
   *
   * @return {@link PDFDrawingRegistry} zur aktuellen Seite
   */
  @Override
  public @Nullable PDFDrawingRegistry currentDrawingRegistry() {
    // Always returns the field set in the constructor, so it is never null here despite the
    // annotation.
    return drawingRegistry;
  }
}
