/*
 * Reads the width percentage of a VML horizontal rule from its XML definition and applies it to a
 * PDF anchor as a percentage width. An explicit zero is read as full width, and a missing value
 * also becomes full width when applied.
 */
package net.melnevio.docx.markup.vectorml.drawing;

import net.melnevio.docx.markup.vectorml.VMLInstruction;
import net.melnevio.docx.markup.vectorml.VMLPicture;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VMLHorizontalRule implements VMLInstruction
{
    // datafields ==================================================================================================== \\
    // link
    private final @NotNull VMLPicture picture;
    // instruction
    private final @NotNull XmlObject  definition;
    // constructors ================================================================================================== \\
    public VMLHorizontalRule( final @NotNull VMLPicture picture, final @NotNull XmlObject definition )
    {
        this.picture    = picture;
        this.definition = definition;
    }
    // object definition ============================================================================================= \\
    @Nullable
    public Float getHorizontalRulePercentage()
    {
        // Looks the attribute up on the XML definition through the shared attribute-name constant,
        // reading it through the definition() accessor.
        final Float percentage = OOXMLAttributeName.VECTOR_MARKUP_HORIZONTAL_RULE_PERCENTAGE
                                                   .getFloatAttributeValue( definition() );

        // Null is passed on rather than defaulted, so callers can tell an absent attribute from an
        // explicit value.
        if( percentage == null )
            return null;

        // Zero means full width: 0 gives 100, while 50 stays 50.
        return percentage == 0f ? 100 : percentage;
    }
    // linked data processing ======================================================================================== \\
    public void applyHorizontalRule( final @Nullable PDFAnchor anchor )
    {
        // Without an anchor there is nothing to size, so the call does nothing.
        if( anchor == null )
            return;

        // Going through the getter means an explicit 0 already arrives here as 100.
        final Float percentage = getHorizontalRulePercentage();
        // A missing percentage attribute stands for its default 0, so the rule spans the full parent width.
        anchor.setPercentageWidth( percentage != null ? percentage : 100f );
    }
    // getters / setters ============================================================================================= \\
    @Override
    public @NotNull VMLPicture picture()
    {
        return picture;
    }
    @Override
    public @NotNull XmlObject definition()
    {
        return definition;
    }
}
