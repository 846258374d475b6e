package net.melnevio.pdf.syntax.sequences;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.AbstractSequence;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.structured.PDFStructuredContentBlock;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link PDFAbstractSequence} is a {@link PDFSequence} implementation providing default implementations
 * for the methods of the PDF sequence model.
 */
public abstract class PDFAbstractSequence extends AbstractSequence<PDFSequence, PDFSequence, PDFSequenceRoot, PDFStoryStream> implements PDFSequence {

	/**
	 * Fixed at construction; a sequence built from a parent takes the parent's document part.
	 */
	@NotNull
	private final PDFDocumentPart part;

	/**
	 * Defaults to CURRENT. NEXT_COLUMN changes how setTargetStream handles registration.
	 */
	@NotNull
	private PDFPageFlowTarget flowTarget = PDFPageFlowTarget.CURRENT;

	@Nullable
	private PDFSection registeredSection;

	@Nullable
	private PDFWriteColumn registeredWriteColumn;

	@Nullable
	private PDFTransformationMatrix wrappingTransformation = null;

	@Nullable
	private PDFParagraph containingParagraph = null;

	/**
	 * Neighbours recorded when the sequence was linked with initialize true; reset(true) restores
	 * previousElement and followingElement from these after they were changed.
	 */
	@Nullable
	private PDFSequence originalPreviousElement;

	@Nullable
	private PDFSequence originalFollowingElement;

	@Nullable
	private PDFSequence previousElement;

	@Nullable
	private PDFSequence followingElement;

	/**
	 * True from the START written by writeHeader until writeTrailer runs; it prevents a second
	 * START and an END without a matching START.
	 */
	private boolean sequenceOpen = false;

	// ---------------------------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------------------------

	/**
	 * Constructor of a new instance.
	 *
	 * @param part - the {@link PDFDocumentPart} to render in.
	 */
	public PDFAbstractSequence(@NotNull PDFDocumentPart part) {

		super(PDFSequenceRoot.class, PDFSequence.class, PDFSequence.class);

		this.part = part;

	}

	/**
	 * Constructor of a new instance.
	 *
	 * @param parent              - the parent of the new instance.
	 */
	public PDFAbstractSequence(@NotNull PDFSequence parent) {

		super(PDFSequenceRoot.class, PDFSequence.class, PDFSequence.class, parent);

		// Children share the parent's document part.
		this.part = parent.getDocumentPart();

	}

	// ---------------------------------------------------------------------------------------------------------------
	// "registeredSection" Attribute
	// ---------------------------------------------------------------------------------------------------------------


	@Override
	public void setRegisteredSection(@Nullable PDFSection registeredSection) {

		this.registeredSection = registeredSection;

	}

	@Override
	public @Nullable PDFSection getRegisteredSection() {

		return registeredSection;

	}

	// ---------------------------------------------------------------------------------------------------------------
	// "registeredWriteColumn" Attribute
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public @Nullable PDFWriteColumn getRegisteredWriteColumn() {

		return registeredWriteColumn;

	}

	/**
	 * Sets the {@link #flowTarget} of the {@link PDFSequence}.
	 *
	 * @param flowTarget - the value to set.
	 */
	@Override
	public void setFlowTarget(@NotNull PDFPageFlowTarget flowTarget) {

		this.flowTarget = flowTarget;

	}

	/**
	 * Gets the {@link #flowTarget}.
	 *
	 * @return the value to retrieve.
	 */
	@Override
	public @NotNull PDFPageFlowTarget getFlowTarget() {

		return flowTarget;

	}

	/**
	 * Gets the {@link #part} to render in.
	 *
	 * @return the value to retrieve.
	 */
	@Override
	public @NotNull PDFDocumentPart getDocumentPart() {

		return part;

	}

	/**
	 * Sets the {@link #sequenceOpen} flag specifying that a {@link PDFGraphicsStateOperator#START} has been
	 * written to the {@link PDFStoryStream} before.
	 *
	 * @param sequenceOpen - the value to set.
	 */
	public void setSequenceOpen(boolean sequenceOpen) {

		this.sequenceOpen = sequenceOpen;

	}

	/**
	 * Gets the {@link #sequenceOpen} flag specifying that a {@link PDFGraphicsStateOperator#START} has been
	 * written to the {@link PDFStoryStream} before.
	 *
	 * @return the value to retrieve.
	 */
	public boolean isSequenceOpen() {

		return sequenceOpen;

	}

	@Override
	public void reset(boolean renderOriginalSequence) {

		// With false, the current neighbours are kept and nothing else is reset here.
		if (renderOriginalSequence) {

			this.previousElement = originalPreviousElement;
			this.followingElement = originalFollowingElement;

		}

	}

