package net.melnevio.pdf.streams.registry;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.lists.PDFNamedListRegistry;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContents;
import net.melnevio.pdf.streams.PDFDocumentStream;
import net.melnevio.pdf.streams.PDFDrawingRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry mit den Informationen, welche Dokumentenspezifisch sind.
 */
public class PDFDocumentRegistry extends PDFAbstractStreamRegistry<PDFDocumentStream> {

  /**
   * {@link PDFReferenceRegistry} für Fußnoten, deren Gültigkeitsbereich das Dokument ist
   */
  @NotNull
  private final PDFReferenceRegistry<PDFFormattedFootnote> documentFootnoteRegistry = new PDFReferenceRegistry<>();

  /**
   * Das Register mit allen Listen, welche im aktuellen Dokument angegeben wurden
   */
  @NotNull
  private final PDFNamedListRegistry namedListRegistry = new PDFNamedListRegistry();

  /**
   * Konstruktor erwartet die dazugehörige Instanz des {@link PDFDocumentStream}
   *
   * @param parent die dazugehörige Instanz des {@link PDFDocumentStream}
   */
  public PDFDocumentRegistry(@NotNull PDFDocumentStream parent) {
    // Document footnotes and named lists are created with the instance, so each document stream
    // starts with empty registries.
    super(parent);
  }

  @Override
  public @NotNull PDFTableOfContents tableOfContents() {
    // Returns the document stream's table of contents, which receives the entries, instead of
    // delegating to documentRegistry(); this ends the chain used by the other registries.
    return parent().getTableOfContents();
  }

  /**
   * Gibt die {@link PDFReferenceRegistry} der Fußnoten für das Dokument zurück
   *
   * @return {@link PDFReferenceRegistry} für Fußnoten
   */
  public @NotNull PDFReferenceRegistry<PDFFormattedFootnote> getDocumentFootnoteRegistry() {
    return documentFootnoteRegistry;
  }

  /**
   * Gibt die {@link PDFNamedListRegistry} für Dokument zurück.
   *
   * @return {@link PDFNamedListRegistry}
   */
  @Override
  public @NotNull PDFNamedListRegistry namedListRegistry() {
    // Own field, because the other registries delegate here.
    return namedListRegistry;
  }

  /**
   * Gibt die {@link PDFDrawingRegistry} zur aktuellen Seite zurück.
   *
   * @return {@link PDFDrawingRegistry} zur aktuellen Seite
   * @throws ConverterException im Fehlerfall
   */
  @Override
  public @Nullable PDFDrawingRegistry currentDrawingRegistry() throws ConverterException {
    // The document itself holds no drawing registry. The one of the current page is used, and null
    // is returned while no page exists.
    PDFPageRegistry pageRegistry = pageRegistry();
    if (pageRegistry == null) {
      return null;
    }

    return pageRegistry.currentDrawingRegistry();
  }
}
