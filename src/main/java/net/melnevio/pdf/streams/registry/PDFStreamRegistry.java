package net.melnevio.pdf.streams.registry;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.references.lists.PDFNamedListRegistry;
import net.melnevio.pdf.contents.document.references.sequences.PDFSequenceRegistry;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContents;
import net.melnevio.pdf.streams.PDFDrawingRegistry;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Interface für StreamRegistries</p>
 * <p>Ein StreamRegistry enthält Informationen, welche für die Verarbeitung des Streams benötigt werden.
 * Diese Informationen lassen sich nach drei Gruppen unterscheiden:</p>
 * <ul>
 *   <li>dokumentrelevant, wie das Inhaltsverzeichnis, oder Fußnoten, deren Gültigkeitsbereich das Dokument ist.</li>
 *   <li>seitenrelevant, wie Fußnoten mit seitenweitem Bezugsbereich</li>
 *   <li>streamrelevante Daten, wie Informationen über Zähler</li>
 * </ul>
 *
 * @param <T_STREAM> Typ des {@link PDFStoryStream}
 */
public interface PDFStreamRegistry<T_STREAM extends PDFStoryStream> {

  /**
   * Gibt den {@link PDFStoryStream} zurück, zu welchem diese Instanz gehört.
   *
   * @return den {@link PDFStoryStream}
   */
  @NotNull T_STREAM parent();

  /**
   * Gibt die {@link PDFTableOfContents} für dieses Dokument zurück
   *
   * @return {@link PDFTableOfContents}
   * @throws ConverterException bei Fehlern
   */
  @NotNull PDFTableOfContents tableOfContents() throws ConverterException;

  /**
   * Gibt die {@link PDFNamedListRegistry} für das Dokument zurück.
   *
   * @return {@link PDFNamedListRegistry}
   * @throws ConverterException im Fehlerfall
   */
  @NotNull PDFNamedListRegistry namedListRegistry() throws ConverterException;

  /**
   * Gibt die {@link PDFDrawingRegistry} zur aktuellen Seite zurück.
   *
   * @return {@link PDFDrawingRegistry} zur aktuellen Seite
   * @throws ConverterException im Fehlerfall
   */
  @Nullable PDFDrawingRegistry currentDrawingRegistry() throws ConverterException;

  /**
   * Gibt die {@link PDFNumberFormatRegistry} für das Dokument zurück.
   *
   * @return {@link PDFNumberFormatRegistry}
   * @throws ConverterException im Fehlerfall
   */
  @NotNull PDFNumberFormatRegistry numberFormatRegistry() throws ConverterException;

  /**
   * Gibt die banhängige Registry über Sequence (count) zurück.
   *
   * @return {@link PDFSequenceRegistry}
   * @throws ConverterException im Fehlerfall
   */
  @NotNull PDFSequenceRegistry<T_STREAM> sequenceRegistry() throws ConverterException;

  /**
   * Gibt die Registry mit dokumentgebundenen Informationen zurück.
   *
   * @return Die Registry mit dokumentgebundenen Informationen.
   * @throws ConverterException Bei Fehlern innerhalb der Methode.
   */
  @NotNull PDFDocumentRegistry documentRegistry() throws ConverterException;

  /**
   * Gibt die Registry mit seitengebundenen Informationen zurück. Existiert keine Seite wird <code>null</code> zurückgegeben.
   *
   * @return Die Registry mit seitengebundenen Informationen.
   * @throws ConverterException Bei Fehlern innerhalb der Methode.
   */
  @Nullable PDFPageRegistry pageRegistry() throws ConverterException;

}
