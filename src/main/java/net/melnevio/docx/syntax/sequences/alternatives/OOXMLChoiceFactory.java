package net.melnevio.docx.syntax.sequences.alternatives;

import com.microsoft.schemas.compatibility.AlternateContentDocument;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Produce a OOXML choice element for the provided document by
 * finding matches to the respective generator.
 */
public class OOXMLChoiceFactory {

  // Hidden constructor.
  private OOXMLChoiceFactory() { }



  /*
   * BUILDER
   */

  /**
   * Inspect the source tag and produce an instruction
   * from it.
   *
   * @param document document source.
   * @param choice base xml tag.
   * @param resourceBase to get relations and resources.
   * @return parsed choice instruction, or null if the choice is not supported.
   */
  public static @Nullable OOXMLAlternateChoice produce(@NotNull OOXMLDocument document,
                                                       @NotNull AlternateContentDocument.AlternateContent.Choice choice,
                                                       @NotNull OOXMLResourceBase resourceBase) {

    // Only a choice whose Requires value is exactly "wps" is supported. A null value, or a list
    // naming several prefixes, falls through to null.
    if ("wps".equals(choice.getRequires()))
      return new OOXMLWPSChoice(document, choice, resourceBase);

    // Null means the choice is unsupported, and callers must handle it.
    return null;
  }
}
