package net.melnevio.pdf.syntax.sequences;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.image.PDFImage;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.structured.PDFStructuredContentBlock;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A model for a root sequence of a PDF document.
 */
public class PDFSequenceRoot extends PDFAbstractSequence {

	/**
	 * The last element appended to this root, or to a nested root whose parent is this root. Null
	 * until the first append.
	 */
	@Nullable
	private PDFSequence lastElement = null;

	/**
	 * Constructor of a new instance.
	 *
	 * @param part - the {@link PDFDocumentPart} to render in.
	 */
	public PDFSequenceRoot(@NotNull PDFDocumentPart part) {

		super(part);

	}

	/**
	 * Copy constructor: each child is copied with this root as its parent and then appended. The
	 * neighbour links are therefore rebuilt by append, not copied.
	 */
	public PDFSequenceRoot(@Nullable PDFSequenceRoot original, @NotNull PDFDocumentPart documentPart) throws ConverterException {

		this(documentPart);

		if (original != null) {

			for (PDFSequence child : original) {

				append(child.copySequence(this, documentPart));

			}

		}

	}

	/**
	 * Links the new element after the current last element. Because initialize is true, both sides
	 * also record the link as the original for reset(true).
	 */
	@Override
	public @NotNull <T_CHILD extends PDFSequence> T_CHILD append(@NotNull T_CHILD appended) throws ConverterException {

		PDFSequence previousElement = this.getLastElement();

		appended.setPreviousElement(previousElement, true);

		if (previousElement != null) {

			// A greedy paragraph stops being greedy once something follows it, so appendParagraph
			// will not reuse it past the new element.
			if (previousElement instanceof PDFParagraph && ((PDFParagraph) previousElement).isGreedy()) {

				((PDFParagraph) previousElement).setGreedy(false);

			}

			previousElement.setFollowingElement(appended, true);

		}

		// Set before super.append. Through setLastElement, the new element also becomes the last
		// element of every enclosing root.
		setLastElement(appended);

		return super.append(appended);

	}

	/**
	 * A trailing greedy paragraph is reused instead of starting a new one. append clears
	 * greediness as soon as anything is appended after it.
	 */
	@NotNull
	public PDFParagraph appendParagraph() throws ConverterException {

		PDFSequence last = getLastElement();

		if (last instanceof PDFParagraph && ((PDFParagraph) last).isGreedy()) {

			return (PDFParagraph) last;

		}

		return this.append(new PDFParagraph(this));

	}

	@NotNull
	public PDFTextRun appendParagraph(@NotNull String value) throws ConverterException {

		return appendParagraph().textRun(value);

	}

	public boolean hasDirectTextContent() {

		for (PDFSequence child : this) {

			if (childIsDirectTextContent(child)) return true;

		}

		return false;

	}

	/**
	 * Recursive. A structured content block counts if a paragraph sits anywhere in its field root,
	 * including nested blocks. Any other child type never counts.
	 */
	private boolean childIsDirectTextContent(@Nullable PDFSequence child) {

		if (child instanceof PDFParagraph) return true;

		if (child instanceof PDFStructuredContentBlock block) {

			PDFSequenceRoot root = block.getFieldRoot();

			for (PDFSequence blockChild : root) {

				if (childIsDirectTextContent(blockChild)) return true;

			}

		}

		return false;

	}

	/**
	 * Uses the last paragraph that is a direct child, and appends a new one if there is none.
	 * Nothing is added when that paragraph has no runs or ends with a run that is not a text run.
	 */
	public void appendDynamicSpace() throws ConverterException {

		PDFParagraph paragraph = null;
		for (PDFSequence child : this) {

			if (!(child instanceof PDFParagraph)) continue;

			paragraph = (PDFParagraph) child;

		}

		if (paragraph == null) paragraph = appendParagraph();

		List<PDFRun<?>> segments = paragraph.segments();

		if (!segments.isEmpty()) {

			PDFRun<?> lastSegment = segments.getLast();

			if (lastSegment instanceof PDFTextRun) {

				((PDFTextRun) lastSegment).appendDynamicSpace();

			}

		}

	}

	/**
	 * Propagates up through every parent that is a PDFSequenceRoot. The topmost root returns the
	 * same element.
	 */
	@NotNull
	protected PDFSequence setLastElement(@NotNull PDFSequence lastElement) {

		this.lastElement = lastElement;

		PDFSequenceRoot parent = TypeUtils.castSilently(this.parentNullable(), PDFSequenceRoot.class);

		if (parent != null) {

			return parent.setLastElement(lastElement);

		} else {

			return this.lastElement;

		}

	}

	/**
	 * A root with nothing appended defers to its parent root. This way, the first element of a
	 * nested root links to the element before it in the enclosing root.
	 */
	@Nullable
	public PDFSequence getLastElement() {

		PDFSequenceRoot parent = TypeUtils.castSilently(this.parentNullable(), PDFSequenceRoot.class);

		if (lastElement == null && parent != null) {

			return parent.getLastElement();

		} else {

			return lastElement;

		}

	}

	/**
	 * Appends a new {@link PDFStructuredContentBlock} to the {@link PDFSequence} that can e.g. contain conditional/
	 * referenced content.
	 *
	 * @return the appended instance.
	 */
	@NotNull
	public PDFStructuredContentBlock appendStructuredContentBlock() throws ConverterException {

		return this.append(new PDFStructuredContentBlock(this));

	}

	/**
	 * Appends a new {@link PDFContentBox} to the {@link PDFSequence} enabling to add multiple arbitrary document
	 * contents into one block.
	 *
	 * @param anchor - a description of the box position and size.
	 * @return the appended instance.
	 */
	@NotNull
	public PDFContentBox appendContentBox(@NotNull PDFAnchor anchor) throws ConverterException {

		return this.append(new PDFContentBox(anchor, this));

	}

