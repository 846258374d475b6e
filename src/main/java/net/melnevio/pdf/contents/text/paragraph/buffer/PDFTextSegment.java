/*
 * Collects the instructions of one stretch of a laid-out text line into a doubly linked chain of
 * segments: append routes each instruction, keeps horizontal adjustments as pending space, and
 * starts a successor at the current terminus when text parameters change after glyphs were
 * buffered. Inline canvases, images and form fields are anchored at the current end of the flow,
 * and each reserves its width through a PDFTextAdjustment appended to the same chain. Line tabs
 * are drawn as pending space or as repeated leader characters, and their backgrounds, underlines
 * and strike-outs are recorded as they pass. To write the line, bufferAll walks from the first
 * segment, and each segment emits its backgrounds, a saved graphics state with a text object
 * placed by a move or a text matrix, its buffered text, and then strike-outs, underlines, images
 * and canvases. Sub- and superscript runs share one scale factor for width, matrix and strike-out
 * height, plus a baseline offset computed once per segment.
 */
package net.melnevio.pdf.contents.text.paragraph.buffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.document.form.field.PDFCheckboxField;
import net.melnevio.pdf.contents.document.form.field.PDFComboboxField;
import net.melnevio.pdf.contents.document.form.field.PDFFormField;
import net.melnevio.pdf.contents.document.form.field.PDFSignatureField;
import net.melnevio.pdf.contents.document.form.field.PDFTextInputField;
import net.melnevio.pdf.contents.document.form.field.textfield.PDFTextFieldInstruction;
import net.melnevio.pdf.contents.graphics.color.PDFDrawMode;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.graphics.color.shader.PDFPatternShader;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFScriptLayout;
import net.melnevio.pdf.contents.image.PDFImage;
import net.melnevio.pdf.contents.shape.PDFPlanarLine;
import net.melnevio.pdf.contents.shape.PDFPlanarRectangle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineWidth;
import net.melnevio.pdf.contents.shape.lineformat.PDFUnderlineStyle;
import net.melnevio.pdf.contents.text.attributes.PDFHighlightColor;
import net.melnevio.pdf.contents.text.attributes.PDFStrikeOut;
import net.melnevio.pdf.contents.text.attributes.PDFTextSource;
import net.melnevio.pdf.contents.text.attributes.PDFUnderline;
import net.melnevio.pdf.contents.text.attributes.PDFVerticalLayout;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMatrix;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMetrics;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFTabLeader;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFDynamicSpace;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineImage;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFRawTextAdjustment;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextAdjustment;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextIndentation;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextInstructionBuffer;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextPart;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextPlaceholder;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsColorOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFTextConstructionOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;
import net.melnevio.pdf.syntax.primitives.PDFFloat;
import net.melnevio.pdf.syntax.primitives.PDFInteger;
import net.melnevio.pdf.syntax.primitives.PDFSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment of a text line within a {@link PDFTextLineContext}. A new fragment is chained to the current one whenever
 * the text parameters change; each fragment also collects its inline canvases, images, backgrounds, underlines and
 * strike-outs.
 *
 * @see PDFTextLineContext
 */
public class PDFTextSegment implements Iterable<PDFTextSegment> {
    /**
     * Scale for sub- and superscript runs, used for the text matrix, the reported width, the
     * baseline offset and the strike-out height; for example, text 50 units wide reports 50 *
     * 0.639 = 31.95.
     */
    private static final float SUB_AND_SUPER_SCRIPT_SCALE = 0.639f;
    /**
     * Divisor of the line descent when placing an underline; a descent of 4 moves the underline 2
     * units from the line-bounds height.
     */
    private static final float UNDERLINE_FACTOR           = 2f;
    /**
     * Extra vertical distance added to the underline offset for the second stroke of a double
     * underline.
     */
    private static final float DOUBLE_UNDERLINE_GAP       = 1.5f;
    /**
     * Divisor of the cap height that sets how far the strike-out sits from the descent line; a cap
     * height of 7 gives 7 / 3 ≈ 2.333.
     */
    private static final float STRIKE_OUT_FACTOR          = 3f;

