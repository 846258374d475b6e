package net.melnevio.pdf.contents.annotation.destination;

import org.apache.pdfbox.pdmodel.common.COSObjectable;

/**
 * Document destination.
 */
public interface PDFDestination extends COSObjectable {

}
