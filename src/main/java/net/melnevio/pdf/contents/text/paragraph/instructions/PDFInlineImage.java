package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.image.PDFImage;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.shape.properties.PDFShapeTransformation;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

/**
 * A text instruction to add an image to the text elements a {@link net.melnevio.pdf.contents.text.PDFTextBox} is composed
 * of.
 */
public class PDFInlineImage extends PDFAbstractTextInstruction {
    /**
     * Final, and copies share the same image object.
     */
    @NotNull
    private final PDFImage image;

    /**
     * Creates a {@link PDFInlineImage} from a {@link PDFImage} object with the given parameter set.
     *
     * @param image the {@link PDFImage}
     * @param parameters the parameter set
     */
    public PDFInlineImage(@NotNull PDFImage image, @NotNull PDFParameterMap parameters) {
        super(parameters);
        this.image = image;
    }

    /**
     * Creates a {@link PDFInlineImage} as a copy of another.
     *
     * @param image the other {@link PDFInlineImage}
     */
    public PDFInlineImage(@NotNull PDFInlineImage image) {
        super(image.parameters());
        this.image = image.image;
    }

    /**
     * Returns the {@link PDFImage} instance the {@link PDFInlineImage} is based on.
     *
     * @return the {@link PDFImage}
     */
    @NotNull
    public PDFImage getImage() {
        return image;
    }

    /**
     * Returns the {@link PDFAnchor} instance the {@link PDFInlineImage}'s underlying {@link PDFImage} instance is
     * based on.
     *
     * @return the {@link PDFAnchor}
     */
    @NotNull
    public PDFAnchor getAnchor() {
        return getImage().getAnchor();
    }

    /**
     * Returns the dimensions of the {@link PDFAnchor} after applying the image's rotation (if any), as the bounds
     * of the rotated rectangle.
     *
     * @return the {@link PlanarVector} instance specifying the image's width and height after any rotation
     */
    @NotNull
    private PlanarVector determineDimensions() {
        PlanarVector dimensions = getAnchor().getDimensions();
        PDFShapeProperties shapeProperties = getImage().getShapeProperties();
        // Each link may be null, and any null means no rotation is applied.
        PDFShapeTransformation shapeTransformation = shapeProperties != null ? shapeProperties.getShapeTransformation() : null;
        Float rotation = shapeTransformation != null ? shapeTransformation.getRotation() : null;

        if (rotation != null) {
            // Rotates the rectangle about its centre and takes the size of its bounding box. A
            // quarter turn turns 100 x 50 into 50 x 100.
            dimensions = new PlanarRectangle(dimensions)
                    .rotate(rotation, new PlanarVector(dimensions).multiply(0.5f))
                    .detBoundsDimensions();
        }
        // Without rotation, the anchor's dimensions are returned as they are.
        return dimensions;
    }

    /**
     * Determines the actual width of an instruction when writing the instruction to a PDF story stream, considering
     * any rotation.
     *
     * @return the instruction's width in points
     * @throws ConverterException if the determination of the width fails
     */
    @Override
    public float determineWidth() throws ConverterException {
        // Recomputed on every call. Width and height come from the same rotated bounds.
        return determineDimensions().getX();
    }

    /**
     * Returns the height for text line allocation considering the image's rotation (if any).
     *
     * @return the height for line allocation
     * @throws ConverterException if the determination of the height fails
     */
    @Override
    public float determineHeight() throws ConverterException {
        return determineDimensions().getY();
    }

    /**
     * Writes the image to a PDF story stream. That is, writing the respective PDF text adjustment.
     *
     * @param stream the PDF story stream
     * @throws ConverterException if the writing fails
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // Only a text adjustment the size of the image's rotated width is written here. A
        // 36-point-wide image at a 12-point font writes -3000.
        stream.write(toAdjustment());
    }

    /**
     * Creates a copy of the {@link PDFInlineImage}.
     *
     * @return the copy
     */
    @Override
    @NotNull
    public PDFInlineImage copy()  {
        // The copy shares the same image and parameter map.
        return new PDFInlineImage(this);
    }

    /**
     * Textual (pseudo) representation of the {@link PDFInlineImage}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        return "<image>";
    }
}