    /**
     * Start of the text object in raw coordinates, used in constructHead and getTerminus; append
     * shifts it in place when pending space is folded in before any text is buffered.
     */
    @NotNull
    private final PlanarVector position;
    /**
     * Start of the segment in normalized coordinates, used for bounds, anchors, backgrounds and
     * decoration lines; it is always shifted together with position.
     */
    @NotNull
    private final PlanarVector normalizedPosition;
    /**
     * Shared line context that supplies the current line's metrics, write permissions, line bounds
     * and position deltas to every segment of the chain.
     */
    @NotNull
    private final PDFTextLineContext context;
    /**
     * Receives every adjustment-type instruction passed to append, including those later folded
     * into position or flushed into the text buffer.
     */
    @NotNull
    private final PDFRawTextAdjustment totalAdjustment     = new PDFRawTextAdjustment();
    /**
     * Buffered text instructions written between the text-begin and text-end operators; whether it
     * has contents decides if a parameter change opens a new segment.
     */
    @NotNull
    private final PDFTextInstructionBuffer text            = new PDFTextInstructionBuffer();
    /**
     * Canvases flagged as self-enclosed and emitted after the graphics state is closed in
     * constructTrailer.
     */
    @NotNull
    private final List<PDFCanvas>          inlineCanvases  = new ArrayList<>();
    /**
     * Images anchored in the flow, emitted after the canvases' preceding entries in
     * constructTrailer, outside the graphics state.
     */
    @NotNull
    private final List<PDFImage>           inlineImages    = new ArrayList<>();
    /**
     * Background rectangles added by tabs and by constructHead; all of them are written before the
     * graphics state is opened.
     */
    @NotNull
    private final List<PDFPlanarRectangle> planarBackgrounds  = new ArrayList<>();
    /**
     * Underline strokes added by tabs and by constructTrailer, written after the graphics state is
     * closed.
     */
    @NotNull
    private final List<PDFPlanarLine>      underlines         = new ArrayList<>();
    /**
     * Strike-out strokes added by tabs and by constructTrailer, written inside the graphics state
     * just after the text object ends.
     */
    @NotNull
    private final List<PDFPlanarLine>      strikeouts         = new ArrayList<>();
    /**
     * Text parameters of this segment; the first ordinary instruction supplies them, and later
     * ones replace them only while the text buffer is still empty.
     */
    @NotNull
    private       PDFParameterMap          parameters         = new PDFParameterMap();
    /**
     * Set only when the first ordinary instruction is processed and the line permits vertical
     * alignment; a non-null value switches width, matrix and strike-out to scaled script handling.
     */
    @Nullable
    private       PDFScriptLayout          scriptLayout;
    /**
     * Divisor applied to the text-object start in constructHead; it is ignored when null or when
     * both components are zero.
     */
    @Nullable
    private       PlanarVector             externalScale;
    @Nullable
    private       PDFTextSegment           previous;
    @Nullable
    private       PDFTextSegment           next;
    /**
     * Space appended but not yet written to the buffer or folded into position; null means none is
     * pending, and the terminus includes it only on request.
     */
    @Nullable
    private       PDFRawTextAdjustment     currentAdjustment;
    /**
     * False until the first ordinary instruction arrives, which then adopts its parameters instead
     * of comparing them.
     */
    private       boolean                  initialized = false;
    /**
     * Baseline shift for sub- or superscript, added to the raw y position in constructHead and
     * subtracted in the strike-out offset; zero otherwise.
     */
    private       float                    yLayoutOffset      = 0f;

    /**
     * The vectors are stored as given and later translated in place by append, so a caller holding
     * the same vectors sees those shifts.
     */
    public PDFTextSegment(@NotNull PlanarVector position, @NotNull PlanarVector normalizedPosition, @NotNull PDFTextLineContext context) {
        this.position           = position;
        this.normalizedPosition = normalizedPosition;
        this.context            = context;
    }

    /**
     * Returns the live map, so changes by the caller affect what constructHead writes.
     */
    @NotNull
    public PDFParameterMap parameters() {
        return parameters;
    }

    /**
     * Spans from the normalized start to the terminus, leaving out pending space, at the full
     * line-bounds height, and then trims that height by the line's spacing rule.
     */
    @NotNull
    public PlanarRectangle getBounds() throws ConverterException {
        PlanarVector position                 = getNormalizedPosition();
        PlanarVector terminus                 = getNormalizedTerminus(false);
        PlanarRectangle bounds                = new PlanarRectangle().translateTo(position).adaptHeight(context.getLineBounds().getHeight());
        bounds.getBaseline().terminateAt(terminus);
        PDFLinePositionDeltas linePositionDeltas = context.getLinePositionDeltas();
        // EXACT keeps the full height. AT_LEAST with a positive ascent delta of 2 turns a 14-unit
        // box into 12 units moved up by 2. Any other rule with a positive y offset only lowers the
        // height by that offset.
        switch (context.getCurrentLine().getLineMetrics().getSpacingRule()) {
        case EXACT:
            break;
        case AT_LEAST:
            if (linePositionDeltas.hasPositiveAscentDelta()) {
                bounds.adaptHeight(bounds.getHeight() - linePositionDeltas.getAscentDelta()).translate(0f, linePositionDeltas.getAscentDelta());
            }
            break;
        default:
            if (linePositionDeltas.hasPositiveOffset()) {
                bounds.adaptHeight(bounds.getHeight() - linePositionDeltas.getYOffset());
            }
            break;
        }
        return bounds;
    }

