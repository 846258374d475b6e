package net.melnevio.base.image;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.poi.hemf.draw.HemfImageRenderer;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An EMF picture, rendered to pixels by POI's {@link HemfImageRenderer}.
 */
public class EMFImage {

    @NotNull
    private final HemfImageRenderer renderer = new HemfImageRenderer();

    /**
     * Parses the EMF records; data that is not EMF throws.
     */
    public EMFImage(byte @NotNull [] data) throws IOException {
        renderer.loadImage(data, PictureType.EMF.contentType);
    }

    /**
     * Renders the picture at its own bounds.
     */
    @Nullable
    public BufferedImage toImage() {
        return renderer.getImage();
    }

}
