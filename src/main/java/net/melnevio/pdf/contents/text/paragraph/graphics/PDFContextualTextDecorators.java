package net.melnevio.pdf.contents.text.paragraph.graphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.graphics.color.shader.PDFSimpleColorShader;
import net.melnevio.pdf.contents.shape.border.PDFBorder;
import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;
import net.melnevio.pdf.contents.shape.border.PDFStyledBorderEdge;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.border.PDFContextualTextBorder;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/// Class to handle a sequence of paragraphs which share the same border.
/// Since the border is used for the background fill as well,
/// the background fills must be unified and should be rendered first all together.
///
/// If a text paragraph is modified, the modifications must be made
/// to all paragraph instances as well.
public class PDFContextualTextDecorators implements Writable<PDFStoryStream>, Iterable<PDFParagraph> {

    /// The border related to the text paragraphs
    @Nullable
    private final PDFContextualTextBorder border;

    /// The text paragraphs which share the border.
    @NotNull
    private final List<PDFParagraph> unifiedParagraphs = new ArrayList<>();

    /// Attribute to store the suppression state.
    /// The attribute is set by the class constructor - Default is <I>false</I>
    private boolean suppressed = false;

    /// Danger!!! Internal use only!!!
    ///
    /// Constructor to create a pair of paragraph and border.
    ///
    /// Hint:
    /// The constructor investigates the previous and following paragraph.
    /// If the previous paragraph has the same border and points to the same stream,
    /// the instance is suppressed. Otherwise following paragraphs with the same border
    /// are added as long as they point to the same stream.
    ///
    /// @param paragraph The first paragraph of a united paragraph sequence.
    public PDFContextualTextDecorators(@NotNull final PDFParagraph paragraph) throws ConverterException {
        PDFSequence sequence;

        // The given paragraph is always the first member, even when the instance is suppressed or
        // has no border.
        unifiedParagraphs.add(paragraph);

        final PDFBorder border = paragraph.parameters().get(PDFComplexFormatParameter.BORDER, PDFBorder.class);
        // A null border means there is no grouping; only the background fill is written.
        this.border = border != null ? new PDFContextualTextBorder(border) : null;

        // A previous paragraph with an equal border in the same stream has already started this
        // group, so this instance is suppressed and holds only its own paragraph. differs returns
        // true when there is no border, so a paragraph without a border is never suppressed.
        if ((sequence = paragraph.getPreviousElement(false)) != null) {
            // Check whether the border is differs
            if (!differs(sequence) && sequence.getTargetStream().equals(paragraph.getTargetStream())) {
                suppressed = true;
                return;
            }
        }

        // Without a border, following paragraphs are never collected.
        if (this.border == null) return;

        // The loop stops at the first element that is not a paragraph, including null, at a
        // different border, or at another target stream.
        sequence = paragraph.getFollowingElement(false);

        // Check whether a paragraph follows
        while (sequence instanceof PDFParagraph) {
            // Check whether the border is differs
            if (differs(sequence)) break;

            // Check whether both paragraphs point to the same stream
            if (!paragraph.getTargetStream().equals(sequence.getTargetStream())) break;

            // Add the paragraph to the unified paragraph set
            unifiedParagraphs.add((PDFParagraph) sequence);

            sequence = sequence.getFollowingElement(false);
        }
    }

    /// Method to proof a suppressed state.
    /// If a border is set and a following or previous paragraph is available
    /// which has the same border attributes,
    /// only the first paragraph has to paint the border.
    /// All other paragraphs switch into suppressed mode.
    ///
    /// @return <I>true</I>: The border must not be handled <->
    ///         <I>false</I>: The border must be handled
    public boolean isSuppressed() {
        return suppressed;
    }

    /// Method to check whether the borders differ.
    ///
    /// @param others The border to be proofed - <I>null</I> returns always <I>true</I>.
    ///
    /// @return <I>false</I>:> The compared borders have the same attributes. <->
    ///         <I>true</I> The compared borders have different attributes.
    public boolean differs(@Nullable final PDFContextualTextDecorators others) {
        // Returns true if either side has no border, so two borderless instances are treated as
        // different.
        if (border != null && others != null) {
            return border.differs(others.border);
        }
        else {
            return true;
        }
    }

    /// Method to check whether the border of a paragraph differs.
    ///
    /// @param pdfSequence The border to be proofed - <I>null</I> returns always <I>true</I>.
    ///
    /// @return <I>false</I>:> The compared borders have the same attributes. <->
    ///         <I>true</I> The compared borders have different attributes.
    public boolean differs(@Nullable final PDFSequence pdfSequence) {
        // Returns true for a null sequence, for a sequence that is not a paragraph, and when this
        // instance has no border.
        if (border != null && pdfSequence instanceof PDFParagraph){
            return border.differs(((PDFParagraph)pdfSequence).parameters().get(PDFComplexFormatParameter.BORDER, PDFBorder.class));
        }
        else {
            return true;
        }
    }

    /// Add a paragraph to the unified paragraph set determined by the constructor.
    ///
    /// @param paragraph The paragraph to be add.
    public void add(@NotNull final PDFParagraph paragraph) {
        // Neither the border nor the target stream is checked here.
        unifiedParagraphs.add(paragraph);
    }

