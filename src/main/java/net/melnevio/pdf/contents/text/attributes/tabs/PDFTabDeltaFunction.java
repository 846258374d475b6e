package net.melnevio.pdf.contents.text.attributes.tabs;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;

import org.jetbrains.annotations.NotNull;

/**
 * Delta function as the core of the custom tab type management.
 */
public interface PDFTabDeltaFunction {

  // ====================================================================================================================================================================
  // Calculation
  // ====================================================================================================================================================================
  /**
   * Determines the delta of the given line tab.
   * @param tab Line tab.
   * @param currentDelta Current delta.
   * @return The delta.
   * @throws ConverterException If the delta calculation fails.
   */
  float determineDelta(@NotNull PDFLineTab tab, float currentDelta) throws ConverterException;

}