	@Override
	public void setTargetStream(@NotNull PDFStoryStream targetStream) throws ConverterException {

		PDFPageStream page = targetStream.getCurrentPageTarget();


		// Without a current page, the column registered earlier is kept.
		if (page != null) {

			this.registeredWriteColumn = page.getPageArea().getContentArea().getCurrentColumn();

		}


		// Simulation passes and NEXT_COLUMN flows only switch the target. Registration moves from
		// the old stream to the new one only during real rendering.
		if (!targetStream.isSimulation() && getFlowTarget() != PDFPageFlowTarget.NEXT_COLUMN) {

			// A failure to get the previous stream or to unregister from it is ignored, and
			// registration with the new stream still proceeds.
			try {

				// Read before super.setTargetStream replaces it, so this is still the old stream.
				PDFStoryStream previousTargetStream = getTargetStream();

				previousTargetStream.unregister(this);

			} catch (ConverterException e) {

				// Do nothing, and proceed to register the sequence at the current target stream

			}

			targetStream.register(this);

			super.setTargetStream(targetStream);

		} else {

			super.setTargetStream(targetStream);

		}

	}

	/**
	 * Sets the {@link #previousElement} to the specified value.
	 *
	 * @param previousElement - the value to set.
	 */
	@Override
	public void setPreviousElement(@Nullable PDFSequence previousElement, boolean initialize) {

		// With initialize true, the neighbour is also recorded as the original that reset(true)
		// returns to.
		if (initialize) {

			this.originalPreviousElement = previousElement;

		}

		this.previousElement = previousElement;

	}

	/**
	 * Gets the {@link #previousElement}.
	 *
	 * @return the value to retrieve.
	 */
	@Override
	public @Nullable PDFSequence getPreviousElement(boolean includeSuppressed) {

		// Structured content blocks are always skipped, recursively. Suppressed paragraphs are
		// skipped only when includeSuppressed is false. Example: in A, block, suppressed
		// paragraph, B, asking B with false returns A.
		if (previousElement instanceof PDFStructuredContentBlock || (!includeSuppressed && previousElement instanceof PDFParagraph && ((PDFParagraph) previousElement).getRenderFlags().isSuppressRendering())) {

			return previousElement.getPreviousElement(includeSuppressed);

		}

		return previousElement;

	}

	/**
	 * Sets the {@link #followingElement} to the specified value.
	 *
	 * @param followingElement - the value to set.
	 */
	@Override
	public void setFollowingElement(@Nullable PDFSequence followingElement, boolean initialize) {

		if (initialize) {

			this.originalFollowingElement = followingElement;

		}

		this.followingElement = followingElement;

	}

	/**
	 * Gets the {@link #followingElement}.
	 *
	 * @return the value to retrieve.
	 */
	@Override
	public @Nullable PDFSequence getFollowingElement(boolean includeSuppressed) {

		// Mirrors getPreviousElement: blocks are always skipped, and suppressed paragraphs are
		// skipped unless includeSuppressed is true.
		if (followingElement instanceof PDFStructuredContentBlock || (!includeSuppressed && followingElement instanceof PDFParagraph && ((PDFParagraph) followingElement).getRenderFlags().isSuppressRendering())) {

			return followingElement.getFollowingElement(includeSuppressed);

		}

		return followingElement;

	}

	/**
	 * Sets the {@link #wrappingTransformation} to the specified value.
	 *
	 * @param matrix - the value to set.
	 */
	@Override
	public void setRawWrappingMatrix(@Nullable PDFTransformationMatrix matrix) {

		this.wrappingTransformation = matrix;

	}

	/**
	 * Gets the {@link #wrappingTransformation}.
	 *
	 * @return the value to retrieve.
	 */
	@Override
	public @Nullable PDFTransformationMatrix getWrappingTransformation() {

		return wrappingTransformation;

	}

	/**
	 * Sets the {@link #containingParagraph} to the specified value.
	 *
	 * @param containingParagraph - the value to set.
	 */
	@Override
	public void setContainingParagraph(@Nullable PDFParagraph containingParagraph) {

		this.containingParagraph = containingParagraph;

	}

	/**
	 * Gets the {@link #containingParagraph}.
	 *
	 * @return the value to retrieve.
	 */
	@Override
	public @Nullable PDFParagraph getContainingParagraph() throws ConverterException {

		return containingParagraph;

	}

	// ---------------------------------------------------------------------------------------------------------------
	// Rendering Methods
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public void writeHeader(@NotNull PDFStoryStream stream) throws ConverterException {

		// Without a wrapping transformation nothing is written and sequenceOpen is left unchanged.
		if (this.wrappingTransformation != null) {

			// START is written only once. A sequence that is already open only adds the matrix to
			// the state it already saved.
			if (!isSequenceOpen()) {

				stream.write(PDFGraphicsStateOperator.START);

				setSequenceOpen(true);

			}

			stream.write(this.wrappingTransformation);

		}

	}

	@Override
	public void writeTrailer(@NotNull PDFStoryStream stream) throws ConverterException {

		// END is written only if this sequence wrote START, which keeps the operators paired; the
		// flag is cleared either way.
		if (isSequenceOpen()) {

			stream.write(PDFGraphicsStateOperator.END);

		}

		setSequenceOpen(false);

	}

	/**
	 * Final, so the one-argument form always prerenders with the original neighbours restored
	 * (true).
	 */
	@Override
	public final void prerender(@NotNull PDFStoryStream stream) throws ConverterException {

		this.prerender(stream, true);

	}

}
