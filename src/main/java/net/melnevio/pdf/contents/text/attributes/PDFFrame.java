/*
 * Describes a positioned frame as a mutable set of optional layout attributes: offsets, size,
 * spacing, height rule, anchor alignments, inline flag, relative positions and wrapping type.
 * Every attribute starts as null, meaning unset. Attributes are filled through chained setters
 * that each return the same instance, and copy is built from that same chain. The thirteen
 * attributes are walked by equals, hashCode and toString, so a new attribute must be added to each
 * of them and to copy. The operation is tied to the FRAME paragraph operator and adds no operands
 * of its own.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.util.Objects;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.graphics.height.PDFHeightRule;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalAnchorAlignment;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;
import net.melnevio.pdf.contents.graphics.position.PDFVerticalAnchorAlignment;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingType;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A frame inside the PDF stream.
 */
public class PDFFrame extends PDFOperation implements PDFParameter {

    /**
     * The offset on the horizontal axis compared to the component this frame is related to (a box for example).
     */
    @Nullable
    private Float offsetX;

    /**
     * The offset on the vertical axis compared to the component this frame is related to (a box for example).
     */
    @Nullable
    private Float offsetY;

    /**
     * A boxed Float, like the other sizes, so that null means the width was never given, which is
     * distinct from 0.
     */
    @Nullable
    private Float width;

    /**
     * Kept apart from heightRule; the two are set, compared and printed independently.
     */
    @Nullable
    private Float height;

    /**
     * The spacing pair is unset while null. toString prints each value with an f suffix, like the
     * other float attributes.
     */
    @Nullable
    private Float horizontalSpace;

    @Nullable
    private Float verticalSpace;

    /**
     * How the height is to be interpreted. It is optional even when height itself is set.
     */
    @Nullable
    private PDFHeightRule heightRule;

    /**
     * Each side of the anchor alignment pair is optional independently of the other.
     */
    @Nullable
    private PDFHorizontalAnchorAlignment horizontalAnchorAlignment;
    @Nullable
    private PDFVerticalAnchorAlignment verticalAnchorAlignment;

    /**
     * A boxed Boolean gives three states: true, false, and null for not specified. toString prints
     * it only when it is non-null.
     */
    @Nullable
    private Boolean inline;

    /**
     * The relative position references are held as given. Like every field here, copy passes them
     * on by reference.
     */
    @Nullable
    private PDFRelativeHorizontalPosition horizontalPosition;

    @Nullable
    private PDFRelativeVerticalPosition verticalPosition;

    /**
     * The wrapping type to use against the object this frame is related to.
     */
    @Nullable
    private PDFWrappingType wrappingType;