    /**
     * Returns true only on a later call whose parameters differ from the stored ones; the first
     * call adopts the instruction's parameters, derives the script layout and baseline shift, and
     * returns false.
     */
    private boolean updateParameters(@NotNull PDFTextInstruction instruction) throws ConverterException {
        if (initialized) {
            return parameters.differs(instruction.parameters());
        }
        parameters = instruction.parameters();
        // The vertical layout is read only when the current line permits writing vertical
        // alignment; otherwise scriptLayout stays null and the run is set at normal size.
        if (context.getCurrentLine().getWritePermissions().isWriteVerticalAlignment()) {
            PDFVerticalLayout layout         = parameters.get(PDFComplexRunParameter.LINE_VERTICAL_ALIGNMENT, PDFVerticalLayout.class);
            scriptLayout = layout == null ? null : layout.getVerticalLayout();
            if (scriptLayout != null) {
                float rawLineHeight = context.getCurrentLine().getLineMetrics().getRawLineHeight();
                float rawDescent    = context.getCurrentLine().getLineMetrics().getLineDescent();
                // Part of the descent that scaling removes; a descent of 4 keeps 4 * 0.639 =
                // 2.556, so the defect is 1.444.
                float descentDefect = rawDescent - (rawDescent * SUB_AND_SUPER_SCRIPT_SCALE);
                switch (scriptLayout) {
                case SUBSCRIPT:
                    // Subscript lowers the baseline by the descent defect, for example by 1.444.
                    yLayoutOffset = -descentDefect;
                    break;
                case SUPERSCRIPT:
                    // Superscript raises the baseline by the height that scaling removes, minus
                    // the descent defect; a raw line height of 12 gives 12 - 7.668 - 1.444 =
                    // 2.888.
                    yLayoutOffset = rawLineHeight - (rawLineHeight * SUB_AND_SUPER_SCRIPT_SCALE) - descentDefect;
                    break;
                }
            }
        }
        initialized = true;
        return false;
    }

    /**
     * @param instruction The instruction to append
     * @return The segment that received the instruction, either this one or a newly chained successor
     */
    @NotNull
    public PDFTextSegment append(@Nullable PDFTextInstruction instruction) throws ConverterException {
        // Null and hidden instructions are dropped, and this segment is returned so the caller's
        // chain stays where it was.
        if (instruction == null || instruction.isHidden()) {
            return this;
        }
        // Adjustment-type instructions never open a new segment; they only add horizontal space.
        if (instruction instanceof PDFTextAdjustment
            || instruction instanceof PDFTextIndentation
            || instruction instanceof PDFRawTextAdjustment
            || instruction instanceof PDFDynamicSpace) {
            // total adjustment simply includes each and every adjustment that follows the initial start of the current line
            totalAdjustment.append(instruction);

            // Created on demand; a non-null value signals pending space to the terminus methods
            // and to the default branch below.
            if (currentAdjustment == null) {
                currentAdjustment = new PDFRawTextAdjustment();
            }

            // A line tab is not added as plain space here; drawLineTab records its decorations and
            // decides between pending space and leader characters.
            if (instruction instanceof PDFLineTab) {
                drawLineTab((PDFLineTab)instruction);
                return this;
            }

            // current adjustment includes adjustments that have not yet been written to any text object neither added
            // to the text buffer
            currentAdjustment.append(instruction);
            return this;
        } else {
            switch (instruction) {
            // Each part goes back through append on the segment returned by the previous part, so
            // a part whose parameters differ can chain a new segment, and the last one reached is
            // returned.
            case PDFText text -> {
                PDFTextSegment segment = this;
                for (PDFTextPart part : text) {
                    PDFCharacterSequence content = part.getContent();
                    PDFTextSource textSource = content.parameters().get(PDFComplexFormatParameter.TEXT_SOURCE, PDFTextSource.class);
                    boolean appendContent = true;
                    if (textSource != null) {
                        // For an interactive text input field, the field receives the content
                        // together with its box, and the flow receives a placeholder of that
                        // content instead of the glyphs.
                        if (textSource.getTextSource() instanceof PDFTextInputField inputField && inputField.isInteractiveField()) {
                            PlanarVector terminus = getNormalizedTerminus(true);
                            getPosition();
                            float width = content.determineWidth();
                            float height = content.determineHeight();
                            // The box starts at the current end of the flow and is lowered by the
                            // content's descent so that its bottom covers descenders.
                            PlanarVector adaptedPosition = new PlanarVector(terminus.getX(), getPosition().getY()).translate(0f, -content.determineDescent());
                            inputField.addSegment(new PDFTextFieldInstruction(content, new PlanarRectangle(adaptedPosition, width, height)));
                            segment = segment.append(new PDFTextPlaceholder(content));
                            appendContent = false;
                        }
                    }
                    if (appendContent) {
                        segment = segment.append(content);
                    }
                }
                return segment;
            }
            // A checkbox that is not interactive is drawn through the canvas it provides, while an
            // interactive one only reserves space; in both cases the anchor's existing offsets act
            // as an extra translation.
            case PDFCheckboxField checkboxField -> {
                PDFCanvas canvas = null;
                PDFAnchor anchor = checkboxField.getAnchor();
                PlanarVector position = new PlanarVector(anchor.getOffsetX(), anchor.getOffsetY());
                if (!checkboxField.isInteractiveField()) {
                    canvas = checkboxField.provideCanvas();
                }
                return appendInlineCanvas(anchor, canvas, position);
            }
            // A combobox that is not interactive is written as its selected text through this same
            // method, so it can chain a new segment like any other text.
            case PDFComboboxField comboboxField -> {
                PDFAnchor anchor = comboboxField.getAnchor();
                PlanarVector position = new PlanarVector(anchor.getOffsetX(), anchor.getOffsetY());
                if (!comboboxField.isInteractiveField()) {
                    // handle textual writing directly
                    PDFTextSegment segment = this;
                    segment = segment.append(comboboxField.getSelection());
                    return segment;
                }
                // An interactive combobox reserves space and keeps its anchor offsets as a
                // translation, but no canvas is drawn.
                return appendInlineCanvas(anchor, null, position);
            }
            // A signature field is anchored at the current end of the flow like an annotation and
            // reserves its anchor width.
            case PDFSignatureField annotation -> {
                PlanarVector        position = new PlanarVector(annotation.getAnchor().getOffsetX(), annotation.getAnchor().getOffsetY());
                return appendInlineAnnotation(annotation, position);
            }
            // The canvas is lifted by the line ascent, so it is placed relative to the top of the
            // line rather than to its baseline.
            case PDFInlineCanvas inlineCanvas -> {
                PDFTextMetrics<PDFTextLine> metrics = context.getCurrentLine().getLineMetrics();
                return appendInlineCanvas(inlineCanvas.getAnchor(), inlineCanvas.getCanvas(), new PlanarVector(0f, metrics.getLineAscent()));
            }
            case PDFInlineImage pdfInlineImage -> {
                return appendInlineImage(pdfInlineImage.getImage());
            }
            // Every other instruction is treated as text content with its own parameters.
            default -> {
                // Parameters changed after initialization: either a new segment is started or the
                // parameters are swapped in place.
                if (updateParameters(instruction)) {
                    if (text.hasContents()) {                               // finish current textual fragment
                        // The successor starts at this terminus, including pending space, so that
                        // space is carried into its starting position; the recursive call then
                        // initializes the successor with this instruction's parameters.
                        PDFTextSegment newSegment = new PDFTextSegment(getTerminus(true), getNormalizedTerminus(true), context);
                        // initialize new textual fragment and store it as the next within the current one
                        setNext(newSegment);
                        // store the current one as the newly created fragment's predecessor
                        newSegment.setPrevious(this);
                        // recursive call to fill the newly created fragment with the given instruction
                        return newSegment.append(instruction);
                    } else {                                                // just update parameters within current segment
                        // No glyphs are buffered yet, so the new parameters can replace the old
                        // ones without splitting the line.
                        parameters = instruction.parameters();
                    }
                }

                if (currentAdjustment != null) {
                    if (!text.hasContents()) {
                        // In case the current segment has not written any contents so far neither have any glyphs been
                        // placed, the current adjustment may be translated to the requested position statically. There
                        // is no need to place it within the text object.
                        float width = currentAdjustment.determineWidth();
                        position.translate(width, 0f);
                        normalizedPosition.translate(width, 0f);
                    } else {
                        // Once glyphs exist, the pending space has to be written into the text
                        // object between them.
                        text.append(currentAdjustment);
                    }
                    // Cleared so that the same space is not applied again or counted in later
                    // terminus calls.
                    currentAdjustment = null;
                }
                // The text instruction is buffered after any flushed space, so the space comes
                // before it in the output.
                text.append(instruction);
                return this;
            }
            }
        }
    }

