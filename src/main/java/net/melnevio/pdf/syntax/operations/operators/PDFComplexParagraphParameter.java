/*
 * Paragraph-level parameter keys typed as PDFOperator but never output, covering section, style,
 * indentation, spacing, pagination, numbering and run defaults; isWritable returns false and
 * neither write method touches its stream.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFComplexParagraphParameter implements PDFOperator {

    /**
     * The constants carry no fields, so each is told apart only by its name and ordinal; inserting
     * one shifts the ordinal of every constant after it.
     */
    SECTION,
    STYLE,
    FRAME,
    INDENTATION_FIRST_LINE,
    INDENTATION_HANGING,
    INDENTATION_LEFT,
    INDENTATION_RIGHT,
    WIDOW_CONTROL,
    PAGE_BREAK_BEFORE,
    KEEP_NEXT,
    KEEP_LINES,
    CUSTOM_TABS,
    SPACINGS_CONTEXTUAL,
    SPACINGS_BEFORE,
    SPACINGS_AFTER,
    SPACINGS_BEFORE_LINES,
    SPACINGS_BETWEEN_LINES,
    SPACINGS_AFTER_LINES,
    HEADING_LEVEL,
    PARAGRAPH_MARK,
    DOCUMENT_DEFAULT_RUN,
    NUMBERING,
    DOCUMENT_MICROSOFT_DEFAULT_RUN,
    TITLE,
    VIRTUAL_RUN,
    LIST_MARKERS,
    NUMBERING_NEUTRAL,
    NUMBERING_START_OVERRIDE;

    @Override
    public boolean isWritable() {
        return false;
    }

    /**
     * Writing any of these leaves the story stream unchanged and cannot throw.
     */
    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        // not writable
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        // not writable
    }
}
