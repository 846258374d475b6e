/*
 * Resolves a section's header and footer references to document parts and keeps one header and one
 * footer per slot: first page, even page and default. The constructor does all the resolving.
 * appendTo only reads the six slots, checks the document's even/odd setting and the section's
 * title-page flag, and creates an OOXMLHeader or OOXMLFooter for each active slot. Each wrapper
 * registers itself with the section properties when its part is non-null. The default slot is
 * always passed on, under the ODD type.
 */
package net.melnevio.docx.contents.document.headerfooter;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.section.OOXMLSectionProperties;
import net.melnevio.docx.syntax.instructions.OOXMLAbstractAppendInstruction;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.headerfooter.PDFHeaderFooterType;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFSettings;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHdrFtrRef;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHdrFtr;

/**
 * Resolves the document headers and footers of a section and registers them with the section properties.
 *
 */
public class OOXMLHeadersFooters extends OOXMLAbstractAppendInstruction {

	@NotNull
	private final OOXMLSectionProperties sectionProperties;

	/**
	 * A slot stays null when no reference of its type exists or the reference did not resolve to a
	 * part of the right kind.
	 */
	private XWPFHeader firstPageHeader;
	private XWPFHeader evenPageHeader;
	private XWPFHeader defaultHeader;
	private XWPFFooter firstPageFooter;
	private XWPFFooter evenPageFooter;
	private XWPFFooter defaultFooter;

	/**
	 * Resolves the header and footer references of the given section properties.
	 *
	 * @param document the current document
	 * @param sectionProperties the section properties containing all references to the headers and footers
	 */
	public OOXMLHeadersFooters( @NotNull OOXMLDocument document, @NotNull OOXMLSectionProperties sectionProperties ) {
		super ( document, document );
		this.sectionProperties = sectionProperties;

		// Without section properties, every slot stays null. appendTo then still creates the
		// default wrappers, which register nothing.
		if ( sectionProperties.getSectionProperties() == null )
			return;

		for ( int i = 0; i < sectionProperties.getSectionProperties().sizeOfHeaderReferenceArray(); i++ ) {
			CTHdrFtrRef               ref   = sectionProperties.getSectionProperties().getHeaderReferenceArray( i );
			// The ID is looked up among the main document's relations. Anything that is not a
			// header part becomes null.
			POIXMLDocumentPart        relatedPart = document.document().getRelationById( ref.getId() );
			@Nullable XWPFHeader      hdr   = relatedPart instanceof XWPFHeader ? ( XWPFHeader ) relatedPart : null;
			STHdrFtr.Enum             type;
			// An out-of-range type value falls back to DEFAULT instead of failing the whole
			// section.
			try { type = ref.getType(); } catch ( XmlValueOutOfRangeException ignored ) { type = STHdrFtr.DEFAULT; }
			// When two references share a type, the later one overwrites the earlier, even with
			// null.
			assignHeader( hdr, type );
		}

		for ( int i = 0; i < sectionProperties.getSectionProperties().sizeOfFooterReferenceArray(); i++ ) {
			CTHdrFtrRef               ref   = sectionProperties.getSectionProperties().getFooterReferenceArray( i );
			// Only a footer part is kept; any other related part becomes null.
			POIXMLDocumentPart        relatedPart = document.document().getRelationById( ref.getId() );
			@Nullable XWPFFooter      ftr   = relatedPart instanceof XWPFFooter ? ( XWPFFooter ) relatedPart : null;
			STHdrFtr.Enum             type;
			try { type = ref.getType(); } catch ( XmlValueOutOfRangeException ignored ) { type = STHdrFtr.DEFAULT; }
			// Duplicate types overwrite in reference order, as for headers.
			assignFooter( ftr, type );
		}
	}

	private void assignFooter( @Nullable XWPFFooter footer, @Nullable STHdrFtr.Enum type ) {
		// Any type other than FIRST or EVEN, including null, fills the default slot.
		if ( type == STHdrFtr.FIRST )
			firstPageFooter = footer;
		else if ( type == STHdrFtr.EVEN )
			evenPageFooter = footer;
		else
			defaultFooter = footer;
	}

	private void assignHeader( @Nullable XWPFHeader hdr, @Nullable STHdrFtr.Enum type ) {
		if ( type == STHdrFtr.FIRST )
			firstPageHeader = hdr;
		else if ( type == STHdrFtr.EVEN )
			evenPageHeader = hdr;
		else
			defaultHeader = hdr;
	}

	@Override
	public void appendTo( @NotNull PDFWriter writer, @NotNull PDFSequenceRoot targetSequence ) throws ConverterException {
		XWPFSettings settings                = source().getSettings();
		// The even/odd choice is document-wide, while the title-page flag below is per section.
		boolean evenAndOddHeadings           = settings.getEvenAndOddHeadings();
		boolean firstPageDifferent           = sectionProperties.getSectionProperties() != null
		                                       && sectionProperties.getSectionProperties().isSetTitlePg();

		// Registration order: first-page header, even header, odd header, then the footers in the
		// same order.
		if ( firstPageDifferent )
			new OOXMLHeader( source(), PDFHeaderFooterType.FIRST, firstPageHeader, sectionProperties )
				.appendTo( writer, targetSequence );

		if ( evenAndOddHeadings )
			new OOXMLHeader( source(), PDFHeaderFooterType.EVEN, evenPageHeader, sectionProperties )
				.appendTo( writer, targetSequence );

		// The default part is always registered as ODD, even when even/odd pages are off. With no
		// default part, nothing is put.
		new OOXMLHeader( source(), PDFHeaderFooterType.ODD, defaultHeader, sectionProperties )
			.appendTo( writer, targetSequence );

		if ( firstPageDifferent )
			new OOXMLFooter( source(), PDFHeaderFooterType.FIRST, firstPageFooter, sectionProperties )
				.appendTo( writer, targetSequence );

		if ( evenAndOddHeadings )
			new OOXMLFooter( source(), PDFHeaderFooterType.EVEN, evenPageFooter, sectionProperties )
				.appendTo( writer, targetSequence );

		// As for headers, the default footer slot goes in under ODD on every call.
		new OOXMLFooter( source(), PDFHeaderFooterType.ODD, defaultFooter, sectionProperties )
			.appendTo( writer, targetSequence );
	}
}