    /**
     * Add a canvas representing inline figures that are anchored at the current line, such as an image, a canvas drawn
     * in the stream itself or a form field. The anchor is moved to the current end of the text flow and the text flow
     * is advanced by the anchor's width.
     *
     * @param anchor          The anchor specifying the embedding type as well as reference point and borders
     * @param inlineCanvas    The canvas, if existent, which shall be drawn directly the content stream.
     * @param additionalTranslation An optional translation to relocate the canvas relative to the current position
     * @return The instance of {@link PDFTextSegment} that has been set up for subsequent writing
     * @throws ConverterException Thrown in the event of unwritable features of the document or on illegal accesses
     */
    @NotNull
    public PDFTextSegment appendInlineCanvas(@NotNull PDFAnchor anchor, @Nullable PDFCanvas inlineCanvas, @Nullable PlanarVector additionalTranslation) throws ConverterException {
        PlanarVector terminus = getNormalizedTerminus(true);                   // terminate at current end of text flow
        // Without a translation, the anchor sits exactly at the terminus and the advance equals
        // the anchor width.
        final PlanarVector offset = additionalTranslation != null ? additionalTranslation : new PlanarVector();
        anchor.setOffsetX(terminus.getX() + offset.getX());                             // properly fit canvas for frame
        anchor.setOffsetY(terminus.getY() + offset.getY());
        if (inlineCanvas != null) {
            inlineCanvas.setSelfEnclosed(true);                                      // embedding frame takes care of
            inlineCanvases.add(inlineCanvas);                                        // stream enclosure operations
        }
        // The advance covers the anchor width plus the x translation; a 20-unit anchor shifted by
        // 3 reserves 23 units, using this segment's parameters.
        return append(new PDFTextAdjustment(anchor.getWidth() + offset.getX(), parameters));
    }

