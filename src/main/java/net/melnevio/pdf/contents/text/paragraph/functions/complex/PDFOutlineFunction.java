package net.melnevio.pdf.contents.text.paragraph.functions.complex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.value.DefinitionSource;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.annotation.PDFAnnotationParagraphPageLink;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContents;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContentsEntry;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTabAdjustment;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextAdjustment;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFFunctionRun;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFOutlineFunction implements PDFComplexContentFunction {

    /**
     * Runs set through setSeparate; update never reads or changes them.
     */
    @NotNull
    private final List<PDFRun<?>> separate = new ArrayList<>();
    @NotNull
    private final PDFFunctionRun<?> functionRun;
    /**
     * The element before the definition paragraph, captured once at construction; update uses it
     * to re-link the definition paragraph.
     */
    @Nullable
    private final PDFSequence previousSequence;
    @NotNull
    private final PDFParagraph definitionSource;
    /**
     * Paragraphs created by the last update; read only by toString.
     */
    @NotNull
    private final List<PDFParagraph> outline = new ArrayList<>();
    @NotNull
    private final PDFOutlineParameterSource outlineParameterSource;

    public PDFOutlineFunction(@NotNull PDFParagraph definitionSource,
                              @NotNull PDFOutlineParameterSource outlineParameterSource, @NotNull PDFFunctionRun<?> functionRun) {
        this.previousSequence = definitionSource.getPreviousElement(true);
        this.definitionSource = definitionSource;
        this.outlineParameterSource = outlineParameterSource;
        this.functionRun = functionRun;
    }

    /**
     * Shares the same definition source, parameter source, previous sequence and function run as
     * the original. The separate and outline lists start empty and are not copied.
     */
    public PDFOutlineFunction(@NotNull PDFOutlineFunction original) {
        this.previousSequence = original.getPreviousSequence();
        this.definitionSource = original.getDefinitionSource();
        this.outlineParameterSource = original.getOutlineParameterSource();
        this.functionRun = original.functionRun;
    }

    public @Nullable PDFSequence getPreviousSequence() {
        return previousSequence;
    }

    public @NotNull PDFParagraph getDefinitionSource() {
        return definitionSource;
    }

    public @NotNull PDFOutlineParameterSource getOutlineParameterSource() {
        return outlineParameterSource;
    }

    /**
     * Uses the definition paragraph's default font size, or the size of
     * PDFFont.FALLBACK_FONT_AND_SIZE when there is no default font.
     */
    private float determineFontSize() throws ConverterException {
        return Objects.requireNonNullElse(getDefinitionSource().determineDefaultFont(),
                        PDFFont.FALLBACK_FONT_AND_SIZE)
                .getSize();
    }

    /**
     * Replaces the list's contents rather than the field, so the list returned by getSeparate
     * stays the same object.
     */
    @Override public @NotNull PDFOutlineFunction setSeparate(@NotNull List<PDFRun<?>> run) {
        this.separate.clear();
        this.separate.addAll(run);
        return this;
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override public @NotNull List<PDFRun<?>> getSeparate() {
        return separate;
    }

    public @NotNull PDFFunctionRun<?> functionRun() {
        return functionRun;
    }

    @Override
    public void update(@NotNull PDFStoryStream context) throws ConverterException {
        // New outline paragraphs are created under the definition paragraph's parent, which must
        // be a PDFSequenceRoot.
        PDFSequenceRoot parent = TypeUtils.castNotNull(definitionSource.parent(),
                PDFSequenceRoot.class);

        // Clears the previous run's outline and generated paragraphs, then restores the link
        // between the definition paragraph and its captured predecessor.
        outline.clear();
        definitionSource.clearGeneratedParagraphs();
        if (previousSequence != null) previousSequence.setFollowingElement(definitionSource, false);
        definitionSource.setPreviousElement(previousSequence, false);
        PDFTableOfContents toc = context.getDocumentStream().getTableOfContents();

        for (PDFTableOfContentsEntry tocEntry : toc) {
            int headingLevel = tocEntry.getParagraph().getHeadingLevel();
            // Entries the parameter source rejects produce no paragraph.
            if (!outlineParameterSource.isContained(tocEntry)) continue;

            PDFParagraph outlineEntry = new PDFParagraph(parent);
            outlineEntry.setAutoGenerated(true);
            definitionSource.addGeneratedParagraph(outlineEntry);
            outlineEntry.addAnnotation(
                    new PDFAnnotationParagraphPageLink(tocEntry.getPageTarget().getPageNumber(),
                            tocEntry.getParagraph())
            );

            // Level-specific parameters are applied first. putAllIfAbsent then fills only the gaps
            // from the definition paragraph, and KEEP_NEXT is removed afterward so it is not
            // carried into every entry.
            getOutlineParameterSource().applyParameters(headingLevel, outlineEntry,
                    context.writer());
            outlineEntry.parameters().putAllIfAbsent(definitionSource.parameters());
            outlineEntry.parameters().remove(PDFComplexParagraphParameter.KEEP_NEXT);
            outline.add(outlineEntry);

            PDFTextRun textRun = null;
            // Copies the heading's instructions. Adjustments are taken only after the first
            // character sequence, because before that textRun is null.
            for (PDFTextInstruction instruction : tocEntry.getParagraph().instructions()) {
                if (instruction instanceof PDFCharacterSequence chars) {
                    textRun = outlineEntry.textRun();
                    getOutlineParameterSource().applyParameters(headingLevel, textRun,
                            context.writer());
                    // The run's own font is kept as a fallback, in case the font source is missing
                    // or returns no font.
                    PDFFormattedFont runFont = textRun.determineFont();

                    PDFFontSource fontSource = textRun.parameters().fontSource();
                    // Requests a font that uses the heading instruction's font names together with
                    // the run's size, bold and italic values.
                    PDFParameterMap fontRequestMap = new PDFParameterMap();
                    fontRequestMap.put(
                            instruction.parameters().getParameterValue(
                                    PDFComplexRunParameter.FONT_NAMES));
                    fontRequestMap.put(
                            textRun.parameters().getParameterValue(
                                    PDFComplexRunParameter.FONT_SIZE));
                    fontRequestMap.put(
                            textRun.parameters().getParameterValue(
                                    PDFComplexRunParameter.FONT_BOLD));
                    fontRequestMap.put(
                            textRun.parameters().getParameterValue(
                                    PDFComplexRunParameter.FONT_ITALIC));
                    if (fontSource != null) {
                        PDFFormattedFont tocFont = fontSource.determineFont(fontRequestMap, true);
                        textRun.parameters().put(tocFont != null ? tocFont : runFont,
                                DefinitionSource.DEDUCED, 0, false);
                    } else {
                        textRun.parameters().put(runFont, DefinitionSource.DEDUCED, 0, false);
                    }

                    textRun.append(chars.toString());
                    continue;
                }

                if (instruction instanceof PDFTextAdjustment adjustment && textRun != null) {
                    // The tab adjustment check comes first, so such tabs contribute their computed
                    // width. A line tab becomes a single space, and any other adjustment adds its
                    // value.
                    if (instruction instanceof PDFTabAdjustment) {
                        textRun.appendAdjustment(instruction.determineWidth());
                    } else if (instruction instanceof PDFLineTab) {
                        textRun.append(" ");
                    } else textRun.appendAdjustment(adjustment.getValue());
                }
            }

            // With heading text, the tab ends the heading run and a new run is fetched for the
            // page number. With no heading text, the tab and page number share one run.
            if (textRun != null) {
                textRun.appendTab();
                textRun = outlineEntry.textRun();
            } else {
                textRun = outlineEntry.textRun();
                textRun.appendTab();
            }
            tocEntry.getPageTarget().getFormattedPageNumber();
            // Styles the page-number run with the parameters for this heading level.
            getOutlineParameterSource().applyParameters(headingLevel, textRun,
                    context.writer());
            textRun.append(tocEntry.getPageTarget().getFormattedPageNumber());

        }
    }

    /**
     * Formats each outline paragraph in quotes, one per line. For example, two entries give
     * outline[ "A", "B" ] with line breaks, and no entries give "outline[" and "]" separated by a
     * blank line.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("outline[\n");
        Iterator<PDFParagraph> iterator = outline.iterator();
        while (iterator.hasNext()) {
            builder.append("\"").append(iterator.next()).append("\"");
            if (iterator.hasNext()) builder.append(",\n");
        }

        return builder.append("\n]").toString();
    }

    /**
     * The parent argument is not used; the copy is made by the copy constructor.
     */
    @Override public @NotNull PDFOutlineFunction copyFunction(@Nullable Object parent) {
        return new PDFOutlineFunction(this);
    }
}
