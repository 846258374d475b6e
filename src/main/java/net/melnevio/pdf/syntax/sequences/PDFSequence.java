package net.melnevio.pdf.syntax.sequences;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.Sequence;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.structured.PDFStructuredContentBlock;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFDrawingContentRun;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base interface for a sequence in PDF format.
 */
public interface PDFSequence extends Sequence<PDFSequence, PDFSequence, PDFSequenceRoot, PDFStoryStream> {

	/**
	 * Gets the {@link PDFDocumentPart} to render in.
	 *
	 * @return the value to retrieve.
	 */
	@NotNull PDFDocumentPart getDocumentPart();

	/**
	 * Sets the {@link PDFPageFlowTarget} of the {@link PDFSequence}.
	 *
	 * @param flowTarget - the value to set.
	 */
	void setFlowTarget(@NotNull PDFPageFlowTarget flowTarget);

	/**
	 * Gets the {@link PDFPageFlowTarget} of the {@link PDFSequence}.
	 *
	 * @return the value to retrieve.
	 */
	@NotNull PDFPageFlowTarget getFlowTarget();

	/**
	 * Resets the sequence as preparation for another {@link #prerender(PDFStoryStream)} or
	 * {@link #render(PDFStoryStream)} process.
	 *
	 * @param renderOriginalSequence - specifies whether the original previous and following elements shall be restored.
	 */
	void reset(boolean renderOriginalSequence);

	/**
	 * Sets the previous element to the specified value.
	 *
	 * @param previousElement - the value to set.
	 */
	void setPreviousElement(@Nullable PDFSequence previousElement, boolean initialize);

	/**
	 * Gets the previous element.
	 *
	 * @return the value to retrieve.
	 */
	@Nullable PDFSequence getPreviousElement(boolean includeSuppressed);

	/**
	 * Sets the following element to the specified value.
	 *
	 * @param followingElement - the value to set.
	 */
	void setFollowingElement(@Nullable PDFSequence followingElement, boolean initialize);

	/**
	 * Gets the following element.
	 *
	 * @return the value to retrieve.
	 */
	@Nullable PDFSequence getFollowingElement(boolean includeSuppressed);

	/**
	 * Gets the wrapping transformation.
	 *
	 * @return the value to retrieve.
	 */
	@Nullable PDFTransformationMatrix getWrappingTransformation();

	/**
	 * Sets the containing paragraph to the specified value.
	 *
	 * @param containingParagraph - the value to set.
	 */
	void setContainingParagraph(@Nullable PDFParagraph containingParagraph);

	/**
	 * Gets the containing paragraph.
	 *
	 * @return the value to retrieve.
	 */
	@Nullable PDFParagraph getContainingParagraph() throws ConverterException;

	// ---------------------------------------------------------------------------------------------------------------
	// "registeredSection" Attribute
	// ---------------------------------------------------------------------------------------------------------------


	/**
	 * Sets the registered section of the {@link PDFSequence}.
	 *
	 * @param section - the value to set.
	 */
	void setRegisteredSection(@Nullable PDFSection section);

	/**
	 * Gets the registered section of the {@link PDFSequence}.
	 *
	 * @return the value
	 */
	@Nullable PDFSection getRegisteredSection();

	// ---------------------------------------------------------------------------------------------------------------
	// "registeredWriteColumn" Attribute
	// ---------------------------------------------------------------------------------------------------------------

	/**
	 * Gets the registered write column of the {@link PDFSequence}.
	 *
	 * @return the value to retrieve.
	 */
	@Nullable PDFWriteColumn getRegisteredWriteColumn();

	/**
	 * Collects the paragraphs under this sequence; see extractParagraphs(PDFSequence).
	 */
	@NotNull
	default List<PDFParagraph> extractParagraphs() {

		return extractParagraphs(this);

	}

	/**
	 * Depth-first, in child order. A paragraph is added whole and not searched further, and other
	 * children are searched recursively. The given sequence itself is never added, even when it is
	 * a paragraph. A sequence without children gives an empty list.
	 */
	@NotNull
	default List<PDFParagraph> extractParagraphs(@NotNull PDFSequence sequence) {

		List<PDFParagraph> paragraphs = new ArrayList<>();

		PDFSequence seq = sequence;

		// Boxes, structured blocks and drawing runs hold their content in a separate root, so the
		// walk iterates that root instead of the sequence itself.
		switch (seq) {
			case PDFContentBox pdfSequences -> {
				seq = pdfSequences.getBoxRoot();
			}
			case PDFStructuredContentBlock pdfSequences -> {
				seq = pdfSequences.getFieldRoot();
			}
			// A drawing run reaches its root through its box.
			case PDFDrawingContentRun pdfSequences -> {
				seq = pdfSequences.getBox().getBoxRoot();
			}
			default -> {
			}
		}

		for (PDFSequence child : seq) {

			if (child instanceof PDFParagraph) {

				paragraphs.add((PDFParagraph) child);

			} else {

				paragraphs.addAll(extractParagraphs(child));

			}

		}

		return paragraphs;

	}


	/**
	 * Sets the wrapping transformation of the {@link PDFSequence} itself.
	 *
	 * @param matrix - the value to set.
	 */
	void setRawWrappingMatrix(@Nullable PDFTransformationMatrix matrix);


	/**
	 * Sets the wrapping transformation of the flowing elements of the {@link PDFSequence}.
	 *
	 * @param matrix - the value to set.
	 */
	void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix);

	/**
	 * Translate the element.
	 *
	 * @param translation     - x and y location specifying the translation.
	 * @param adaptCollisions - specified whether collisions shall be updated.
	 */
	default void translate(@NotNull PlanarVector translation, boolean adaptCollisions) {

		// The default moves nothing itself. It only forwards the translation to every child, so a
		// leaf that does not override this stays where it is.
		for (PDFSequence sequence : children()) {

			sequence.translate(translation, adaptCollisions);

		}

	}

	/**
	 * Creates a copy of the {@link PDFSequence} and its children.
	 *
	 * @return the copied instance.
	 */
	@NotNull PDFSequence copySequence(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException;

	// ---------------------------------------------------------------------------------------------------------------
	// Rendering Methods
	// ---------------------------------------------------------------------------------------------------------------

	default void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence) throws ConverterException {}

}