    /**
     * Embed an instance of {@link PDFImage} as an inline canvas as described in
     * {@link PDFTextSegment#appendInlineCanvas(PDFAnchor, PDFCanvas, PlanarVector)}.
     *
     * @param inlineImage The image to embed as anchored in the current text flow
     * @return The instance of {@link PDFTextSegment} that has been set up for subsequent writing
     * @throws ConverterException Thrown in the event of unwritable features of the document or on illegal accesses
     */
    @NotNull
    public PDFTextSegment appendInlineImage(@NotNull PDFImage inlineImage) throws ConverterException {
        PlanarVector terminus = getNormalizedTerminus(true);                   // terminate at current end of text flow
        inlineImage.getAnchor().setOffsetX(terminus.getX());                     // properly fit image for frame
        inlineImage.getAnchor().setOffsetY(terminus.getY());
        inlineImage.setSelfEnclosed(true);                                       // embedding frame takes care of
        inlineImages.add(inlineImage);                                           // stream enclosure operations
        // The advance equals the image's anchor width, and it reaches the text buffer only when a
        // later ordinary instruction flushes the pending space.
        return append(new PDFTextAdjustment(inlineImage.getAnchor().getWidth(), parameters));
    }

    /**
     * Moves the form field's anchor to the current end of the flow, including pending space, and
     * reserves the anchor width as pending space; nothing is drawn for the field itself.
     */
    @NotNull
    public PDFTextSegment appendInlineAnnotation(@NotNull PDFFormField inlineAnnotation, @Nullable PlanarVector additionalTranslation) throws ConverterException {
        PlanarVector terminus = getNormalizedTerminus(true);
        inlineAnnotation.getAnchor().setOffsetX(terminus.getX());
        inlineAnnotation.getAnchor().setOffsetY(terminus.getY());
        return append(new PDFTextAdjustment(inlineAnnotation.getAnchor().getWidth(), parameters));
    }

    /**
     * Records background, underline and strike-out for the tab span first, then either keeps the
     * tab as pending space or fills it with leader characters and puts the leftover width in front
     * as an adjustment.
     */
    private void drawLineTab(@NotNull PDFLineTab lineTab) throws ConverterException {
        if (currentAdjustment == null) {
            return;
        }
        PDFTabLeader leader = lineTab.getTabLeader();            // this method populates current adjustment unless the
        PlanarVector position = getNormalizedTerminus(true);  // current tab directly feeds the current character sequence
        ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters = lineTab.parameters();

        // The start is copied so that moving the end point leaves the start vector unchanged.
        PlanarVector terminus = new PlanarVector(position);
        terminus.translate(lineTab.determineWidth(), 0f);

        updateBackground(parameters, position, terminus);
        updateUnderlines(parameters, position, terminus);
        updateStrikeouts(parameters, position, terminus);

        if (PDFTabLeader.NONE == lineTab.getTabLeader()) {
            currentAdjustment.append(lineTab);
        } else {
            float width = lineTab.determineWidth();
            char character = leader.getCharacter();
            PDFCharacterSequence value = new PDFCharacterSequence(lineTab.parameters()).append(character);
            float charWidth = value.determineWidth();
            // Number of whole leader characters that fit; a 30-unit tab with 4-unit characters
            // gives floor(7.5) = 7.
            int count = Double.valueOf(Math.floor(width / charWidth)).intValue();
            // If not even one character fits, the tab is kept as plain pending space.
            if (count < 1) {
                currentAdjustment.append(lineTab);
                return;
            }
            // The leftover width, 30 - 7 * 4 = 2 in the example, goes into pending space so it is
            // written before the leaders.
            PDFTextAdjustment adjustment = new PDFTextAdjustment(width - (count * charWidth), lineTab.parameters());
            currentAdjustment.append(adjustment);
            // The sequence already holds one character, so count - 1 more are added, which gives
            // count characters in total.
            for (int i = count - 1; i > 0; --i) {
                value.append(character);
            }
            // Passing through the ordinary path flushes the pending leftover space ahead of the
            // leaders, and it may chain a new segment when the tab's parameters differ.
            append(value);
        }
    }

