package net.melnevio.docx.syntax.sequences;

import net.melnevio.docx.contents.document.OOXMLDocument;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * Abstract class containing common references a body element
 * may need.
 */
public class OOXMLAbstractBodyElement implements OOXMLBodyElement {

  /**
   * All three references are set once in the constructor and never replaced.
   */
  private final @NotNull OOXMLDocument document;
  private final @NotNull XmlObject baseTag;
  private final @NotNull IBody part;



  /*
   * COLLECTION[CS]
   */

  /**
   * Create a new body element for the OOXML source document.
   *
   * @param document source for the body element.
   * @param baseTag base XML tag.
   * @param part bodyPart containing this element.
   */
  public OOXMLAbstractBodyElement(@NotNull OOXMLDocument document, @NotNull XmlObject baseTag, @NotNull IBody part) {
    this.document = document;
    this.baseTag = baseTag;
    this.part = part;
  }



  /*
   * GET/SET
   */

  /**
   * Get the body reference to the body this element is contained in.
   *
   * @return body.
   */
  public @NotNull IBody getBody() {
    return part;
  }

  /**
   * Get the POIXMLDocumentPart containing the content of this element.
   *
   * @return document part.
   */
  public @NotNull POIXMLDocumentPart getPart() {
    // Delegates to the containing body, so every element of the same body reports the same part.
    return part.getPart();
  }

  /**
   * The source document of this element.
   *
   * @return OOXML document.
   */
  public @NotNull OOXMLDocument source() {
    return document;
  }

  /**
   * Get the XWPFDocument linked to this element.
   *
   * @return XWPF document.
   */
  public @NotNull XWPFDocument getDocument() {
    // Derived from source() rather than stored, so it always matches the source document.
    return source().document();
  }

  /**
   * Get the XML object used to build this element.
   *
   * @return base tag.
   */
  public @NotNull XmlObject getBaseTag() {
    return baseTag;
  }
}
