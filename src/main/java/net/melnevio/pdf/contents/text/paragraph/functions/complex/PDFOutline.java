package net.melnevio.pdf.contents.text.paragraph.functions.complex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.annotation.PDFAnnotationTOCPageLink;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContents;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContentsEntry;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontBold;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontItalic;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontNames;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSize;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFCustomTabs;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextAdjustment;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFDocumentStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFOutline implements PDFComplexContentFunction {

    @NotNull
    private final List<PDFRun<?>> separate = new ArrayList<>();
    /**
     * Element before the defining paragraph, read once at construction. Each update relinks the
     * defining paragraph to it.
     */
    @Nullable
    private final PDFSequence previousSequence;
    @NotNull
    private final PDFParagraph definitionSource;
    /**
     * Paragraphs created by update, which in this class only toString reads.
     */
    @NotNull
    private final List<PDFParagraph> outline = new ArrayList<>();
    @NotNull
    private final PDFOutlineParameterSource outlineParameterSource;
    /**
     * Inclusive heading-level bounds. If either bound is negative, the filter is off and every
     * level passes.
     */
    private int headingOffset = -1;
    private int headingTerminus = -1;

    public PDFOutline(@NotNull PDFParagraph definitionSource, @NotNull PDFOutlineParameterSource outlineParameterSource) {
        this.previousSequence = definitionSource.getPreviousElement(true);
        this.definitionSource = definitionSource;
        this.outlineParameterSource = outlineParameterSource;
    }

    /**
     * Shares the original's defining paragraph, predecessor and parameter source. The separate
     * list and built paragraphs start empty.
     */
    public PDFOutline(@NotNull PDFOutline original) {
        this.previousSequence = original.getPreviousSequence();
        this.definitionSource = original.getDefinitionSource();
        this.outlineParameterSource = original.getOutlineParameterSource();
        setHeadingRange(original.headingOffset, original.headingTerminus);
    }


    public void setHeadingRange(int headingOffset, int headingTerminus) {
        this.headingOffset = headingOffset;
        this.headingTerminus = headingTerminus;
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

    private float determineFontSize() throws ConverterException {
        return Objects.requireNonNullElse(
                getDefinitionSource().determineDefaultFont(),
                PDFFont.FALLBACK_FONT_AND_SIZE
        ).getSize();
    }

    @Override
    public @NotNull PDFFunction setSeparate(@NotNull List<PDFRun<?>> runs) {
        // Fills the existing list in place, so the list returned by getSeparate stays the same
        // object across calls.
        separate.clear();
        separate.addAll(runs);
        return this;
    }

    @Override
    @NotNull
    public List<PDFRun<?>> getSeparate() {
        return separate;
    }


    /**
     * With bounds 1 and 3, level 2 passes and level 4 is skipped. With either bound at -1, all
     * levels pass.
     */
    private boolean inRange(int headingLevel) {
        if (headingOffset < 0 || headingTerminus < 0)
            return true;
        return headingLevel >= headingOffset && headingLevel <= headingTerminus;
    }

    @Override
    public void update(@NotNull PDFStoryStream context) throws ConverterException {
        // Generated paragraphs are created under the defining paragraph's parent, which is cast to
        // a sequence root.
        PDFSequenceRoot parent = TypeUtils.castNotNull(definitionSource.parent(), PDFSequenceRoot.class);
        PDFDocumentStream documentStream = context.getDocumentStream();
        // Paragraphs from an earlier update are dropped first, so running update again does not
        // duplicate entries.
        definitionSource.clearGeneratedParagraphs();

        // Restores the link between the captured predecessor and the defining paragraph in both
        // directions before new paragraphs are added.
        if (previousSequence != null)
            previousSequence.setFollowingElement(definitionSource, false);
        definitionSource.setPreviousElement(previousSequence, false);

        PDFTableOfContents toc = documentStream.getTableOfContents();
        // Generate the outline
        for (PDFTableOfContentsEntry tocEntry : toc) {
            int headingLevel = tocEntry.getParagraph().getHeadingLevel();
            // Paragraphs with a negative heading level are skipped, as are levels outside the
            // range.
            if (headingLevel < 0 || !inRange(headingLevel))
                continue;

            PDFParagraph outlineEntry = new PDFParagraph(parent);
            outlineEntry.setAutoGenerated(true);
            definitionSource.addGeneratedParagraph(outlineEntry);
            outlineEntry.addAnnotation(new PDFAnnotationTOCPageLink(tocEntry));

            getOutlineParameterSource().applyParameters(headingLevel, outlineEntry, context.writer());
            outlineEntry.parameters();
            // The source's parameters go in first, and putAllIfAbsent then fills only keys still
            // unset. Source settings therefore win over the defining paragraph's.
            outlineEntry.parameters().putAllIfAbsent(definitionSource.parameters());
            outline.add(outlineEntry);

            PDFTextRun textRun = null;
            boolean firstTab = true;
            // Copies the heading's content. Each character sequence starts a new text run, a line
            // tab becomes a space, and other adjustments are added to the latest run. Adjustments
            // that come before the first character sequence are dropped because no run exists yet.
            for (PDFTextInstruction instruction : tocEntry.getParagraph().instructions()) {
                if (instruction instanceof PDFCharacterSequence) {
                    PDFCharacterSequence chars = (PDFCharacterSequence) instruction;
                    textRun = outlineEntry.textRun();
                    getOutlineParameterSource().applyParameters(headingLevel, textRun, context.writer());

                    PDFFormattedFont runFont = textRun.determineFont();
                    PDFFontSource fontSource = textRun.parameters().fontSource();
                    // The request combines the heading's own font names with the size, bold and
                    // italic settings of the outline run. The typeface follows the heading while
                    // the styling follows the outline settings.
                    PDFParameterMap fontRequestMap = new PDFParameterMap();
                    fontRequestMap.put(instruction.parameters().get(
                            PDFComplexRunParameter.FONT_NAMES,
                            PDFFontNames.class
                    ));
                    fontRequestMap.put(textRun.parameters().get(
                            PDFComplexRunParameter.FONT_SIZE,
                            PDFFontSize.class
                    ));
                    fontRequestMap.put(textRun.parameters().get(
                            PDFComplexRunParameter.FONT_BOLD,
                            PDFFontBold.class
                    ));
                    fontRequestMap.put(textRun.parameters().get(
                            PDFComplexRunParameter.FONT_ITALIC,
                            PDFFontItalic.class
                    ));

                    // The font resolved by the font source is used when it returns one. Otherwise,
                    // or when there is no font source, the run keeps the font it determined
                    // beforehand.
                    if (fontSource != null) {
                        PDFFormattedFont tocFont = fontSource.determineFont(fontRequestMap, true);
                        textRun.parameters().put(tocFont != null ? tocFont : runFont);
                    } else
                        textRun.parameters().put(runFont);
                    textRun.append(chars.toString());
                } else if (instruction instanceof PDFTextAdjustment) {
                    if (textRun != null) {
                        if (instruction instanceof PDFLineTab)
                            textRun.append(" ");
                        else
                            textRun.appendAdjustment(((PDFTextAdjustment) instruction).getValue());
                    }
                }
            }

            PDFCustomTabs customTabs = outlineEntry.parameters().get(
                    PDFComplexParagraphParameter.CUSTOM_TABS,
                    PDFCustomTabs.class
            );
            PDFCustomTabs definitionSourceTabs = definitionSource.parameters().get(
                    PDFComplexParagraphParameter.CUSTOM_TABS,
                    PDFCustomTabs.class
            );
            // The page number always goes into a fresh run after one tab. If there is text, the
            // tab ends the last text run; if not, the tab opens the new run, so an empty heading
            // still yields a tab and a number.
            if (textRun != null) {
                textRun.appendTab();
                textRun = outlineEntry.textRun();
            } else {
                textRun = outlineEntry.textRun();
                textRun.appendTab();
            }
            // The page-number run gets the level's run parameters just as the text runs do.
            getOutlineParameterSource().applyParameters(headingLevel, textRun, context.writer());

            textRun.append(String.valueOf(tocEntry.getPageTarget().getPageNumber()));
        }
    }


    @Override
    public String toString() {
        // Lists the built paragraphs quoted and comma-separated inside "outline[" and "]". With
        // none built, the result is "outline[", a blank line and "]".
        StringBuilder builder = new StringBuilder();
        builder.append("outline[\n");
        for (Iterator<PDFParagraph> iterator = outline.iterator(); iterator.hasNext(); ) {
            builder.append("\"").append(iterator.next()).append("\"");
            if (iterator.hasNext())
                builder.append(",\n");
        }
        return builder.append("\n]").toString();
    }

    @Override
    public @NotNull PDFOutline copyFunction(@Nullable Object parent) {
        return new PDFOutline(this);
    }
}