    /**
     * Adds a filled rectangle from the start to the end point at the full line height when
     * highlighting is permitted and either a pattern shader or a highlight color is set.
     */
    private void updateBackground(@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters,
                                  @NotNull PlanarVector positionTranslation, @NotNull PlanarVector terminusTranslation) throws ConverterException {
        if (!context.getCurrentLine().getWritePermissions().isWriteHighlight()) {
            return;
        }
        PDFPatternShader     patternShader   = parameters.get(PDFComplexFormatParameter.PATTERN_SHADER, PDFPatternShader.class);
        PDFHighlightColor    highlightParams = parameters.get(PDFComplexRunParameter.LINE_HIGHLIGHT, PDFHighlightColor.class);
        if (patternShader == null && highlightParams == null) {
            return;
        }
        PlanarRectangle      lineBounds = context.getLineBounds();
        PDFPlanarRectangle background   = new PDFPlanarRectangle();
        background.shape().translateTo(positionTranslation);
        background.shape().adaptHeight(lineBounds.getHeight());
        // The highlight color is used only when there is no pattern shader; a shader always takes
        // precedence.
        if (patternShader == null) {
            background.setFillColor(highlightParams.getHighlightColor());
        } else {
            // Percentage shades, thin patterns and CLEAR are filled with the shader's fill color,
            // and every other pattern is filled with its pattern color.
            switch (patternShader.getPattern()) {
            case FIVE_PERCENT:
            case TEN_PERCENT:
            case TWELVE_PERCENT:
            case FIFTEEN_PERCENT:
            case TWENTY_PERCENT:
            case TWENTY_FIVE_PERCENT:
            case THIRTY_PERCENT:
            case THIRTY_FIVE_PERCENT:
            case THIRTY_SEVEN_PERCENT:
            case FORTY_PERCENT:
            case FORTY_FIVE_PERCENT:
            case THIN_DIAGONAL_CROSS:
            case THIN_DIAGONAL_STRIPE:
            case THIN_HORIZONTAL_CROSS:
            case THIN_HORIZONTAL_STRIPE:
            case THIN_REVERSE_DIAGONAL_STRIPE:
            case THIN_VERTICAL_STRIPE:
            case CLEAR:
                background.setFillColor(patternShader.getFillColor());
                break;
            default:
                background.setFillColor(patternShader.getColor());
            }
        }
        background.shape().getBaseline().terminateAt(terminusTranslation);

        // The height is trimmed by the same spacing-rule cases as getBounds, so the highlight
        // matches the segment bounds.
        PDFLinePositionDeltas linePositionDeltas = context.getLinePositionDeltas();
        switch (context.getCurrentLine().getLineMetrics().getSpacingRule()) {
        case EXACT:
            break;
        case AT_LEAST:
            if (linePositionDeltas.hasPositiveAscentDelta()) {
                background.shape().adaptHeight(background.shape().getHeight() - linePositionDeltas.getAscentDelta())
                        .translate(0f, linePositionDeltas.getAscentDelta());
            }
            break;
        default:
            if (linePositionDeltas.hasPositiveOffset()) {
                background.shape().adaptHeight(background.shape().getHeight() - linePositionDeltas.getYOffset());
            }
            break;
        }
        background.normalizeOnWrite(true);
        // Rectangles accumulate: each tab adds one, and so does each call to constructHead.
        planarBackgrounds.add(background);
    }

    /**
     * Adds one underline, or two for the double style, between the given points when underlining
     * is permitted and the parameters contain an underline.
     */
    private void updateUnderlines(@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters,
                                  @NotNull PlanarVector positionTranslation, @NotNull PlanarVector terminusTranslation) throws ConverterException {
        if (!context.getCurrentLine().getWritePermissions().isWriteUnderline()) {
            return;
        }
        PDFUnderline underlineParams = parameters.get(PDFComplexRunParameter.LINE_UNDERLINE, PDFUnderline.class);
        if (underlineParams == null) {
            return;
        }
        PDFPlanarLine underline      = new PDFPlanarLine();
        // Underline height: the line-bounds height, less the position y offset and half the
        // descent; a height of 14, an offset of 1 and a descent of 4 give -1 + 14 - 2 = 11.
        float underlineDelta = -context.getLinePositionDeltas().getYOffset()
                + context.getLineBounds().getHeight()
                - context.getCurrentLine().getLineMetrics().getLineDescent() / UNDERLINE_FACTOR;
        underline.shape().translateTo(new PlanarVector(positionTranslation).translate(0f, underlineDelta));
        underline.shape().terminateAt(new PlanarVector(terminusTranslation).translate(0f, underlineDelta));
        underline.setStrokeColor(underlineParams.getUnderlineColor());
        underline.normalizeOnWrite(true);
        underlines.add(underline);
        // A double underline gets a second line below the first; every other style is drawn as
        // the single line.
        if (underlineParams.getUnderlineStyle() == PDFUnderlineStyle.DOUBLE) {
            PDFPlanarLine second = new PDFPlanarLine();
            // The second stroke is shifted by the fixed gap, so it sits 11 + 1.5 = 12.5 units from
            // the start in the example.
            second.shape().translateTo(new PlanarVector(positionTranslation).translate(0f, underlineDelta + DOUBLE_UNDERLINE_GAP));
            second.shape().terminateAt(new PlanarVector(terminusTranslation).translate(0f, underlineDelta + DOUBLE_UNDERLINE_GAP));
            second.setStrokeColor(underlineParams.getUnderlineColor());
            second.normalizeOnWrite(true);
            underlines.add(second);
        }
    }

    /**
     * Adds one strike-out line between the given points when strike-out is permitted and set, at
     * the height returned by determineStrikeOutDelta.
     */
    private void updateStrikeouts(@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters,
                                  @NotNull PlanarVector positionTranslation, @NotNull PlanarVector terminusTranslation) throws ConverterException {
        if (!context.getCurrentLine().getWritePermissions().isWriteStrikeOut()) {
            return;
        }
        PDFStrikeOut strikeOutParams = parameters.get(PDFComplexRunParameter.LINE_STRIKE_OUT, PDFStrikeOut.class);
        if (strikeOutParams == null) {
            return;
        }
        float           strikeOutDelta = determineStrikeOutDelta();
        PDFPlanarLine   strikeOut      = new PDFPlanarLine();
        strikeOut.shape().translateTo(new PlanarVector(positionTranslation).translate(0f, strikeOutDelta));
        strikeOut.shape().terminateAt(new PlanarVector(terminusTranslation).translate(0f, strikeOutDelta));
        strikeOut.setStrokeColor(strikeOutParams.getStrikeOutColor());
        strikeOut.normalizeOnWrite(true);
        strikeouts.add(strikeOut);
    }

