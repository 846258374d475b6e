package net.melnevio.pdf.contents.text.paragraph;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.annotation.PDFAnnotationTOCPageLink;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagOwner;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagPlacement;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the tag-structure state of one paragraph: an optional wrapper container, the paragraph's
 * own tag, its footnote registry and two resolution flags. Both tag fields stay null unless open()
 * creates them.
 */
public class PDFParagraphStructureHandle {

  @NotNull
  private final PDFReferenceRegistry<PDFFormattedFootnote> footnoteRegistry = new PDFReferenceRegistry<>();
  @NotNull
  private final PDFParagraph paragraph;
  @Nullable
  private PDFTagElement paragraphContainer;
  @Nullable
  private PDFTagElement paragraphTag;
  private boolean footnotesResolved = false;
  private boolean endnotesResolved = false;

  PDFParagraphStructureHandle(@NotNull PDFParagraph paragraph) {
    this.paragraph = paragraph;
  }

  /**
   * Returns the paragraph container of this paragraph, if any.
   *
   * @return the paragraph container
   */
  @Nullable
  public PDFTagElement paragraphContainer() {
    return paragraphContainer;
  }

  /**
   * Returns the tag reference of this paragraph, if any.
   *
   * @return the tag reference
   */
  @Nullable
  public PDFTagElement paragraphTag() {
    return paragraphTag;
  }

  @NotNull
  public PDFReferenceRegistry<PDFFormattedFootnote> footnoteRegistry() {
    return footnoteRegistry;
  }

  public void setFootnotesResolved(boolean footnotesResolved) {
    this.footnotesResolved = footnotesResolved;
  }

  public boolean isFootnotesResolved() {
    return footnotesResolved;
  }

  public void setEndnotesResolved(boolean endnotesResolved) {
    this.endnotesResolved = endnotesResolved;
  }

  public boolean isEndnotesResolved() {
    return endnotesResolved;
  }

  /**
   * Opens the tag element of the current paragraph based on its content.
   *
   * @param stream the stream this paragraph is written to
   * @param targetStream the target stream to which the tag is written to
   * @throws ConverterException if an error occurred
   */
  public void open(@NotNull PDFStoryStream stream, PDFStoryStream targetStream) throws ConverterException {
    PDFTagElement structureParent;
    // Tags are built only for a tag document whose target stream has a current tag position.
    // Otherwise nothing is created, and close() only runs its TOC check.
    if (stream.writer().isTagDocument() && (structureParent = targetStream.getCurrentTagPosition()) != null) {
      PDFAnnotationTOCPageLink tocPageLink = paragraph.getTOCPageLink();
      PDFTagVirtualPage currentPage = structureParent.root().currentPage();
      if (tocPageLink != null) {
        paragraphTag = structureParent.addElement();
        // A TOC wrapper is added only when the parent is not already a TOC. This lets consecutive
        // TOC entries share one TOC element, which close() keeps open while the next paragraph is
        // also a TOC entry.
        if (structureParent.getStructureType() != PDFTagStandardNodeType.TOC) {
          paragraphTag.setStructureType(PDFTagStandardNodeType.TOC);
          paragraphTag = paragraphTag.addElement();
        }
        paragraphTag.setStructureType(PDFTagStandardNodeType.TOCI);
        // associate page link object with TOC tag and page object
        if (currentPage != null) {
          PDFTagElement tocPageLinkTag = paragraphTag.addElement();
          tocPageLinkTag.setAlt("TOC REFERENCE");
          tocPageLinkTag.setStructureType(PDFTagStandardNodeType.LINK);
          currentPage.addReferenceObject(tocPageLinkTag);
          tocPageLinkTag.addObjectReference(tocPageLink);
        }

      } else {
        // if we are currently in a footnote or endnote, create a note tag
        if (paragraph.getDocumentPart() == PDFDocumentPart.PAGE_FOOTNOTE ||
            paragraph.getDocumentPart() == PDFDocumentPart.SECTION_ENDNOTES) {
          // Footnote and endnote paragraphs get an extra NOTE block, registered in the id tree
          // under "NOTE". The paragraph tag is then created inside it rather than under the
          // structure parent.
          paragraphContainer = structureParent.addElement();
          paragraphContainer.setType(null).setStructureType(PDFTagStandardNodeType.NOTE);
          paragraphContainer.getAdditionalAttributes()
              .setOwner(PDFTagOwner.LAYOUT)
              .setTagPlacement(PDFTagPlacement.BLOCK);
          paragraphContainer.setID(structureParent.root().idTree().register("NOTE", paragraphContainer));
          paragraphTag = paragraphContainer.addElement();
        } else {
          paragraphTag = structureParent.addElement();
        }
        // Only levels 1 to 6 become headings. Any other value, including 0 or a negative level,
        // yields a plain paragraph.
        switch (paragraph.getHeadingLevel()) {
          case 1 -> paragraphTag.setStructureType(PDFTagStandardNodeType.HEADING_ONE);
          case 2 -> paragraphTag.setStructureType(PDFTagStandardNodeType.HEADING_TWO);
          case 3 -> paragraphTag.setStructureType(PDFTagStandardNodeType.HEADING_THREE);
          case 4 -> paragraphTag.setStructureType(PDFTagStandardNodeType.HEADING_FOUR);
          case 5 -> paragraphTag.setStructureType(PDFTagStandardNodeType.HEADING_FIVE);
          case 6 -> paragraphTag.setStructureType(PDFTagStandardNodeType.HEADING_SIX);
          default -> paragraphTag.setStructureType(PDFTagStandardNodeType.PARAGRAPH);
        }
      }
    }
  }

  /**
   * Closes the tag element of the current paragraph based on its content.
   *
   * @param stream the stream this paragraph is written to
   * @param targetStream the target stream to which the tag is written to
   * @throws ConverterException if an error occurred
   */
  public void close(@NotNull PDFStoryStream stream, PDFStoryStream targetStream) throws ConverterException {
    // When a note container exists, leave from it so the whole NOTE block is closed. Otherwise
    // leave from the paragraph tag.
    if (paragraphContainer != null) {
      paragraphContainer.goToParent();
    } else if (paragraphTag != null) {
      paragraphTag.goToParent();
    }
    final PDFTagElement structureParent = targetStream.getCurrentTagPosition();
    if (structureParent != null) {
      if (structureParent.hasStructureType(PDFTagStandardNodeType.TOC)) {
        // The TOC level is left unless the next element is a paragraph with a TOC page link
        // written to the same target stream. For example, two adjacent TOC entries stay under one
        // TOC, and the last entry closes it.
        PDFSequence following = paragraph.getFollowingElement(false);
        // only remove the TOC hierarchy if this is not a contiguous TOC
        if (!(following instanceof PDFParagraph) ||
            ((PDFParagraph) following).getTOCPageLink() == null ||
            following.getTargetStream() != targetStream) {
          structureParent.goToParent();
        }
      }
    }
  }

}