    /**
     * Every setter accepts null to clear its attribute and returns this, which lets copy and other
     * callers chain them in one expression.
     */
    @NotNull
    public PDFFrame setOffsetX(@Nullable Float offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /**
     * Every getter returns the stored value as is, with null when the attribute is unset.
     */
    @Nullable
    public Float getOffsetX() {
        return offsetX;
    }

    @NotNull
    public PDFFrame setOffsetY(@Nullable Float offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    @Nullable
    public Float getOffsetY() {
        return offsetY;
    }

    @NotNull
    public PDFFrame setWidth(@Nullable Float width) {
        this.width = width;
        return this;
    }

    @Nullable
    public Float getWidth() {
        return width;
    }

    @NotNull
    public PDFFrame setHeight(@Nullable Float height) {
        this.height = height;
        return this;
    }

    @Nullable
    public Float getHeight() {
        return height;
    }

    @NotNull
    public PDFFrame setHorizontalSpace(@Nullable Float horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        return this;
    }

    @Nullable
    public Float getHorizontalSpace() {
        return horizontalSpace;
    }

    @NotNull
    public PDFFrame setVerticalSpace(@Nullable Float verticalSpace) {
        this.verticalSpace = verticalSpace;
        return this;
    }

    @Nullable
    public Float getVerticalSpace() {
        return verticalSpace;
    }

    @NotNull
    public PDFFrame setHeightRule(@Nullable PDFHeightRule heightRule) {
        this.heightRule = heightRule;
        return this;
    }

    @Nullable
    public PDFHeightRule getHeightRule() {
        return heightRule;
    }

    @NotNull
    public PDFFrame setHorizontalAnchorAlignment(
            @Nullable PDFHorizontalAnchorAlignment horizontalAnchorAlignment) {
        this.horizontalAnchorAlignment = horizontalAnchorAlignment;
        return this;
    }

    @Nullable
    public PDFHorizontalAnchorAlignment getHorizontalAnchorAlignment() {
        return horizontalAnchorAlignment;
    }

    @NotNull
    public PDFFrame setVerticalAnchorAlignment(
            @Nullable PDFVerticalAnchorAlignment verticalAnchorAlignment) {
        this.verticalAnchorAlignment = verticalAnchorAlignment;
        return this;
    }

    @Nullable
    public PDFVerticalAnchorAlignment getVerticalAnchorAlignment() {
        return verticalAnchorAlignment;
    }

    @NotNull
    public PDFFrame setInline(@Nullable Boolean inline) {
        this.inline = inline;
        return this;
    }

    @Nullable
    public Boolean getInline() {
        return inline;
    }

    @NotNull
    public PDFFrame setHorizontalPosition(
            @Nullable PDFRelativeHorizontalPosition horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
        return this;
    }

    @Nullable
    public PDFRelativeHorizontalPosition getHorizontalPosition() {
        return horizontalPosition;
    }

    @NotNull
    public PDFFrame setVerticalPosition(@Nullable PDFRelativeVerticalPosition verticalPosition) {
        this.verticalPosition = verticalPosition;
        return this;
    }

    @Nullable
    public PDFRelativeVerticalPosition getVerticalPosition() {
        return verticalPosition;
    }

    @NotNull
    public PDFFrame setWrappingType(@Nullable PDFWrappingType wrappingType) {
        this.wrappingType = wrappingType;
        return this;
    }

    @Nullable
    public PDFWrappingType getWrappingType() {
        return wrappingType;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexParagraphParameter.FRAME;
    }

    @Override
    public @NotNull PDFFrame copy() throws ConverterException {
        // Rebuilds the frame through the setter chain. The Float, Boolean and other attribute
        // objects are shared with the original rather than duplicated.
        return new PDFFrame()
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .setWidth(width)
                .setHeight(height)
                .setHorizontalSpace(horizontalSpace)
                .setVerticalSpace(verticalSpace)
                .setHeightRule(heightRule)
                .setHorizontalAnchorAlignment(horizontalAnchorAlignment)
                .setVerticalAnchorAlignment(verticalAnchorAlignment)
                .setInline(inline)
                .setHorizontalPosition(horizontalPosition)
                .setVerticalPosition(verticalPosition)
                .setWrappingType(wrappingType);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFFrame other) {
            // Objects.equals treats two nulls as equal, so two empty frames are equal. For the
            // Float fields, Float.equals compares bit patterns, so 0.0f and -0.0f differ while NaN
            // equals NaN.
            return Objects.equals(this.offsetX, other.offsetX) &&
                    Objects.equals(this.offsetY, other.offsetY) &&
                    Objects.equals(this.width, other.width) &&
                    Objects.equals(this.height, other.height) &&
                    Objects.equals(this.horizontalSpace, other.horizontalSpace) &&
                    Objects.equals(this.verticalSpace, other.verticalSpace) &&
                    Objects.equals(this.heightRule, other.heightRule) &&
                    Objects.equals(this.horizontalAnchorAlignment, other.horizontalAnchorAlignment) &&
                    Objects.equals(this.verticalAnchorAlignment, other.verticalAnchorAlignment) &&
                    Objects.equals(this.inline, other.inline) &&
                    Objects.equals(this.horizontalPosition, other.horizontalPosition) &&
                    Objects.equals(this.verticalPosition, other.verticalPosition) &&
                    Objects.equals(this.wrappingType, other.wrappingType);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal frames always get equal hash
        // codes.
        return Objects.hash(offsetX, offsetY, width, height, horizontalSpace, verticalSpace,
                heightRule, horizontalAnchorAlignment, verticalAnchorAlignment, inline,
                horizontalPosition, verticalPosition, wrappingType);
    }

    @Override
    public @NotNull String toString() {
        StringBuilder val = new StringBuilder()
                .append("frame{");
        // first records whether any entry has been written yet, so that "; " goes only between
        // entries and never directly after the opening brace.
        boolean first = true;
        // offsetX is the leading entry, so it needs no separator check.
        if (offsetX != null) {
            first = false;

            // Float fields get an f suffix. For example, offsetX 1.5 and width 2 give
            // frame{offsetX=1.5f; width=2.0f}.
            val.append("offsetX=")
                .append(offsetX)
                .append("f");
        }

        if (offsetY != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("offsetY=")
                .append(offsetY)
                .append("f");
        }

        if (width != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("width=")
                .append(width)
                .append("f");
        }

        if (height != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("height=")
                .append(height)
                .append("f");
        }

        if (horizontalSpace != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("horizontalSpace=")
                .append(horizontalSpace)
                .append("f");
        }

        if (verticalSpace != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("verticalSpace=")
                .append(verticalSpace)
                .append("f");
        }

        // Attributes that are not floats are appended through their own toString, with no suffix.
        if (heightRule != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("heightRule=")
                .append(heightRule);
        }

        if (horizontalAnchorAlignment != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("horizontalAnchorAlignment=")
                .append(horizontalAnchorAlignment);
        }

        if (verticalAnchorAlignment != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("verticalAnchorAlignment=")
                .append(verticalAnchorAlignment);
        }

        if (inline != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("inline=")
                .append(inline);
        }

        if (horizontalPosition != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("horizontalPosition=")
                .append(horizontalPosition);
        }

        if (verticalPosition != null) {
            if (!first) {
                val.append("; ");
            }
            first = false;

            val.append("verticalPosition=")
                .append(verticalPosition);
        }

        // wrappingType is the last entry, so first is not updated after it. An entry added below
        // it would need that update.
        if (wrappingType != null) {
            if (!first) {
                val.append("; ");
            }

            val.append("wrappingType=")
                .append(wrappingType);
        }
        // When every field is null, the result is frame{}.
        return val.append("}")
                .toString();
    }
}
