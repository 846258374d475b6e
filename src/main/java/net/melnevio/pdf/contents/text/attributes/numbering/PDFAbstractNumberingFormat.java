/*
 * Builds the label text shown before a numbered paragraph and turns it into text instructions. The
 * setters record the list id, level, template, suffix and justification. toInstructions then
 * copies font settings from the paragraph mark onto the label run and fills each %n placeholder in
 * the template with a counter value from the stream's number registry, written by the subclass's
 * getStringValue. It then appends a tab, a width adjustment or a space as suffix. A processed flag
 * limits the substitution and suffix to one pass unless it is reset, and
 * determineNumberingContentWidth later reads the spacing instruction that pass stored.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.text.attributes.PDFParagraphMark;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontBold;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontItalic;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontNames;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSize;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFHangingIndentation;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PDFAbstractNumberingFormat extends PDFOperation implements PDFNumberingFormat {

    @NotNull
    private final static String NUMBER_LITERAL_MARKER = "%";
    @NotNull
    private final static Pattern NUMBER_LITERAL = Pattern.compile("(" + NUMBER_LITERAL_MARKER + "\\d+)");

    @NotNull
    private final PDFParagraph parent;
    @NotNull
    private PDFTextRun numberingContent;

    @Nullable
    private PDFTextInstruction spacing;

    @NotNull
    private BigInteger numID = BigInteger.ZERO;
    @NotNull
    private BigInteger lvlID = BigInteger.ONE;

    @Nullable
    private String numberingTemplate;
    @Nullable
    private PDFNumberingSuffix suffix;

    @NotNull
    private PDFNumberingJustification numberingJustification = PDFNumberingJustification.LEFT;

    /**
     * Guards toInstructions: once this is true, later calls skip counting and appending and only
     * return the run's instructions.
     */
    private boolean templateProcessed = false;
    /**
     * Set when a TAB suffix is appended, so that later width measurements stop at that suffix
     * instead of including it.
     */
    private boolean ignoreSuffixWidth = false;

    public PDFAbstractNumberingFormat(@NotNull PDFParagraph paragraph) throws ConverterException {
        this.parent = paragraph;
        this.numberingContent = new PDFTextRun(paragraph);
    }

    //// getters and setters
    @Override
    @NotNull
    public PDFParagraph parent() {
        return this.parent;
    }

    @Override
    @NotNull
    public PDFNumberingFormat setNumberingTemplate(@Nullable String numberingTemplate) {
        this.numberingTemplate = numberingTemplate;
        return this;
    }

    @Override
    @Nullable
    public String getNumberingTemplate() {
        return this.numberingTemplate;
    }

    @Override
    @NotNull
    public PDFNumberingFormat setNumID(@NotNull BigInteger numID) {
        this.numID = numID;
        return this;
    }

    @Override
    @NotNull
    public BigInteger getNumID() {
        return this.numID;
    }

    @Override
    @NotNull
    public PDFNumberingFormat setLvlID(@NotNull BigInteger lvlID) {
        this.lvlID = lvlID;
        return this;
    }

    @Override
    @NotNull
    public BigInteger getLvlID() {
        return this.lvlID;
    }

    @Override
    @NotNull
    public PDFNumberingFormat setSuffix(@Nullable PDFNumberingSuffix suffix) {
        this.suffix = suffix;
        return this;
    }

    @Override
    @NotNull
    public PDFNumberingSuffix getSuffix() {
        // An unset suffix reads as TAB, so toInstructions and the copy methods both treat null
        // like TAB.
        return (this.suffix == null ? PDFNumberingSuffix.TAB : this.suffix);
    }

    @Override
    @NotNull
    public PDFNumberingFormat setNumberingContent(@NotNull PDFTextRun numberingContent) {
        this.numberingContent = numberingContent;
        return this;
    }

    @Override
    @NotNull
    public PDFTextRun getNumberingContent() {
        return this.numberingContent;
    }

    @Override
    @NotNull
    public PDFNumberingFormat setJustification(@NotNull PDFNumberingJustification justification) {
        this.numberingJustification = justification;
        return this;
    }

    @Override
    @NotNull
    public PDFNumberingJustification getJustification() {
        return this.numberingJustification;
    }

    @Override
    public boolean isNumbered() {
        // Depends only on the template being non-null, so an empty template still counts as
        // numbered.
        return (this.numberingTemplate != null);
    }

    @Override
    @NotNull
    public PDFNumberingFormat setTemplateProcessed(boolean templateProcessed) {
        this.templateProcessed = templateProcessed;
        return this;
    }

    @Override
    public boolean isTemplateProcessed() {
        return this.templateProcessed;
    }

    //// PDFNumberingFormat implementations
    @Override
    @NotNull
    public List<PDFTextInstruction> toInstructions(@NotNull PDFStoryStream stream) throws ConverterException {
        // Inherit matching parameters from paragraph mark if not specified
        PDFTextRun numberingContent = this.getNumberingContent();

        // Font attributes of the paragraph mark fill in whatever the label run lacks, and
        // putIfAbsent keeps values already set on the run. This runs on every call, even after the
        // template has been processed.
        PDFParagraphMark paragraphMark = this.parent()
                .parameters()
                .get(PDFComplexParagraphParameter.PARAGRAPH_MARK, PDFParagraphMark.class);

        if (paragraphMark != null) {
            PDFParameterMap paragraphMarkParameters = paragraphMark.parameters();

            PDFFontBold fontBold = paragraphMarkParameters.get(PDFComplexRunParameter.FONT_BOLD, PDFFontBold.class);
            if (fontBold != null) {
                numberingContent.parameters().putIfAbsent(fontBold);
            }

            PDFFontItalic fontItalic = paragraphMarkParameters.get(PDFComplexRunParameter.FONT_ITALIC, PDFFontItalic.class);
            if (fontItalic != null) {
                numberingContent.parameters().putIfAbsent(fontItalic);
            }

            PDFFontSize fontSize = paragraphMarkParameters.get(PDFComplexRunParameter.FONT_SIZE, PDFFontSize.class);
            if (fontSize != null) {
                numberingContent.parameters().putIfAbsent(fontSize);
            }

            PDFFontNames fontNames = paragraphMarkParameters.get(PDFComplexRunParameter.FONT_NAMES, PDFFontNames.class);
            if (fontNames != null) {
                numberingContent.parameters().putIfAbsent(fontNames);
            }
        }


        // A repeated call returns the existing instructions, so the registry is not counted again
        // and no label text or suffix is appended twice.
        if (this.templateProcessed) {
            return numberingContent.instructions();
        }

        // Set before the work below, so the flag is already true if a later step throws.
        this.templateProcessed = true;

        // Process template
        String numberingTemplate = this.getNumberingTemplate();
        if (numberingTemplate != null) {
            Matcher matcher = NUMBER_LITERAL.matcher(numberingTemplate);
            StringBuilder processedTemplate = new StringBuilder();

            // Called once per processing, before any placeholder value is read, with this format's
            // own numID and lvlID.
            stream.getNumberRegistry().count(this.getNumID(), this.getLvlID());

            while (matcher.find()) {
                // e.g. %1
                String value = matcher.group();
                // zero-based level, e.g. 0 for %1
                BigInteger level = new BigInteger(value.replaceAll(NUMBER_LITERAL_MARKER, "")).subtract(BigInteger.ONE);

                // Example: template '%1.%2.' with registry values 3 and 1 for levels 0 and 1, in a
                // decimal format, yields '3.1.'. appendReplacement copies the text between
                // matches, and appendTail copies the rest after the last match.
                matcher.appendReplacement(
                        processedTemplate,
                        this.getStringValue(
                                stream.getNumberRegistry().getValue(this.getNumID(), level)
                        )
                );
            }
            matcher.appendTail(processedTemplate);

            this.getNumberingContent().append(processedTemplate.toString());
        }

        // NONE has no case here, so nothing is appended for it.
        switch (this.getSuffix()) {
            case TAB -> {
                // Set before the width is measured. On a first pass spacing is still null, so the
                // measurement below covers the whole label.
                this.ignoreSuffixWidth = true;

                // Calculate needed width to hit paragraph indent
                PDFHangingIndentation hangingIndentation = this.parent()
                        .parameters()
                        .get(PDFComplexParagraphParameter.INDENTATION_HANGING, PDFHangingIndentation.class);

                if (hangingIndentation != null) {
                    float numberingContentOverhang = this.determineNumberingContentOverhang();

                    // Example: a hanging indentation of 18 and a label 10 wide. LEFT gives an
                    // overhang of 10 and an adjustment of 8, CENTER gives 5 and 13, and RIGHT
                    // gives 0 and 18. If the label is as wide as the indentation or wider, a tab
                    // is appended instead.
                    float remainingOverhangWidth = hangingIndentation.getIndentation() - numberingContentOverhang;
                    if (remainingOverhangWidth > 0f) {
                        this.spacing = numberingContent.appendAdjustment(remainingOverhangWidth);
                    } else {
                        this.spacing = numberingContent.appendTab();
                    }
                } else {
                    // Without a hanging indentation there is no target width, so a plain tab is
                    // appended.
                    this.spacing = numberingContent.appendTab();
                }
            }
            case SPACE -> this.spacing = this.getNumberingContent().appendSpace();
        }

        return this.getNumberingContent().instructions();
    }

    /**
     * Returns how far the label reaches before its alignment point: its full width for LEFT, half
     * for CENTER, and zero for RIGHT through the default branch.
     */
    public float determineNumberingContentOverhang() throws ConverterException {
        float numberingContentOverhang = 0f;

        float numberingContentWidth = this.determineNumberingContentWidth();
        numberingContentOverhang = switch (this.getJustification()) {
            case CENTER -> numberingContentWidth / 2f;
            case LEFT -> numberingContentWidth;
            default -> numberingContentOverhang;
        };

        return numberingContentOverhang;
    }

    /**
     * Sums the widths of the numbering content instructions, stopping at the
     * suffix spacing when its width is to be ignored.
     *
     * @return float
     * Width of the numbering content
     * @throws ConverterException
     * If the width of an instruction cannot be determined
     */
    @Override
    public float determineNumberingContentWidth() throws ConverterException {
        float width = 0f;
        for (PDFTextInstruction instruction : this.getNumberingContent().instructions()) {
            // When ignoreSuffixWidth is false, or before any suffix exists, every instruction
            // counts. Otherwise only the exact stored spacing instruction ends the sum, and
            // anything after it is left out as well.
            if (this.ignoreSuffixWidth && instruction == this.spacing) {
                break;
            }

            width += instruction.determineWidth();
        }

        return width;
    }

    //// PDFParameter implementations
    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        // Ties this format to the paragraph's NUMBERING parameter slot.
        return PDFComplexParagraphParameter.NUMBERING;
    }

    //// java methods
    @Override
    @NotNull
    public String toString() {
        // Subclass equals methods compare this text. So the run's text form, numID, lvlID,
        // template and suffix decide equality, while spacing, justification and templateProcessed
        // do not.
        return this.numberingContent + "; num=" + this.numID + "; lvlID=" + this.lvlID + "; template=" + this.numberingTemplate + "; suffix=" + this.suffix;
    }

}
