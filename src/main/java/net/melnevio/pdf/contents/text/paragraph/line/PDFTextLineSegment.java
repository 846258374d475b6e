/*
 * Lays out one text line as a chain of segments that avoid the collision areas of the stream's
 * write area, and moves whatever does not fit into an overflow buffer for the next line. All work
 * happens during construction. The first segment measures the collisions once and shares them with
 * every later segment. It then walks the element chain from its handle, keeping fitting elements
 * in contents and source and pushing the rest to overflow. When an element lands in a gap, it
 * inserts a PDFSegmentAdjustment and recursively builds the next segment from there. Because of
 * this, the next segment is complete and already adjusted before this segment's adjust inserts its
 * justification instructions.
 */
package net.melnevio.pdf.contents.text.paragraph.line;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustificationType;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFDynamicSpace;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineImage;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineCarriageReturn;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineJustification;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFSegmentAdjustment;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextIndentation;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextInstructionBuffer;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF Text Line Segment
 *
 */
public class PDFTextLineSegment implements Iterator<PDFTextLineSegment>
{
	/**
	 * Maximum Space Adjustment Factor
	 */
	private static final float MAXIMUM_SPACE_ADJUSTMENT_FACTOR = 0.25f;
	
	/**
	 * Collision Overlap Tolerance Constant
	 */
	private static final float COLLISION_TOLERANCE = 0.25f;

	/**
	 * Minimum Length for Hard Line Wrapping
	 */
	private static final int MINIMUM_HARD_WRAP_LENGTH = 2;

	/**
	 * Current Stream
	 */
	@NotNull
	private final PDFStoryStream stream;

	/**
	 * Current Line
	 */
	@NotNull
	private final PDFTextLine currentLine;

	/**
	 * Collision Area
	 */
	@NotNull
	private final List<PlanarLine> lineCollisions;

	/**
	 * Justification
	 */
	@NotNull
	private final PDFHorizontalJustificationType justification;

	/**
	 * Line Contents
	 */
	@NotNull
	private final List<PDFTextLineElement> contents = new ArrayList<>();

	/**
	 * Maximum Line Width
	 */
	private final float maxLineWidth;

	/**
	 * Previous Line Segment
	 */
	@Nullable
	private final PDFTextLineSegment previousSegment;

	/**
	 * Source
	 */
	@NotNull
	private final PDFTextInstructionBuffer source = new PDFTextInstructionBuffer();

	/**
	 * Next Line Segment
	 */
	@Nullable
	private PDFTextLineSegment nextSegment;

	/**
	 * Overflow Buffer
	 */
	@Nullable
	private PDFTextInstructionBuffer overflow;

	/**
	 * Segment Handle
	 */
	@Nullable
	private PDFTextLineElement segmentHandle;

	/**
	 * Segment Start Instruction
	 */
	@Nullable
	private PDFTextLineElement segmentStart;

	/**
	 * Segment End Instruction
	 */
	@Nullable
	private PDFTextLineElement segmentEnd;

	/**
	 * Overflow Handle
	 */
	@Nullable
	private PDFTextLineHandle overflowHandle;

	/**
	 * Total Forced Overlap
	 */
	private float forcedOverlap = 0.0f;

	/**
	 * Force New Line Flag
	 */
	private boolean forceNewLine = false;

	/**
	 * Total Overflow Flag
	 */
	private boolean totalOverflow = false;

