/*
 * Specializes the drawing run to hold one image placed inside the run's content box. On
 * construction the image is appended to the box root with an anchor set relative to the container
 * on both axes, while the anchor passed in positions the box itself. The copy constructor lets the
 * superclass duplicate the box and its children first, then picks the copied image back up from
 * the box root. copyRun and copySequence return this subtype so callers keep access to the image.
 */
package net.melnevio.pdf.contents.text.runs;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;
import net.melnevio.pdf.contents.image.PDFImage;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFImageContentRun extends PDFDrawingContentRun {

    // members ------------------------------------------------------------------------------------

    private final @NotNull PDFImage image;

    // constructors -------------------------------------------------------------------------------

    public PDFImageContentRun(@NotNull PDFParagraph parent, @NotNull PDFAnchor anchor,
                              @Nullable PDFShapeProperties shapeProperties,
                              byte @Nullable [] pictureData, @Nullable String name,
                              @Nullable String mimeType, @Nullable String alternativeRepresentation)
            throws ConverterException {
        super(parent, anchor);

        // create anchor relative to the container
        PDFAnchor baseAnchor = new PDFAnchor();
        // Both axes point to the container, so the image is placed relative to the drawing box;
        // the caller's anchor has already been given to the box by the superclass constructor.
        baseAnchor.setRelativeVerticalPosition(PDFRelativeVerticalPosition.CONTAINER);
        baseAnchor.setRelativeHorizontalPosition(PDFRelativeHorizontalPosition.CONTAINER);

        // initialize image (containing child of drawing box)
        image = getBox().getBoxRoot().appendImage(baseAnchor, shapeProperties, pictureData, name,
                mimeType, alternativeRepresentation);
    }

    /**
     * The image is found as the last child of the copied box root, so anything appended to that
     * root after the image would be read here in its place.
     */
    public PDFImageContentRun(@NotNull PDFImageContentRun original, @NotNull PDFParagraph parent)
            throws ConverterException {
        super(original, parent);
        // The superclass copies the box and its children first. The image field is the copied
        // image in the new box root.
        image = TypeUtils.castNotNull(getBox().getBoxRoot().lastChild(), PDFImage.class);
    }

    // getter / setter ----------------------------------------------------------------------------

    public @NotNull PDFImage getContent() {
        // For a copied run this is the image inside the copied box, not the original run's image.
        return image;
    }

    // methods ------------------------------------------------------------------------------------

    @Override
    public @NotNull PDFImageContentRun copyRun(@Nullable PDFSequence parent,
                                               @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        return copySequence(parent, documentPart);
    }

    @Override
    public @NotNull PDFImageContentRun copySequence(@Nullable PDFSequence parent,
                                                    @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        // Requires a paragraph parent, since the copy constructor builds the new run and its box
        // under that paragraph.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFImageContentRun(this, paragraph);
    }

}
