/*
 * Collects the plain text of one run and the flow signal of each of its pieces. The caller passes
 * the run's content nodes one by one to read(), which appends any text to a shared buffer, records
 * footnote and endnote IDs, and sets the flow order for the node just read. toString() returns all
 * text gathered so far. The run's caps and small-caps flags decide whether appended text is
 * upper-cased.
 */
package net.melnevio.docx.reader;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.sequences.OOXMLFlowOrder;

import org.apache.poi.util.LocaleUtil;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTEmpty;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFtnEdnRef;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPTab;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;
import org.w3c.dom.Node;

public class OOXMLTextSource {

  @NotNull
  private final XWPFRun run;
  @NotNull
  private final StringBuilder value = new StringBuilder();
  @NotNull
  private final List<String> footnoteIDs = new ArrayList<>();
  @NotNull
  private final List<String> endnoteIDs = new ArrayList<>();
  /**
   * Holds the signal of the last node read; a node of an unhandled type leaves it unchanged, while
   * a null node resets it to NONE.
   */
  @NotNull
  private OOXMLFlowOrder flowOrder = OOXMLFlowOrder.NONE;

  public OOXMLTextSource(@NotNull XWPFRun run) {
    this.run = run;
  }

  @NotNull
  public OOXMLFlowOrder getFlowOrder() {
    return flowOrder;
  }

  @NotNull
  public List<String> getFootnoteIDs() {
    return footnoteIDs;
  }

  @NotNull
  public List<String> getEndnoteIDs() {
    return endnoteIDs;
  }

  /**
   * Returns this instance, so calls can be chained and the text then taken with toString().
   */
  @NotNull
  public OOXMLTextSource read(@Nullable XmlObject sourceNode) {

    if( sourceNode == null ) {
      flowOrder = OOXMLFlowOrder.NONE;
    } else if( sourceNode instanceof CTFldChar ) {
      flowOrder = handleFldChar((CTFldChar) sourceNode);
    } else if( sourceNode instanceof CTText ) {
      flowOrder = handleText((CTText) sourceNode);
    } else if( sourceNode instanceof CTPTab ) {
      flowOrder = handleTab((CTPTab) sourceNode);
    } else if( sourceNode instanceof CTBr ) {
      flowOrder = handleBreak((CTBr) sourceNode);
    } else if( sourceNode instanceof CTEmpty ) {
      flowOrder = handleEmpty((CTEmpty) sourceNode);
    } else if( sourceNode instanceof CTFtnEdnRef ) {
      flowOrder = handleFootnote((CTFtnEdnRef) sourceNode);
    }

    return this;
  }

  @NotNull
  private OOXMLFlowOrder handleFldChar(@NotNull CTFldChar ctFldChar) {
    // Field characters add no text and give no flow signal.
    return OOXMLFlowOrder.NONE;
  }

  @NotNull
  private OOXMLFlowOrder handleText(@NotNull CTText ctText) {

    // Instruction text of a field is skipped, so field codes never enter the run's text.
    if( !OOXMLElement.WORD_ML_MAIN_2006_INSTRUCTION_TEXT.isThis(ctText) ) {
      String textValue = ctText.getStringValue();
      if( textValue != null ) {
        // Small caps are upper-cased just like all caps, so both turn "Total" into "TOTAL"; the
        // user locale supplies the case rules.
        if( run.isCapitalized() || run.isSmallCaps() ) {
          textValue = textValue.toUpperCase(LocaleUtil.getUserLocale());
        }
        value.append(textValue);
      }
    }

    return OOXMLFlowOrder.NONE;
  }

  @NotNull
  private OOXMLFlowOrder handleText(@NotNull CTString ctString) {
    String textValue = ctString.getVal();
    if( textValue != null ) {
      if( run.isCapitalized() || run.isSmallCaps() ) {
        textValue = textValue.toUpperCase(LocaleUtil.getUserLocale());
      }
      value.append(textValue);
    }

    return OOXMLFlowOrder.NONE;
  }

  @NotNull
  private OOXMLFlowOrder handleTab(@NotNull CTPTab ctTab) {
    // A positional tab becomes a tab character in the text but gives no flow signal.
    value.append('\t');
    return OOXMLFlowOrder.NONE;
  }

  @NotNull
  private OOXMLFlowOrder handleBreak(@NotNull CTBr ctBreak) {
    // A break without a type attribute counts as a line break, the same as textWrapping.
    if( ctBreak.getType() == null ) {
      return OOXMLFlowOrder.TERMINATE_LINE_BR;
    }
    switch( ctBreak.getType().intValue() ) {
      case STBrType.INT_COLUMN:
        return OOXMLFlowOrder.TERMINATE_COLUMN_BR;
      case STBrType.INT_PAGE:
        return OOXMLFlowOrder.TERMINATE_PAGE;
      case STBrType.INT_TEXT_WRAPPING:
        return OOXMLFlowOrder.TERMINATE_LINE_BR;
      // Any other break type gives no flow signal and adds nothing to the text.
      default:
        return OOXMLFlowOrder.NONE;
    }
  }

  @NotNull
  private OOXMLFlowOrder handleEmpty(@NotNull CTEmpty ctEmpty) {
    Node node = ctEmpty.getDomNode();
    // Only empty elements in the WordprocessingML main namespace are recognised; other namespaces
    // and other local names give NONE.
    if( "http://schemas.openxmlformats.org/wordprocessingml/2006/main".equals(node.getNamespaceURI()) ) {
      switch( node.getLocalName() ) {
        case "br":
          return OOXMLFlowOrder.TERMINATE_LINE_BR;
        case "cr":
          return OOXMLFlowOrder.TERMINATE_LINE_CR;
        case "tab":
          return OOXMLFlowOrder.LINE_TAB;
      }
    }
    return OOXMLFlowOrder.NONE;
  }

  @NotNull
  private OOXMLFlowOrder handleFootnote(@NotNull CTFtnEdnRef ctFootnoteReference) {
    // The numeric ID is kept as its decimal string.
    String id = String.valueOf(ctFootnoteReference.getId());
    // One CTFtnEdnRef type serves both kinds of reference, so the element name picks the list;
    // anything not named endnoteReference counts as a footnote.
    if( OOXMLElement.WORD_ML_MAIN_2006_ENDNOTE_REFERENCE.isThis(ctFootnoteReference) ) {
      endnoteIDs.add(id);
      return OOXMLFlowOrder.ENDNOTE_REFERENCE;
    }
    footnoteIDs.add(id);
    return OOXMLFlowOrder.FOOTNOTE_REFERENCE;
  }

  @Override
  @NotNull
  public String toString() {
    // Only appended text appears here; breaks and note references leave no trace in the string.
    return value.toString();
  }
}
