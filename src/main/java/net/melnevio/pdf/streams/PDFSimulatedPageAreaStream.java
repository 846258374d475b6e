package net.melnevio.pdf.streams;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;

import org.jetbrains.annotations.NotNull;

/**
 * Page area stream used for simulation, delegating page queries to the original page stream.
 */
public class PDFSimulatedPageAreaStream extends PDFPageAreaStream {

    /**
     * Page queries that a simulation cannot answer by itself are forwarded to this real page.
     */
    private final @NotNull PDFPageStream original;


    /*
     * INSTANCE MANAGEMENT
     */

    public PDFSimulatedPageAreaStream(
            @NotNull PDFWriter writer,
            @NotNull PDFPageStream original,
            @NotNull PDFWriteArea area,
            @NotNull PDFDocumentPart documentPart
    ) {
        super(writer, area, documentPart);
        this.original = original;
    }


    /*
     * STREAM MANAGEMENT
     */

    @Override
    public boolean isSimulation() {
        // Marks this stream as a simulation. The default in PDFStoryStream is false.
        return true;
    }

    @Override
    public @NotNull PDFWriteArea getWriteArea() throws ConverterException {
        return super.getWriteArea();
    }


    /*
     * PAGE MANAGEMENT
     */

    @Override
    public boolean isFirstPage() {
        return original.isFirstPage();
    }

    @Override
    public @NotNull PDFPageStream getCurrentPageTarget() throws ConverterException {
        // Page lookups made during simulation reach the page being simulated.
        return original;
    }

    /*
     * STREAM MANAGEMENT
     */

    @Override
    public void close() throws ConverterException {
        // Nothing to close for a simulation.
    }
}
