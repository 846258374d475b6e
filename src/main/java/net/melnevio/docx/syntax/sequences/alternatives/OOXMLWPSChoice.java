/*
 * Holds an alternate-content choice that requires "wps", which OOXMLChoiceFactory builds, and
 * turns the drawing elements inside it into typed CTDrawing objects. drawings() finds the drawing
 * children of the stored choice, re-parses each one and returns them in document order. Nothing is
 * cached, so each call parses again.
 */
package net.melnevio.docx.syntax.sequences.alternatives;

import com.microsoft.schemas.compatibility.AlternateContentDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.instructions.OOXMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;

/**
 * Representation for Word Process Shapes
 */
public class OOXMLWPSChoice extends OOXMLAbstractInstruction implements OOXMLAlternateChoice {

  /**
   * The choice tag whose drawing children drawings() reads.
   */
  private final @NotNull AlternateContentDocument.AlternateContent.Choice choice;



  /*
   * COLLECTION
   */

  public OOXMLWPSChoice(@NotNull OOXMLDocument document,
                        @NotNull AlternateContentDocument.AlternateContent.Choice choice,
                        @NotNull OOXMLResourceBase resourceBase) {
    super(document, resourceBase);
    this.choice = choice;
  }



  /*
   * Helper
   */

  /**
   * Go through the choice elements and generate CTDrawings
   * from them.
   *
   * @return collection of ctDrawings.
   * @throws ConverterException in case the reading fails.
   */
  public @NotNull List<CTDrawing> drawings() throws ConverterException {
    List<CTDrawing> ctDrawings = new ArrayList<>();

    List<XmlObject> drawings = OOXMLElement.WORD_ML_MAIN_2006_DRAWING.getChildren(choice);
    for (XmlObject drawing : drawings) {
      try {
        // Streaming the generic XmlObject back through the CTDrawing factory gives a typed
        // drawing, and each call returns new objects.
        ctDrawings.add(CTDrawing.Factory.parse(drawing.newInputStream()));
      } catch (XmlException | IOException e) {
        // If one drawing fails to parse, the whole call fails, so the caller gets all drawings or
        // none.
        throw new WriteException("Failed to parse alternateContent.");
      }
    }

    // This list is empty when the choice has no drawing children.
    return ctDrawings;
  }
}