    /**
     * Height of the strike-out: the line-bounds height, less the y offset, the descent, a third of
     * the cap height (scaled for scripts) and any script baseline shift.
     */
    private float determineStrikeOutDelta() throws ConverterException {
        float strikeOutOffset = (scriptLayout != null
                ? SUB_AND_SUPER_SCRIPT_SCALE*context.getCurrentLine().getLineMetrics().getLineCapHeight()
                : context.getCurrentLine().getLineMetrics().getLineCapHeight()) / STRIKE_OUT_FACTOR;
        // With a height of 14, an offset of 1, a descent of 4 and a cap height of 7 without
        // script, this gives -1 + 14 - 4 - 2.333 ≈ 6.667.
        return -context.getLinePositionDeltas().getYOffset()
               + context.getLineBounds().getHeight()
               - context.getCurrentLine().getLineMetrics().getLineDescent()
               + (scriptLayout != null ? -yLayoutOffset : 0f)
               - strikeOutOffset;
    }

    @NotNull
    public PlanarVector getPosition() {
        return position;
    }

    @NotNull
    public PlanarVector getNormalizedPosition() {
        return normalizedPosition;
    }

    /**
     * Width of the buffered text only, leaving out pending space, and scaled when a script layout
     * is set.
     */
    public float getWidth() throws ConverterException {
        return scriptLayout != null ? text.determineWidth()*SUB_AND_SUPER_SCRIPT_SCALE : text.determineWidth();
    }

    /**
     * Returns a new vector: the start plus the text width, plus pending space only on request; a
     * start of 100, a width of 40 and pending space of 5 give 145 or 140.
     */
    @NotNull
    public PlanarVector getTerminus(boolean includeTrailingAdjustment) throws ConverterException {
        getWidth();
        return new PlanarVector(position)
                .translate(getWidth(), 0f)
                .translate(includeTrailingAdjustment && currentAdjustment != null ? currentAdjustment.determineWidth() : 0f, 0f);
    }

    /**
     * Same calculation as getTerminus, but from the normalized start, which is what anchors,
     * bounds and decorations use.
     */
    @NotNull
    public PlanarVector getNormalizedTerminus(boolean includeTrailingAdjustment) throws ConverterException {
        getWidth();
        return new PlanarVector(normalizedPosition)
                .translate(getWidth(), 0f)
                .translate(includeTrailingAdjustment && currentAdjustment != null ? currentAdjustment.determineWidth() : 0f, 0f);
    }

    /**
     * The stored vector becomes the divisor for the text-object start in constructHead.
     */
    public void setExternalScale(@Nullable PlanarVector externalScale) {
        this.externalScale = externalScale;
    }

    @Nullable
    public PlanarVector getExternalScale() {
        return externalScale;
    }

    /**
     * Returns the live buffer, so changes by the caller alter what bufferCurrent writes.
     */
    @NotNull
    public PDFTextInstructionBuffer getContents() {
        return text;
    }

    @Nullable
    public PDFTextSegment getPrevious() {
        return previous;
    }

    /**
     * Sets only this side of the link; append sets both sides when it chains a segment.
     */
    @NotNull
    public PDFTextSegment setPrevious(@Nullable PDFTextSegment previous) {
        this.previous = previous;
        return this;
    }

    @Nullable
    public PDFTextSegment getNext() {
        return next;
    }

    /**
     * Sets only this side of the link; the successor's previous link must be set separately.
     */
    @NotNull
    public PDFTextSegment setNext(@Nullable PDFTextSegment next) {
        this.next = next;
        return this;
    }

    /**
     * Follows previous links back to the head of the chain.
     */
    @NotNull
    public PDFTextSegment findFirst() {
        PDFTextSegment first = this;
        while (first.getPrevious() != null) {
            first = first.getPrevious();
        }
        return first;
    }

    /**
     * Follows next links forward to the tail of the chain.
     */
    @NotNull
    public PDFTextSegment findLast() {
        PDFTextSegment last = this;
        while (last.getNext() != null) {
            last = last.getNext();
        }
        return last;
    }

    /**
     * Always starts from the first segment, whichever segment it is called on, and joins each
     * segment's output in chain order.
     */
    @NotNull
    public List<Writable<PDFStoryStream>> bufferAll(@NotNull PDFStoryStream stream) throws ConverterException {
        List<Writable<PDFStoryStream>> buffer = new ArrayList<>();
        for (PDFTextSegment segment : findFirst()) {
            buffer.addAll(segment.bufferCurrent(stream));
        }
        return buffer;
    }

    /**
     * Order: head (backgrounds, state, text setup, parameters), then the text buffer only if it
     * has contents, then the trailer with the decorations.
     */
    @NotNull
    public List<Writable<PDFStoryStream>> bufferCurrent(@NotNull PDFStoryStream stream) throws ConverterException {
        List<Writable<PDFStoryStream>> buffer = new ArrayList<>(constructHead(stream));
        if (text.hasContents()) {
            buffer.add(text);
        }
        buffer.addAll(constructTrailer(stream));
        return buffer;
    }