	/**
	 * Appends a new {@link PDFTable} to the {@link PDFSequence} that can e.g. be anchored to a position.
	 *
	 * @return the appended instance.
	 */
	@NotNull
	public PDFTable appendTable() throws ConverterException {

		return this.append(new PDFTable(this));

	}

	/**
	 * Appends a new {@link PDFTable} packed inside a {@link PDFContentBox} created for this {@link PDFSequence}.
	 *
	 * @param anchor - a description of the box position and size.
	 * @return the appended instance.
	 */
	@NotNull
	public PDFTable appendTableBox(@NotNull PDFAnchor anchor) throws ConverterException {

		PDFContentBox box = new PDFContentBox(anchor, this);

		return box.getBoxRoot().appendTable();

	}

	/**
	 * Appends a new {@link PDFImage} to the {@link PDFSequence} that can e.g. be anchored to a position.
	 *
	 * @param anchor          - a description of the box position and size.
	 * @param pictureData     - the data of the image file as byte array.
	 * @param name            - the name of the drawing object.
	 * @param mimeType        - the MIME type of the image data.
	 * @param altText         - the alternative text of the image.
	 * @return the appended instance.
	 */
	@NotNull
	public PDFImage appendImage(@NotNull PDFAnchor anchor, @Nullable PDFShapeProperties shapeProperties, byte @Nullable [] pictureData, @Nullable String name, @Nullable String mimeType, @Nullable String altText) throws ConverterException {

		// Missing picture data becomes an empty array, so PDFImage always receives a non-null
		// array.
		return this.append(new PDFImage(anchor, shapeProperties, pictureData == null ? new byte[0] : pictureData, name, mimeType, this.getDocumentPart(), altText));

	}

	/**
	 * Appends a new {@link PDFImage} packed inside a {@link PDFContentBox} created for this {@link PDFSequence}.
	 *
	 * @param anchor          - a description of the box position and size.
	 * @param pictureData     - the data of the image file as byte array.
	 * @param name            - the name of the drawing object.
	 * @param mimeType        - the MIME type of the image data.
	 * @param altText         - the alternative text of the image.
	 * @return the appended instance.
	 */
	@NotNull
	public PDFImage appendImageBox(@NotNull PDFAnchor anchor, @Nullable PDFShapeProperties shapeProperties, byte @Nullable [] pictureData, @Nullable String name, @Nullable String mimeType, @Nullable String altText) throws ConverterException {

		PDFContentBox box = new PDFContentBox(anchor, this);

		return box.getBoxRoot().appendImage(anchor, shapeProperties, pictureData == null ? new byte[0] : pictureData, name, mimeType, altText);

	}

	/**
	 * Appends a drawing {@link PDFCanvas} to the {@link PDFSequence}.
	 *
	 * @param anchor - the anchor of the object, specifying its width and positioning.
	 * @return the appended instance.
	 */
	@NotNull
	public PDFCanvas appendCanvas(@NotNull PDFAnchor anchor) throws ConverterException {

		return this.append(new PDFCanvas(anchor, this.getDocumentPart()));

	}

	// ---------------------------------------------------------------------------------------------------------------
	// Rendering Methods
	// ---------------------------------------------------------------------------------------------------------------

	private void updateCollisions(@NotNull PDFStoryStream stream) throws ConverterException {

		PDFWriteArea writeArea = stream.getWriteArea();

		// Without a write area there is nothing to reduce.
		if (writeArea == null) return;

		for (PDFSequence child : this) {

			PDFTable table = TypeUtils.castSilently(child, PDFTable.class);

			// Only tables that are not inline reduce the writable area by their rendered position.
			if (table != null && (!table.getAnchor().isInline())) {

				writeArea.reduceWritableArea(((PDFTable) child).getRenderedPosition());

			}

		}

	}

	/**
	 * Passed down to every child, and nested roots pass it on further down the tree.
	 */
	@Override
	public void setContainingParagraph(@Nullable PDFParagraph containingParagraph) {

		super.setContainingParagraph(containingParagraph);

		for (PDFSequence child : children()) {

			child.setContainingParagraph(containingParagraph);

		}

	}


	@Override
	public void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix) {

		for (PDFSequence child : this) {

			child.setRawWrappingMatrixForFlowingElements(matrix);

		}

	}

	@Override
	public void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence) throws ConverterException {

		// The root always restores its own neighbours. Children restore theirs only when
		// renderOriginalSequence is true, and each child is reset right before its own prerender.
		this.reset(true);

		for (PDFSequence child : this) {

			child.reset(renderOriginalSequence);

			child.prerender(stream, renderOriginalSequence);

		}

	}

	@Override
	public void writeHeader(@NotNull PDFStoryStream stream) throws ConverterException {

		// Unlike the base class, the matrix is written without a START operator and sequenceOpen
		// is never set.
		if (this.getWrappingTransformation() != null) {

			stream.write(this.getWrappingTransformation());

		}

	}

	@Override
	public void writeTrailer(@NotNull PDFStoryStream stream) throws ConverterException {

		// Only updates collisions; no END is written, which matches the header writing no START.
		updateCollisions(stream);

	}

	@Override
	public @NotNull PDFSequence copySequence(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {

		return new PDFSequenceRoot(this, documentPart);

	}

	@Override
	public String toString() {

		// Concatenates the children's toString values with no separator; an empty root gives an
		// empty string.
		StringBuilder value = new StringBuilder();

		for (PDFSequence child : this) {

			value.append(child);

		}

		return value.toString();

	}

}
