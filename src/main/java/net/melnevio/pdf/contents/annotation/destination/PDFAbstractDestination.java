package net.melnevio.pdf.contents.annotation.destination;

/**
 * Document destination.
 */
public abstract class PDFAbstractDestination implements PDFDestination {

}
