package net.melnevio.docx.markup.vectorml.style;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.melnevio.base.exception.TypeException;
import net.melnevio.base.syntax.geometry.measurement.Measurement;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionHorizontal;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionHorizontalRelative;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionVertical;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionVerticalRelative;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLNumber;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class contains parsed content of the attribute "style" for OOXML vector tags.<br /><br />
 *     The parsed parameters are kept keyed by their {@link VMLStyleAttributeName}.
 */
public class VMLStyle implements Iterable<VMLStyleAttribute<?>>{
    /**
     * Single codeword that separate pairs ({@link VMLStyleAttributeName}, {@link VMLStyleParameter}).
     */
    @NotNull
    public static final String CODEWORD_ATTRIBUTE_DIVIDER = ";";

    /**
     * [this] full non-parsed style, like "position:relative; margin-top:-33.35pt; width: 12pt; margin-left:8pt".
     */
    @NotNull
    private final String style;
    /**
     * [this] style parameters keyed by their style attribute name.
     */
    @NotNull
    private final Map<VMLStyleAttributeName, VMLStyleAttribute<?>> attributes = new HashMap<>();

    /**
     * Constructs a VML style object.
     * @param style full string style, like "position:relative; margin-top:-33.35pt; width: 12pt; margin-left:8pt".
     */
    public VMLStyle(@NotNull final String style){
        this.style = style;
        // Each ";"-separated piece is parsed on its own. Pieces that are empty, unknown or
        // unparsable yield null from extractValue and are dropped.
        for(String attribute: style.split(CODEWORD_ATTRIBUTE_DIVIDER)){
            final VMLStyleAttribute<?> parameter = VMLStyleAttributeName.extractValue(attribute);
            if(parameter != null) {
                // Keyed by attribute name, so a repeated attribute keeps only its last occurrence,
                // e.g. "width:1pt;width:2pt" keeps the 2pt one.
                this.attributes.put(parameter.attribute(), parameter);
            }
        }
    }

    /**
     * @return [this] full non-parsed style, like "position:relative; margin-top:-33.35pt; width: 12pt; margin-left:8pt".
     */
    @NotNull
    public String getStyle() {
        return style;
    }

    /**
     * {@inheritDoc}
     * @return an iterator over all the parsed style attributes.
     */
    @Override
    @NotNull
    public Iterator<VMLStyleAttribute<?>> iterator() {
        // Iteration follows HashMap order, not the order of the source string.
        return attributes.values().iterator();
    }

    /**
     * Attempts to get the value of the attribute, if the attribute is contained in [this].
     * @param name generic name of attribute, value of which is being get.
     * @param type generic type of the attribute value.
     * @return value of the attribute (if found), cast to the given type.
     *             {@code null} if the attribute is not contained in [this].
     */
    @Nullable
    public <T_ATTRIBUTE> T_ATTRIBUTE getAttribute(@NotNull final VMLStyleAttributeName name, @NotNull final Class<T_ATTRIBUTE> type)
            throws TypeException{
        final VMLStyleAttribute<?> attribute = attributes.get(name);
        // Casts the stored parameter object, not its inner value, so type must be the parameter
        // class such as VMLNumber. A mismatched type goes to TypeUtils.cast instead of returning
        // null.
        return attribute == null ? null : TypeUtils.cast(attribute.value(), type);
    }

    /**
     * Applies [this] position, margin and size attributes to the given PDF anchor.
     * @param anchor PDF anchor.
     */
    public void updateAnchor(@NotNull final PDFAnchor anchor) throws TypeException{
        // Each attribute is applied only when present; anything missing leaves the anchor's
        // current setting untouched. Rotation, font and position attributes are not applied here.
        final VMLMsoPositionHorizontal positionHorizontal = getAttribute(VMLStyleAttributeName.MSO_POSITION_HORIZONTAL, VMLMsoPositionHorizontal.class);
        if(positionHorizontal != null){
            anchor.setHorizontalAnchorAlignment(positionHorizontal.translateToPDF());
        }

        final VMLMsoPositionHorizontalRelative hPositionRelative = getAttribute(VMLStyleAttributeName.MSO_POSITION_HORIZONTAL_RELATIVE, VMLMsoPositionHorizontalRelative.class);
        if(hPositionRelative != null){
            anchor.setRelativeHorizontalPosition(hPositionRelative.translateToPDF());
        }

        final VMLMsoPositionVertical positionVertical = getAttribute(VMLStyleAttributeName.MSO_POSITION_VERTICAL, VMLMsoPositionVertical.class);
        if(positionVertical != null){
            anchor.setVerticalAnchorAlignment(positionVertical.translateToPDF());
        }

        final VMLMsoPositionVerticalRelative vPositionRelative = getAttribute(VMLStyleAttributeName.MSO_POSITION_VERTICAL_RELATIVE, VMLMsoPositionVerticalRelative.class);
        if(vPositionRelative != null){
            anchor.setRelativeVerticalPosition(vPositionRelative.translateToPDF());
        }

        // Margins are converted through Measurement from the parsed unit to points, so a value
        // given as "37.2cm" lands in the anchor in points.
        final VMLNumber marginLeft = getAttribute(VMLStyleAttributeName.MARGIN_LEFT, VMLNumber.class);
        if(marginLeft != null) {
            anchor
                    .getMargin()
                    .setLeft(Measurement.from(marginLeft.getValue(), marginLeft.getUnit().getMetricsType()).toPoints());
        }

        final VMLNumber marginRight = getAttribute(VMLStyleAttributeName.MARGIN_RIGHT, VMLNumber.class);
        if(marginRight != null) {
            anchor
                    .getMargin()
                    .setRight(Measurement.from(marginRight.getValue(), marginRight.getUnit().getMetricsType()).toPoints());
        }

        final VMLNumber marginTop = getAttribute(VMLStyleAttributeName.MARGIN_TOP, VMLNumber.class);
        if(marginTop != null) {
            anchor
                    .getMargin()
                    .setTop(Measurement.from(marginTop.getValue(), marginTop.getUnit().getMetricsType()).toPoints());
        }

        final VMLNumber marginBottom = getAttribute(VMLStyleAttributeName.MARGIN_BOTTOM, VMLNumber.class);
        if(marginBottom != null) {
            anchor
                    .getMargin()
                    .setBottom(Measurement.from(marginBottom.getValue(), marginBottom.getUnit().getMetricsType()).toPoints());
        }

        // Width and height are set on the anchor itself, not on its margin, and go through the
        // same point conversion.
        final VMLNumber width = getAttribute(VMLStyleAttributeName.WIDTH, VMLNumber.class);
        if(width != null){
            anchor
                    .setWidth(Measurement.from(width.getValue(), width.getUnit().getMetricsType()).toPoints());
        }

        final VMLNumber height = getAttribute(VMLStyleAttributeName.HEIGHT, VMLNumber.class);
        if(height != null){
            anchor
                    .setHeight(Measurement.from(height.getValue(), height.getUnit().getMetricsType()).toPoints());
        }
    }



    /**
     * Rebuilds "name:value" pairs joined by ";" with no spaces and in map order. The result can
     * differ from getStyle(), which keeps the original text.
     */
    @Override
    public String toString() {
        final StringBuilder val = new StringBuilder();
        boolean first = true;
        for(VMLStyleAttribute<?> attribute: attributes.values()) {
            if(!first) {
                val.append(CODEWORD_ATTRIBUTE_DIVIDER);
            }
            val.append(attribute);
            first = false;
        }
        return val.toString();
    }
}
