/*
 * Wraps one footer part of a Word document so it can later be laid out as a PDF page footer.
 * appendTo renders nothing: when a footer part exists, it stores the writer and registers this
 * object with the section's PDF properties under its type. The PDF side can then call
 * setTargetSection and createStream, which reads the footer body into a page-area stream placed
 * above the bottom of the page. createStream returns null unless appendTo has already run with a
 * non-null footer, because only appendTo sets the writer. The object is also its own resource base
 * for picture and relationship lookups.
 */
package net.melnevio.docx.contents.document.headerfooter;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.section.OOXMLSectionProperties;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.docx.syntax.instructions.OOXMLAbstractAppendInstruction;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;
import net.melnevio.docx.syntax.sequences.OOXMLBody;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.headerfooter.PDFHeaderFooterSource;
import net.melnevio.pdf.contents.document.headerfooter.PDFHeaderFooterType;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.ooxml.ReferenceRelationship;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFooter extends OOXMLAbstractAppendInstruction implements OOXMLResourceBase, PDFHeaderFooterSource {

	/**
	 * Null when no footer part was resolved for this slot; the footer is then never registered or
	 * rendered.
	 */
	@Nullable
	private final XWPFFooter footer;
	@NotNull
	private final PDFHeaderFooterType type;
	@NotNull
	private final OOXMLSectionProperties sectionProperties;
	/**
	 * Set only in appendTo, and required by createStream.
	 */
	@Nullable
	private PDFWriter writer;
	/**
	 * Optional geometry override; when null, createStream uses the section's own PDF properties.
	 */
	@Nullable
	private PDFSection targetSection;

	public OOXMLFooter( @NotNull OOXMLDocument document, @NotNull PDFHeaderFooterType type, @Nullable XWPFFooter footer,
		@NotNull OOXMLSectionProperties sectionProperties ) {
		super ( document );
		this.type              = type;
		this.footer            = footer;
		this.sectionProperties = sectionProperties;
	}

	@Override
	public void appendTo( @NotNull PDFWriter writer, @NotNull PDFSequenceRoot targetSequence ) throws ConverterException {
		// Without a footer part, nothing is put for this type.
		if ( footer != null ) {
			this.writer = writer;
			sectionProperties.getPdfSectionProperties().putFooter( getHeaderFooterType(), this );
		}
	}

	@NotNull
	@Override
	public OOXMLResourceBase resources() { return this; }

	@Nullable
	@Override
	public XWPFPictureData getPictureData( @Nullable String referenceID ) {
		// Needs both a footer part and an ID; otherwise it returns null without any lookup.
		return footer != null && referenceID != null ? footer.getPictureDataByID( referenceID ) : null;
	}

	@NotNull
	@Override
	public Map<String, ReferenceRelationship> referenceRelationships() {
		// Builds a fresh map keyed by relationship ID on each call. If two relationships share an
		// ID, the later one wins. With no footer, the map is empty.
		Map<String, ReferenceRelationship> referenceRelationships = new HashMap<>();
		List<ReferenceRelationship> relationships                 = footer != null
		                                                                ? footer.getReferenceRelationships()
		                                                                : Collections.emptyList();
		for ( ReferenceRelationship relationship : relationships )
			referenceRelationships.put( relationship.getId(), relationship );
		return referenceRelationships;
	}

	@NotNull
	@Override
	public PDFHeaderFooterType getHeaderFooterType() { return type; }

	@NotNull
	@Override
	public PDFHeaderFooterSource setTargetSection( @Nullable PDFSection targetSection ) {
		this.targetSection = targetSection;
		return this;
	}

	@Nullable
	@Override
	public PDFPageAreaStream createStream() throws ConverterException {
		PDFSection targetSection = this.targetSection != null ? this.targetSection : sectionProperties.getPdfSectionProperties();
		if ( footer != null && writer != null ) {
			// Passing this object as the resources makes images in the footer resolve against the
			// footer part's relationships.
			OOXMLBody body = new OOXMLBodyReader( writer, source(), footer, footer._getHdrFtr(), resources(), true, false )
				.determineResult();
			Perimeter contentMargins                 = targetSection.getContentMargins();
			// The width between the margins, e.g. a page width of 595 with a perimeter width of
			// 144 gives 451.
			float     contentWidth                   = targetSection.getWidth() - contentMargins.getPerimeterWidth();
			// The area starts at the left margin and at the page height minus the footer distance,
			// e.g. 842 − 36 = 806, with zero initial height and the EXPAND mode.
			PDFWriteArea footerArea = new PDFWriteArea( PDFVerticalExpansion.EXPAND, contentMargins.getLeft(),
				targetSection.getHeight() - targetSection.getFooterDistance(), contentWidth, 0 )
				.setDebugColors( Color.BLUE, Color.CYAN, Color.PINK, Color.ORANGE );
			PDFPageAreaStream footerStream = new PDFPageAreaStream ( writer, footerArea, PDFDocumentPart.PAGE_FOOTER );
			body.appendTo( writer, footerStream.sequence() );
			// A dynamic space is added only when the body produced children but no direct text. An
			// empty sequence gets nothing.
			if ( !footerStream.sequence().children().isEmpty() && ! footerStream.sequence().hasDirectTextContent() )
				footerStream.sequence().appendDynamicSpace();
			return footerStream;
		}
		// Reached when there is no footer or appendTo never stored a writer.
		return null;
	}

}
