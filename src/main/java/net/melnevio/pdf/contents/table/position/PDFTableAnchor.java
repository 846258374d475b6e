/*
 * Holds the floating placement of a table as a table parameter. It records which frame each axis
 * is measured from (text, margin or page), how the table aligns within that frame, an offset
 * vector and optional distances kept from the surrounding text. The setters return this so that
 * values can be chained, as copy does. applyTo carries all of it onto a graphics PDFAnchor,
 * turning each table enum into its graphics counterpart. The parameter carries no operands and
 * writes nothing to either stream itself; getOperator gives the operator it belongs to.
 */
package net.melnevio.pdf.contents.table.position;

import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTableAnchor implements PDFParameter {

    /**
     * Horizontal defaults: measured from the page and aligned left.
     */
    @NotNull
    private PDFTableHorizontalAnchor horizontalAnchor = PDFTableHorizontalAnchor.PAGE;
    @NotNull
    private PDFTableHorizontalAlignment horizontalAlignment = PDFTableHorizontalAlignment.LEFT;

    /**
     * Vertical defaults: measured from the page and aligned top.
     */
    @NotNull
    private PDFTableVerticalAnchor verticalAnchor = PDFTableVerticalAnchor.PAGE;
    @NotNull
    private PDFTableVerticalAlignment verticalAlignment = PDFTableVerticalAlignment.TOP;

    @NotNull
    private PlanarVector position = new PlanarVector();

    /**
     * Each distance from text stays null until it is set. In applyTo, null leaves the target
     * margin unchanged, and any non-null distance makes isInline true.
     */
    @Nullable
    private Float bottomFromText;
    @Nullable
    private Float leftFromText;
    @Nullable
    private Float topFromText;
    @Nullable
    private Float rightFromText;

    @NotNull
    public PDFTableAnchor setHorizontalAnchor(@NotNull PDFTableHorizontalAnchor horizontalAnchor) {
        this.horizontalAnchor = horizontalAnchor;
        return this;
    }

    @NotNull
    public PDFTableHorizontalAnchor getHorizontalAnchor() {
        return this.horizontalAnchor;
    }

    @NotNull
    public PDFTableAnchor setHorizontalAlignment(@NotNull PDFTableHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    @NotNull
    public PDFTableHorizontalAlignment getHorizontalAlignment() {
        return this.horizontalAlignment;
    }

    @NotNull
    public PDFTableAnchor setVerticalAnchor(@NotNull PDFTableVerticalAnchor verticalAnchor) {
        this.verticalAnchor = verticalAnchor;
        return this;
    }

    @NotNull
    public PDFTableVerticalAnchor getVerticalAnchor() {
        return this.verticalAnchor;
    }

    @NotNull
    public PDFTableAnchor setVerticalAlignment(@NotNull PDFTableVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        return this;
    }

    @NotNull
    public PDFTableVerticalAlignment getVerticalAlignment() {
        return this.verticalAlignment;
    }

    /**
     * Stores the given vector itself, not a copy, so later changes the caller makes to it show up
     * here; copy builds a new vector instead.
     */
    @NotNull
    public PDFTableAnchor setPosition(@NotNull PlanarVector position) {
        this.position = position;
        return this;
    }

    @NotNull
    public PlanarVector getPosition() {
        return this.position;
    }

    /**
     * Accepts null, which clears the distance. If the other three are also null, isInline then
     * returns false.
     */
    @NotNull
    public PDFTableAnchor setLeftFromText(Float leftFromText) {
        this.leftFromText = leftFromText;
        return this;
    }

    @Nullable
    public Float getLeftFromText() {
        return this.leftFromText;
    }

    @NotNull
    public PDFTableAnchor setRightFromText(Float rightFromText) {
        this.rightFromText = rightFromText;
        return this;
    }

    @Nullable
    public Float getRightFromText() {
        return this.rightFromText;
    }

    @NotNull
    public PDFTableAnchor setBottomFromText(Float bottomFromText) {
        this.bottomFromText = bottomFromText;
        return this;
    }

    @Nullable
    public Float getBottomFromText() {
        return this.bottomFromText;
    }

    @NotNull
    public PDFTableAnchor setTopFromText(Float topFromText) {
        this.topFromText = topFromText;
        return this;
    }

    @Nullable
    public Float getTopFromText() {
        return this.topFromText;
    }

    /**
     * Reads only the four distances from text, never the anchors or alignments. For example,
     * setting only rightFromText to 4f gives true, and leaving all four null gives false.
     */
    public boolean isInline() {
        return this.leftFromText != null || this.rightFromText != null || this.topFromText != null || this.bottomFromText != null;
    }

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexTableParameter.FLOATING_POSITION;
    }

    /**
     * Writes every placement value onto the given anchor and returns that same object. The offsets
     * come from the x and y of position. Each enum supplies its mapped graphics value; for
     * example, horizontal TEXT becomes CHARACTER and vertical TEXT becomes PARAGRAPH.
     */
    @NotNull
    public PDFAnchor applyTo(@NotNull PDFAnchor anchor) {
        anchor.setOffsetX(this.getPosition().getX());
        anchor.setOffsetY(this.getPosition().getY());
        anchor.setHorizontalAnchorAlignment(this.getHorizontalAlignment().getAlignment());
        anchor.setVerticalAnchorAlignment(this.getVerticalAlignment().getAlignment());
        anchor.setRelativeHorizontalPosition(this.getHorizontalAnchor().getPosition());
        anchor.setRelativeVerticalPosition(this.getVerticalAnchor().getPosition());
        // Marks the target as not inline on every call.
        anchor.setInline(false);

        // A margin is overwritten only for a distance that is set. With only topFromText set to
        // 6f, just the top margin changes and the other three keep what the anchor already had.
        if(this.bottomFromText != null) anchor.getMargin().setBottom(this.bottomFromText);
        if(this.topFromText != null) anchor.getMargin().setTop(this.topFromText);
        if(this.leftFromText != null) anchor.getMargin().setLeft(this.leftFromText);
        if(this.rightFromText != null) anchor.getMargin().setRight(this.rightFromText);

        return anchor;
    }

    @Override
    @NotNull
    public PDFTableAnchor copy() throws ConverterException {
        // The enum values and boxed Float distances are immutable and shared as they are. Only the
        // position gets a new PlanarVector built from this one, so the original and the copy never
        // hold the same vector object.
        return new PDFTableAnchor()
                .setHorizontalAnchor(this.getHorizontalAnchor())
                .setHorizontalAlignment(this.getHorizontalAlignment())
                .setVerticalAnchor(this.getVerticalAnchor())
                .setVerticalAlignment(this.getVerticalAlignment())
                .setPosition(new PlanarVector(this.getPosition()))
                .setBottomFromText(this.getBottomFromText())
                .setTopFromText(this.getTopFromText())
                .setLeftFromText(this.getLeftFromText())
                .setRightFromText(this.getRightFromText());
    }

    /**
     * There are no operands; the whole value lives in the fields.
     */
    @Override
    @NotNull
    public Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
        return Collections.emptyIterator();
    }

    /**
     * Writes nothing to the story stream.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {

    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {

    }

    @Override
    public String toString() {
        return "PDFTableAnchor{" +
                "horizontalAnchor=" + horizontalAnchor +
                "; horizontalAlignment=" + horizontalAlignment +
                "; verticalAnchor=" + verticalAnchor +
                "; verticalAlignment=" + verticalAlignment +
                "; position=" + position +
                "; bottomFromText=" + bottomFromText +
                "; leftFromText=" + leftFromText +
                "; topFromText=" + topFromText +
                "; rightFromText=" + rightFromText +
                '}';
    }
}
