/*
 * An immutable parameter operation that pairs a PDFHeightRuleType with a float value, reported
 * under the HEIGHT_RULE operator. copy returns a new instance with the same two values. equals and
 * hashCode agree on which rules match, including the zero case handled in hashCode.
 */
package net.melnevio.pdf.contents.graphics.height;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFHeightRule extends PDFOperation implements PDFParameter {
    @NotNull
    private final PDFHeightRuleType heightRuleType;
    private final float value;

    public PDFHeightRule(@NotNull PDFHeightRuleType heightRuleType, float value) {
        this.heightRuleType = heightRuleType;
        this.value = value;
    }

    @NotNull
    public PDFHeightRuleType getHeightRule() {
        return heightRuleType;
    }

    public float getValue() {
        return value;
    }

    @NotNull
    @Override
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexFormatParameter.HEIGHT_RULE;
    }

    @NotNull
    @Override
    public PDFHeightRule copy() throws ConverterException {
        return new PDFHeightRule(getHeightRule(), getValue());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFHeightRule other) {
            // The floats are compared with ==, so 0.0f equals -0.0f, and a NaN value makes a rule
            // unequal even to itself.
            return this.getHeightRule().equals(other.getHeightRule()) && this.getValue() == other.getValue();

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // 0.0f and -0.0f are equal under ==, so both hash as 0.
        int valueHash = value == 0.0f ? 0 : Float.hashCode(value);
        return 31 * heightRuleType.hashCode() + valueHash;
    }

    @NotNull
    @Override
    public String toString() {
        // The value prints with a trailing f, so a value of 12.5 shows as 12.5f.
        return "height-rule{rule="+heightRuleType+"; value="+value+"f}";
    }
}
