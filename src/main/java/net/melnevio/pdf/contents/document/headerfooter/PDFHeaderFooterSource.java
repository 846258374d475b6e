package net.melnevio.pdf.contents.document.headerfooter;

import net.melnevio.pdf.contents.document.page.PDFPagePartSource;
import net.melnevio.pdf.contents.document.section.PDFSection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link PDFHeaderFooterSource} is a source that creates a header or footer
 * of the corresponding {@link net.melnevio.pdf.contents.document.section.PDFSection}
 *
 */
public interface PDFHeaderFooterSource extends PDFPagePartSource {

    /**
     * Sets the target section of the source.
     *
     * @param section the section, for which the header or footer has to be created
     * @return the source
     */
    @NotNull
    PDFHeaderFooterSource setTargetSection(@Nullable PDFSection section);

    /**
     * @return the type of the header or footer that will be created by this source
     */
    @NotNull
    PDFHeaderFooterType getHeaderFooterType();

}
