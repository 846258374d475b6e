package net.melnevio.pdf.contents.text.paragraph.graphics;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMetrics;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/// Class to determine the bounds of a paragraph.
///
/// The class handles the paragraph bounds separated from the paragraph
/// to support marked text areas. So it is necessary to mark
/// (Start and end of marked text by instructions) during
/// the render process the text area.
public class PDFParagraphBounds {

    /// The paragraph rendered within the instance.
    @NotNull
    private final PDFParagraph paragraph;

    /// The bounds of all rendered text lines.
    @NotNull
    private final List<PlanarRectangle> lineBounds = new ArrayList<>();

    /// The over paragraph bounds.
    /// <I>null</I> means no text content was rendered.
    @Nullable
    private PlanarRectangle paragraphBounds;

    /// Constructor of the class.
    ///
    /// The constructor determines the bounds of all text lines
    /// and produces of this data (The line bounds) the paragraph bounds.
    /// The position of the text lines are matched be the indentation value
    /// defined by the paragraph parameter list and also <I>translated</I>.
    ///
    /// @param paragraph The paragraph to be evaluated.
    public PDFParagraphBounds(@NotNull final PDFParagraph paragraph,
                              final boolean includeLead,
                              final boolean includeTrailer) throws ConverterException {
        this.paragraph = paragraph;

        // Without formatted text, lineBounds stays empty and paragraphBounds stays null.
        if (this.paragraph.getFormattedText() == null) {
            return;
        }

        final List<PDFTextLine> lines = this.paragraph.getFormattedText().getRenderedLines();
        PDFTextMetrics<?> lineMetrics;
        PlanarRectangle bounds;
        float maxLineWidth;

        paragraphBounds = null;
        for (int i=0; i< lines.size(); i++) {
            boolean firstLine = i == 0;
            // A single line is both first and last. Leading space counts only on the first line
            // and trailing space only on the last.
            boolean lastLine = i == lines.size()-1;
            PDFTextLine line = lines.get(i);

            lineMetrics = line.getLineMetrics();

            // Obtain the line bounds determined by the line metrics taking the
            // leading and / or trailing spaces into account.
            bounds = lineMetrics.detLineBounds(firstLine && includeLead, lastLine && includeTrailer);

            // Shift the line baseline
            float indentation = line.getLeftIndentation();
            // The baseline is shifted in place; an indentation of 12 moves x from 72 to 84.
            bounds.getBaseline().getPosition().translate(indentation, 0);

            // Append the line bounds to the bounds list
            lineBounds.add(bounds);

            // Determine the overall paragraph bounds on base of the line bounds
            maxLineWidth = line.getMaxLineWidth();

            // Add the area information of the first line to the returned paragraph area
            if (paragraphBounds == null) {
                paragraphBounds = new PlanarRectangle(bounds);
                // The width comes from the first line's maximum width, not its measured width;
                // later lines never change the width.
                paragraphBounds.adaptWidth(maxLineWidth);
            }
            else {
                // Determine the position of the old paragraph area and new line area
                PlanarVector areaPosition = paragraphBounds.getBaseline().getPosition();
                PlanarVector pBoundsPosition = bounds.getBaseline().getPosition();
                float height, deltaX=0f, deltaY=0f;

                // The height is the plain sum of the line heights; lines of 14 and 12 give 26.
                height = paragraphBounds.getHeight() + bounds.getHeight();

                if (areaPosition.getX() > pBoundsPosition.getX()) {
                    deltaX = pBoundsPosition.getX() - areaPosition.getX();
                }

                if (areaPosition.getY() > pBoundsPosition.getY()) {
                    deltaY = pBoundsPosition.getY() - areaPosition.getY();
                }

                paragraphBounds.translate(deltaX, deltaY);
                paragraphBounds.adaptHeight(height);
            }
        }
    }

    /// Getter method of the paragraph instance.
    ///
    /// The paragraph is used to determine the paragraph bounds.
    ///
    /// @return The paragraph belongs to the area.
    @NotNull
    public PDFParagraph getParagraph() {
        return paragraph;
    }

    /// Getter method for the line bounds.
    /// The line bounds are the base for the paragraph bounds.
    ///
    /// @return The list of rectangles covered by the text lines.
    @NotNull
    public List<PlanarRectangle> getLineBounds() {
        // This is the live list, not a copy.
        return lineBounds;
    }

    /// Getter method for the paragraph bounds.
    ///
    /// @return The over paragraph bounds given by the list of line areas.
    @Nullable
    public PlanarRectangle getParagraphBounds() {
        return paragraphBounds;
    }
}
