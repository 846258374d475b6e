/*
 * Collects what a paragraph could not fit in its current area and turns it into continuation
 * paragraphs. That content is text runs, drawings, instructions, parameters and whole following
 * paragraphs. Callers fill the buffers through the add methods and merge, then call overflow with
 * the story stream. Overflow resolves the target (next column or new page), hides the pending
 * paragraphs and possibly the source, and builds copies or one fresh paragraph. It links them into
 * the sequence chain right after the source. The results are read back through
 * getOverflowingParagraphs or by iterating this object.
 */
package net.melnevio.pdf.contents.text.paragraph.buffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.page.area.PDFPageContentSubArea;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.text.attributes.PDFKeepLines;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFColumnBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFPageBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextIndentation;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextOverflowContent
		implements Iterable<PDFParagraph>
{
	@NotNull
	private final PDFParagraph source;

	/**
	 * Paragraphs after the source that move as a whole; overflow hides each one and appends a
	 * linked copy of it.
	 */
	@NotNull
	private final List<PDFParagraph> pendingParagraphs = new ArrayList<>();

	/**
	 * Paragraphs built by overflow, in chain order; the iterator walks this live list.
	 */
	@NotNull
	private final List<PDFParagraph> overflowingParagraphs = new ArrayList<>();

	@NotNull
	private final List<PDFRun<?>> segments = new ArrayList<>();

	@NotNull
	private final List<PDFRun<?>> drawings = new ArrayList<>();

	@NotNull
	private final List<PDFTextInstruction> instructions = new ArrayList<>();

	/**
	 * The default sends overflow to a new page unless a caller or merge changes it.
	 */
	@NotNull private PDFPageFlowTarget flowTarget = PDFPageFlowTarget.NEXT_SEQUENCE;
	/**
	 * Filled on the first NEXT_COLUMN overflow, or copied from another buffer by merge.
	 */
	@Nullable private PDFPageContentSubArea targetSubArea = null;
	@Nullable private PDFParameterMap parameters;

	private boolean overflowing = false;
	private boolean totalOverflowOfSource = false;
	private boolean hasPageBreak = false;
	private boolean hasColumnBreak = false;

	public PDFTextOverflowContent(@NotNull final PDFParagraph source)
	{
		this.source = source;
	}

	/**
	 * Also retargets paragraphs already produced, so calling this after overflow still reaches
	 * them.
	 */
	public void setFlowTarget(@NotNull final PDFPageFlowTarget flowTarget)
	{
		this.flowTarget = flowTarget;

		for (PDFParagraph overflowingParagraph : overflowingParagraphs) {
			overflowingParagraph.setFlowTarget(flowTarget);
		}
	}

	@NotNull
	public PDFPageFlowTarget getFlowTarget()
	{
		return this.flowTarget;
	}

	public void setPageBreak(final boolean hasPageBreak)
	{
		this.hasPageBreak = hasPageBreak;
	}

	public boolean hasPageBreak()
	{
		return this.hasPageBreak;
	}

	public void setColumnBreak(final boolean hasColumnBreak)
	{
		this.hasColumnBreak = hasColumnBreak;
	}

	public boolean hasColumnBreak()
	{
		return this.hasColumnBreak;
	}

	@Nullable
	public PDFPageContentSubArea getTargetSubArea()
	{
		return this.targetSubArea;
	}

	/**
	 * Returns the live list; spawnOverflowParagraph appends whatever it holds at that moment.
	 */
	@NotNull
	public List<PDFRun<?>> getSegments()
	{
		return this.segments;
	}

	@NotNull
	public PDFTextOverflowContent addSegment(@NotNull final PDFRun<?> segment)
	{
		this.segments.add(segment);
		return this;
	}

	@NotNull
	public List<PDFRun<?>> getDrawings()
	{
		return this.drawings;
	}

	@NotNull
	public PDFTextOverflowContent addDrawing(@NotNull final PDFRun<?> drawing)
	{
		this.drawings.add(drawing);
		return this;
	}

	@NotNull
	public List<PDFTextInstruction> getInstructions()
	{
		return this.instructions;
	}

	@NotNull
	public PDFTextOverflowContent addInstructions(@NotNull final PDFTextLine line)
	{
		addInstructions(line.toInstructions());
		return this;
	}

	@NotNull
	public PDFTextOverflowContent addInstruction(@NotNull final PDFTextInstruction instruction)
	{
		this.instructions.add(instruction);
		return this;
	}

	@NotNull
	public PDFTextOverflowContent addInstructions(@NotNull final List<PDFTextInstruction> instructions)
	{
		for (PDFTextInstruction instruction : instructions) {
			addInstruction(instruction);
		}

		return this;
	}

	@NotNull
	public PDFParameterMap parameters()
	{
		// Created lazily on first access, so a buffer whose parameters are never touched keeps the
		// field null.
		return this.parameters == null ? (this.parameters = new PDFParameterMap()) : this.parameters;
	}

	public boolean isOverflowing()
	{
		return this.overflowing;
	}

	@NotNull
	public PDFTextOverflowContent setOverflowing(final boolean overflowing)
	{
		this.overflowing = overflowing;
		return this;
	}

	public boolean hasContent()
	{
		// Total overflow counts as content even with empty buffers, because then the source itself
		// moves. Pending paragraphs alone do not count.
		return isTotalOverflowOfSource() || !this.segments.isEmpty() || !this.drawings.isEmpty() || !this.instructions.isEmpty() || !this.overflowingParagraphs.isEmpty();
	}

	public boolean isTotalOverflowOfSource()
	{
		return this.totalOverflowOfSource;
	}

	@NotNull
	public PDFTextOverflowContent setTotalOverflowOfSource(final boolean totalOverflowOfSource)
	{
		this.totalOverflowOfSource = totalOverflowOfSource;
		return this;
	}

	@NotNull
	public List<PDFParagraph> getPendingParagraphs()
	{
		return pendingParagraphs;
	}

	@NotNull
	public PDFTextOverflowContent addPendingParagraphs(@NotNull final List<PDFParagraph> paragraph)
	{
		this.pendingParagraphs.addAll(paragraph);
		return this;
	}

	@NotNull
	public List<PDFParagraph> getOverflowingParagraphs()
	{
		return overflowingParagraphs;
	}

	public void overflow(@NotNull final PDFStoryStream stream, final boolean overflowStickingEnabled)
			throws ConverterException
	{
		// The null check stops repeated calls from advancing the column again once a target column
		// is recorded.
		if (getFlowTarget() == PDFPageFlowTarget.NEXT_COLUMN && targetSubArea == null) {
			final PDFWriteArea writeArea = stream.getWriteArea();

			if (writeArea != null) {
				writeArea.iterateColumn(false);
				targetSubArea = writeArea.getCurrentColumn();
			}
		}

		if (getFlowTarget() == PDFPageFlowTarget.NEXT_SEQUENCE) {
			// Without a new page nothing is built or linked.
			if (stream.newPage() == null) {
				return;
			}
		}

		if (hasContent()) {
			// Only the first hidden paragraph keeps its lead. For pending P1 and P2, P1 gets
			// suppressLead true and P2 false. The final paragraph below then also gets false,
			// since first is true only when there are no pending paragraphs.
			boolean first = true;
			for (PDFParagraph overflowingParagraph : getPendingParagraphs()) {
				overflowingParagraph.getRenderFlags().setSuppressRendering(true).setSuppressLead(first);
				first = false;
			}

			PDFParagraph previousParagraph = this.source;
			// Captured before relinking, because the loop below overwrites the source's following
			// element.
			PDFSequence followingParagraph = this.source.getFollowingElement(false);

			// Builds the chain source -> copy of P1 -> copy of P2 -> ..., with each copy set under
			// the source's parent.
			for (PDFParagraph overflowingParagraph : getPendingParagraphs()) {
				final PDFParagraph overflow = new PDFParagraph(overflowingParagraph, this.source.parent());
				overflow.setPreviousElement(previousParagraph, false);

				previousParagraph.setFollowingElement(overflow, false);
				overflowingParagraphs.add(overflow);

				previousParagraph = overflow;
			}

			final PDFKeepLines keepLines = this.source.parameters().get(PDFComplexParagraphParameter.KEEP_LINES, PDFKeepLines.class);
			final PDFParagraph overflow;
			// A fresh paragraph is built from the buffers only when there are no pending
			// paragraphs, the source is not wholly overflowing, and either sticking is off or the
			// source has no KEEP_LINES. With sticking on and KEEP_LINES set, the source is copied
			// whole instead.
			if (getPendingParagraphs().isEmpty() && (!overflowStickingEnabled || keepLines == null) && !isTotalOverflowOfSource()) {
				overflow = spawnOverflowParagraph(first);
			} else {
				// the source moves as a whole; hide it here and continue with a copy
				this.source.getRenderFlags().setSuppressRendering(true).setSuppressLead(first);
				overflow = new PDFParagraph(this.source, this.source.parent());
			}

			// Closes the chain, so the original following element now comes after the last
			// overflow paragraph.
			overflow.setPreviousElement(previousParagraph, false);
			overflow.setFollowingElement(followingParagraph, false);
			previousParagraph.setFollowingElement(overflow, false);
			overflowingParagraphs.add(overflow);

			// Only this final paragraph is given the flow target in this method.
			overflow.setFlowTarget(getFlowTarget());
		}
	}

	/**
	 * Creates an empty paragraph under the source's parent and carries over the source's numbering
	 * state. It then fills the paragraph with the buffered segments, drawings and non-indentation
	 * instructions. Parameters are added only where the new paragraph lacks a key.
	 */
	@NotNull
	public PDFParagraph spawnOverflowParagraph(final boolean first)
			throws ConverterException
	{
		final PDFParagraph overflow = new PDFParagraph(this.source.parent());
		overflow.setNumberingResolved(this.source.isNumberingResolved());
		overflow.getRenderFlags().setSuppressLead(first);

		overflow.appendSegments(getSegments());
		overflow.appendDrawings(getDrawings());

		final List<PDFTextInstruction> instructions = new ArrayList<>();
		for (PDFTextInstruction instruction : getInstructions()) {
			// Indentation instructions are dropped so the continuation does not repeat them.
			if (!(instruction instanceof PDFTextIndentation)) {
				instructions.add(instruction);
			}
		}

		overflow.appendInstructions(instructions);
		overflow.parameters().putAllIfAbsent(this.parameters);

		return overflow;
	}

	/**
	 * Folds a later overflow into this one and ignores it if it is not overflowing. If this buffer
	 * already overflows, a page or column break matching the other's target is added before its
	 * instructions, and the other's drawings and flags are not taken. Otherwise this buffer adopts
	 * the other's instructions, drawings, page break, target, sub-area and total-overflow flag. In
	 * neither case are its segments copied.
	 */
	public void merge(@NotNull final PDFTextOverflowContent terminalOverflow)
	{
		if (!terminalOverflow.isOverflowing()) {
			return;
		} else if (isOverflowing()) {
			switch (terminalOverflow.getFlowTarget()) {
				case NEXT_SEQUENCE:
					addInstruction(new PDFPageBreak(terminalOverflow.parameters()));
					break;

				case NEXT_COLUMN:
					addInstruction(new PDFColumnBreak(terminalOverflow.parameters()));
					break;

				// Other targets add no break, but their instructions are still appended.
				default:
					break;
			}

			addInstructions(terminalOverflow.getInstructions());
			return;
		}

		setOverflowing(true);

		addInstructions(terminalOverflow.getInstructions());

		for (PDFRun<?> drawing : terminalOverflow.getDrawings()) {
			addDrawing(drawing);
		}

		this.hasPageBreak = terminalOverflow.hasPageBreak;
		this.flowTarget = terminalOverflow.getFlowTarget();
		this.targetSubArea = terminalOverflow.getTargetSubArea();
		this.totalOverflowOfSource = terminalOverflow.totalOverflowOfSource;
	}

	@Override
	@NotNull
	public Iterator<PDFParagraph> iterator()
	{
		return overflowingParagraphs.iterator();
	}
}
