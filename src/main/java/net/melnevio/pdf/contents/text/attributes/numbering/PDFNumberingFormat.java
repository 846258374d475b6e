/*
 * Contract for a paragraph numbering label. The configuration setters return the format itself so
 * calls can be chained. getStringValue writes one counter value as text, and toInstructions turns
 * the configured label into text instructions for a story stream. determineNumberingContentWidth
 * measures the label content held in the run.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import java.math.BigInteger;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFNumberingFormat extends PDFParameter {

    @NotNull
    PDFParagraph parent();

    @NotNull
    PDFNumberingFormat setNumberingTemplate(@Nullable String numberingTemplate);

    @Nullable
    String getNumberingTemplate();

    @NotNull
    PDFNumberingFormat setNumID(@NotNull BigInteger numID);

    @NotNull
    BigInteger getNumID();

    @NotNull
    PDFNumberingFormat setLvlID(@NotNull BigInteger lvlID);

    @NotNull
    BigInteger getLvlID();

    @NotNull
    PDFNumberingFormat setSuffix(@Nullable PDFNumberingSuffix suffix);

    @NotNull
    PDFNumberingSuffix getSuffix();

    @NotNull
    PDFNumberingFormat setNumberingContent(@NotNull PDFTextRun numberingContent);

    @NotNull
    PDFTextRun getNumberingContent();

    @NotNull
    PDFNumberingFormat setJustification(@NotNull PDFNumberingJustification justification);

    @NotNull
    PDFNumberingJustification getJustification();

    /**
     * True when a template is set; a format without a template yields no label text.
     */
    boolean isNumbered();

    /**
     * Lets a copy carry over whether its template has already been applied.
     */
    @NotNull
    PDFNumberingFormat setTemplateProcessed(boolean templateProcessed);

    boolean isTemplateProcessed();

    /**
     * Decides how a counter value is written, such as base-ten digits or roman numerals.
     */
    @NotNull
    String getStringValue(@NotNull BigInteger value);

    float determineNumberingContentWidth() throws ConverterException;

    @NotNull
    List<PDFTextInstruction> toInstructions(@NotNull PDFStoryStream stream) throws ConverterException;

}