	/**
	 * Constructor
	 *
	 * @param stream         Current Stream
	 * @param currentLine    Current Line
	 * @param handle         Starting Point
	 * @param justification  Line Justification
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	public PDFTextLineSegment(@NotNull final PDFStoryStream stream, @NotNull final PDFTextLine currentLine, @Nullable final PDFTextLineElement handle, @NotNull final PDFHorizontalJustificationType justification) throws ConverterException
	{
		// Starts a new chain: there is no previous segment, and a null collision list makes the
		// other constructor measure collisions itself.
		this(null, stream, currentLine, handle, null, justification);
	}

	/**
	 * Constructor
	 *
	 * @param previousSegment  Previous Segment
	 * @param stream           Current Stream
	 * @param currentLine      Current Line
	 * @param handle           Starting Point
	 * @param lineCollisions   Line Collisions
	 * @param justification    Line Justification
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	protected PDFTextLineSegment(@Nullable final PDFTextLineSegment previousSegment, @NotNull final PDFStoryStream stream, @NotNull final PDFTextLine currentLine, @Nullable final PDFTextLineElement handle, @Nullable final List<PlanarLine> lineCollisions, @NotNull final PDFHorizontalJustificationType justification) throws ConverterException
	{
		this.previousSegment = previousSegment;
		this.justification   = justification;
		this.stream          = stream;
		this.currentLine     = currentLine;
		this.maxLineWidth    = currentLine.getLineMetrics().getMaxLineWidth();
		// Only a segment built without a list measures collisions; later gap segments and overflow
		// predictions reuse the list, so all of them share the same x ranges measured from the
		// baseline start.
		this.lineCollisions  = lineCollisions != null ? lineCollisions : determineLineCollisions();
		this.segmentHandle   = handle;
		this.segmentEnd      = handle;

		this.currentLine.applyBreakOpportunities(this.stream);

		adaptToCollision();

		// When the line is empty and overflow holds instructions, nothing was placed here, so
		// adjust is skipped and no justification instructions are inserted.
		if (this.currentLine.isEmpty() && this.overflow != null && !this.overflow.isEmpty())
		{
			this.totalOverflow = true;
		}
		else
		{
			adjust();

			// Only runs when this segment starts at a gap, and only after adjust has inserted this
			// segment's own justification instructions.
			if (segmentHandle != null && segmentHandle.isSegmentAdjustment())
			{
				((PDFSegmentAdjustment) segmentHandle.instruction()).updateWidth();
			}
		}
	}

	/**
	 * Determine Line Collisions
	 *
	 * @return Collisions
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	@NotNull
	private List<PlanarLine> determineLineCollisions() throws ConverterException
	{
		final List<PlanarLine> collisions = new ArrayList<>();
		final var              writeArea  = stream.getWriteArea();

		if (writeArea != null)
		{
			final var bounds         = currentLine.getLineMetrics().detLineBounds(true, true);
			// Half the distance between ascent and cap height; for ascent 10 and cap height 7 the
			// bounds are moved by 1.5 and shortened by 1.5, so a band of that size at one edge is
			// left out of the collision test.
			final var overlapArea    = (currentLine.getLineMetrics().getLineAscent() - currentLine.getLineMetrics().getLineCapHeight()) / 2f;

			bounds.translate(0f, overlapArea);
			bounds.adaptHeight(bounds.getHeight() - overlapArea);

			final var collision       = bounds.toArea();
			final var collisionArea   = new Area(collision);
			final var collidingArea   = writeArea.getCollisionArea();

			// Subtracting the colliding area leaves the free part of the bounds; subtracting that
			// free part from the bounds leaves only the intersection of the line bounds with the
			// colliding area.
			collisionArea.subtract(collidingArea);
			collision.subtract(collisionArea);

			final var baseLine             = bounds.getBaseline();
			// Projects the colliding shape onto the baseline; each pair of consecutive
			// intersection points bounds one candidate sub-segment, and the first point only seeds
			// the start.
			final var baselineProjection   = baseLine.projectToLine(new PlanarPath(collision));
			PlanarVector subSegmentPosition = null;

			for (final var intersection : baselineProjection)
			{
				if (subSegmentPosition == null)
				{
					subSegmentPosition = intersection;
				}
				else
				{
					final var subsegmentOffset    = subSegmentPosition.detDistance(baseLine.getPosition());
					final var lineMargin          = currentLine.getLineMetrics().getMaxLineWidth() - 0.1f;

					// Stops once a sub-segment would start within 0.1 of the maximum line width,
					// since nothing could be placed after it.
					if (subsegmentOffset >= lineMargin)
					{
						break;
					}

					final var subSegmentBounds              = new PlanarRectangle(subSegmentPosition, intersection, currentLine.getLineMetrics().getScaledHeight());
					      var subSegmentCollisionEmpty      = true;

					// The start point is not advanced here, so a piece shorter than 1 is folded
					// into the next pair rather than dropped.
					if (subSegmentBounds.getBaseline().detLength() < 1f)
					{
						continue;
					}

					final var subSegmentCollision      = subSegmentBounds.toArea();

					subSegmentCollision.intersect(collision);

					final var subSegmentProjection = baseLine.projectToLine(new PlanarPath(subSegmentCollision));

					// The sub-segment counts as colliding only if some projected vertex of its
					// intersection with the collision lies more than 1 unit from the baseline
					// start.
					for (final var subSegVertex : subSegmentProjection)
					{
						final float collisionOffset = subSegVertex.detDistance(baseLine.getPosition());

						if (collisionOffset > 1f)
						{
							subSegmentCollisionEmpty = false;
							break;
						}
					}

					subSegmentPosition = intersection;

					if (!subSegmentCollisionEmpty)
					{
						// Stores the collision as an x range relative to the baseline start at y
						// 0; a sub-segment from 40 to 70 along the baseline becomes (40,0)-(70,0).
						final var collisionLine = new PlanarLine(new PlanarVector(baseLine.getPosition().detDistance(subSegmentBounds.getBaseline().getPosition()), 0f), new PlanarVector(baseLine.getPosition().detDistance(subSegmentBounds.getBaseline().getTerminus()), 0f));

						collisions.add(collisionLine);
					}
				}
			}

			// Merges touching or overlapping ranges by widening the kept range in place and
			// marking the other as removed; for example [10,30] and [25,50] become [10,50]. With
			// zero or one range the list is returned unchanged.
			if (collisions.size() > 1)
			{
				final List<PlanarLine> simplified = new ArrayList<>();
				final List<PlanarLine> removed    = new ArrayList<>();

				for (final var col : collisions)
				{
					if (removed.contains(col))
					{
						continue;
					}

					simplified.add(col);

					for (final var merged : collisions)
					{
						if (col.equals(merged) || removed.contains(merged))
						{
							continue;
						}

						if (col.isPointOnLine(merged.getPosition()) || col.isPointOnLine(merged.getTerminus()) || merged.isPointOnLine(col.getPosition()) || merged.isPointOnLine(col.getTerminus()))
						{
							final var position    = Math.min(col.getPosition().getX(), merged.getPosition().getX());
							final var terminus    = Math.max(col.getTerminus().getX(), merged.getTerminus().getX());

							col.translateTo(position, 0f);
							col.terminateAt(terminus, 0f);

							removed.add(merged);
						}
					}
				}

				return simplified;
			}
		}

		return collisions;
	}

	/**
	 * Append Segment Element
	 *
	 * @param element  Segment Instruction
	 */
	private void append(final PDFTextLineElement element)
	{
		// Clears any earlier hidden state; the first appended element becomes the segment start
		// and the latest one the segment end.
		element.hide(false);

		if (contents.isEmpty())
		{
			segmentStart = element;
		}

		contents.add(element);
		segmentEnd = element;
	}


