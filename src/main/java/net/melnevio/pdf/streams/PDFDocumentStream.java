package net.melnevio.pdf.streams;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.form.PDFAcroform;
import net.melnevio.pdf.contents.document.history.PDFDocumentObserver;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.document.section.PDFSectionType;
import net.melnevio.pdf.contents.document.tags.PDFTagRoot;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContents;
import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineBreakRule;
import net.melnevio.pdf.streams.registry.PDFDocumentRegistry;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkInfo;
import org.apache.pdfbox.pdmodel.interactive.viewerpreferences.PDViewerPreferences;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@linkplain PDFDocumentStream} is a {@linkplain PDFStoryStream} which wraps a {@linkplain PDDocument PDF document
 * instance} and is therefore obliged to manage the state of the PDF page resources. The {@linkplain
 * PDFDocumentStream} tracks all of its {@linkplain PDFPageStream page stream targets}.<br/>
 * Because <b>flowing content</b> may be written into a whole new page, the {@linkplain PDFDocumentStream} defines
 * methods to append {@linkplain PDFPageStream pages}, {@linkplain #getPage(int) access} pages via their page number or
 * re-render page contents using the {@linkplain #rerenderCurrentPage(PDFDocumentPart)} method. As the writer can
 * render pages without explicit user interaction, the {@linkplain PDFDocumentStream} is also able to
 * {@linkplain #blockPageCreation(boolean) block} page creation.<br/>
 * As all documents must have at least one {@linkplain PDFSection section}, the {@linkplain PDFDocumentStream} defines
 * the {@linkplain #nextSection()} method to move on to the following section and tracks the current one.<br/>
 * Furthermore, the {@linkplain PDFDocumentStream} holds the {@linkplain PDFDocumentObserver document observer} which
 * decides whether the document must be repainted, and creates the {@linkplain PDFAcroform acro form} object, which
 * only can exist once within a single document.
 *
 * @see PDDocument
 * @see PDFAbstractStoryStream
 */
public class PDFDocumentStream extends PDFAbstractStoryStream
        implements Iterable<PDFPageStream> {

    /**
     * Footnotes actually placed on rendered pages. The registry is cleared at the start of every
     * prerender pass, so it only ever holds the latest pass.
     */
    private final @NotNull PDFReferenceRegistry<PDFFormattedFootnote> actualFootnoteRegistry = new PDFReferenceRegistry<>();
    /**
     * Pages in page order. Each new page gets the list size plus one as its number, so getPage can
     * read page n at index n - 1.
     */
    private final @NotNull List<PDFPageStream> pages = new ArrayList<>();
    private final @NotNull PDFDocumentObserver documentObserver;
    private final @NotNull PDFTableOfContents tableOfContents;
    private final @NotNull PDFTagRoot tagRoot;
    private final @NotNull PDFDocumentRegistry registry = new PDFDocumentRegistry(this);

    /**
     * Stored by reference, not copied. prerender throws on an empty list and always starts at the
     * first entry.
     */
    private final @NotNull List<PDFSection> sectionProperties;

    /**
     * Created lazily by acroform(), so a document holds at most one form.
     */
    private @Nullable PDFAcroform acroform;
    /**
     * While true, newPage returns null. Within this class it is only set around the re-render loop
     * in rerenderCurrentPage.
     */
    private boolean blockPageCreation;

    /**
     * Null before the first page, after a prerender reset and briefly during a re-render.
     * getCurrentTarget creates a page whenever it finds null here.
     */
    private @Nullable PDFPageStream currentPage;
    /**
     * Null makes getCurrentSection fall back to the last section and cache it here.
     */
    private @Nullable PDFSection currentSectionProperties;


    /**
     * Creates a new {@linkplain PDFDocumentStream document stream} instance with a new document observer, table of
     * contents and tag root and initializes the container for all page stream references it might contain.<br/>
     * The <i>document observer</i> is used to indicate if the {@linkplain #prerender() pre-rendering method} needs to
     * be called again.
     *
     * @param writer The root {@linkplain PDFWriter writer} instance, which is responsible for the execution of this
     *               {@linkplain PDFDocumentStream document stream} creation.
     * @param sectionProperties The list of sections of this {@linkplain PDDocument PDF document}.
     */
    public PDFDocumentStream(final @NotNull PDFWriter writer, final @NotNull List<PDFSection> sectionProperties) {
        super(writer);
        // The observer is given this stream and later decides whether prerender must run another
        // pass.
        this.documentObserver   = new PDFDocumentObserver(this);
        this.tableOfContents    = new PDFTableOfContents();
        this.tagRoot            = new PDFTagRoot();
        // Page creation is allowed from the start.
        this.blockPageCreation  = false;
        // Kept as the caller's list, so changes by either side are visible to both.
        this.sectionProperties  = sectionProperties;
    }

    /**
     * The document-wide sequence root is owned by the writer. prerender renders all of it into
     * this stream.
     */
    public @NotNull PDFSequenceRoot root() {
        return this.writer().sequence();
    }

    /**
     * Gets the total amount of {@linkplain PDFPageStream page} instances which are currently contained inside this
     * {@linkplain PDFDocumentStream} instance.
     *
     * @return The total count of pages that have been added to this {@linkplain PDFDocumentStream} instance so far.
     */
    public int getPageCount() {
        // Only counts pages of the current pass, because prerender clears the list before
        // rendering again.
        return this.pages.size();
    }

    /**
     * Gets the current instance which observes the execution of multiple rendering operations and decides on the
     * document's repaint requirements.<br/>
     *
     * @return The current observer of all rendering operations taking place inside this {@linkplain PDFDocumentStream}.
     *
     * @see PDFDocumentObserver
     */
    public @NotNull PDFDocumentObserver getDocumentObserver() {
        return this.documentObserver;
    }

    /**
     * Gets the current instance which maintains the document's table of contents.
     *
     * @return The table of contents of this {@linkplain PDFDocumentStream}.
     *
     * @see PDFTableOfContents
     */
    @SuppressWarnings ("unused")
    public @NotNull PDFTableOfContents getTableOfContents() {
        return this.tableOfContents;
    }

    /**
     * Gets the document's registry of the footnotes which have actually been placed on the rendered pages.
     *
     * @return The current footnote registry of this document.
     *
     * @see PDFFormattedFootnote
     * @see PDFReferenceRegistry
     */
    public @NotNull PDFReferenceRegistry<PDFFormattedFootnote> getActualFootnoteRegistry() {
        return this.actualFootnoteRegistry;
    }

    /**
     * Gets the list of section properties that are being managed within this {@linkplain PDFDocumentStream}.
     *
     * @return The current list of all content sections inside the {@linkplain PDFDocumentStream}.
     *
     * @see PDFSection
     */
    public @NotNull List<PDFSection> getSectionProperties() {
        return this.sectionProperties;
    }

    /**
     * Gets the {@linkplain PDFSection section properties} which are currently set as the target in which this
     * {@linkplain PDFStoryStream story} will be written.<br/>
     * If no section is currently set, the last section becomes the current one. If there are no sections at all, a
     * new default section is returned.
     *
     * @return The current {@linkplain PDFSection section properties} targeted by this {@linkplain PDFStoryStream
     * story}.
     */
    @Override
    public @NotNull PDFSection getCurrentSection() {
        // With no sections, a fresh section is returned on every call and never stored, so changes
        // made to it are not kept.
        if (this.sectionProperties.isEmpty()) {
            return new PDFSection();
        }
        // The fallback to the last section is cached, so later calls return it without looking up
        // the list again.
        return this.currentSectionProperties == null
                ? this.currentSectionProperties = this.sectionProperties.getLast()
                : this.currentSectionProperties;
    }

    /**
     * Moves on to the section following the {@linkplain #getCurrentSection() current section}. If the current section
     * has no successor, the current one stays in use.<br/>
     * The current page target is added to the spanned pages of the resulting section when that section starts on the
     * same page (continuous or next column); a section that starts with a page break spans only its own pages.
     *
     * @return The {@linkplain PDFSection section properties} which have been set as the current target section.
     *
     * @throws ConverterException If the current page target could not be resolved.
     */
    @Override
    public @NotNull PDFSection nextSection() throws ConverterException {
        final PDFSection current    = this.getCurrentSection();
        final PDFSection next       = current.getNextSection();
        // Without a successor, the current section stays current and simply spans one more page.
        final PDFSection nextValid  = next == null ? current : next;

        // Resolving the page target may create the first page as a side effect. It yields null
        // when creation is blocked or the page limit is reached.
        final PDFPageStream pageTarget = this.getCurrentPageTarget();
        if (nextValid.getSectionType() == PDFSectionType.CONTINUOUS || nextValid.getSectionType() == PDFSectionType.NEXT_COLUMN) {
            nextValid.addSpannedPage(pageTarget);
        }
        return this.currentSectionProperties = nextValid;
    }

    /**
     * Sets the given {@linkplain PDFSection section properties} as the current target section. If {@code null} is
     * given, the {@linkplain #getCurrentSection() current section} stays unchanged.
     *
     * @param section The section into which any following content will be written.
     *
     * @return The {@linkplain PDFSection section properties} which are now the current target section.
     */
    @Override
    public @NotNull PDFSection restoreSection(final @Nullable PDFSection section) {
        // Null leaves the current section untouched, so callers may pass a recorded section that
        // was never set.
        if (section == null) {
            return this.getCurrentSection();
        }
        this.currentSectionProperties = section;
        return section;
    }

    /**
     * Gets the writer's {@linkplain PDFNumberFormatRegistry number format registry}.
     *
     * @return The current instance for global page numbering of the document's content.
     */
    @Override
    public @NotNull PDFNumberFormatRegistry getNumberRegistry() {
        return this.writer().getNumberFormatRegistry();
    }

    /**
     * Gets the {@linkplain PDDocument PDF document resource} of the writer.
     *
     * @return This document's physical representation as a {@linkplain PDDocument PDF document instance}.
     *
     * @see PDDocument
     */
    @Override
    public final @NotNull PDDocument document() {
        return this.writer().document();
    }

    /**
     * Gets the registry of document-wide information, such as the named lists.
     *
     * @return The registry of this {@linkplain PDFDocumentStream}.
     */
    public @NotNull PDFDocumentRegistry currentRegistry() {
        return this.registry;
    }

    /**
     * Gets the form object which represents all interactable fields within the {@linkplain PDDocument document}. The
     * form is created on first access.
     *
     * @return The {@linkplain PDFAcroform acro form} of this PDF {@linkplain PDDocument document}.
     */
    public @NotNull PDFAcroform acroform() {
        if (this.acroform != null) {
            return this.acroform;
        }
        return this.acroform = new PDFAcroform(this);
    }

    /**
     * Gets the root of this {@linkplain PDDocument PDF document}'s tag structure, which enables assistive technologies
     * to parse a PDF's semantic contents.
     *
     * @return The current root of this PDF {@linkplain PDDocument document}'s semantic structure.
     */
    public @NotNull PDFTagRoot tagRoot() {
        return this.tagRoot;
    }

    @Override
    public @NotNull PDFDocumentStream self() {
        return this;
    }

    /**
     * Gets the current target {@linkplain PDFPageStream page stream}. If there is no current page yet, a
     * {@linkplain #newPage() new page} is created.
     *
     * @return The current target page stream, or {@code null} if no page exists and none could be created.
     *
     * @throws ConverterException If the page creation fails.
     */
    @Override
    public @Nullable PDFPageStream getCurrentTarget() throws ConverterException {
        // Side effect: the first access creates page 1. Null means creation is blocked or the page
        // limit is reached.
        return this.currentPage == null ? this.newPage() : this.currentPage;
    }

    /**
     * Gets the current target {@linkplain PDFPageStream page stream}, just like {@linkplain #getCurrentTarget()}.
     *
     * @return The current target page stream, or {@code null} if no page exists and none could be created.
     */
    @Override
    public @Nullable PDFPageStream getCurrentPageTarget() throws ConverterException {
        return this.getCurrentTarget();
    }

    /**
     * Re-renders the given part of the current {@linkplain PDFPageStream page}. Headers and footers are re-rendered
     * in place. For any other part, the current page is removed and replaced by a new page created from it, onto which
     * its registered page content sequences are rendered again while page creation is blocked. If no page was
     * previously produced, the method does nothing.
     *
     * @param source The source part to refresh.
     *
     * @return The page which represents the current target page after the re-render, or {@code null} if there was no
     * current page or no new page could be created.
     *
     * @throws ConverterException If the re-render call failed for some reason.
     */
    @Override
    public @Nullable PDFPageStream rerenderCurrentPage(final @NotNull PDFDocumentPart source) throws ConverterException {
        // No page has been produced yet, so there is nothing to redo.
        if (this.currentPage == null) {
            return null;
        }
        switch (source) {
            // Headers and footers are redone on the same page stream, which keeps its number and
            // its body content.
            case PAGE_HEADER:
                this.currentPage.rerenderHeader();
                return this.currentPage;

            case PAGE_FOOTER:
                this.currentPage.rerenderFooter();
                return this.currentPage;

            //<editor-fold desc="Other sources">
            default:
                //<editor-fold desc="Store page content">
                final List<PDFSequence>  sequences    = new ArrayList<>(this.currentPage.getRegisteredSequences());
                // The old page leaves the PDF and the list before the new one is created. With
                // three pages and page 3 current, two remain and the replacement again gets number
                // 3. The sequence list is copied first so it survives the old page.
                this.document().removePage(this.currentPage.getPage());
                this.pages.remove(this.currentPage);
                // Only tagged documents hold a page container in the tag tree.
                if (this.writer().isTagDocument()) {
                    this.tagRoot().document().removePageContainer(this.currentPage);
                }
                // The old page is kept to hand its section, footnotes and continuous sections to
                // newPage, and to be closed afterwards.
                final PDFPageStream prior = this.currentPage;
                //</editor-fold>

                //<editor-fold desc="Create new page">
                final PDFPageStream page;
                try {
                    // Without this, newPage would chain its Y offset from the removed page. The
                    // replacement chains from the preceding page, or starts at 0 on page 1.
                    this.currentPage    = this.getPage(prior.getPageNumber() - 1);
                    // If no page can be made, null is returned with no current page and the
                    // removed page not restored. The finally block still closes it.
                    if ((page = this.newPage(prior)) == null) {
                        this.currentPage = null;
                        return null;
                    }
                    // Content that overflows while being re-rendered must stay on this page. Every
                    // newPage call returns null until the finally block.
                    this.blockPageCreation(true);
                    //<editor-fold desc="Re-render contents">
                    for (final PDFSequence sequence : sequences) {
                        //<editor-fold desc="Restore section to state during registration">
                        if (sequence.getRegisteredSection() != null) {
                            // Each sequence is rendered under the section that was active when it
                            // was registered, not the section left behind by the previous
                            // sequence.
                            this.restoreSection(sequence.getRegisteredSection());
                        }
                        //</editor-fold>

                        //<editor-fold desc="Re-render page content sequences">
                        if (PDFDocumentPart.PAGE_CONTENT == sequence.getDocumentPart()) {
                            // Only body content is redone here. Headers and footers belong to the
                            // page stream itself.
                            sequence.reset(false);
                            sequence.prerender(this, false);
                        }
                        //</editor-fold>
                    }
                    //</editor-fold>
                } finally {
                    // Runs on success and on exception alike, so page creation is never left
                    // blocked and the old page is always closed.
                    this.blockPageCreation(false);
                    prior.closeSilently();
                }
                //</editor-fold>
                return page;
            //</editor-fold>
        }
    }

    @Override
    public int getPageNumber() throws ConverterException {
        // May create the first page. Without any page, the number 1 is assumed.
        final PDFPageStream pageStream =  this.getCurrentPageTarget();
        return  pageStream == null ? 1 : pageStream.getPageNumber();
    }

    /**
     * Decides whether the current page is the document's first page or not, by checking the
     * {@linkplain #getPageNumber() page number}.
     *
     * @return <code>true</code> only when the current page target is the first page.
     */
    @Override
    public boolean isFirstPage() throws ConverterException {
        // Page numbers are 1-based.
        return this.getPageNumber() == 1;
    }

    /**
     * Decides whether the current {@linkplain PDFPageStream page stream} has an even page number or not.
     *
     * @return Whether this {@linkplain PDFPageStream page stream} has an even number assigned to it.
     */
    @Override
    public boolean isEvenPage() throws ConverterException {
        // When no page can be created, the number falls back to 1, so this reports odd.
        return this.getPageNumber() % 2 == 0;
    }

    /**
     * Decides whether the current {@linkplain PDFPageStream page stream} is <i>not</i> positioned on an {@linkplain
     * #isEvenPage() even} page. The method will just negate the return value of the {@linkplain #isEvenPage()}
     * call.<br/>
     *
     * @return Whether this {@linkplain PDFPageStream page stream} has an odd number assigned to it.
     */
    @Override
    public boolean isOddPage() throws ConverterException {
        return !this.isEvenPage();
    }

    /**
     * Decides whether the current {@linkplain PDFPageStream page stream} has the given <i>page number</i>. If there is
     * no current page target, the number of the first page is assumed.
     *
     * @param pageNumber The target page number to be evaluated.
     *
     * @return Whether this {@linkplain PDFPageStream page stream} has the given number assigned to it.
     */
    @Override
    public boolean isPageNumber(final int pageNumber) throws ConverterException {
        final PDFPageStream pageStream = this.getCurrentPageTarget();
        // Without a page target, only 1 matches, consistent with getPageNumber.
        return  pageStream == null ? 1 == pageNumber : this.getPageNumber() == pageNumber;
    }

    /**
     * Sets whether the content of this {@linkplain PDFDocumentStream} may wrap or not.
     *
     * @param noWrap <code>true</code> or <code>false</code> depending on whether the no-wrap flag should be
     *               activated or not.
     *
     * @return The current instance itself.
     */
    @Override
    public @NotNull PDFDocumentStream setNoWrap(final boolean noWrap) {
        super.setNoWrap(noWrap);
        return this;
    }

    @Override
    public boolean canAppendPage() {
        // Always true here. Actual creation is still refused in newPage when blocked or at the
        // page limit.
        return true;
    }

    @Override
    public void blockPageCreation(final boolean blockPageCreation) {
        this.blockPageCreation = blockPageCreation;
    }

    @Override
    public boolean isBlockingPageCreation() {
        return this.blockPageCreation;
    }

    @Override
    public @Nullable PDFPageStream newPage() throws ConverterException {
        return this.newPage(null);
    }

    /**
     * Creates a new {@linkplain PDFPageStream page stream} for this {@linkplain PDFDocumentStream} using the current
     * {@linkplain PDFSection section} and makes it the current page.
     *
     * @param priorState For re-rendered pages, the prior {@linkplain PDFPageStream page stream} can be passed to
     *                   substitute it with its newly created state.
     *
     * @return The newly constructed {@linkplain PDFPageStream page stream} instance.<br/>
     * Note that if the {@linkplain #isBlockingPageCreation() current configuration forbids this action} or the
     * {@link ConverterArgumentKey#PAGES_MAX_NUMBER} is reached, {@code null} will be returned.
     *
     * @throws ConverterException If the page creation fails.
     *
     * @see PDFPageStream
     */
    public @Nullable PDFPageStream newPage(final @Nullable PDFPageStream priorState) throws ConverterException {
        // Blocking is checked before the limit and before any state changes, so a refused call
        // leaves everything as it was.
        if (this.isBlockingPageCreation()) {
            return null;
        }
        // A value of 0 or less means no limit. With a limit of 5 and 5 pages stored, no sixth page
        // is made.
        final int maxPageNumber = this.writer().getConverterArgument(ConverterArgumentKey.PAGES_MAX_NUMBER, Integer.class);
        if (maxPageNumber > 0 && maxPageNumber <= this.pages.size()) {
            return null;
        }
        // Pages are stacked in absolute coordinates. A new page starts at the Y maximum of the
        // current page, and the first page starts at 0.
        float absoluteYOffset = 0f;
        if (this.currentPage != null) {
            absoluteYOffset = this.currentPage.getPageArea().getAbsoluteYMaximum();
        }

        //<editor-fold desc="Set target sections">
        if (priorState != null) {
            // A replacement page takes the section of the page it replaces.
            this.restoreSection(priorState.getPageProperties());
        }
        // Read after the restore, so a replacement uses the prior page's section. The new page's
        // number is the list size plus one, e.g. 3 when two pages are stored.
        final PDFSection sectionProperties = this.getCurrentSection();
        //</editor-fold>

        //<editor-fold desc="newPage">
        final PDFPageStream newPageStream =
                this.currentPage =
                        new PDFPageStream(this,
                                          sectionProperties,
                                          this.pages.size() + 1,
                                          absoluteYOffset,
                                          priorState == null ? null : priorState.getActualPageFootnoteRegistry());
        //</editor-fold>

        //<editor-fold desc="Reapply prior sections">
        if (priorState != null) {
            // Continuous sections still open on the replaced page carry over into the new content
            // area.
            newPageStream.getPageArea()
                         .getContentArea()
                         .replaceSections(priorState.getPageArea()
                                                    .getContentArea()
                                                    .getContinuousSections());
        }
        //</editor-fold>

        //<editor-fold desc="Prerender">
        newPageStream.prerender();
        // Added only after prerendering, so during its own prerender the list and getPageCount do
        // not yet include the new page.
        this.pages.add(newPageStream);
        //</editor-fold>

        //<editor-fold desc="Transfer page number to matching sections which previously contained it">
        final PDFSection currentSection = this.getCurrentSection();
        for (final PDFSection section : this.sectionProperties) {
            if (section.getSpannedPages().contains(priorState) || section == currentSection) {
                section.removeSpannedPage(priorState)
                       .addSpannedPage(newPageStream);
            }
        }
        //</editor-fold>
        return newPageStream;
    }

    /**
     * Gets a single {@linkplain PDFPageStream page stream} of this document by its page number.
     *
     * @param pageNumber The page number, starting with <code>one</code> for the first page.
     *
     * @return Either the matching {@linkplain PDFPageStream page stream} or {@code null} if the page does not exist.
     */
    public @Nullable PDFPageStream getPage(final int pageNumber) {
        // Numbers outside 1 to the page count, including 0 and negatives, yield null.
        if (pageNumber > 0 && pageNumber <= this.pages.size()) {
            return this.pages.get(pageNumber - 1);
        }
        return null;
    }

    /**
     * Gets the {@linkplain PDResources resources} which are currently being kept by this {@linkplain
     * PDFDocumentStream}'s current page.
     *
     * @return The current resources that might exist for this {@linkplain PDFStoryStream story}, or {@code null} if
     * there is no current page.
     */
    @Override
    public @Nullable PDResources getResources() throws ConverterException {
        // Going through getCurrentTarget may create the first page.
        final PDFPageStream target = this.getCurrentTarget();
        if (target == null) {
            return null;
        }
        return target.getResources();
    }

    /**
     * Gets the {@linkplain PDFPageArea page area} of the current page, which describes the page's content, header
     * and footer areas.
     *
     * @return The current page area, or {@code null} if there is no current page.
     */
    @Override
    public @Nullable PDFPageArea getPageArea() throws ConverterException {
        final PDFPageStream target = this.getCurrentTarget();
        if (target == null) {
            return null;
        }
        return target.getPageArea();
    }

    /**
     * Gets the current {@linkplain PDFWriteArea content write area object} of the current page's {@linkplain
     * PDFPageArea page area}.
     *
     * @return The content write area, or {@code null} if there is no current page.
     */
    @Override
    public @Nullable PDFWriteArea getWriteArea() throws ConverterException {
        // This is the page's content area, not its header or footer area.
        final PDFPageArea pageArea = this.getPageArea();
        if (pageArea == null) {
            return null;
        }
        return pageArea.getContentArea();
    }

    /**
     * Gets the current {@linkplain OutputStream output stream} of the current page.<br/>
     *
     * @return The current {@linkplain OutputStream output stream}, or {@code null} if there is no current page.
     *
     * @see OutputStream
     */
    @Override
    public @Nullable OutputStream getOutput() throws ConverterException {
        final PDFPageStream target = this.getCurrentTarget();
        if (target == null) {
            return null;
        }
        return target.getOutput();
    }

    /**
     * Sets the {@linkplain PDFLineBreakRule line break rule} which will apply for all following lines.
     *
     * @param lineBreakRule The current line break rule.
     *
     * @return The current instance itself.
     */
    @Override
    public @NotNull PDFDocumentStream setLineBreakRule(final @NotNull PDFLineBreakRule lineBreakRule) {
        super.setLineBreakRule(lineBreakRule);
        return this;
    }

    /**
     * Gets the {@linkplain PDFDrawingRegistry drawing registry} of the current page.<br/>
     *
     * @return The current page's {@linkplain PDFDrawingRegistry drawing registry}, or {@code null} if there is no
     * current page.
     */
    @Override
    public @Nullable PDFDrawingRegistry drawingRegistry() throws ConverterException {
        final PDFPageStream target = this.getCurrentTarget();
        if (target == null) {
            return null;
        }
        return target.drawingRegistry();
    }

    /**
     * The document level writes no debug output of its own.
     */
    @Override
    public void writeDebugInfo() {
        /* NOP */
    }

    /**
     * Removes all previously rendered pages and renders the document's sequences again onto new pages. If the
     * {@linkplain #getDocumentObserver() document observer} requires a repaint afterwards, the table of contents is
     * updated and the document is pre-rendered again.
     *
     * @throws ConverterException If no section properties exist or the rendering fails.
     */
    @Override
    public void prerender() throws ConverterException {
        //<editor-fold desc="Remove prior registrations">
        for (final PDFPageStream page : this) {this.document().removePage(page.getPage()); page.close();}
        // The tag tree is rebuilt from scratch on each pass of a tagged document.
        if (this.writer().isTagDocument()) {
            this.tagRoot.reset();
        }
        // Runs against the pages of the previous pass, before the list is cleared below.
        this.tableOfContents.updateRuns(this);
        this.actualFootnoteRegistry.clear();
        // Records the previous pass's page count, which the observer can compare with the new
        // pass. It must precede the clear below.
        this.getDocumentObserver().setPreRenderingPageCount(this.getPageCount());
        for (final PDFSection section : this.sectionProperties) {
            this.getDocumentObserver().setPreRenderingSectionPageCount(section, section.getSectionPageCount());
        }
        //</editor-fold>

        //<editor-fold desc="Apply new pages">
        this.pages.clear();
        // The sections' spanned pages are those of the previous pass as well, so they restart too.
        for (final PDFSection section : this.sectionProperties) {
            section.getSpannedPages().clear();
        }
        // With no current page, the first write creates page 1 at Y offset 0.
        this.currentPage = null;
        if (this.sectionProperties.isEmpty()) {
            throw new ConverterException("No section properties were found.");
        }
        // Each pass begins at the first section. This differs from the last-section fallback of
        // getCurrentSection.
        this.currentSectionProperties = this.sectionProperties.getFirst();
        this.root().prerender(this);
        // Whatever section is current after the whole sequence has rendered is terminated here.
        this.getCurrentSection().terminateFinalSection(this);
        //</editor-fold>

        //<editor-fold desc="Handle repaint">
        if (this.getDocumentObserver().requiresRepaint()) {
            this.tableOfContents.update(this);
            this.getDocumentObserver().repaint();
            this.prerender();
        }
        //</editor-fold>
    }

    @Override
    public void preprocess() throws ConverterException {
        // Pages are preprocessed in page order.
        for (final PDFPageStream page : this) {
            page.preprocess();
        }
    }

    /**
     * Finishes the {@linkplain PDDocument PDF document}: sets its language, document information and mark info and
     * closes all pages. For tagged documents, the viewer preferences and the structure tree root are set as well.
     */
    @Override
    public void close() throws ConverterException {
        // PDFLocale.toString gives hyphenated form, e.g. Locale.GERMANY becomes "de-DE".
        this.document()
                .getDocumentCatalog()
                .setLanguage(this.writer()
                                 .getLocale()
                                 .toString());
        this.writer().info().writeToPDF(this.document().getDocumentInformation().getCOSObject());
        final PDMarkInfo markInfo = new PDMarkInfo();
        // The MarkInfo Marked flag follows the writer's tag mode.
        markInfo.setMarked(this.writer().isTagDocument());
        this.document().getDocumentCatalog().setMarkInfo(markInfo);
        // Pages are closed after the catalog entries above are set.
        for (final PDFPageStream page : this) {
            page.close();
        }

        if (this.writer().isTagDocument()) {
            final PDViewerPreferences viewerPreferences = new PDViewerPreferences(new COSDictionary());
            // Viewers show the document title instead of the file name.
            viewerPreferences.setDisplayDocTitle(true);
            this.document().getDocumentCatalog().setViewerPreferences(viewerPreferences);
            // The tag root itself becomes the catalog's StructTreeRoot entry.
            this.document().getDocumentCatalog().getCOSObject().setItem(COSName.STRUCT_TREE_ROOT, this.tagRoot);
        }
    }

    /**
     * Returns an iterator over the {@linkplain PDFPageStream page streams} of this {@linkplain PDFDocumentStream} in
     * page order.
     *
     * @return An iterator over the current {@linkplain PDFPageStream page streams}.
     *
     * @see Iterable
     * @see Iterator
     */
    @Override
    public @NotNull Iterator<PDFPageStream> iterator() {
        // The iterator is over the live list. Adding or removing pages while iterating throws
        // ConcurrentModificationException.
        return this.pages.iterator();
    }
}
