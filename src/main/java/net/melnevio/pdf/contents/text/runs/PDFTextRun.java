/*
 * Holds one run of paragraph content as an ordered list of text instructions: character sequences,
 * inline images and canvases, breaks, tabs, spacing adjustments, numbering labels and note
 * markers. Most of these are built here with the run's single parameter map. Builder methods
 * append to the list and return either the run, for chaining, or the new instruction so the caller
 * can configure it; only plain string appends merge into the preceding character sequence. Setters
 * add or remove entries in the parameter map. The font resolved from that map and from the run's
 * textual content drives every vertical metric, while the width is summed over the instructions.
 */
package net.melnevio.pdf.contents.text.runs;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.graphics.color.PDFDrawMode;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.image.PDFImage;
import net.melnevio.pdf.contents.text.attributes.PDFCharacterSpacing;
import net.melnevio.pdf.contents.text.attributes.PDFHyperlink;
import net.melnevio.pdf.contents.text.attributes.PDFWordSpacing;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.direct.PDFEndnoteReferenceMarker;
import net.melnevio.pdf.contents.text.paragraph.functions.direct.PDFFootnoteReferenceMarker;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFColumnBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFDynamicSpace;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineImage;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineCarriageReturn;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFNumberingLabel;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFPageBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextAdjustment;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsColorOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextRun extends PDFAbstractSequence implements PDFRun<PDFTextInstruction> {

    /**
     * Formatting state for the run, such as colour, spacing and hyperlink; each constructor
     * creates a fresh map, and every instruction built by this run is handed this same map
     * instance.
     */
    @NotNull private final PDFParameterMap parameters;
    /**
     * Kept in append order, which is the order that toString, toRawTextContent and determineWidth
     * walk; instructions() returns this list itself, so callers can change it.
     */
    @NotNull private final List<PDFTextInstruction> instructions;

    public PDFTextRun(@NotNull PDFParagraph parent) throws ConverterException {
        super(parent);
        this.parameters = new PDFParameterMap();
        this.instructions = new ArrayList<>();
    }

    /**
     * Copy constructor: the parameter map is copied, and each instruction is copied and bound to
     * the copied map.
     */
    public PDFTextRun(
            @NotNull PDFTextRun original,
            PDFParagraph parent
    )
            throws ConverterException {
        super(parent);
        this.parameters = new PDFParameterMap();
        this.instructions = new ArrayList<>();
        // The entries come from original.parameters().copy() and are put into this run's newly
        // created map, so the two runs never share a map object.
        this.parameters().putAll(original.parameters().copy());
        for(PDFTextInstruction instruction : original.instructions()) {
            PDFTextInstruction copy = instruction.copy();
            copy.setParameters(this.parameters());
            // This goes through append(PDFTextInstruction), so copied character sequences stay
            // separate instructions in their original order instead of merging.
            this.append(copy);
        }
    }

    @NotNull
    public PDFTextRun adjust(float adjustment) {
        PDFTextInstruction current = this.instructions.isEmpty() ? null : this.instructions.getLast();
        // Always adds a new adjustment at the end; unlike appendAdjustment, this returns the run
        // for chaining.
        this.instructions.add(new PDFTextAdjustment(adjustment, this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun append(@NotNull String value) {
        PDFTextInstruction current = this.instructions.isEmpty() ? null : this.instructions.getLast();
        // Consecutive string appends extend the last character sequence in place, so append("ab")
        // then append("c") leaves one instruction, not two; an empty list or any other last
        // instruction starts a new sequence.
        if(current instanceof PDFCharacterSequence) ((PDFCharacterSequence) current).append(value);
        else this.instructions.add(new PDFCharacterSequence(value, this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun append(@NotNull PDFImage value) {
        this.instructions.add(new PDFInlineImage(value, this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun append(@NotNull PDFCanvas value) {
        this.instructions.add(new PDFInlineCanvas(value, this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun append(@NotNull PDFTextInstruction instruction) {
        // Adds the instruction exactly as given: there is no merging, and it is not rebound to
        // this run's parameter map.
        this.instructions.add(instruction);
        return this;
    }

    /**
     * Appends the label as its own instruction, carrying the numbering it belongs to.
     */
    @NotNull
    public PDFTextRun appendNumberingLabel(@NotNull String value, @Nullable BigInteger abstractNumberingID, @Nullable BigInteger level) {
        // Routed through append(PDFTextInstruction), so the label never merges with neighbouring
        // text.
        return append(new PDFNumberingLabel(value, this.parameters()).setNumberingIDs(abstractNumberingID, level));
    }

    @NotNull
    public PDFTextRun appendFootnoteReferences() {
        this.instructions.add(new PDFFootnoteReferenceMarker(this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun appendEndnoteReferences() {
        this.instructions.add(new PDFEndnoteReferenceMarker(this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun endLineBR() {
        this.instructions.add(new PDFLineBreak(this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun endColumnBR() {
        this.instructions.add(new PDFColumnBreak(this.parameters()));
        return this;
    }

    @NotNull
    public PDFTextRun endLineCR() {
        this.instructions.add(new PDFLineCarriageReturn(this.parameters()));
        return this;
    }

    @NotNull
    public PDFLineTab appendTab() {
        // The tab is returned rather than the run, so the caller can configure it after it is
        // already in the list; appendPageBreak follows the same pattern.
        PDFLineTab tab = new PDFLineTab(this.parameters());
        this.instructions.add(tab);
        return tab;
    }

    @NotNull
    public PDFPageBreak appendPageBreak() {
        PDFPageBreak pageBreak = new PDFPageBreak(this.parameters());
        this.instructions.add(pageBreak);
        return pageBreak;
    }

    /* Direct access */

    @NotNull
    public PDFCharacterSequence appendSpace() {
        // Added through append(PDFTextInstruction) rather than append(String), so the space stays
        // its own sequence even directly after text and can be configured through the returned
        // object.
        PDFCharacterSequence space = new PDFCharacterSequence( " ", this.parameters());
        this.append(space);
        return space;
    }

    @NotNull
    public PDFDynamicSpace appendDynamicSpace() {
        PDFDynamicSpace space = new PDFDynamicSpace( this.parameters());
        this.append(space);
        return space;
    }

    @NotNull
    public PDFTextAdjustment appendAdjustment(float adjustment) {
        PDFTextAdjustment adjust = new PDFTextAdjustment( adjustment, this.parameters());
        this.instructions.add(adjust);
        return adjust;
    }

    @NotNull
    public PDFFormattedFont determineFont() throws ConverterException {
        // The font is chosen from the parameter map using only the text of the textual
        // instructions; when that yields null, the shared fallback font and size is returned, so
        // the metric methods always get a font.
        PDFFormattedFont font = this.parameters().getFormattedFont(this.toRawTextContent(), true);
        return font == null ? PDFFont.FALLBACK_FONT_AND_SIZE : font;
    }

    @NotNull
    public PDFTextRun setNonStrokingColor(@Nullable Color color) throws ConverterException {
        // A null colour removes the non-stroking RGB entry instead of storing null; any other
        // colour replaces the entry.
        if(color == null) {
            this.parameters().remove(PDFGraphicsColorOperator.NON_STROKING_RGB);
            return this;
        }
        this.parameters().put(new PDFRGBColor(color, PDFDrawMode.NON_STROKING));
        return this;
    }

    @NotNull
    public PDFTextRun setCharacterSpacing(@Nullable Float characterSpacing) {
        // Uses the same pattern as the colour setter: null removes the character-spacing entry,
        // and a value replaces it.
        if(characterSpacing == null) {
            this.parameters().remove(PDFTextFormatOperator.CHAR_SPACING);
            return this;
        }
        this.parameters().put(new PDFCharacterSpacing( characterSpacing));
        return this;
    }

    @NotNull
    public PDFTextRun setWordSpacing(@Nullable Float wordSpacing) {
        if(wordSpacing == null) {
            this.parameters().remove(PDFTextFormatOperator.WORD_SPACING);
            return this;
        }
        this.parameters().put(new PDFWordSpacing( wordSpacing));
        return this;
    }

    @NotNull
    public PDFTextRun setHyperlink(@Nullable PDFHyperlink hyperlink) {
        if(hyperlink == null) {
            this.parameters.remove(PDFComplexRunParameter.HYPERLINK);
            return this;
        }
        this.parameters().put(hyperlink);
        return this;
    }

    /* Computed */

    public boolean isEmpty() {
        return this.instructions.isEmpty();
    }

    @Override
    public float determineHeight() throws ConverterException {
        // Each metric call resolves the font again from the current parameters and text, so
        // results reflect any setter call or append made since the last call.
        return this.determineFont().determineLineHeight();
    }

    @Override
    public float determineCapHeight() throws ConverterException {
        return this.determineFont().determineCapHeight();
    }

    @Override
    public float determineAscent() throws ConverterException {
        return this.determineFont().determineAscent();
    }

    @Override
    public float determineDescent() throws ConverterException {
        return this.determineFont().determineDescent();
    }

    @Override
    public float determineLineGap() throws ConverterException {
        return this.determineFont().determineLineGap();
    }

    public float determineWidth() throws ConverterException {
        float width = 0;
        // The sum runs over all instructions, textual or not; an empty run measures 0, and
        // instructions of width 12.5 and 3.0 give 15.5.
        for(PDFTextInstruction instruction : this.instructions()) width += instruction.determineWidth();
        return width;
    }

    @Override
    public float determineFontSize() throws ConverterException {
        return this.determineFont().getSize();
    }

    /* Relational */

    @Override
    public void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix) {
        this.setRawWrappingMatrix(matrix);
    }

    /* sequence */

    @Override
    @NotNull
    public List<PDFTextInstruction> instructions() {
        return this.instructions;
    }

    @Override
    @NotNull
    public PDFParameterMap parameters() {
        return this.parameters;
    }

    /* Serialization */

    @Override
    @NotNull
    public String toString() {
        StringBuilder value = new StringBuilder();
        // Every instruction contributes here in list order, including those that toRawTextContent
        // skips.
        for(PDFTextInstruction instruction : this.instructions()) value.append(instruction);
        return value.toString();
    }

    @NotNull
    public String toRawTextContent() {
        StringBuilder value = new StringBuilder();
        for(PDFTextInstruction instruction : this.instructions()) {
            // Only instructions reporting isTextual() contribute; this is the string that
            // determineFont passes when it chooses a font.
            if(!instruction.isTextual()) continue;
            value.append(instruction);
        }
        return value.toString();
    }

    /* Copies */

    @Override
    @NotNull
    public PDFTextRun copyRun(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // Both copy entry points share one path; subclasses override both so that a copy keeps the
        // subclass type.
        return this.copySequence(parent, documentPart);
    }

    @Override
    @NotNull
    public PDFTextRun copySequence(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // The copy has to belong to a paragraph, so the generic parent is cast to PDFParagraph
        // before the copy constructor rebuilds the run under it.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFTextRun(this, paragraph);
    }
}
