/*
 * Wraps one header part of a Word document so it can later be laid out as a PDF page header.
 * appendTo only stores the writer and registers this object with the section's PDF properties
 * under its type, and only when a header part exists. The PDF side can then set a target section
 * and call createStream, which reads the header body into a page-area stream placed at the header
 * distance from the top. createStream returns null unless appendTo ran first with a non-null
 * header. The object is also its own resource base for picture and relationship lookups.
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
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLHeader extends OOXMLAbstractAppendInstruction implements OOXMLResourceBase, PDFHeaderFooterSource {

	/**
	 * Null when no header part was resolved for this slot, in which case nothing is registered or
	 * rendered.
	 */
	@Nullable
	private final XWPFHeader header;
	@NotNull
	private final PDFHeaderFooterType type;
	@NotNull
	private final OOXMLSectionProperties sectionProperties;
	/**
	 * Assigned only in appendTo; createStream depends on it.
	 */
	@Nullable
	private PDFWriter writer;
	/**
	 * When null, createStream takes its geometry from the section's own PDF properties.
	 */
	@Nullable
	private PDFSection targetSection;

	/**
	 * Package-private, so it is created by code in this package such as OOXMLHeadersFooters.
	 */
	OOXMLHeader( @NotNull OOXMLDocument document, @NotNull PDFHeaderFooterType type, @Nullable XWPFHeader header,
		@NotNull OOXMLSectionProperties sectionProperties ) {
		super ( document );
		this.type              = type;
		this.header            = header;
		this.sectionProperties = sectionProperties;
	}

	@Override
	public void appendTo( @NotNull PDFWriter writer, @NotNull PDFSequenceRoot targetSequence ) throws ConverterException {
		if ( header != null ) {
			this.writer = writer;
			sectionProperties.getPdfSectionProperties().putHeader( getHeaderFooterType(), this );
		}
    }

	@NotNull
	@Override
	public OOXMLResourceBase resources() { return this; }

	@Override
	@Nullable
	public XWPFPictureData getPictureData( @Nullable String referenceID ) {
		// Returns null without a lookup if either the header part or the ID is missing.
		return header != null && referenceID != null ? header.getPictureDataByID( referenceID ) : null;
	}

	@NotNull
	@Override
	public Map<String, ReferenceRelationship> referenceRelationships() {
		// A new map on every call. Duplicate relationship IDs keep the last entry, and a missing
		// header yields an empty map.
		Map<String, ReferenceRelationship> referenceRelationships = new HashMap<>();
		List<ReferenceRelationship> relationships                 = header != null
		                                                                ? header.getReferenceRelationships()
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
		if ( header != null && writer != null ) {
			// The header acts as its own resource base, so pictures resolve through the header
			// part's relationships.
			OOXMLBody body = new OOXMLBodyReader( writer, source(), header, header._getHdrFtr(), resources(), true, false )
				.determineResult();
			Perimeter contentMargins                 = targetSection.getContentMargins();
			// The page width minus the margin perimeter width, e.g. 612 − 144 = 468.
			float     contentWidth                   = targetSection.getWidth() - contentMargins.getPerimeterWidth();
			// The area begins at the left margin with its top at the header distance, e.g. 36, and
			// starts at zero height with the EXPAND mode.
			PDFWriteArea headerArea = new PDFWriteArea( PDFVerticalExpansion.EXPAND, contentMargins.getLeft(),
				targetSection.getHeaderDistance(), contentWidth, 0 )
				.setDebugColors( Color.BLUE, Color.CYAN, Color.PINK, Color.ORANGE );
			PDFPageAreaStream headerStream = new PDFPageAreaStream ( writer, headerArea, PDFDocumentPart.PAGE_HEADER );
			body.appendTo( writer, headerStream.sequence() );
			// A sequence that has children but no direct text gets a dynamic space appended. An
			// empty sequence is left as it is.
			if ( !headerStream.sequence().children().isEmpty() && ! headerStream.sequence().hasDirectTextContent() )
				headerStream.sequence().appendDynamicSpace();
			return headerStream;
		}
		// Returned when no header exists or appendTo was never called.
		return null;
	}

}