    @NotNull
    private List<Writable<PDFStoryStream>> constructHead(@NotNull PDFStoryStream stream) throws ConverterException {
        // Records a background spanning the whole segment, without pending space, before the list
        // of rectangles is copied.
        updateBackground(parameters, getNormalizedPosition(), getNormalizedTerminus(false));
        // Backgrounds come first, so they are painted beneath the text and outside the saved
        // graphics state.
        List<Writable<PDFStoryStream>> head = new ArrayList<>(planarBackgrounds);

        head.add(PDFGraphicsStateOperator.START);
        head.add(PDFTextConstructionOperator.TEXT_BEGIN);

        // Scaling counts as active only when at least one component is non-zero.
        boolean externalScale = this.externalScale != null && (this.externalScale.getX() != 0f || this.externalScale.getY() != 0f);
        boolean scriptLayout  = this.scriptLayout != null;

        float posX = position.getX() / (externalScale ? this.externalScale.getX() : 1f);
        // A sub- or superscript segment has its baseline shift added to the raw y before scaling;
        // for example, y 700 with a superscript shift of 2.888 becomes 702.888.
        float posY = ( scriptLayout
                    ? position.getY() + yLayoutOffset
                    : position.getY() ) / (externalScale ? this.externalScale.getY() : 1f);

        PDFFormattedFont font = parameters().get(PDFTextFormatOperator.FORMATTED_FONT, PDFFormattedFont.class);
        boolean requiresArtificialItalicFormat   = font != null && font.isRequiresArtificialItalicFormat();
        boolean requiresArtificialBoldFormat     = font != null && font.isRequiresArtificialBoldFormat();

        // Artificial italic shears by one third in the text matrix.
        float skewX = requiresArtificialItalicFormat ? 0.33333334f : 0f;

        // Script segments always get a scaled text matrix, and artificial italic adds its shear to
        // it. Italic alone gets an unscaled sheared matrix. Otherwise the start is set by a plain
        // next-line move with posX and posY.
        if (scriptLayout) {
            head.add(new PDFTextMatrix(SUB_AND_SUPER_SCRIPT_SCALE, 0f, skewX, SUB_AND_SUPER_SCRIPT_SCALE, posX, posY));
        } else if (requiresArtificialItalicFormat) {
            head.add(new PDFTextMatrix(1f, 0f, skewX, 1f, posX, posY));
        } else {
            head.add(new PDFFloat(posX));
            head.add(new PDFSpace());
            head.add(new PDFFloat(posY));
            head.add(new PDFSpace());
            head.add(PDFTextConstructionOperator.TEXT_NEXT_LINE);
        }
        // Artificial bold strokes the glyph outlines as well as filling them; the stroke color is
        // copied from the fill color when one is set, and a thin line width is used.
        if (requiresArtificialBoldFormat) {
            PDFRGBColor fillColor = parameters().get(PDFGraphicsColorOperator.NON_STROKING_RGB, PDFRGBColor.class);
            if (fillColor != null) {
                head.add(new PDFRGBColor(fillColor.toColor(), PDFDrawMode.STROKING));
            }
            head.add(new PDFLineWidth(0.28629f));
            head.add(new PDFInteger(2));            // rendering mode 2: fill and stroke
            head.add(new PDFSpace());
            head.add(PDFTextFormatOperator.RENDERING_MODE);
        }
        // The parameters are written last in the head, so they apply to the buffered text that
        // follows.
        head.add(parameters);
        return head;
    }

    /**
     * Ends the text object, writes the strike-outs inside the graphics state, restores the state,
     * and then writes the underlines, images and canvases outside it.
     */
    @NotNull
    private List<Writable<PDFStoryStream>> constructTrailer(@NotNull PDFStoryStream stream) throws ConverterException {
        List<Writable<PDFStoryStream>> trailer = new ArrayList<>();
        trailer.add(PDFTextConstructionOperator.TEXT_END);
        PlanarVector position = getNormalizedPosition();
        PlanarVector terminus = getNormalizedTerminus(false);
        // The strike-out for the whole segment is computed at write time and spans the start to
        // the terminus, without pending space.
        updateStrikeouts(parameters, position, terminus);
        trailer.addAll(strikeouts);

        trailer.add(PDFGraphicsStateOperator.END);
        updateUnderlines(parameters, position, terminus);
        trailer.addAll(underlines);
        trailer.addAll(inlineImages);
        trailer.addAll(inlineCanvases);

        return trailer;
    }

    /**
     * Walks forward from this segment through the next links, not from the head; next() returns
     * null once the chain is exhausted.
     */
    @NotNull
    @Override
    public Iterator<PDFTextSegment> iterator() {
        PDFTextSegment offset = this;
        return new Iterator<>() {
            @Nullable
            private PDFTextSegment next = offset;

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            @Nullable
            public PDFTextSegment next() {
                if (next == null) {
                    return null;
                }
                PDFTextSegment previous = next;
                next = next.getNext();
                return previous;
            }
        };
    }
}
