/*
 * Emits one PDF text run into the reader's current paragraph. It adds the text or an empty run,
 * then an optional hyperlink, footnote and endnote references, paragraph and run properties, and
 * finally the flow action. The one-argument constructor leaves everything null, giving an empty
 * run that carries only the paragraph properties. A page break swaps the reader's paragraph
 * through splitParagraph, so runs written afterwards go into the continuation.
 */
package net.melnevio.docx.reader.run;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.syntax.sequences.OOXMLFlowOrder;
import net.melnevio.pdf.contents.document.references.PDFEndnoteReference;
import net.melnevio.pdf.contents.document.references.PDFFootnoteReference;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferences;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TextWriteInstruction
 */
public class OOXMLTextWriteInstruction extends OOXMLAbstractRunReaderInstruction
{
	/**
	 * run
	 */
	@Nullable private final XWPFRun run;

	/**
	 * value
	 */
	@Nullable private final String value;

	/**
	 * flowOrder
	 */
	@Nullable private final OOXMLFlowOrder flowOrder;

	/**
	 * footnoteIDs
	 */
	@Nullable private final List<String> footnoteIDs, endnoteIDs;

	/**
	 * hyperlink
	 */
	@Nullable private final OOXMLHyperlinkReference hyperlink;

	/**
	 * TextWriteInstruction
	 * @param runReader OOXMLRunReader
	 */
	public OOXMLTextWriteInstruction(@NotNull final OOXMLRunReader runReader) { this(runReader, null, null, null, null, null, null); }

	/**
	 * TextWriteInstruction
	 *
	 * @param runReader OOXMLRunReader
	 * @param run       XWPFRun
	 * @param value     String
	 * @param flowOrder OOXMLFlowOrder
	 * @param footnoteIDs List<String>
	 * @param endnoteIDs List<String>
	 * @param hyperlink OOXMLHyperlinkReference
	 */
	public OOXMLTextWriteInstruction(@NotNull final OOXMLRunReader runReader, @Nullable final XWPFRun run, @Nullable final String value, @Nullable final OOXMLFlowOrder flowOrder, @Nullable final List<String> footnoteIDs, @Nullable final List<String> endnoteIDs, @Nullable final OOXMLHyperlinkReference hyperlink)
	{
		super(runReader);
		this.run = run;
		this.value = value;
		this.flowOrder = flowOrder;
		this.hyperlink = hyperlink;
		this.footnoteIDs = footnoteIDs;
		this.endnoteIDs = endnoteIDs;
	}

	/**
	 * read
	 *
	 * @throws ConverterException
	 */
	@Override public void read() throws ConverterException
	{
		// The first write for a paragraph creates the PDF paragraph.
		PDFParagraph paragraph = this.paragraph();

		// Null and empty text both fall back to the argument-less textRun().
		PDFTextRun textRun = ((this.value != null) && !this.value.isEmpty()) ? paragraph.textRun(this.value) : paragraph.textRun();

		if (this.hyperlink != null) textRun.setHyperlink(this.hyperlink.translateToPDF());

		// A list counts only when it is non-null and non-empty; for example, footnotes ["2"] with
		// endnotes [] gives a single footnote reference.
		boolean addFootnotes = (this.footnoteIDs != null) && !this.footnoteIDs.isEmpty(), addEndnotes = (this.endnoteIDs != null) && !this.endnoteIDs.isEmpty();
		if (addFootnotes || addEndnotes)
		{
			PDFReferences references = new PDFReferences();
			// Footnote references are added before endnote references.
			if (addFootnotes) for (String footnoteReference : this.footnoteIDs) references.addReference(new PDFFootnoteReference(footnoteReference));
			if (addEndnotes) for (String endnoteReference : this.endnoteIDs) references.addReference(new PDFEndnoteReference(endnoteReference));
			// The collected references are stored as one parameter on the text run.
			textRun.parameters().put(references);
		}

		// Properties are applied after the content is set; run may be null for the empty-run case.
		OOXMLParagraphProperties.writeToPDF(this.source(), this.runReader().writer(), paragraph, textRun, this.xwpfParagraph(), this.run, this.runReader().isAllowDocDefaults());

		// A null flow order, as in every trailing segment, ends the write with no extra action.
		if (this.flowOrder != null)
		{
			switch (this.flowOrder)
			{
				case TERMINATE_LINE_BR:
					textRun.endLineBR();
					break;

				case TERMINATE_COLUMN_BR:
					textRun.endColumnBR();
					break;

				case TERMINATE_LINE_CR:
					textRun.endLineCR();
					break;

				case LINE_TAB:
					textRun.appendTab();
					break;

				// The page break goes on the current run, then the paragraph is split. The
				// continuation copies the parameters, is flagged for page-break overflow, and
				// becomes the reader's cached paragraph.
				case TERMINATE_PAGE:
					textRun.appendPageBreak();
					paragraph = this.splitParagraph(paragraph);
					paragraph.setPageBreakOverflow(true);
					break;

				case FOOTNOTE_REFERENCE:
					textRun.appendFootnoteReferences();
					break;

				case ENDNOTE_REFERENCE:
					textRun.appendEndnoteReferences();
					break;
			}
		}
	}
}
