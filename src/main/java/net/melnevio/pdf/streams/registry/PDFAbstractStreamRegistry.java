package net.melnevio.pdf.streams.registry;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.references.lists.PDFNamedListRegistry;
import net.melnevio.pdf.contents.document.references.sequences.PDFSequenceRegistry;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContents;
import net.melnevio.pdf.streams.PDFDrawingRegistry;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Abstrakte Klasse für Registries der {@link net.melnevio.pdf.streams.PDFStoryStream}-Instanzen</p>
 *
 * @param <T_STREAM> Typ des {@link net.melnevio.pdf.streams.PDFStoryStream}
 */
public abstract class PDFAbstractStreamRegistry<T_STREAM extends PDFStoryStream> implements PDFStreamRegistry<T_STREAM> {

  /**
   * Der zugehörige {@link net.melnevio.pdf.streams.PDFStoryStream}
   */
  @NotNull
  private final T_STREAM parent;

  /**
   * Registry über Sequences (count), welche zum aktuellen {@link PDFStoryStream} gehören
   */
  @NotNull
  private final PDFSequenceRegistry<T_STREAM> sequenceRegistry;

  /**
   * The sequence registry is created here per registry and bound to the parent, so counters are
   * kept per stream. Table of contents and named lists are instead delegated to the document
   * registry.
   */
  public PDFAbstractStreamRegistry(@NotNull T_STREAM parent) {
    this.parent = parent;
    sequenceRegistry = new PDFSequenceRegistry<>(parent);
  }

  @Override
  public @NotNull T_STREAM parent() {
    return parent;
  }

  /**
   * Gibt die {@link PDFTableOfContents} für dieses Dokument zurück
   *
   * @return {@link PDFTableOfContents}
   * @throws ConverterException bei Fehlern
   */
  @Override
  public @NotNull PDFTableOfContents tableOfContents() throws ConverterException {
    // Delegates to the document registry. PDFDocumentRegistry overrides this with the document
    // stream's table of contents, so the delegation ends there.
    return documentRegistry().tableOfContents();
  }

  /**
   * Gibt die {@link PDFNamedListRegistry} für dieses Dokument zurück
   *
   * @return {@link PDFNamedListRegistry}
   * @throws ConverterException bei Fehlern
   */
  @Override
  public @NotNull PDFNamedListRegistry namedListRegistry() throws ConverterException {
    return documentRegistry().namedListRegistry();
  }

  /**
   * Gibt die {@link PDFDrawingRegistry} zur aktuellen Seite zurück.
   *
   * @return die {@link PDFDrawingRegistry} zur aktuellen Seite
   * @throws ConverterException im Fehlerfall
   */
  @Override
  public @Nullable PDFDrawingRegistry currentDrawingRegistry() throws ConverterException {
    // Resolved through the document stream rather than the parent, so an area or story stream gets
    // the drawing registry of the current page. Returns null when no page target exists yet.
    PDFPageStream target = parent().getDocumentStream().getCurrentTarget();
    if (target == null) {
      return null;
    }

    return target.currentRegistry().currentDrawingRegistry();
  }

  /**
   * Gibt die {@link PDFNumberFormatRegistry} für das Dokument zurück.
   *
   * @return {@link PDFNumberFormatRegistry}
   */
  @Override
  public @NotNull PDFNumberFormatRegistry numberFormatRegistry() {
    // Number formats live on the writer, so they are shared by everything using that writer and
    // are not document-scoped.
    return parent().writer().getNumberFormatRegistry();
  }

  /**
   * Gibt die banhängige Registry über Sequence (count) zurück.
   *
   * @return {@link PDFSequenceRegistry}
   */
  @Override
  public @NotNull PDFSequenceRegistry<T_STREAM> sequenceRegistry() {
    return sequenceRegistry;
  }

  /**
   * Gibt die Registry mit dokumentgebundenen Informationen zurück.
   *
   * @return Die Registry mit dokumentgebundenen Informationen.
   * @throws ConverterException Bei Fehlern innerhalb der Methode.
   */
  @Override
  public @NotNull PDFDocumentRegistry documentRegistry() throws ConverterException {
    // Looked up on every call instead of being cached, so it always follows the document stream's
    // current registry.
    return parent().getDocumentStream().currentRegistry();
  }

  /**
   * Gibt die Registry mit seitengebundenen Informationen zurück. Existiert keine Seite wird <code>null</code> zurückgegeben.
   *
   * @return Die Registry mit seitengebundenen Informationen.
   * @throws ConverterException Bei Fehlern innerhalb der Methode.
   */
  @Override
  public @Nullable PDFPageRegistry pageRegistry() throws ConverterException {
    // Null when the document stream has no current page yet, for example before the first page is
    // created.
    PDFPageStream pageStream = parent().getDocumentStream().getCurrentTarget();
    return pageStream != null ? pageStream.currentRegistry() : null;
  }
}
