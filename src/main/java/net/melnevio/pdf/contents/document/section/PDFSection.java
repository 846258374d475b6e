/*
 * Holds the page size, margins, header and footer sources, columns and endnotes of one document
 * section, linked to neighbouring sections through previous and next references. Width, height and
 * margins each keep a base value plus an optional override, and the getters prefer the override.
 * Headers and footers fall back along the previousSection chain and are dropped when they hold
 * nothing but a single empty paragraph. When a section ends, terminateSection writes its endnotes,
 * then starts a page, column or continuous area according to the next section's type; continuous
 * breaks first find a balanced column height by repeated simulated layout.
 */
package net.melnevio.pdf.contents.document.section;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.geometry.measurement.Measurement;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.document.headerfooter.PDFHeaderFooterMap;
import net.melnevio.pdf.contents.document.headerfooter.PDFHeaderFooterSource;
import net.melnevio.pdf.contents.document.headerfooter.PDFHeaderFooterType;
import net.melnevio.pdf.contents.document.page.area.PDFContinuousSection;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;
import net.melnevio.pdf.contents.document.page.column.PDFColumns;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedEndnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.contents.shape.PDFPlanarLine;
import net.melnevio.pdf.contents.table.PDFFormattedTable;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.text.paragraph.PDFFormattedText;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFSimulatedPageAreaStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFSection extends PDFOperation implements PDFParameter {

	/**
	 * Used by setWidth and setHeight whenever a non-positive value is passed; 612 by 792 points is
	 * US Letter.
	 */
	public static final float DEFAULT_WIDTH = 612f;
	public static final float DEFAULT_HEIGHT = 792f;
	public static final float DEFAULT_HEADER_FOOTER_DISTANCE = 0f;
	public static final float DEFAULT_TAB_STOP_POINT_DISTANCE = 0.5f * Measurement.POINTS_PER_INCH;// 36 points

	@NotNull
	private final List<PDFPageStream> spannedPages = new ArrayList<>();

	@NotNull
	private final PDFReferenceRegistry<PDFFormattedEndnote> actualEndnoteRegistry = new PDFReferenceRegistry<>();

	@NotNull
	private final PDFHeaderFooterMap headerFooterMap = new PDFHeaderFooterMap();
	@NotNull
	private final PDFColumns columns = new PDFColumns();
	@NotNull
	private PDFSectionType sectionType = PDFSectionType.NEXT_PAGE;

	/**
	 * Source of inherited headers and footers; provideHeader and provideFooter follow it
	 * recursively through every earlier section.
	 */
	@Nullable
	private PDFSection previousSection;
	@Nullable
	private PDFSection nextSection;

	/**
	 * Null means the base width applies; only positive values set it, and nothing in this class
	 * clears it again.
	 */
	@Nullable
	private Float widthOverride = null;
	@Nullable
	private Float heightOverride = null;

	@NotNull
	private Perimeter contentMargins = new Perimeter();
	/**
	 * Null means the base margins apply; once set, it replaces all four base margins at once.
	 */
	@Nullable
	private Perimeter contentMarginsOverride = null;
	private boolean topOverlapsHeader = false;

	private float width = DEFAULT_WIDTH;
	private float height = DEFAULT_HEIGHT;
	private float headerDistance = DEFAULT_HEADER_FOOTER_DISTANCE;
	private float footerDistance = DEFAULT_HEADER_FOOTER_DISTANCE;
	private float defaultTabStop = DEFAULT_TAB_STOP_POINT_DISTANCE;

	public void setPreviousSection(@Nullable PDFSection previousSection) {
		this.previousSection = previousSection;
	}

	@Nullable
	public PDFSection getPreviousSection() {
		return this.previousSection;
	}

	public void setNextSection(@Nullable PDFSection nextSection) {
		this.nextSection = nextSection;
	}

	@Nullable
	public PDFSection getNextSection() {
		return this.nextSection;
	}

	public void setWidth(float width) {
		// A non-positive value restores the default instead of being stored; for example,
		// setWidth(0) leaves width at 612.
		this.width = width <= 0f ? DEFAULT_WIDTH : width;
	}

	public void setWidthOverride(float width) {
		// A non-positive value is ignored and any earlier override stays in effect.
		if (width > 0f)
			this.widthOverride = width;
	}

	public float getWidth() {
		return this.widthOverride != null ? this.widthOverride : this.width;
	}

	public void setHeight(float height) {
		this.height = height <= 0f ? DEFAULT_HEIGHT : height;
	}

	public void setHeightOverride(float height) {
		if (height > 0f)
			this.heightOverride = height;
	}

	public float getHeight() {
		return this.heightOverride != null ? this.heightOverride : this.height;
	}

	public float getHeaderDistance() {
		return this.headerDistance;
	}

	public void setHeaderDistance(float distance) {
		this.headerDistance = distance;
	}

	public float getFooterDistance() {
		return this.footerDistance;
	}

	public void setFooterDistance(float distance) {
		this.footerDistance = distance;
	}

	public void setDefaultTabStop(float defaultTabStop) {
		this.defaultTabStop = defaultTabStop;
	}

	public float getDefaultTabStop() {
		return this.defaultTabStop;
	}

	public void setContentMargins(float bottom, float left, float top, float right) {
		this.contentMargins = new Perimeter(bottom, left, top, right);
	}

	public void setContentMarginsOverride(float bottom, float left, float top, float right) {
		// The call is skipped only when all four values are negative. Otherwise negatives clamp to
		// zero rather than falling back to base margins: (-1, 10, -1, 20) stores (0, 10, 0, 20).
		if (bottom < 0f && left < 0f && top < 0f && right < 0f)
			return;

		this.contentMarginsOverride = new Perimeter(Math.max(bottom, 0f), Math.max(left, 0f), Math.max(top, 0f), Math.max(right, 0f));
	}

	@NotNull
	public Perimeter getContentMargins() {
		return this.contentMarginsOverride != null ? this.contentMarginsOverride : this.contentMargins;
	}

	public void setTopOverlapsHeader(boolean topOverlapsHeader) {
		this.topOverlapsHeader = topOverlapsHeader;
	}

	public boolean isTopOverlapsHeader() {
		return this.topOverlapsHeader;
	}

	@NotNull
	private PDFHeaderFooterMap getHeaderFooterMap() {
		return this.headerFooterMap;
	}

	public void putHeader(@NotNull PDFHeaderFooterType type, @NotNull PDFHeaderFooterSource header) {
		this.getHeaderFooterMap().putHeader(type, header);
	}

	@Nullable
	public PDFPageAreaStream provideHeader(@NotNull PDFPageStream pageStream) throws ConverterException {
		// The fallback only happens when this section's map creates nothing. A header this section
		// defines that turns out empty yields null without consulting earlier sections, and an
		// empty inherited header also yields null.
		PDFPageAreaStream header = this.getHeaderFooterMap().createHeader(pageStream);
		if (header == null && this.previousSection != null)
			header = this.previousSection.provideHeader(pageStream);
		return isEmptyHeaderOrFooterSequence(header) ? null : header;
	}

	public void putFooter(@NotNull PDFHeaderFooterType type, @NotNull PDFHeaderFooterSource footer) {
		this.getHeaderFooterMap().putFooter(type, footer);
	}

	@Nullable
	public PDFPageAreaStream provideFooter(@NotNull PDFPageStream pageStream) throws ConverterException {
		// Same fallback and emptiness rule as provideHeader, applied to footers.
		PDFPageAreaStream footer = this.getHeaderFooterMap().createFooter(pageStream);
		if (footer == null && this.previousSection != null)
			footer = this.previousSection.provideFooter(pageStream);
		return isEmptyHeaderOrFooterSequence(footer) ? null : footer;
	}

	/**
	 * Null, an empty sequence, or exactly one paragraph with no drawings whose runs are all empty
	 * text runs count as empty. Any drawing, non-text run, non-paragraph sequence or second
	 * sequence makes it non-empty. For example, [paragraph(empty run)] gives true, and [paragraph,
	 * paragraph] gives false on the second iteration.
	 */
	private boolean isEmptyHeaderOrFooterSequence(@Nullable PDFPageAreaStream headerFooterStream) {
		if (headerFooterStream == null)
			return true;

		boolean found = false;
		for (PDFSequence content : headerFooterStream.sequence()) {
			if (found)
				return false;
			else if (content instanceof PDFParagraph paragraph) {
				if (!paragraph.drawings().isEmpty())
					return false;
				for (PDFRun<?> run : paragraph.segments()) {
					if (run instanceof PDFTextRun && ((PDFTextRun) run).isEmpty())
						continue;
					else
						return false;
				}
				found = true;
			} else
				return false;
		}
		return true;
	}

	public void setSectionType(@NotNull PDFSectionType sectionType) {
		this.sectionType = sectionType;
	}

	@NotNull
	public PDFSectionType getSectionType() {
		return this.sectionType;
	}

	@NotNull
	public PDFColumns getColumns() {
		return this.columns;
	}

	@NotNull
	public PDFReferenceRegistry<PDFFormattedEndnote> getActualEndnoteRegistry() {
		return this.actualEndnoteRegistry;
	}

	/**
	 * The last section has no following section, so only its endnotes are written and no break is
	 * made.
	 */
	public void terminateFinalSection(@NotNull PDFStoryStream stream) throws ConverterException {
		this.handleSectionEndnotes(stream);
	}

	/**
	 * Draws a 1-point black separator from the current write offset across one third of the area
	 * width, then prerenders and writes each endnote in registry order. For example, a 468-point
	 * area gives a 156-point line.
	 */
	private void handleSectionEndnotes(@NotNull PDFStoryStream stream) throws ConverterException {
		if (this.getActualEndnoteRegistry().isEmpty())
			return;
		PDFWriteArea writeArea = stream.getWriteArea();
		// Without a write area the method returns before drawing or writing anything.
		if (writeArea == null)
			return;
		PlanarVector position = writeArea.getWriteOffset();
		PlanarVector terminus = new PlanarVector(position);
		terminus.translate(writeArea.getWidth() / 3f, 0f);
		PDFPlanarLine separatorMark = new PDFPlanarLine().setShape(new PlanarLine(position, terminus)).setLineWidth(1f).setStrokeColor(Color.BLACK).normalizeOnWrite(true);
		stream.write(separatorMark);
		for (PDFFormattedEndnote endnote : this.getActualEndnoteRegistry()) {
			endnote.prerender(stream);
			new PDFSequenceRoot(PDFDocumentPart.SECTION_ENDNOTES);
			endnote.write(stream);
		}
	}

	public void terminateSection(@NotNull PDFStoryStream stream) throws ConverterException {
		this.handleSectionEndnotes(stream);
		// The break is chosen by the type of the section that follows, not by this one.
		PDFSection section = stream.nextSection();
		switch (section.getSectionType()) {
		case NEXT_PAGE:
			stream.newPage();
			break;
		case ODD_PAGE:
			// When the current page is odd, two new pages are created so that writing resumes on
			// an odd page; from an even page, one new page suffices.
			if (stream.isOddPage())
				stream.newPage();// create one page to skip even page
			stream.newPage();
			break;
		case EVEN_PAGE:
			// Mirror of ODD_PAGE: two new pages from an even page and one from an odd page.
			if (stream.isEvenPage())
				stream.newPage();// create one page to skip odd page
			stream.newPage();
			break;
		case NEXT_COLUMN:
			PDFWriteArea writeArea = stream.getWriteArea();
			if (writeArea != null)
				writeArea.iterateColumn(true);
			break;
		case CONTINUOUS:
			PDFPageStream currentPage = stream.getCurrentPageTarget();
			if (currentPage != null) {
				PDFWriteArea contentArea = currentPage.getPageArea().getContentArea();
				PDFContinuousSection currentSection = contentArea.getCurrentSection();
				// An already finalized continuous area only needs advancing. Otherwise its
				// balanced height is fixed, the page is laid out again at that height, and a new
				// continuous area for the next section is added below it.
				if (currentSection != null && currentSection.isFinalized())
					contentArea.iterateContinuousSection();
				else if (currentSection != null) {
					float balancedHeight = this.balanceHeight(currentPage, contentArea, currentSection);
					currentSection.setContinuousSectionHeight(balancedHeight);
					currentSection.setFinalized(true);
					stream.rerenderCurrentPage(PDFDocumentPart.PAGE_CONTENT);
					// The page and content area are read again after rerendering instead of
					// reusing the earlier references.
					currentPage = stream.getCurrentPageTarget();
					contentArea = currentPage.getPageArea().getContentArea();
					float maxHeight = this.determineMaxHeight(contentArea);
					contentArea.addContinuousSection(new PDFContinuousSection(contentArea, section, maxHeight));
					contentArea.iterateContinuousSection();
				}
			}
			stream.getDocumentStream().getSectionProperties();
			break;
		default:
			break;
		}
	}

	/**
	 * Remaining height of the area: inset height minus how far the write offset has moved from the
	 * area offset. For example, an inset of 648, an area offset y of 72 and a write offset y of
	 * 272 give 448.
	 */
	private float determineMaxHeight(@NotNull PDFWriteArea contentArea) {
		contentArea.getDirectInsetHeight();
		contentArea.getDirectWriteOffset().getY();
		contentArea.getDirectAreaOffset().getY();
		return contentArea.getDirectInsetHeight() - (contentArea.getDirectWriteOffset().getY() - contentArea.getDirectAreaOffset().getY());
	}

	/**
	 * The starting height is the larger of the tallest break-terminated column and the average
	 * content height. For example, columns of 100, 50 and 0 without breaks start at 50. Each pass
	 * then simulates layout at that height and raises it by the first growth reported; the loop
	 * ends only after a pass reports no growth.
	 */
	private float balanceHeight(@NotNull PDFPageStream pageStream, @NotNull PDFWriteArea contentArea, @NotNull PDFContinuousSection section) throws ConverterException {
		float maxHeight = this.determineMaxHeight(contentArea);
		List<PDFWriteColumn> columns = contentArea.getColumns();
		// With no columns there is nothing to balance, so the height is zero.
		if (columns.isEmpty())
			return 0f;

		float minHeight = 0f;
		float requiredHeight = 0f;
		float sumDelta = 0f;

		PlanarVector offset = null;

		for (PDFWriteColumn column : columns) {
			if (offset == null)
				offset = column.getAreaOffset();
			float contentHeight = column.getRawContentHeight();
			requiredHeight += contentHeight;

			if (column.isTerminatedByBreak())
				minHeight = Math.max(minHeight, contentHeight);
			else {
				float delta = maxHeight - contentHeight;
				sumDelta += delta;
			}
		}

		// Nothing was written, so the simulation is skipped and the height is zero.
		if (requiredHeight == 0f)
			return 0f;
		float continuousSectionHeight = Math.max(minHeight, requiredHeight / columns.size());

		// grow the section height step by step until its content fits without overflowing
		boolean grow = true;
		while (grow) {
			grow = false;
			// Each pass builds a fresh simulated area of the current candidate height and closes
			// it before the next pass starts.
			try (PDFSimulatedPageAreaStream simulation = new PDFSimulatedPageAreaStream(pageStream.writer(), pageStream,
					new PDFWriteArea(PDFVerticalExpansion.NONE, contentArea, offset, contentArea.getWidth(), continuousSectionHeight), PDFDocumentPart.PAGE_CONTENT)) {

				// The simulation registers a continuous area built from the current section, so
				// the same registered sequences are laid out.
				simulation.getWriteArea().addContinuousSection(new PDFContinuousSection(section));

				for (PDFWriteColumn column : simulation.getWriteArea().getColumns())
					column.forceHeight(continuousSectionHeight);

				boolean endOfSection = false;
				List<PDFSequence> sequences = section.getRegisteredSequences();
				for (PDFSequence sequence : sequences) {
					float growth = 0f;
					if (sequence instanceof PDFParagraph paragraph) {
						sequence.prerender(simulation, true);
						// An empty end-of-section paragraph ends the pass with no growth.
						if (paragraph.isEndOfSection() && paragraph.isEmpty())
							break;
						growth = this.extractGrowthHeight(paragraph.getFormattedText());
						if (paragraph.isEndOfSection())
							endOfSection = true;
					} else if (sequence instanceof PDFTable table) {
						// The same table objects are prerendered on every pass, so each one is
						// reset first.
						table.reset(true);
						table.prerender(simulation, true, false);
						growth = this.extractGrowthHeight(table.getFormattedTable());
					}
					// The first positive growth stops this pass and triggers another pass at the
					// larger height.
					if (growth > 0f) {
						continuousSectionHeight += growth;
						grow = true;
						break;
					}
					// Sequences after the end-of-section paragraph belong to the next section and
					// are not measured.
					if (endOfSection)
						break;
				}
			}
		}

		return continuousSectionHeight;
	}

	/**
	 * Returns 0 when the table does not overflow. Overflow into the next column only counts
	 * through the overflow's own further overflow, found recursively. Overflow anywhere else
	 * returns a fixed step of 5, so balancing climbs 50, 55, 60 and so on.
	 */
	private float extractGrowthHeight(@Nullable PDFFormattedTable formattedTable) {
		float overflowHeight = 0f;

		PDFTable overflow;
		if (formattedTable != null && formattedTable.isOverflowing() && (overflow = formattedTable.getOverflow()) != null) {
			if (overflow.getFlowTarget() == PDFPageFlowTarget.NEXT_COLUMN) {
				overflowHeight = this.extractGrowthHeight(overflow.getFormattedTable());
				if (overflowHeight > 0f)
					return overflowHeight;
			} else
				overflowHeight = 5f;
			return overflowHeight;
		}
		return overflowHeight;
	}

	/**
	 * Same rule as the table variant: each overflowing paragraph that moves to the next column is
	 * checked in turn, and the first positive growth found is returned.
	 */
	private float extractGrowthHeight(@Nullable PDFFormattedText formattedText) {
		float overflowHeight = 0f;

		if (formattedText != null && formattedText.isOverflowing()) {
			if (formattedText.getOverflow().getFlowTarget() == PDFPageFlowTarget.NEXT_COLUMN) {
				for (PDFParagraph paragraph : formattedText.getOverflow().getOverflowingParagraphs()) {
					overflowHeight = this.extractGrowthHeight(paragraph.getFormattedText());
					if (overflowHeight > 0f)
						return overflowHeight;
				}
			} else
				overflowHeight = 5f;
			return overflowHeight;
		}
		return overflowHeight;
	}

	@NotNull
	public List<PDFPageStream> getSpannedPages() {
		return this.spannedPages;
	}

	public int getSectionPageCount() {
		return this.spannedPages.size();
	}

	@NotNull
	public PDFSection addSpannedPage(@Nullable PDFPageStream pageStream) {
		// Null and already listed pages are ignored, and this section is returned for chaining.
		if (pageStream != null && !this.spannedPages.contains(pageStream))
			this.spannedPages.add(pageStream);
		return this;
	}

	@NotNull
	public PDFSection removeSpannedPage(@Nullable PDFPageStream pageStream) {
		// Null is ignored; removing a page that is not listed leaves the list unchanged.
		if (pageStream == null)
			return this;
		this.spannedPages.remove(pageStream);
		return this;
	}

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.SECTION;
	}

	@Override
	@NotNull
	public PDFSection copy() throws ConverterException {
		// Returns this same instance, so the result shares spanned pages, endnotes and every other
		// field with its source.
		return this;
	}

	@Override
	@NotNull
	public String toString() {
		// Reports base width, height and margins only; overrides, linked sections, spanned pages
		// and endnotes are not included.
		StringBuilder sb = new StringBuilder("section{");

		sb.append("headerFooterMap=").append(this.headerFooterMap);
		sb.append("; columns=").append(this.columns);
		sb.append("; width=").append(this.width).append('f');
		sb.append("; height=").append(this.height).append('f');
		sb.append("; headerDistance=").append(this.headerDistance).append('f');
		sb.append("; footerDistance=").append(this.footerDistance).append('f');
		sb.append("; defaultTabStop=").append(this.defaultTabStop).append('f');
		sb.append("; contentMargins=").append(this.contentMargins);

		sb.append("; topOverlapsHeader=").append(this.topOverlapsHeader);

		sb.append('}');
		return sb.toString();
	}

}
