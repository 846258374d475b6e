package net.melnevio.docx.syntax.sequences;

import net.melnevio.docx.contents.document.OOXMLDocument;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * An interface that provides reference to a XWPFBody
 * element.
 */
public interface OOXMLBodyElement {

  /**
   * Get the body containing this element.
   *
   * @return body reference.
   */
  @NotNull IBody getBody();

  /**
   * Get the POIXMLDocumentPart containing the content of this element.
   *
   * @return part.
   */
  @NotNull POIXMLDocumentPart getPart();

  /**
   * The source document of this element.
   *
   * @return OOXML document.
   */
  @NotNull OOXMLDocument source();

  /**
   * Get the XWPF document of this element.
   *
   * @return document.
   */
  @NotNull XWPFDocument getDocument();

  /**
   * The raw element.
   *
   * @return base tag.
   */
  @NotNull XmlObject getBaseTag();
}