	/**
	 * Determine Colliding Gap of Specified Bounds
	 *
	 * @param elementBounds  Element Bounds
	 * @return gap, null in case of no collision / overlap
	 */
	@Nullable
	private PlanarLine determineCollidingGap(@NotNull final PlanarLine elementBounds)
	{
		// Returns the first collision whose half-open range [start, end) holds the element's start
		// or end x. An element from 20 to 35 matches a collision from 30 to 60, while an element
		// from 10 to 80 that spans the whole collision matches neither test.
		for (final var collision : lineCollisions)
		{
			if ( ((elementBounds.getPosition().getX()  >= collision.getPosition().getX() && elementBounds.getPosition().getX() < collision.getTerminus().getX())) || (elementBounds.getTerminus().getX() >= collision.getPosition().getX() && elementBounds.getTerminus().getX() < collision.getTerminus().getX()) )
			{
				return collision;
			}
		}

		return null;
	}

	/**
	 * Apply Hard Line Wraps to Text Instructions
	 *
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	private void applyHardLineWraps() throws ConverterException
	{
		if (segmentHandle == null)
		{
			return;
		}

		// Each text wider than the line (plus 0.05) is replaced by a chain of break opportunities,
		// each filled with characters until the running width would pass the limit.
		for (final var element : segmentHandle)
		{
			if (element.instruction() instanceof PDFText text && element.determineWidth() > (maxLineWidth + 0.05f))
			{
				var currentElement = element;
				var current        = (PDFTextBreakOpportunity) null;
				var width          = 0f;

				for (final var characterSequence : text)
				{
					// The return values are discarded; both calls run before chars() is read.
					characterSequence.getContent().determineWidth();
					characterSequence.getContent().parameters();

					final var characters = characterSequence.getContent().chars();

					for (int i = 0; i < characters.size(); i++)
					{
						final var  character = characters.get(i);
						final var  hasNext   = (i + 1 < characters.size());

						if (current == null)
						{
							current        = new PDFTextBreakOpportunity().setWrapOnCollision(true).setWrapOnLineEnd(true);
							currentElement = element.replace(current);
						}

						var charWidth = character.determineWidth();

						// A new chunk starts only when at least two more characters follow the
						// current one, so the last two characters of a sequence always stay in the
						// current chunk. The running width and the open chunk carry over from one
						// character sequence to the next.
						if (!((width + charWidth) <= (maxLineWidth + 0.05f)) && (i + 2 < characters.size()))
						{
							current        =  new PDFTextBreakOpportunity().setWrapOnCollision(true).setWrapOnLineEnd(true);
				            currentElement =  currentElement.insertAfter(current);
							width          =  charWidth;

							current.append(character);
						}
						else
						{
							width += charWidth;

							current.append(character);
						}
					}
				}
			}
		}
	}

	/**
	 * Adapt Line Segment to Collision
	 *
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	private void adaptToCollision() throws ConverterException
	{
		if (segmentHandle == null)
		{
			return;
		}

		// In no-wrap mode overlong text is left whole.
		if (!stream.isNoWrap())
		{
			applyHardLineWraps();
		}

		var overflowing          = false;
		var elementBounds        = new PlanarLine();
		var indentationWidth     = 0f;

		// A handle with nothing after it holds only the paragraph end. A space in the paragraph
		// font is measured as the paragraph mark, and if it would fall in a gap that reaches the
		// line end, or past the line end, the whole line is sent on. indentationWidth is still 0
		// at this point.
		if (segmentHandle.next() == null && !lineCollisions.isEmpty())
		{
			final var paragraphMarkFont   = currentLine.getParagraph().determineFont();
			final var parameters          = new PDFParameterMap(); parameters.put(paragraphMarkFont);
			final var paragraphMark       = new PDFTextLineElement(new PDFCharacterSequence(' ', parameters));

			elementBounds    = paragraphMark.getBounds().getBounds();

			final float terminusDelta = Math.abs(maxLineWidth - elementBounds.getTerminus().getX());
			final float elementWidth  = elementBounds.detLength();
			final var   collision     = determineCollidingGap(elementBounds);

			if (((collision != null) && (collision.getTerminus().getX() >= maxLineWidth)) || ((elementWidth <= maxLineWidth && elementWidth <= (maxLineWidth - indentationWidth) && elementBounds.getTerminus().getX() >= maxLineWidth && terminusDelta >= 0.05f)))
			{
				forceNewLine  = true;
				totalOverflow = true;
			}
		}


		for (final var element : segmentHandle)
		{
			// Full justification first shrinks each character sequence by a quarter of its
			// unadjusted width, so a width of 4 gives an adjustment of -1. adjust later adds a
			// share of the spare width on top, or resets spaces to 0 on lines that fall back to
			// left.
			if (justification == PDFHorizontalJustificationType.FULLY_JUSTIFIED && element.instruction() instanceof PDFCharacterSequence characterSequence)
			{
				final float spaceWidth = characterSequence.determineUnadjustedWidth();

				characterSequence.setJustificationAdjustment(-spaceWidth * MAXIMUM_SPACE_ADJUSTMENT_FACTOR);
			}

			// Indentation widths add up and reduce the width used for the overlap tests below.
			if (element.instruction() instanceof PDFTextIndentation)
			{
				indentationWidth += element.determineWidth();
			}

			// Handles and segment adjustments are not content: they become the segment's handle
			// and current end and are not added to source.
			if (element instanceof PDFTextLineHandle || element.isSegmentAdjustment())
			{
				segmentHandle = element;
				segmentEnd    = element;
				continue;
			}

			if (segmentStart == null)
			{
				segmentStart = element;
			}

			if (element.instruction() instanceof PDFDynamicSpace)
			{
				// Fills the width left after the last measured element; for a maximum of 400 and a
				// previous terminus of 250 the space gets 150.
				final float remainingWidth = currentLine.getMaxLineWidth() - elementBounds.getTerminus().getX();
				((PDFDynamicSpace) element.instruction()).setWidth(remainingWidth);
			}
			else if (element.instruction() instanceof PDFLineTab tab)
			{
				// The tab gathers every following element up to the next tab as its content and
				// takes the terminus adjustment of the element before it; the gathered elements
				// stay in the chain.
				var next = element.next();   tab.clearContents();
				var prev = element.previous(); tab.setAdjustment(prev != null ? prev.getTerminusAdjustment() : 0f);

				while (next != null && !(next.instruction() instanceof PDFLineTab))
				{
					tab.appendContent(next); next = next.next();
				}
			}

			// Once anything has overflowed, every later element is detached and queued, which
			// keeps the instruction order.
			if (overflowing)
			{
				element.remove();
				overflow(element);
			}
			else
			{
				// Added to source before the fit checks, which is why each later move to overflow
				// calls removeLast.
				source.append(element.instruction());

				// A line break or carriage return is removed from the chain but stays in source,
				// so a segment ending in one is not empty; everything after it overflows.
				if (element.instruction() instanceof PDFLineBreak || element.instruction() instanceof PDFLineCarriageReturn)
				{
					element.remove();

					forceNewLine = true;
					overflowing  = true;
				}
				else
				{
					elementBounds = element.getBounds().getBounds();

					float elementWidth = elementBounds.detLength();
					var   collision    = determineCollidingGap(elementBounds);
				    // The gap width runs from the element start, capped at the collision end, to
				    // the collision end. For a collision from 30 to 60, an element at 45 gives 15,
				    // and an element at 70 gives 0. Widths under 0.05 count as no collision.
				    var   gapWidth     = (collision == null) ? 0f : collision.getTerminus().getX() - Math.min(elementBounds.getPosition().getX(), collision.getTerminus().getX());

					if (gapWidth < 0.05f)
					{
						collision = null;
						gapWidth  = 0f;
					}

					float terminusDelta     = Math.abs(maxLineWidth - elementBounds.getTerminus().getX());
					// An element wider than the line minus indentation cannot fit on any line. An
					// inline image of that kind is moved on when text is already placed, and any
					// other such element stays and is counted as forced overlap.
					var   overlappingElement  = elementWidth > (maxLineWidth - indentationWidth);

					if (hasTextContentElements() && overlappingElement && element.instruction() instanceof PDFInlineImage)
					{
						overflowing = true;
						element.remove(); source.removeLast();

						overflow(element);

						continue;
					}

					final var forceOverlap = !(element.instruction() instanceof PDFTextIndentation) && overlappingElement;

					if (forceOverlap)
					{
						// For a maximum of 400, indentation of 20 and an element of 430, 50 is
						// added; adjust takes it back out of the content width.
						forcedOverlap += (elementWidth - (maxLineWidth - indentationWidth));
					}

					// Wraps when the gap reaches the line end, or when an element that fits on a
					// line ends at or past the maximum by at least 0.05; a terminus of 400.03
					// against 400 stays, 410 wraps. Spaces are hidden instead of moved.
					if (!stream.isNoWrap() && ((collision != null && collision.getTerminus().getX() >= maxLineWidth) || ((elementWidth <= maxLineWidth && elementWidth <= (maxLineWidth - indentationWidth) && elementBounds.getTerminus().getX() >= maxLineWidth && terminusDelta >= 0.05f))))
					{
						if (!element.isSpace())
						{
							overflowing = true;

							element.remove();
							source.removeLast();

							overflow(element);
							continue;
						}
						else
						{
							element.hide(true);
						}
					}

					if (lineCollisions.isEmpty() || element.isAdjustment())
					{
						append(element);
					}
					else if (collision != null)
					{
						final PDFParameterMap parameters = (element.instruction() instanceof PDFText) ? ((PDFText) element.instruction()).firstParameters() : element.instruction().parameters();
						// Inserts a segment adjustment carrying the gap width, the element's
						// leading parameters and the collision range, then builds the next segment
						// from it. That segment takes over the rest of the chain, so the walk
						// stops here.
						this.nextSegment = new PDFTextLineSegment(this, stream, currentLine, element.insertBefore(new PDFSegmentAdjustment(gapWidth, parameters, collision.getPosition().getX(), collision.getTerminus().getX())), lineCollisions, justification);
						break;
					}
					else
					{
						append(element);
					}
				}
			}
		}

		trimSegment();
	}

	/**
	 * Trim Segment End
	 */
	private void trimSegment()
	{
		// Hides trailing spaces, scanning back from the end and stopping at the first element that
		// is not a space.
		for (int i = contents.size() - 1; i >= 0; i--)
		{
			final var element = contents.get(i);

			if (!element.isSpace())
			{
				break;
			}

			element.hide(true);
		}
	}


