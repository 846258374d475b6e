/*
 * Turns the children of one WordprocessingML XML object into body elements held by an OOXMLBody. A
 * caller runs read() or calls determineResult(), which reads on the first call and afterwards
 * returns the stored body. Reading walks the object's child elements. A w:body child is opened one
 * level and its own children are taken instead, so the object may be the body itself or an element
 * around it. Paragraphs, structured document tags and tables become body elements in document
 * order, and any other element is passed to the report handle together with the writer.
 */
package net.melnevio.docx.reader;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import net.melnevio.base.xml.traverse.XMLTraverseNode;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.structured.OOXMLStructuredDocumentTag;
import net.melnevio.docx.contents.table.OOXMLTable;
import net.melnevio.docx.contents.text.OOXMLParagraph;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.report.OOXMLReportHandle;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;
import net.melnevio.docx.syntax.sequences.OOXMLBody;
import net.melnevio.docx.syntax.sequences.OOXMLBodyElement;
import net.melnevio.pdf.PDFWriter;

import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLBodyReader implements OOXMLPartReader {

  @NotNull
  private final PDFWriter writer;
  @NotNull
  private final OOXMLDocument source;
  @NotNull
  private final IBody part;
  /**
   * May be null; read() then still sets a body, but with no elements.
   */
  @Nullable
  private final XmlObject object;
  @NotNull
  private final OOXMLResourceBase resourceBase;
  /**
   * Null until read() runs; every read() call replaces it with a new body.
   */
  @Nullable
  private OOXMLBody result;

  private final boolean allowDocDefaults;

  private final boolean ignoreEmptyParagraphs;


  public OOXMLBodyReader(
      @NotNull PDFWriter writer,
      @NotNull OOXMLDocument source,
      @NotNull IBody part,
      @Nullable XmlObject object,
      @NotNull OOXMLResourceBase resourceBase,
      boolean allowDocDefaults,
      boolean ignoreEmptyParagraphs
  ) {
    this.writer = writer;
    this.source = source;
    this.part = part;
    this.object = object;
    this.resourceBase = resourceBase;
    this.allowDocDefaults = allowDocDefaults;
    this.ignoreEmptyParagraphs = ignoreEmptyParagraphs;
  }

  @Override
  @NotNull
  public PDFWriter writer() {
    return writer;
  }

  @NotNull
  public OOXMLDocument source() {
    return source;
  }

  @NotNull
  public IBody part() {
    return part;
  }

  @Nullable
  public XmlObject object() {
    return object;
  }

  /**
   * Parses only when no result exists yet; later calls return the same body unless read() is
   * called again, which builds a fresh one.
   */
  @NotNull
  public OOXMLBody determineResult() {
    if( result != null ) {
      return result;
    }
    read();
    return result;
  }

  public boolean isAllowDocDefaults() {
    return allowDocDefaults;
  }

  public boolean isIgnoreEmptyParagraphs() {
    return ignoreEmptyParagraphs;
  }

  @Override
  public void read() {
    // The body receives this list before it is filled, and elements are added to the same list
    // afterwards, so the result is set even when the object is null.
    List<OOXMLBodyElement> elements = new ArrayList<>();
    result = new OOXMLBody(source, part, elements, resourceBase, isAllowDocDefaults(), isIgnoreEmptyParagraphs());
    if( object == null ) {
      return;
    }
    handleElements(object, part, elements);
  }

  private void handleElements(@NotNull XmlObject object, @NotNull IBody part, List<OOXMLBodyElement> bodyElements) {
    // The cursor is closed when the block ends, also when a content handler throws.
    try( XmlCursor cursor = object.newCursor() ) {
      // Selects the direct child elements only; deeper content is left to the element classes
      // built from each child.
      cursor.selectPath("./*");
      while( cursor.toNextSelection() ) {
        QName name = cursor.getName();
        XmlObject contentObject = cursor.getObject();
        // Only this one level of w:body is unwrapped; a body nested inside it would reach
        // handleContent and be reported.
        if( OOXMLElement.WORD_ML_MAIN_2006_BODY.isThis(name) ) {
          try( XmlCursor bodyCursor = contentObject.newCursor() ) {
            bodyCursor.selectPath("./*");
            while( bodyCursor.toNextSelection() ) {
              XmlObject bodyObject = bodyCursor.getObject();
              QName bodyObjectName = bodyCursor.getName();
              handleContent(bodyObjectName, bodyObject, part, bodyElements);
            }
          }
        } else {
          handleContent(name, contentObject, part, bodyElements);
        }
      }
    }
  }

  /**
   * Picks the element class by qualified name; an unknown element adds nothing to the list and is
   * only reported.
   */
  private void handleContent(@NotNull QName name, @NotNull XmlObject object, @NotNull IBody part, @NotNull List<OOXMLBodyElement> bodyElements) {
    if( OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH.isThis(name) ) {
      bodyElements.add(new OOXMLParagraph(source(), object, part));
    } else if( OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG.isThis(name) ) {
      bodyElements.add(new OOXMLStructuredDocumentTag(source(), object, part));
    } else if( OOXMLElement.WORD_ML_MAIN_2006_TABLE.isThis(name) ) {
      bodyElements.add(new OOXMLTable(source(), object, part));
    } else {
      OOXMLReportHandle.handleReport(writer(), new XMLTraverseNode(object));
    }
  }
}
