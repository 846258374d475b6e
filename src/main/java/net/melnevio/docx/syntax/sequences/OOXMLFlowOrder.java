package net.melnevio.docx.syntax.sequences;

/**
 * Elements such as line breaks, page breaks and this sorts of things
 * may break the the ordering and require additional processing steps
 * to ensure elements are in order.
 */
public enum OOXMLFlowOrder {
  /** no additional processing required. */ NONE,
  /** element will request page termination. */ TERMINATE_PAGE,
  /** element will request line terminate. */ TERMINATE_LINE_BR,
  /** element will request line terminate. */ TERMINATE_LINE_CR,
  /** element will request column terminate. */ TERMINATE_COLUMN_BR,
  /** line tab in-line requiring line advance. */ LINE_TAB,
  /** requires in-line reference. */ FOOTNOTE_REFERENCE,
  /** requires in-line reference. */ ENDNOTE_REFERENCE,
}