	/**
	 * Retrieve Gap Offset
	 *
	 * @return gap offset
	 */
	public float getGapOffset()
	{
		// Only a segment that starts at a segment adjustment has a gap; the first segment of a
		// line returns 0.
		return (segmentHandle != null && segmentHandle.isSegmentAdjustment()) ? ((PDFSegmentAdjustment)segmentHandle.instruction()).getGapOffset() : 0f;
	}

	/**
	 * Retrieve Gap Terminus
	 *
	 * @return gap terminus
	 */
	public float getGapTerminus()
	{
		return (segmentHandle != null && segmentHandle.isSegmentAdjustment()) ? ((PDFSegmentAdjustment)segmentHandle.instruction()).getGapTerminus() : 0f;
	}

	/**
	 * Find Next Right Anchor
	 *
	 * @param segmentOffset  Beginning Offset
	 * @return horizontal offset
	 */
	private float findNextAnchor(final float segmentOffset)
	{
		// Returns the nearest collision start right of the offset, or the line width if none. With
		// collisions starting at 120 and 300 and offset 0 the result is 120.
		Float offset = null;

		for (final var collision : lineCollisions)
		{
			if (segmentOffset < collision.getPosition().getX())
			{
				offset =  (offset != null) ? Math.min(offset, collision.getPosition().getX()) : collision.getPosition().getX();
			}
		}

		return (offset == null) ? getMaxLineWidth() : offset;
	}

