/*
 * Models one paragraph of a PDF story and drives its layout and output. Content arrives as runs in
 * `segments`; the `drawings`, `instructions` and `annotations` lists are filled on demand from
 * those runs, or directly through the append methods. `prerender` must run before `writeContent`:
 * it formats the paragraph into `formattedText` against the stream's current write area, files
 * non-inline drawings in the target's drawing registry, and passes overflow, page breaks and
 * section ends on to the stream. `writeContent` then emits drawings, decorations, lines,
 * annotations and buffered text from that layout. Generated paragraphs are linked into the element
 * chain ahead of this one, and are prerendered and written before it.
 */
package net.melnevio.pdf.contents.text.paragraph;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.parameters.Parameterized;
import net.melnevio.pdf.contents.annotation.PDFAnnotation;
import net.melnevio.pdf.contents.annotation.PDFAnnotationTOCPageLink;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.document.form.field.PDFFormField;
import net.melnevio.pdf.contents.document.form.field.PDFSignatureField;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;
import net.melnevio.pdf.contents.document.page.debugging.PDFDebugShape;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingType;
import net.melnevio.pdf.contents.image.PDFImage;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.text.attributes.PDFDocumentDefaultRun;
import net.melnevio.pdf.contents.text.attributes.PDFFrame;
import net.melnevio.pdf.contents.text.attributes.PDFHeadingLevel;
import net.melnevio.pdf.contents.text.attributes.PDFKeepLines;
import net.melnevio.pdf.contents.text.attributes.PDFKeepNext;
import net.melnevio.pdf.contents.text.attributes.PDFPageBreakBefore;
import net.melnevio.pdf.contents.text.attributes.PDFParagraphMark;
import net.melnevio.pdf.contents.text.attributes.PDFStyle;
import net.melnevio.pdf.contents.text.attributes.PDFTextSource;
import net.melnevio.pdf.contents.text.attributes.PDFWidowControl;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFParagraphSpacings;
import net.melnevio.pdf.contents.text.paragraph.buffer.PDFTextOverflowContent;
import net.melnevio.pdf.contents.text.paragraph.buffer.PDFTextWriteBuffer;
import net.melnevio.pdf.contents.text.paragraph.graphics.PDFContextualTextDecorators;
import net.melnevio.pdf.contents.text.paragraph.graphics.PDFParagraphBounds;
import net.melnevio.pdf.contents.text.paragraph.graphics.PDFParagraphMetrics;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineImage;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.contents.text.paragraph.rendering.PDFParagraphRenderFlags;
import net.melnevio.pdf.contents.text.runs.PDFDrawingContentRun;
import net.melnevio.pdf.contents.text.runs.PDFImageContentRun;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFStructuredContentRun;
import net.melnevio.pdf.contents.text.runs.PDFTableContentRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFComplexFunctionRun;
import net.melnevio.pdf.contents.text.runs.functions.complex.PDFOutlineFunctionRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFDrawingRegistry;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.streams.overflow.PDFOverflowCapture;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A sequence element for one paragraph, configured through a `PDFParameterMap`; `reset` returns it
 * to the state before `prerender`, so it can be laid out again.
 */
