package net.melnevio.pdf.contents.document.headerfooter;

import java.util.HashMap;
import java.util.Map;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A header-footer map stores {@link PDFHeaderFooterSource}s that are printed on each page of the document.
 *
 */
public class PDFHeaderFooterMap {

    /**
     * The map of header sources, that creates the header for each page of the document,
     * if the condition {@link PDFHeaderFooterType} of the corresponding page is satisfied
     */
    @NotNull
    private final Map<PDFHeaderFooterType, PDFHeaderFooterSource> headers = new HashMap<>();

    /**
     * The map of footer sources, that creates the footer for each page of the document,
     * if the condition {@link PDFHeaderFooterType} of the corresponding page is satisfied
     */
    @NotNull
    private final Map<PDFHeaderFooterType, PDFHeaderFooterSource> footers = new HashMap<>();

    /**
     * Creates a {@link PDFPageAreaStream} for the page.<br>
     * Which {@link PDFHeaderFooterSource} is selected for creating the {@link PDFPageAreaStream} depends on the
     * {@link PDFHeaderFooterType} and the parity of the page number.
     *
     * @param page the page for which the header/footer has to be created
     * @param map the map of some header or footer sources
     * @return the header or footer stream, that has been created for the page or null if no header/footer
     * fulfills the header-footer condition
     */
    @Nullable
    private PDFPageAreaStream get(@NotNull PDFPageStream page, @NotNull Map<PDFHeaderFooterType, PDFHeaderFooterSource> map)
            throws ConverterException {
        // Selection order: page 1 tries FIRST, other even pages try EVEN, and both fall back to
        // ODD. Page 1 never looks at EVEN. E.g. page 4 with only ODD set uses ODD, and page 0
        // counts as even.
        PDFHeaderFooterSource match = null;
        final int pageNumber = page.getPageNumber();

        // check first page
        if (pageNumber == 1) {
            match = map.get(PDFHeaderFooterType.FIRST);
        }

        // check if even
        else if (pageNumber % 2 == 0) {
            match = map.get(PDFHeaderFooterType.EVEN);
        }

        // if no match has been found yet, fall back to odd
        if (match == null) {
            // ODD is the catch-all, so a map holding only ODD covers every page.
            match = map.get(PDFHeaderFooterType.ODD);
        }

        // The shared source is retargeted to the page's current section before each stream is
        // built. Setting the section and creating the stream must stay in this order. Null means
        // no header or footer for this page.
        return match == null ? null : match.setTargetSection(page.getCurrentSection()).createStream();
    }

    /**
     * Creates a {@link PDFPageAreaStream} for the given page, if a header for the page is required
     *
     * @param page the page for which the header has to be created
     * @return the header stream, that has been created for the page or null if no header fulfills the header condition
     */
    @Nullable
    public PDFPageAreaStream createHeader(@NotNull PDFPageStream page) throws ConverterException {
        return get(page, headers);
    }

    /**
     * Creates a {@link PDFPageAreaStream} for the given page, if a footer for the page is required
     *
     * @param page the page for which the footer has to be created
     * @return the footer stream, that has been created for the page or null if no footer fulfills the footer condition
     */
    @Nullable
    public PDFPageAreaStream createFooter(@NotNull PDFPageStream page) throws ConverterException {
        return get(page, footers);
    }

    /**
     * Puts a header to the list of this header-footer-holder.<br>
     * The header will be created for all pages of the corresponding condition {@link PDFHeaderFooterType}
     *
     * @param type the header type that defines the pages on which the header will be shown
     * @param header the header
     */
    public void putHeader(@NotNull PDFHeaderFooterType type, @NotNull PDFHeaderFooterSource header) {
        // A second put for the same type replaces the earlier source.
        headers.put(type, header);
    }

    /**
     * Puts a footer to the list of this header-footer-holder.<br>
     * The footer will be created for all pages of the corresponding condition {@link PDFHeaderFooterType}
     *
     * @param type the footer type that defines the pages on which the footer will be shown
     * @param footer the footer
     */
    public void putFooter(@NotNull PDFHeaderFooterType type, @NotNull PDFHeaderFooterSource footer) {
        footers.put(type, footer);
    }

    /**
     * @return the header map
     */
    @NotNull
    public Map<PDFHeaderFooterType, PDFHeaderFooterSource> getHeaders() {
        // Returns the live map, so changes through it affect later page selection.
        return headers;
    }

    /**
     * @return the footer map
     */
    @NotNull
    public Map<PDFHeaderFooterType, PDFHeaderFooterSource> getFooters() {
        return footers;
    }

    @Override
    @NotNull
    public String toString() {
        return "headers-footers" +
                "{headers=" + headers +
                "; footers=" + footers +
                '}';
    }

}
