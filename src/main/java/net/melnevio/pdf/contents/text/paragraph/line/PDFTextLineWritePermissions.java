/*
 * Holds four on/off switches, for highlight, underline, strike-out and vertical alignment, read
 * through the matching is methods.
 */
package net.melnevio.pdf.contents.text.paragraph.line;

import org.jetbrains.annotations.NotNull;

public class PDFTextLineWritePermissions {
    /**
     * All four default to true, so a new instance allows everything; the setters return this so
     * calls chain, as in new
     * PDFTextLineWritePermissions().setWriteUnderline(false).setWriteStrikeOut(false).
     */
    private boolean writeHighlight = true;
    private boolean writeUnderline = true;
    private boolean writeStrikeOut = true;
    private boolean writeVerticalAlignment = true;

    @NotNull
    public PDFTextLineWritePermissions setWriteHighlight(boolean writeHighlight) {
        this.writeHighlight = writeHighlight;
        return this;
    }

    public boolean isWriteHighlight() {
        return writeHighlight;
    }

    @NotNull
    public PDFTextLineWritePermissions setWriteStrikeOut(boolean writeStrikeOut) {
        this.writeStrikeOut = writeStrikeOut;
        return this;
    }

    public boolean isWriteStrikeOut() {
        return writeStrikeOut;
    }

    @NotNull
    public PDFTextLineWritePermissions setWriteUnderline(boolean writeUnderline) {
        this.writeUnderline = writeUnderline;
        return this;
    }

    public boolean isWriteUnderline() {
        return writeUnderline;
    }

    @NotNull
    public PDFTextLineWritePermissions setWriteVerticalAlignment(boolean writeVerticalAlignment) {
        this.writeVerticalAlignment = writeVerticalAlignment;
        return this;
    }

    public boolean isWriteVerticalAlignment() {
        return writeVerticalAlignment;
    }
}