    /// Method to fill the background of a paragraph in the provided story stream.
    ///
    /// @param paragraph The target paragraph to be filled.
    /// @param bounds The bounds of the paragraph.
    private void fill(@NotNull final PDFStoryStream storyStream,
                      @NotNull final PDFParagraph paragraph,
                      @Nullable final PlanarRectangle bounds) throws ConverterException {
        // Only a PDFSimpleColorShader is written; any other shader type, or none, produces no
        // fill.
        final PDFParameter function = paragraph.parameters().get(PDFComplexFormatParameter.SHADER, PDFParameter.class);

        if (bounds != null) {
            // Copy the calculated bounds
            PlanarRectangle pBounds = new PlanarRectangle(bounds);

            // Object presence shows that the paragraph has a border set
            if (this.border != null) {
                // With a border, the fill area is replaced by the bounds adapted to the border
                // spacing.
                pBounds = this.border.adaptToSpaces(bounds);
            }

            if (function instanceof PDFSimpleColorShader) {
                ((PDFSimpleColorShader) function).setPath(new PlanarPath(pBounds));
                // setPath changes the shared shader parameter, so it is written at once, before
                // the next paragraph sets its own path.
                function.write(storyStream);
            }
        }
    }

    /// Method to write a united paragraphs and their associated border
    /// at the same time to the output stream.
    ///
    /// @param storyStream The intended story stream to write the paragraphs to.
    @Override
    public void write(@NotNull final PDFStoryStream storyStream) throws ConverterException {
        final PDFWriteArea writeArea = storyStream.getWriteArea();

        // Without a write area nothing is written at all, neither fills nor border.
        if (writeArea == null) return;

        // Output for paragraphs without border
        if (this.border == null) {
            if (unifiedParagraphs.isEmpty()) {
                return;
            }
            else {
                // Without a border the constructor adds no following paragraphs, so only this
                // first paragraph is filled.
                final PDFParagraph current = unifiedParagraphs.getFirst();

                if (current.getFormattedText() == null) {
                    return;
                }

                // Leading and trailing space are both included for a single paragraph.
                final PlanarRectangle contentBounds = current.determineBounds(true, true).getParagraphBounds();

                fill(storyStream, current, contentBounds);
                return;
            }
        }
        else {
            boolean firstParagraph;
            boolean lastParagraph;

            PlanarRectangle contentBounds = null;
            PDFParagraph current;
            List<PlanarLine> betweenLines = new ArrayList<>();

            for (int i=0; i<unifiedParagraphs.size(); i++) {
                // A group of one paragraph is both first and last.
                firstParagraph = i == 0;
                lastParagraph  = i == unifiedParagraphs.size()-1;
                current = unifiedParagraphs.get(i);

                // The content of the first and the last paragraph must be taken into account
                final PlanarRectangle pBounds = current.determineBounds(!firstParagraph, !lastParagraph).getParagraphBounds();

                // All fills are written before the between lines and the border, so the lines are
                // drawn on top of them.
                fill(storyStream, current, pBounds);

                if (pBounds != null) {
                    // Not the last paragraph means between render or the border
                    if (!lastParagraph) {
                        // The line is shifted left by the left space and up by the top space, then
                        // widened by both side spaces. With left 2, right 3 and width 100, x moves
                        // by -2 and the width becomes 105.
                        PlanarRectangle betweenRect = new PlanarRectangle(pBounds);
                        betweenRect.translate(-border.getSpace(PDFEdgePosition.LEFT), -border.getSpace(PDFEdgePosition.TOP));
                        betweenRect.adaptWidth(betweenRect.getWidth() + border.getSpace(PDFEdgePosition.LEFT) + border.getSpace(PDFEdgePosition.RIGHT));

                        // The bottom edge, in write-area coordinates, becomes the line between
                        // this paragraph and the next.
                        betweenRect = writeArea.normalize(new PlanarRectangle(betweenRect));

                        betweenLines.add(betweenRect.getBottomEdge());
                    }

                    // Unite the new paragraph area with the existing one
                    if (contentBounds == null) {
                        contentBounds = new PlanarRectangle(pBounds);
                    }
                    else {
                        // Determine the position of the old area and new one
                        PlanarVector areaPosition = contentBounds.getBaseline().getPosition();
                        PlanarVector pBoundsPosition = pBounds.getBaseline().getPosition();
                        float height=0f, deltaX=0f, deltaY=0f;

                        // The united height is the plain sum of the heights; 20 and 15 give 35,
                        // whatever the gap between them.
                        height = contentBounds.getHeight() + pBounds.getHeight();

                        if (areaPosition.getX() > pBoundsPosition.getX()) {
                            deltaX = pBoundsPosition.getX() - areaPosition.getX();
                        }

                        if (areaPosition.getY() > pBoundsPosition.getY()) {
                            deltaY = pBoundsPosition.getY() - areaPosition.getY();
                        }

                        contentBounds.translate(deltaX, deltaY);
                        contentBounds.adaptHeight(height);
                    }
                }
            }

            // Do nothing if there is no content
            if (contentBounds == null) return;

            // Render now the between line
            final PDFStyledBorderEdge betweenEdge = this.border.getEdge(PDFEdgePosition.BETWEEN);

            // The between edge is optional; when it is set, one line is drawn per paragraph except
            // the last.
            if (betweenEdge != null) {
                for (PlanarLine lineFragment : betweenLines) {
                    betweenEdge.write(storyStream, lineFragment);
                }
            }

            // Render now the united border
            this.border.setContentPosition(contentBounds);
            this.border.write(storyStream);
        }
    }

    @NotNull
    @Override
    public Iterator<PDFParagraph> iterator() {
        // The iterator works on the live list; removing through it changes the group.
        return unifiedParagraphs.iterator();
    }
}
