package net.melnevio.pdf.streams.registry;

import net.melnevio.pdf.streams.PDFDrawingRegistry;
import net.melnevio.pdf.streams.PDFPageAreaStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry mit den Informationen, welche Seitenbereichsspezifisch sind.
 */
public class PDFPageAreaRegistry extends PDFAbstractStreamRegistry<PDFPageAreaStream> {

  /**
   * {@link PDFDrawingRegistry} für den aktuellen Seitenbereich
   */
  @NotNull
  private final PDFDrawingRegistry drawingRegistry;

  /**
   * Konstruktor erwartet dazugehöriges {@link PDFPageAreaStream}.
   *
   * @param parent dazugehöriges {@link PDFPageAreaStream}.
   */
  public PDFPageAreaRegistry(@NotNull PDFPageAreaStream parent) {
    // Each page area gets its own drawing registry bound to the area stream, so drawings of an
    // area are kept apart from those of the page.
    super(parent);
    drawingRegistry = new PDFDrawingRegistry(parent);
  }

  /**
   * Gibt die {@link PDFDrawingRegistry} zum aktuellen Seitenbereich zurück.
   *
   * @return {@link PDFDrawingRegistry} zum aktuellen Seitenbereich
   */
  @Override
  public @Nullable PDFDrawingRegistry currentDrawingRegistry() {
    // Always returns the field set in the constructor, so it is never null here despite the
    // annotation.
    return drawingRegistry;
  }

}