	/**
	 * Retrieve Parameters at Start of Line Segment
	 *
	 * @return parameters, null if not present
	 */
	@Nullable
	private PDFParameterMap getStartParameters()
	{
		// Text reports the parameters of its first part, so inserted justification matches the
		// start of the segment.
		var startInstruction  = (segmentStart != null) ? segmentStart.instruction() : null;
	    var  startParameters   = (startInstruction != null) ? startInstruction.parameters() : null;

		if (startInstruction instanceof PDFText)
		{
			startParameters = ((PDFText) startInstruction).firstParameters();
		}

		return startParameters;
	}

	/**
	 * Retrieve Parameters at End of Line Segment
	 *
	 * @return parameters, null if not present
	 */
	@Nullable
	private PDFParameterMap getEndParameters()
	{
		// Text reports the parameters of its last part, matching the end of the segment.
		var endInstruction   = (segmentEnd != null) ? segmentEnd.instruction() : null;
	    var  endParameters    = (endInstruction != null) ? endInstruction.parameters() : null;

		if (endInstruction instanceof PDFText)
		{
			endParameters = ((PDFText) endInstruction).lastParameters();
		}

		return endParameters;
	}

	/**
	 * Adjust
	 *
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	public void adjust() throws ConverterException
	{
		// The next segment was already built, and adjusted, during construction.
		final var nextSegment        = next();
		      var segmentOffset      = getGapTerminus();
		      var contentWidth       = getContentWidth();
		      var contentTerminus    = segmentOffset + contentWidth;
	          var segmentTerminus    = (nextSegment != null) ? nextSegment.getGapOffset() : findNextAnchor(segmentOffset);
		      // Spare width between the end of the gap before this segment and the start of the
		      // next gap. For offset 60, terminus 300, content 200 and no forced overlap the delta
		      // is 40: right alignment puts 40 before the start, center puts 20 on each side, and
		      // left puts 40 after the end.
		      var segmentDelta       = (segmentTerminus - segmentOffset) - (contentWidth - forcedOverlap);

		var startParameters    = getStartParameters();
		var endParameters      = getEndParameters();
		var justification      = this.justification;

		// A fully justified segment that ends at a forced break, or is the last one with no
		// overflow, falls back to left, and the spaces up to the segment end lose their
		// pre-shrink.
		if (justification == PDFHorizontalJustificationType.FULLY_JUSTIFIED && (forceNewLine || isLastLineSegment()))
		{
			justification = PDFHorizontalJustificationType.LEFT;

			if (segmentStart != null) for (final var instruction : segmentStart)
			{
				if (instruction.instruction() instanceof PDFCharacterSequence && instruction.isSpace())
				{
					((PDFCharacterSequence)instruction.instruction()).setJustificationAdjustment(0f);
				}

				if (instruction.equals(segmentEnd))
				{
					break;
				}
			}
		}

		switch (justification)
		{
			case RIGHT:
			{
				if (segmentStart != null && startParameters != null)
				{
					segmentStart.insertBefore(new PDFLineJustification(segmentDelta, startParameters));
				}
				break;
			}

			case CENTER:
			{
				if (segmentStart != null && segmentEnd != null && startParameters != null && endParameters != null)
				{
					final float halfDelta = segmentDelta / 2f;

					segmentStart.insertBefore(new PDFLineJustification(halfDelta, startParameters));
					segmentEnd.insertAfter(new PDFLineJustification(halfDelta, endParameters));
				}

				break;
			}

			case FULLY_JUSTIFIED:
			{
				if (segmentStart != null && segmentEnd != null)
				{
					// In the first segment content counts as started at once. In later segments,
					// visible spaces before the first break opportunity are hidden and their width
					// added to the delta.
					var                     segmentContentStarted     = !hasPrevious();
					final List<PDFTextLineElement> spaces = new ArrayList<>();

					for (final var instruction : segmentStart)
					{
						if (!instruction.isHidden() && instruction.instruction() instanceof PDFCharacterSequence && instruction.isSpace())
						{
							if (instruction.isSpace())
							{
								if (!segmentContentStarted)
								{
									segmentDelta += instruction.determineWidth();
									instruction.hide(true);
								}
								else
								{
									spaces.add(instruction);
								}
							}
							else
							{
								segmentContentStarted = true;
							}
						}
						else if (!instruction.isHidden() && instruction.instruction() instanceof PDFTextBreakOpportunity)
						{
							segmentContentStarted = true;
						}

						if (instruction.equals(segmentEnd))
						{
							break;
						}
					}

					if (!spaces.isEmpty())
					{
						// Each counted space gets an equal share; a delta of 30 over 3 spaces adds
						// 10 to each.
						final float additionalSpace = segmentDelta / spaces.size();

						for (final var space : spaces)
						{
							if (space.instruction() instanceof PDFCharacterSequence spaceInstruction)
							{
								spaceInstruction.setJustificationAdjustment(spaceInstruction.getJustificationAdjustment() + additionalSpace);
							}
						}
					}
					else if ((hasPrevious() && !hasNext()) || segmentEnd == null || endParameters == null)
					{
						if (segmentStart != null && startParameters != null)
						{
							segmentStart.insertBefore(new PDFLineJustification(segmentDelta, startParameters));
						}
					}
					else
					{
						segmentEnd.insertAfter(new PDFLineJustification(segmentDelta, endParameters));
					}
				}

				break;
			}

			default:
			{
				if (segmentEnd != null && endParameters != null)
				{
					segmentEnd.insertAfter(new PDFLineJustification(segmentDelta, endParameters));
				}
			}
		}
	}

	/**
	 * Contains Text Content Elements
	 *
	 * @return true if so
	 */
	private boolean hasTextContentElements()
	{
		// Checks only elements already placed in this segment, not source or overflow.
		for (var element : contents)
		{
			if (element.instruction().isTextual())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Retrieve Content Width
	 *
	 * @return width
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	public float getContentWidth() throws ConverterException
	{
		float contentWidth = 0f;

		for (final var element : contents)
		{
			contentWidth += element.determineWidth();
		}

		return contentWidth;
	}

	/**
	 * Retrieve Maximum Line Width
	 *
	 * @return maximum width, in points
	 */
	public float getMaxLineWidth()
	{
		return this.maxLineWidth;
	}

	/**
	 * Determine Raw Line Height
	 *
	 * @return height, in points
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	public float determineRawHeight() throws ConverterException
	{
		var height = 0f;

		for (final var instruction : this.getSource())
		{
			height = Math.max(instruction.determineHeight(), height);
		}

		// Falls back to the paragraph font's line height when nothing in source has a height, for
		// example an empty segment.
		return (height > 0f) ? height : currentLine.getParagraph().determineFont().determineLineHeight();
	}

	/**
	 * Determine Font Height from Resolved Instructions
	 *
	 * @return height
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	public float determineFontHeight() throws ConverterException
	{
		// Only textual instructions count; returns 0 when there are none.
		var fontHeight = 0f;

		for (final var instruction : this.getSource())
		{
			if (!instruction.isTextual())
			{
				continue;
			}

			fontHeight = Math.max(instruction.determineHeight(), fontHeight);
		}

		return fontHeight;
	}

	/**
	 * Determine Scaled Height
	 *
	 * @return height
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	public float determineScaledHeight() throws ConverterException
	{
		return this.currentLine.getLineMetrics().getScaledHeight(this);
	}

	/**
	 * Contains Text Instructions
	 *
	 * @return true if so
	 */
	public boolean containsText()
	{
		for (final var element : getSource())
		{
			if (element.isTextual())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks if Contains Text with Characters Besides Whitespace
	 *
	 * @return true if so
	 */
	public boolean containsNonWhitespaceText()
	{
		for (final var element : getSource())
		{
			if (element.isTextual())
			{
				if (!element.isSpace())
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Checks for Containment of Graphical Elements
	 *
	 * @return true if so
	 */
	public boolean containsNonTextualObject()
	{
		for (final var element : getSource())
		{
			if (element instanceof PDFInlineImage || element instanceof PDFInlineCanvas)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks for Empty Line
	 *
	 * @return true if so
	 */
	public boolean isEmpty()
	{
		// Empty when every element overflowed or only handles were met.
		return this.getSource().isEmpty();
	}

	/**
	 * Checks for Total Overflow
	 *
	 * @return true if so
	 */
	public boolean isOverflowTotal()
	{
		return this.totalOverflow;
	}

	/**
	 * Push Instruction to Overflow Buffer
	 *
	 * @param  element  Text Instruction
	 * @return Resulting Overflow Buffer
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	@NotNull
	private PDFTextInstructionBuffer overflow(@NotNull final PDFTextLineElement element) throws ConverterException
	{
		// Later calls add the instruction to both the buffer and the handle chain, keeping the two
		// in step.
		if (overflow != null)
		{
			overflow.append(element.instruction());

			if (overflowHandle != null)
			{
				overflowHandle.append(element.instruction());
			}

			return overflow;
		}

		// The first overflow creates a handle whose chain holds a fresh element for the
		// instruction, which gives predictOverflowSegment a place to start.
		overflowHandle = new PDFTextLineHandle();

		overflowHandle.setNext(new PDFTextLineElement(element.instruction()));

		overflow = new PDFTextInstructionBuffer();
		overflow.append(element.instruction());
		return overflow;
	}

	/**
	 * Predict Next Line Overflow
	 *
	 * @return overflow segment, null if there is no overflow
	 * @throws ConverterException in case of a conversion related cause of failure
	 */
	@Nullable
	public PDFTextLineSegment predictOverflowSegment() throws ConverterException
	{
		// Builds a new first segment over the overflow with the same line, stream, collisions and
		// justification. This repeats the whole layout, including hard wraps, gap segments and
		// inserted justification.
		return (overflowHandle == null) ? null : new PDFTextLineSegment(null, this.stream, this.currentLine, overflowHandle, lineCollisions, justification);
	}

	/**
	 * Retrieve Source
	 *
	 * @return instruction buffer
	 */
	@NotNull
	public PDFTextInstructionBuffer getSource()
	{
		return this.source;
	}

	/**
	 * Retrieve Overflow
	 *
	 * @return overflow buffer
	 */
	@NotNull
	public PDFTextInstructionBuffer getOverflow()
	{
		if (overflow != null)
		{
			return overflow;
		}

		// Without local overflow, the request goes down the chain; the first segment holding
		// overflow answers, and an empty buffer is returned if none has any.
		final var next = next();

		return (next != null) ? next.getOverflow() : new PDFTextInstructionBuffer();
	}

	/**
	 * Checks for Force New Line Flag
	 *
	 * @return true if so
	 */
	public boolean isForceNewLine()
	{
		return forceNewLine;
	}

	public boolean hasPrevious()
	{
		return this.previousSegment != null;
	}

	@Nullable
	public PDFTextLineSegment previous()
	{
		return this.previousSegment;
	}

	public boolean isLastLineSegment()
	{
		// True only for the final segment of the chain when this segment has no overflow.
		return (!hasNext() && overflow == null);
	}

	@NotNull
	public PDFTextLineSegment last()
	{
		// Follows next links to the end of the chain.
		var last = this; var next = next();

		while (next != null)
		{
			last = next;
			next = next.next();
		}

		return last;
	}

	@Override
	public boolean hasNext()
	{
		return this.nextSegment != null;
	}

	@Override
	@Nullable
	public PDFTextLineSegment next()
	{
		return this.nextSegment;
	}

	@Override
	public String toString()
	{
		var string = new StringBuilder();

		for (final var content : contents)
		{
			string.append(content);
		}

		if (hasNext())
		{
			// Later segments follow, each after a "<segment>" marker, through the recursive
			// toString.
			string.append("<segment>"); string.append(next());
		}

		return string.toString();
	}
}
