package net.melnevio.pdf.contents.text.runs.functions;

/**
 * Marker subtype of PDFFunctionRun that declares no members of its own.
 */
public interface PDFComplexFunctionRun<T_INSTRUCTIONS> extends PDFFunctionRun<T_INSTRUCTIONS> {
}
