/*
 * Turns a page position into its label: the setters store an optional start number and format
 * type, then stringValue returns either the plain absolute page number or a formatted, shifted
 * section page number.
 */
package net.melnevio.pdf.contents.document.page;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.attributes.numbering.PDFNumberFormatType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPageNumberFormat
{
    /**
     * Null leaves the section page number unshifted.
     */
    @Nullable private Integer startPageNumber;
    @Nullable private PDFNumberFormatType numberFormatType;
    
    @NotNull
    public PDFPageNumberFormat setStartPageNumber(@Nullable Integer startPageNumber)
    {
        this.startPageNumber = startPageNumber;
        return this;
    }
    
    @NotNull
    public PDFPageNumberFormat setNumberFormatType(@Nullable PDFNumberFormatType numberFormatType)
    {
        this.numberFormatType = numberFormatType;
        return this;
    }
    
    @NotNull
    public String stringValue(int pageNumber, int sectionPageNumber) throws ConverterException
    {
        // Without a format type, the section page number and start number are ignored.
        if (this.numberFormatType == null)
        {
            return String.valueOf(pageNumber);
        }
        
        // Negative section numbers fall back to 1, while zero is kept.
        int normalizedSectionPageNumber = sectionPageNumber < 0 ? 1 : sectionPageNumber;
        // For example, start 5 and section page 3 give 5 + 3 - 1 = 7.
        int actualSectionPageNumber = this.startPageNumber != null ?
                                              startPageNumber + normalizedSectionPageNumber - 1 :
                                              normalizedSectionPageNumber;
        
        return this.numberFormatType.provideFormat().formatStringValue(actualSectionPageNumber);
    }
}