public class PDFParagraph extends PDFAbstractSequence
        implements Parameterized<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> {

    /**
     * Paragraphs placed in the element chain directly before this one by `addGeneratedParagraph`;
     * `prerender`, `writeContent` and `reset(false)` pass the call on to each of them first.
     */
    @NotNull
    private final List<PDFParagraph> generatedParagraphs = new ArrayList<>();
    /**
     * Holds the footnote registry, which `reset(true)` clears, and is opened and closed around the
     * annotation and text-buffer output in `writeContent`.
     */
    @NotNull
    private final PDFParagraphStructureHandle structureHandle = new PDFParagraphStructureHandle(this);
    /**
     * Runs in insertion order; the source for `drawings()`, `instructions()`,
     * `complexFunctions()`, `toString()` and every `determineMax*` metric.
     */
    @NotNull
    private final List<PDFRun<?>> segments = new ArrayList<>();
    /**
     * Cache of non-text runs: `drawings()` rebuilds it from `segments` only while it is empty, and
     * moving drawings between paragraphs clears it so it gets rebuilt.
     */
    @NotNull
    private final List<PDFRun<?>> drawings = new ArrayList<>();
    /**
     * Filled by `addAnnotation`, either directly or through `appendInstruction` when an
     * instruction is or sources a form field.
     */
    @NotNull
    private final List<PDFAnnotation> annotations = new ArrayList<>();
    /**
     * Filled by the append and prepend methods, or on the first `instructions()` call from the
     * text runs; once it is non-empty, `toString` reads it in place of the runs.
     */
    @NotNull
    private final List<PDFTextInstruction> instructions = new ArrayList<>();
    @NotNull
    private final PDFParagraphRenderFlags renderFlags = new PDFParagraphRenderFlags();
    /**
     * Set to the write area's write offset in `prerender` just before formatting; `getPosition`
     * hands out this same mutable instance.
     */
    @NotNull
    private final PlanarVector position = new PlanarVector();
    @NotNull
    private final PDFParameterMap parameters = new PDFParameterMap();
    /**
     * Result of the last `prerender`; it stays null until formatting happens, and `reset` sets it
     * back to null, so every reader checks for null.
     */
    @Nullable
    private PDFFormattedText formattedText;
    /**
     * Only stored and returned here; `isFrame` and `isSameFrame` read the FRAME parameter, not
     * this field.
     */
    @Nullable
    private PDFCanvasTextBox frame;
    private boolean numberingResolved = false;
    /**
     * When set, an empty paragraph is skipped in both `prerender` and `writeContent`;
     * `pageBreakOverflow` has the same effect on empty paragraphs.
     */
    private boolean hideEmpty = false;
    private boolean pageBreakOverflow = false;
    private boolean greedy = false;
    private boolean autoGenerated = false;

    public PDFParagraph(
            @NotNull PDFSequence parent
    ) throws ConverterException {
        super(parent);
    }

    public PDFParagraph(
            @NotNull PDFParagraph original,
            @NotNull PDFSequence parent
    ) throws ConverterException {
        this(parent);
        setNumberingResolved(original.isNumberingResolved());
        parameters().putAll(original.parameters().copy());

        hideEmpty = original.hideEmpty;
        for (PDFRun<?> segment : original.segments())
            appendSegment(segment.copyRun(this, original.getDocumentPart()));
        for (PDFRun<?> drawing : original.drawings())
            appendDrawing(drawing.copyRun(this, original.getDocumentPart()));
        for (PDFTextInstruction instruction : original.instructions())
            appendInstruction(instruction.copy());
    }

    @Override
    public void reset(boolean renderOriginalSequence) {
        renderFlags.reset();
        formattedText = null;

        // Resetting the original sequence clears footnote state; any other reset passes on to the
        // generated paragraphs instead, so their layout is redone along with this one.
        if (!renderOriginalSequence) {
            // reset generated paragraphs
            for (PDFParagraph generated : generatedParagraphs)
                generated.reset(false);
        } else {
            // reset footnote registry
            structureHandle.footnoteRegistry().clear();
            structureHandle.setFootnotesResolved(false);
        }

        // reset annotations
        for (PDFAnnotation annotation : annotations())
            annotation.reset();

        super.reset(renderOriginalSequence);
    }

    public void setGreedy(boolean greedy) {
        this.greedy = greedy;
    }

    public boolean isGreedy() {
        return greedy;
    }

    @NotNull
    public PDFParagraphRenderFlags getRenderFlags() {
        return renderFlags;
    }

    @NotNull
    public PDFParagraphStructureHandle structureHandle() {
        return structureHandle;
    }

    /**
     * Creates an empty text run, appends it as the last segment and returns it, so that content
     * can be chained onto it.
     */
    @NotNull
    public PDFTextRun textRun() throws ConverterException {
        final PDFTextRun segment = new PDFTextRun(this);
        segments.add(segment);
        segment.setContainingParagraph(this);
        return segment;
    }

    @NotNull
    public PDFTextRun textRun(
            @NotNull String value
    ) throws ConverterException {
        // Same as `textRun()`, with `value` appended to the new run.
        return textRun().append(value);
    }

    @NotNull
    public PDFStructuredContentRun structuredRun() throws ConverterException {
        final PDFStructuredContentRun segment = new PDFStructuredContentRun(this);
        segment.setContainingParagraph(this);
        segments.add(segment);
        return segment;
    }

    /**
     * Wraps the image in a new text run so that it flows with the text, unlike `drawingRun`, which
     * adds a standalone segment. A null `pictureData` becomes an empty byte array.
     */
    @NotNull
    public PDFTextRun inlineDrawingRun(
            @NotNull PDFAnchor anchor,
            @Nullable PDFShapeProperties shapeProperties,
            @Nullable byte[] pictureData,
            @Nullable String name,
            @Nullable String mimeType,
            @Nullable String altText
    ) throws ConverterException {
        return textRun().append(new PDFImage(
                anchor,
                shapeProperties,
                pictureData != null ? pictureData : new byte[0],
                name,
                mimeType,
                getDocumentPart(),
                altText
        ));
    }

    @NotNull
    public PDFImageContentRun drawingRun(
            @NotNull PDFAnchor anchor,
            @Nullable PDFShapeProperties shapeProperties,
            @Nullable byte[] pictureData,
            @Nullable String name,
            @Nullable String mimeType,
            @Nullable String altText
    ) throws ConverterException {
        final PDFImageContentRun segment = new PDFImageContentRun(
                this,
                anchor,
                shapeProperties,
                pictureData != null ? pictureData : new byte[0],
                name,
                mimeType,
                altText
        );
        segment.setContainingParagraph(this);
        segments.add(segment);
        return segment;
    }

    /**
     * Adds an empty drawing segment for the caller to fill; like the other non-text runs, it is
     * not part of `instructions()`.
     */
    @NotNull
    public PDFDrawingContentRun drawingRun(
            @NotNull PDFAnchor anchor
    ) {
        final PDFDrawingContentRun segment = new PDFDrawingContentRun(this, anchor);
        segment.setContainingParagraph(this);
        segments.add(segment);
        return segment;
    }

    @NotNull
    public PDFTextRun inlineCanvasRun(
            @NotNull PDFAnchor anchor
    ) throws ConverterException {
        // Puts a new canvas into its own text run, so it is laid out as inline content.
        return textRun().append(new PDFCanvas(anchor, getDocumentPart()));
    }

    @NotNull
    public PDFTableContentRun tableRun(
            @NotNull PDFAnchor anchor
    ) {
        final PDFTableContentRun segment = new PDFTableContentRun(this, anchor);
        segment.setContainingParagraph(this);
        segments.add(segment);
        return segment;
    }

    @NotNull
    public PDFTextRun inlineSignature(
            @NotNull PDFAnchor anchor
    ) throws ConverterException {
        // Puts a signature field into its own text run; it goes into `annotations` only when that
        // run's instructions are collected through `appendInstruction`.
        return textRun().append(new PDFSignatureField(anchor));
    }

    /**
     * Unlike the factory methods, this does not set the containing paragraph. Because `drawings()`
     * rebuilds only while its cache is empty, a non-text run added after the cache was filled does
     * not show up there.
     */
    public void appendSegment(
            @NotNull PDFRun<?> segment
    ) {
        segments.add(segment);
    }

    public void appendSegments(
            @NotNull List<PDFRun<?>> segments
    ) {
        this.segments.addAll(segments);
    }

    /**
     * Adds to the `drawings` list only, not to `segments`; the run's content box, if it has one,
     * is pointed at this paragraph.
     */
    public void appendDrawing(
            @NotNull PDFRun<?> drawing
    ) {
        final PDFContentBox box = drawing.getBox();
        if (box != null)
            box.setContainingParagraph(this);
        drawings.add(drawing);
    }

    public void appendDrawings(
            @NotNull List<PDFRun<?>> drawings
    ) {
        for (PDFRun<?> drawing : drawings)
            appendDrawing(drawing);
    }

    /**
     * Records the instruction and registers at most one form field as an annotation. That is the
     * instruction itself when it is a form field, or else the form field named by its TEXT_SOURCE
     * parameter. The `contains` check keeps repeated appends from registering a field twice.
     */
    public void appendInstruction(
            @NotNull PDFTextInstruction instruction
    ) {
        instructions.add(instruction);

        final PDFTextSource textSource = instruction.parameters().get(PDFComplexFormatParameter.TEXT_SOURCE,
                PDFTextSource.class);
        if (instruction instanceof PDFFormField && !annotations.contains(instruction))
            addAnnotation((PDFFormField) instruction);
        else if (textSource != null && textSource.getTextSource() instanceof PDFFormField annotation
                && !annotations.contains(annotation))
            addAnnotation(annotation);
    }

    public void appendInstructions(
            @NotNull List<PDFTextInstruction> instructions
    ) {
        for (PDFTextInstruction instruction : instructions)
            appendInstruction(instruction);
    }

    /**
     * A null line is ignored; otherwise its instructions are appended in order, registering
     * annotations along the way.
     */
    public void appendInstructions(
            @Nullable PDFTextLine line
    ) {
        if (line == null)
            return;
        appendInstructions(line.toInstructions());
    }

    public void removeSegment(
            @NotNull PDFRun<?> run
    ) {
        segments.remove(run);
    }

    /**
     * Inserts at the front in the given order; unlike `appendInstruction`, it registers no
     * annotations.
     */
    public void prependInstructions(
            @NotNull List<PDFTextInstruction> instructions
    ) {
        this.instructions.addAll(0, instructions);
    }

    public void prependInstructions(
            @Nullable PDFTextLine line
    ) {
        if (line == null)
            return;
        prependInstructions(line.toInstructions());
    }

    /**
     * Returns the live cache. If the cache is empty, it first collects every segment that is not a
     * text run. For example, segments [text, image, table] give [image, table].
     */
    @NotNull
    public List<PDFRun<?>> drawings() {
        if (!drawings.isEmpty())
            return drawings;
        for (PDFRun<?> run : segments) {
            if (!(run instanceof PDFTextRun))
                drawings.add(run);
        }
        return drawings;
    }

    /**
     * Returns the live list, filling it first if empty by appending each text run's instructions
     * in segment order. Text runs with 3 and 2 instructions give 5, and their form fields become
     * annotations.
     */
    @NotNull
    public List<PDFTextInstruction> instructions() {
        if (!instructions.isEmpty())
            return instructions;
        for (PDFRun<?> run : segments) {
            if (run instanceof PDFTextRun)
                appendInstructions(((PDFTextRun) run).instructions());
        }
        return instructions;
    }

    /**
     * If empty, calls `instructions()`; that call fills annotations only when the instruction list
     * is still empty.
     */
    @NotNull
    public List<PDFAnnotation> annotations() {
        if (!annotations.isEmpty())
            return annotations;
        instructions();
        // collecting the instructions also registers their annotations
        return annotations;
    }

    public void addAnnotation(
            @NotNull PDFAnnotation annotation
    ) {
        annotations.add(annotation);
        annotation.setContainingParagraph(this);
    }

    /**
     * Builds a new list on each call, holding the complex function runs in segment order.
     */
    @NotNull
    public List<PDFComplexFunctionRun<?>> complexFunctions() {
        final List<PDFComplexFunctionRun<?>> functions = new ArrayList<>();
        for (PDFRun<?> run : segments) {
            if (run instanceof PDFComplexFunctionRun<?>)
                functions.add((PDFComplexFunctionRun<?>) run);
        }
        return functions;
    }

    @NotNull
    public PDFVerticalExpansion getContainerVerticalExpansion() throws ConverterException {
        final PDFWriteArea writeArea = getTargetStream().getWriteArea();
        if (writeArea == null) return PDFVerticalExpansion.NONE;
        final PDFParagraph container = getContainingParagraph();
        if (container != null)
            return container.getContainerVerticalExpansion();
        return getTargetStream().getWriteArea().getVerticalExpansion();
    }

    @NotNull
    public List<PDFRun<?>> segments() {
        return segments;
    }

    public boolean hasGeneratedParagraphs() {
        return !generatedParagraphs.isEmpty();
    }

    @NotNull
    public List<PDFParagraph> getGeneratedParagraphs() {
        return generatedParagraphs;
    }

    /**
     * Undoes the chain changes made by `addGeneratedParagraph`: the predecessor of the first
     * generated paragraph is linked directly to this paragraph again, and then the list is
     * emptied.
     */
    public void clearGeneratedParagraphs() {
        if (!generatedParagraphs.isEmpty()) {
            final PDFParagraph firstGen = generatedParagraphs.getFirst();
            final PDFSequence previous = firstGen.getPreviousElement(true);

            setPreviousElement(previous, false);
            if (previous != null)
                previous.setFollowingElement(this, false);
        }
        generatedParagraphs.clear();
    }

    public void addGeneratedParagraph(
            @NotNull PDFParagraph generatedParagraph
    ) {
        generatedParagraph.setFollowingElement(this, false);
        if (generatedParagraphs.isEmpty()) {
            final PDFSequence previous = getPreviousElement(true);
            generatedParagraph.setPreviousElement(previous, false);
            if (previous != null)
                previous.setFollowingElement(generatedParagraph, false);
        } else {
            final PDFParagraph lastGen = generatedParagraphs.getLast();
            generatedParagraph.setPreviousElement(lastGen, false);
            lastGen.setFollowingElement(generatedParagraph, false);
        }
        generatedParagraphs.add(generatedParagraph);
    }

    public boolean hasContextualSpacing() {
        return parameters().get(PDFComplexParagraphParameter.SPACINGS_CONTEXTUAL) != null;
    }

    /**
     * Chooses a font in order of precedence: the paragraph's own formatted font, then the
     * paragraph-mark font, then the document default run's font, then the fixed fallback font and
     * size.
     */
    @NotNull
    public PDFFormattedFont determineFont() throws ConverterException {
        PDFFormattedFont font;
        font = parameters().getFormattedFont(false);
        if (font != null) return font;
        font = determineParagraphMarkFont();
        if (font != null) return font;
        font = determineDefaultFont();
        if (font != null) return font;
        return PDFFont.FALLBACK_FONT_AND_SIZE;
    }

    @Nullable
    public PDFFormattedFont determineParagraphMarkFont() throws ConverterException {
        final PDFParagraphMark paragraphMark = parameters().get(PDFComplexParagraphParameter.PARAGRAPH_MARK,
                PDFParagraphMark.class);
        if (paragraphMark == null) return null;
        return paragraphMark.parameters().getFormattedFont(true);
    }

    @Nullable
    public PDFFormattedFont determineDefaultFont() throws ConverterException {
        final PDFDocumentDefaultRun defaultRun = parameters().get(PDFComplexParagraphParameter.DOCUMENT_DEFAULT_RUN,
                PDFDocumentDefaultRun.class);
        if (defaultRun == null) return null;
        return defaultRun.parameters().getFormattedFont(true);
    }

    /**
     * Takes the tallest run height, skipping empty text runs. Runs of 12 and 14.4 give 14.4; if
     * every run is empty or all heights are 0 or less, the paragraph font's line height is used
     * instead.
     */
    public float determineMaxLineHeight() throws ConverterException {
        float lineHeight = 0;
        for (PDFRun<?> run : segments()) {
            // empty text runs do not contribute to the line height
            if (run instanceof PDFTextRun && ((PDFTextRun) run).isEmpty())
                continue;
            lineHeight = Math.max(run.determineHeight(), lineHeight);
        }
        return lineHeight <= 0 ? determineFont().determineLineHeight() : lineHeight;
    }

    /**
     * Like `determineMaxLineHeight`, but it skips segments that are inline images or inline
     * canvases rather than empty text runs.
     */
    public float determineMaxFontHeight() throws ConverterException {
        float fontHeight = 0;
        for (PDFRun<?> run : segments()) {
            // inline images and canvases do not contribute to the font height
            if (run instanceof PDFInlineImage || run instanceof PDFInlineCanvas)
                continue;
            fontHeight = Math.max(run.determineHeight(), fontHeight);
        }
        return fontHeight <= 0 ? determineFont().determineLineHeight() : fontHeight;
    }

    /**
     * This and the following metrics take the largest value over all segments, empty ones
     * included, and fall back to the paragraph font's value when the maximum is 0 or less.
     */
    public float determineMaxLineAscent() throws ConverterException {
        float lineAscent = 0;
        for (PDFRun<?> run : segments())
            lineAscent = Math.max(run.determineAscent(), lineAscent);
        return lineAscent <= 0 ? determineFont().determineAscent() : lineAscent;
    }

    public float determineMaxCapHeight() throws ConverterException {
        float capHeight = 0;
        for (PDFRun<?> run : segments())
            capHeight = Math.max(run.determineCapHeight(), capHeight);
        return capHeight <= 0 ? determineFont().determineCapHeight() : capHeight;
    }

    public float determineMaxLineDescent() throws ConverterException {
        float lineDescent = 0;
        for (PDFRun<?> run : segments())
            lineDescent = Math.max(run.determineDescent(), lineDescent);
        return lineDescent <= 0 ? determineFont().determineDescent() : lineDescent;
    }

    public float determineMaxLineGap() throws ConverterException {
        float lineGap = 0;
        for (PDFRun<?> run : segments())
            lineGap = Math.max(run.determineLineGap(), lineGap);
        return lineGap <= 0 ? determineFont().determineLineGap() : lineGap;
    }

    public float determineMaxFontSize() throws ConverterException {
        float fontSize = 0;
        for (PDFRun<?> run : segments())
            fontSize = Math.max(run.determineFontSize(), fontSize);
        // Font size falls back to the size of `determineFont()`, so a paragraph with no runs still
        // reports a size.
        return fontSize <= 0 ? determineFont().getSize() : fontSize;
    }

    public boolean isPageBreakBefore() {
        final PDFPageBreakBefore pageBreakBefore = parameters().get(PDFComplexParagraphParameter.PAGE_BREAK_BEFORE,
                PDFPageBreakBefore.class);
        return (pageBreakBefore != null && pageBreakBefore.isPageBreakBefore());
    }

    public boolean isKeepNext() {
        final PDFKeepNext keepNext = parameters().get(PDFComplexParagraphParameter.KEEP_NEXT,
                PDFKeepNext.class);
        return (keepNext != null && keepNext.isKeepNext());
    }

    public boolean isKeepLines() {
        final PDFKeepLines keepLines = parameters().get(PDFComplexParagraphParameter.KEEP_LINES,
                PDFKeepLines.class);
        return (keepLines != null && keepLines.isKeepLines());
    }

    public boolean isWidowControl() {
        final PDFWidowControl widowControl = parameters().get(PDFComplexParagraphParameter.WIDOW_CONTROL,
                PDFWidowControl.class);
        // Widow control counts as on when the parameter is absent; only an explicit false setting
        // turns it off.
        return (widowControl == null || widowControl.getWidowControl());
    }

    public boolean isFrame() {
        return parameters().get(PDFComplexParagraphParameter.FRAME,
                PDFFrame.class) != null;
    }

    /**
     * A numbering-neutral paragraph neither counts nor interrupts a list.
     */
    public boolean isNumberingNeutral() {
        return parameters().isSet(PDFComplexParagraphParameter.NUMBERING_NEUTRAL);
    }

    public boolean isSameFrame(
            @NotNull PDFParagraph other
    ) {
        // False whenever this paragraph has no FRAME parameter, even if `other` also has none.
        final PDFFrame frame = parameters().get(PDFComplexParagraphParameter.FRAME,
                PDFFrame.class);
        if (frame != null)
            return frame.equals(other.parameters().get(PDFComplexParagraphParameter.FRAME,
                    PDFFrame.class));
        return false;
    }

    public void setFrame(
            @Nullable PDFCanvasTextBox frame
    ) {
        this.frame = frame;
    }

    @Nullable
    public PDFCanvasTextBox getFrame() {
        return frame;
    }

    public int getHeadingLevel() {
        final PDFHeadingLevel headingLevel = parameters().get(PDFComplexParagraphParameter.HEADING_LEVEL,
                PDFHeadingLevel.class);
        // Returns -1 when no heading level is set.
        return headingLevel == null ? -1 : headingLevel.getHeadingLevel();
    }

    @NotNull
    public PDFParagraph setHideEmpty(
            boolean hideEmpty
    ) {
        this.hideEmpty = hideEmpty;
        return this;
    }

    public boolean isHideEmpty() {
        return hideEmpty;
    }

    @NotNull
    public PDFParagraph setPageBreakOverflow(
            boolean pageBreakOverflow
    ) {
        this.pageBreakOverflow = pageBreakOverflow;
        return this;
    }

    public boolean isPageBreakOverflow() {
        return pageBreakOverflow;
    }

    @Nullable
    public PDFFormattedText getFormattedText() {
        return formattedText;
    }

    @Nullable
    public PDFTextLine getLastFormattedLine() {
        return formattedText == null ? null : formattedText.getLastLine();
    }

    @NotNull
    public PlanarVector getPosition() throws ConverterException {
        return position;
    }

    @NotNull
    public PDFParagraphMetrics metrics() {
        return new PDFParagraphMetrics(this);
    }

    @NotNull
    public PDFParagraphSpacings getSpacings() {
        return new PDFParagraphSpacings(this);
    }

    @NotNull
    public PDFParagraphBounds determineBounds(
            boolean includeLead,
            boolean includeTrailer
    ) throws ConverterException {
        return new PDFParagraphBounds(this, includeLead, includeTrailer);
    }

    /**
     * True when both styles are equal or both are absent; a null `paragraph` counts as having no
     * style. So two unstyled paragraphs match, and a styled paragraph does not match null.
     */
    public boolean hasSameStyle(
            @Nullable PDFParagraph paragraph
    ) {
        final PDFStyle style = parameters().get(PDFComplexParagraphParameter.STYLE,
                PDFStyle.class);
        final PDFStyle compStyle = paragraph != null ?
                paragraph.parameters().get(PDFComplexParagraphParameter.STYLE, PDFStyle.class) : null;
        return style != null ? style.getStyle().equals(compStyle != null ? compStyle.getStyle() : null)
                : compStyle == null;
    }

    public boolean isEndOfSection() {
        return parameters().isSet(PDFComplexParagraphParameter.SECTION);
    }

    /**
     * Reads the `instructions` field directly, not `instructions()`, so it is false until
     * instructions have been appended or collected.
     */
    public boolean hasCharacterContent() {
        for (PDFTextInstruction instruction : instructions) {
            if (instruction instanceof PDFCharacterSequence)
                return true;
        }
        return false;
    }

    /**
     * Checks the `drawings` field without filling it, so an unfilled cache falls back to the text
     * test. That test is an empty `toString()`, which is the concatenation of all instructions.
     */
    public boolean isEmpty() {
        // non-text drawings are already relevant to the paragraph
        if (!drawings.isEmpty())
            return false;
        // otherwise check for any text instructions
        return toString().isEmpty();
    }

    public void setAutoGenerated(boolean autoGenerated) {
        this.autoGenerated = autoGenerated;
    }

    public boolean isAutoGenerated() {
        return autoGenerated;
    }

    public boolean isNumberingResolved() {
        return this.numberingResolved;
    }

    public void setNumberingResolved(boolean numberingResolved) {
        this.numberingResolved = numberingResolved;
    }

    /**
     * Also passes the matrix to the boxes of the formatted drawings, but only after a non-empty
     * layout whose rendering is not suppressed.
     */
    @Override
    public void setRawWrappingMatrixForFlowingElements(
            @Nullable PDFTransformationMatrix matrix
    ) {
        setRawWrappingMatrix(matrix);

        // propagate to all drawings
        if (formattedText != null && !formattedText.isEmpty() && !getRenderFlags().isSuppressRendering()) {
            for (PDFRun<?> drawing : formattedText.getDrawings()) {
                final PDFContentBox box = drawing.getBox();
                if (box != null)
                    box.setRawWrappingMatrixForFlowingElements(matrix);
            }
        }
    }

    @Override
    @Nullable
    public PDFParagraph getContainingParagraph() throws ConverterException {
        // A paragraph directly under a sequence root takes the root's containing paragraph when
        // the base lookup finds none.
        final PDFParagraph container = super.getContainingParagraph();
        if (container == null && parent() instanceof PDFSequenceRoot seqRoot)
            return seqRoot.getContainingParagraph();
        return container;
    }

    @Override
    @NotNull
    public PDFParameterMap parameters() {
        return parameters;
    }

    public boolean collides(
            @Nullable PlanarPath collision
    ) throws ConverterException {
        // No collision is possible without a path or rendered lines. Otherwise each rendered
        // line's bounds, taken with `detLineBounds(true, true)`, are tested against the path, and
        // the first hit returns true.
        if (collision == null || formattedText == null || formattedText.getRenderedLines().isEmpty())
            return false;
        for (PDFTextLine line : formattedText.getRenderedLines()) {
            final PlanarRectangle lineBounds = line.getLineMetrics().detLineBounds(true, true);
            if (collision.intersects(lineBounds))
                return true;
        }
        return false;
    }

    @Nullable
    public PDFAnnotationTOCPageLink getTOCPageLink() {
        // Returns the first TOC page link in annotation order, or null; this may trigger lazy
        // collection of annotations.
        for (PDFAnnotation annotation : annotations()) {
            if (annotation instanceof PDFAnnotationTOCPageLink)
                return (PDFAnnotationTOCPageLink) annotation;
        }
        return null;
    }

    /**
     * Moves this paragraph's non-inline drawings into earlier paragraphs whose rendered lines they
     * overlap. Returns true if at least one drawing moved, which makes `prerender` re-render the
     * page.
     */
    private boolean adaptToPredecessorCollisions() throws ConverterException {
        if (formattedText == null)
            return false;

        // find all absolute drawings that are already present in the paragraph itself
        final List<PDFRun<?>> absoluteDrawings = new ArrayList<>();
        for (PDFRun<?> drawing : formattedText.getDrawings()) {
            final PDFContentBox box = drawing.getBox();
            if (box != null && !box.getAnchor().isInline()) {
                // Each absolute box is reset before checking, because the collision test uses its
                // rendered position.
                box.reset(true);
                absoluteDrawings.add(drawing);
            }
        }
        if (absoluteDrawings.isEmpty())
            return false;

        // collect preceding paragraphs sharing the target stream, document part and parent
        final List<PDFParagraph> paragraphPredecessors = new ArrayList<>();
        PDFSequence currentPredecessor = null;
        // Walks backward along the chain. It stops at the chain's start, at the first element with
        // a different target stream (or one that fails to report it), or at a different document
        // part, compared by identity. Only paragraphs with the same parent are collected; other
        // elements are passed over.
        do {
            currentPredecessor = currentPredecessor != null ?
                    currentPredecessor.getPreviousElement(false) : getPreviousElement(false);

            // verify shared target and document parts
            PDFStoryStream targetStream = null, predecessorTargetStream = null;
            try {
                targetStream = getTargetStream();
                predecessorTargetStream = currentPredecessor == null ? null : currentPredecessor.getTargetStream();
            } catch (WriteException ignored) {
            }
            if (currentPredecessor == null || targetStream == null || !targetStream.equals(predecessorTargetStream)) {
                currentPredecessor = null;
            } else {
                if (getDocumentPart() != currentPredecessor.getDocumentPart())
                    break;
                if (parent() == currentPredecessor.parent() && currentPredecessor instanceof PDFParagraph)
                    paragraphPredecessors.add((PDFParagraph) currentPredecessor);
            }
        } while (currentPredecessor != null);
        // Reversing puts the earliest predecessor first, so a drawing that overlaps several
        // paragraphs goes to the earliest one. If A precedes B and both collide with drawing D, D
        // moves to A.
        Collections.reverse(paragraphPredecessors);

        boolean collisionDetected = false;

        for (PDFParagraph predecessor : paragraphPredecessors) {
            final List<PDFRun<?>> consumed = new ArrayList<>();
            for (PDFRun<?> drawing : absoluteDrawings) {
                final PDFContentBox box = drawing.getBox();
                if (box != null && predecessor.collides(drawing.getBox().getRenderedPosition())) {
                    collisionDetected = true;

                    // remove from current paragraph and move to previous sequence
                    consumed.add(drawing);
                    // Both `drawings` caches are cleared so that `drawings()` rebuilds them from
                    // the changed segment lists.
                    segments.remove(drawing);
                    drawings.clear();

                    predecessor.segments.add(drawing);
                    predecessor.drawings.clear();
                }
            }

            absoluteDrawings.removeAll(consumed);
            if (absoluteDrawings.isEmpty())
                break;
        }
        return collisionDetected;
    }

    @Override
    public void prerender(
            @NotNull PDFStoryStream stream,
            boolean renderOriginalSequence
    ) throws ConverterException {
        // Without an attempt count, no attempt limit is checked and overflow paragraphs start
        // counting from 1.
        prerender(stream, null, renderOriginalSequence);
    }

    /**
     * Formats this paragraph into the current write area and passes its consequences (drawings,
     * overflow, breaks, section end) on to the stream. Page-break-before, generated paragraphs and
     * TOC registration run before any early return, so they apply even to paragraphs that are then
     * skipped.
     */
    public void prerender(
            @NotNull PDFStoryStream stream,
            @Nullable Integer overflowAttempts,
            boolean renderOriginalSequence
    ) throws ConverterException {
        final PDFPageBreakBefore pageBreakBefore = parameters().get(PDFComplexParagraphParameter.PAGE_BREAK_BEFORE,
                PDFPageBreakBefore.class);
        // A forced page break applies only when the original sequence is rendered.
        if (renderOriginalSequence && pageBreakBefore != null && pageBreakBefore.isPageBreakBefore())
            stream.newPage();

        for (PDFParagraph paragraph : getGeneratedParagraphs())
            paragraph.prerender(stream, overflowAttempts, renderOriginalSequence);

        // prevent infinite recursion by counting write attempts
        int overflowAttempt = 0;
        if (overflowAttempts != null) {
            overflowAttempt = overflowAttempts;
            final int maxAttempts = stream
                    .writer()
                    .getConverterArgument(ConverterArgumentKey.LINE_MAX_OVERFLOW_ATTEMPTS, Integer.class);
            // With a limit of 5, a paragraph reached through 6 nested overflows throws here,
            // because each overflow level prerenders with `overflowAttempt + 1`.
            if (overflowAttempt > maxAttempts)
                throw new WriteException("Page content has reached the maximum number of rendering attempts ("
                        + maxAttempts + "). The selected page dimensions may be not enough for the document´s contents.");
        }

        // register outline functions (TOC entries) with the table of contents
        for (PDFComplexFunctionRun<?> complexFunctionRun : complexFunctions()) {
            if (complexFunctionRun instanceof PDFOutlineFunctionRun)
                stream.getDocumentStream().getTableOfContents().register((PDFOutlineFunctionRun) complexFunctionRun);
        }

        // Stops before a target stream is set or formatting runs, so a skipped paragraph keeps no
        // layout.
        if (isEmpty() && (isHideEmpty() || isPageBreakOverflow()))
            return;

        final PDFStoryStream target = stream.getCurrentTarget();
        if (target == null)
            return;

        setTargetStream(target);

        // prevent drawing sections with empty content
        if (isEndOfSection() && isEmpty() && !stream.isSimulation()) {
            stream.getCurrentSection().terminateSection(stream);
            return;
        }

        final PDFWriteArea writeArea = stream.getWriteArea();
        if (writeArea == null)
            return;
        formattedText = new PDFFormattedText(stream, this);
        // The position is taken before formatting, so it records the write offset at which the
        // paragraph starts.
        position.translateTo(stream.getWriteArea().getWriteOffset());
        formattedText.format();

        // absolute drawings colliding with preceding paragraphs are moved to them and the page is rendered again
        if (!formattedText.isRerender() && !adaptToPredecessorCollisions()) {
            PDFDrawingRegistry drawingRegistry = null;

            // register non-inline drawings in the target's drawing layers
            for (PDFRun<?> drawing : formattedText.getDrawings()) {
                if (drawingRegistry == null)
                    drawingRegistry = target.drawingRegistry();
                if (drawingRegistry == null)
                    break;

                final PDFContentBox box = drawing.getBox();
                final PDFAnchor anchor;
                if (box != null && !(anchor = box.getAnchor()).isInline()) {
                    // drawings behind text go to the bottom layer, all others to the top layer
                    if (anchor.getWrapping().getWrappingType() == PDFWrappingType.BEHIND_TEXT)
                        drawingRegistry.addBottomLayerDrawing(drawing);
                    else
                        drawingRegistry.addTopLayerDrawing(drawing);
                }
            }

            // `formattedText` is always non-null at this point; the null checks here and below
            // make no difference.
            if (formattedText != null && formattedText.isOverflowing()) {
                // prerender all paragraphs that are pushed as overflow elements
                if (!stream.isSimulation()
                        || formattedText.getOverflow().getFlowTarget() == PDFPageFlowTarget.NEXT_COLUMN) {

                    final PDFOverflowCapture overflowCapture = target.getOverflowCapture();
                    if (overflowCapture != null)
                        overflowCapture.addOverflow(formattedText.getOverflow());

                    for (PDFParagraph overflow : formattedText.getOverflow())
                        overflow.prerender(stream, overflowAttempt + 1, renderOriginalSequence);
                }
            } else {
                // handle page breaks that are introduced within a paragraph
                if (!stream.isSimulation() && (formattedText != null && formattedText.hasPageBreak()))
                    stream.newPage();
                else if (formattedText != null && formattedText.hasColumnBreak())
                    writeArea.iterateColumn(true);
            }

            // terminate the section at its last paragraph
            if (isEndOfSection() && !stream.isSimulation())
                stream.getCurrentSection().terminateSection(stream);
        } else {
            // The whole current page is laid out again for this document part, for example after
            // drawings moved to predecessors.
            stream.rerenderCurrentPage(getDocumentPart());
            // Lines the re-render pushed off the page (e.g. a line whose footnote no longer fits)
            // got no page while page creation was blocked, so they had no overflow paragraph yet:
            // they go on to the next page now.
            if (formattedText != null && !formattedText.isRerender() && !stream.isSimulation()
                    && formattedText.getOverflow().hasContent()
                    && formattedText.getOverflow().getOverflowingParagraphs().isEmpty()) {
                formattedText.getOverflow().overflow(stream, true);
                final PDFOverflowCapture overflowCapture = target.getOverflowCapture();
                if (overflowCapture != null)
                    overflowCapture.addOverflow(formattedText.getOverflow());
                for (final PDFParagraph overflow : formattedText.getOverflow())
                    overflow.prerender(stream, overflowAttempt + 1, renderOriginalSequence);
            }
        }
    }

    /**
     * Starts the column state for page streams only; if the target stream cannot be resolved,
     * nothing is written.
     */
    @Override
    public void writeHeader(
            @NotNull PDFStoryStream stream
    ) {
        final PDFWriteColumn column = getRegisteredWriteColumn();
        try {
            PDFStoryStream target = getTargetStream();
            if (target instanceof PDFPageStream)
                ((PDFPageStream) target).startColumnState(column);
        } catch (ConverterException ignored) {
        }
    }

    @Override
    public void writeContent(
            @NotNull PDFStoryStream stream
    ) throws ConverterException {
        // Mirrors the skip rules of `prerender`: empty paragraphs that are hidden, caused by
        // page-break overflow, or ending a section write nothing, not even their generated
        // paragraphs.
        if (isEmpty() && (isHideEmpty() || isPageBreakOverflow()) || isEndOfSection() && isEmpty())
            return;

        for (PDFParagraph paragraph : getGeneratedParagraphs())
            paragraph.writeContent(stream);

        final PDFStoryStream targetStream = getTargetStream();
        if (formattedText != null && !formattedText.isEmpty() && !getRenderFlags().isSuppressRendering()) {
            // Only non-inline drawings missing from the target's registry are written here;
            // drawings the registry holds are left out.
            for (PDFRun<?> drawing : formattedText.getDrawings()) {
                final PDFContentBox box = drawing.getBox();
                final PDFDrawingRegistry drawingRegistry = targetStream.drawingRegistry();
                if (box != null && (drawingRegistry == null || !drawingRegistry.contains(drawing))
                        && !box.getAnchor().isInline())
                    box.write(targetStream);
            }

            final PDFTextWriteBuffer writeBuffer = new PDFTextWriteBuffer();

            // write wrapping graphics state
            if (getWrappingTransformation() != null) {
                targetStream.write(PDFGraphicsStateOperator.START);
                targetStream.write(getWrappingTransformation());
            }


            final PDFContextualTextDecorators graphics = new PDFContextualTextDecorators(this);
            if (!graphics.isSuppressed())
                graphics.write(targetStream);

            final PDFWriteArea writeArea = targetStream.getWriteArea();
            // Lines are written only when the target has a write area. Each line's buffer is
            // merged into the shared buffer and reset, so buffered content is emitted once, after
            // the annotations.
            if (writeArea != null) {
                for (PDFTextLine line : formattedText.getRenderedLines()) {
                    writeArea.addDebugShape(new PDFDebugShape(
                            line.getLineMetrics().detLineBounds(false, false), Color.LIGHT_GRAY
                    ));
                    writeArea.addDebugShape(new PDFDebugShape(
                            line.getLineMetrics().detLineBounds(true, true), Color.GRAY
                    ));

                    line.write(targetStream);
                    writeBuffer.merge(line.getBuffer());
                    line.getBuffer().reset();
                }
            }

            // The structure handle encloses annotations, the buffered text and the graphics-state
            // END, and is closed last.
            structureHandle.open(stream, targetStream);
            for (PDFAnnotation annotation : annotations())
                annotation.write(targetStream);

            writeBuffer.write(targetStream);

            if (getWrappingTransformation() != null)
                targetStream.write(PDFGraphicsStateOperator.END);

            structureHandle.close(stream, targetStream);
        }

        // render overflow content if present
        if (formattedText != null && formattedText.isOverflowing()) {
            final PDFTextOverflowContent overflowContent = formattedText.getOverflow();
            for (PDFParagraph overflow : overflowContent)
                overflow.write(overflow.getTargetStream());
        }
    }

    @Override
    public void writeTrailer(
            @NotNull PDFStoryStream stream
    ) { }

    @Override
    @NotNull
    public PDFParagraph copySequence(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // A paragraph must have a parent; the copy is made by the copying constructor.
        if (parent == null)
            throw new ConverterException("Paragraph must have a parent.");
        return new PDFParagraph(this, parent);
    }

    @Override
    public String toString() {
        // Uses the collected instructions if there are any; otherwise it concatenates the runs'
        // instructions without filling the cache. `isEmpty` relies on this text.
        final StringBuilder val = new StringBuilder();
        if (!instructions.isEmpty()) {
            for (PDFTextInstruction instruction : instructions)
                val.append(instruction);
        } else {
            for (PDFRun<?> run : segments) {
                for (Object instruction : run.instructions())
                    val.append(instruction);
            }
        }
        return val.toString();
    }
}
