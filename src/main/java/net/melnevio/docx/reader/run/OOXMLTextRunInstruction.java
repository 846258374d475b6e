/*
 * Writes one Word run. Its graphics come first, in this order: alternate content, VML pictures,
 * then DrawingML drawings. Its text is then split into segments at each child whose text source
 * reports a flow order other than NONE. Each segment becomes an OOXMLTextWriteInstruction carrying
 * that flow order, and a final write with no flow order always follows. A run's graphics therefore
 * precede its text in the output, wherever they sit in the XML.
 */
package net.melnevio.docx.reader.run;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.vectorml.VMLPicture;
import net.melnevio.docx.reader.OOXMLTextSource;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.sequences.OOXMLFlowOrder;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPicture;

public class OOXMLTextRunInstruction extends OOXMLAbstractRunReaderInstruction
{
	/**
	 * textRun
	 */
	@NotNull private final XWPFRun textRun;

	/**
	 * hyperlink
	 */
	@Nullable private final OOXMLHyperlinkReference hyperlink;

	public OOXMLTextRunInstruction(@NotNull final OOXMLRunReader runReader, @NotNull final XWPFRun textRun, @Nullable final OOXMLHyperlinkReference hyperlink)
	{
		super(runReader);
		this.textRun = textRun;
		this.hyperlink = hyperlink;
	}

	/**
	 * read
	 *
	 * @throws ConverterException
	 */
	@Override public void read() throws ConverterException
	{
		// Alternate content is given this run so the drawings it produces can use the run.
		for (XmlObject alternateContent : OOXMLElement.MARKUP_COMPATIBILITY_2006_ALTERNATE_CONTENT.getChildren(this.textRun.getCTR())) { new OOXMLAlternateContentInstruction(this.runReader(), alternateContent, this.textRun).read(); }

		/* pict - Picture from VML */
		CTPicture[] pictures = this.textRun.getCTR().getPictArray();
		if (pictures != null)
		{
			for (CTPicture picture : pictures) { new VMLPicture(this.runReader(), picture).read(); }
		}

		/* drawing - Drawing from DML */
		CTDrawing[] drawings = this.textRun.getCTR().getDrawingArray();
		if (drawings != null)
		{
			for (CTDrawing drawing : drawings) { new DMLDrawing(this.runReader(), this.textRun, drawing).read(); }
		}

		/* Text Runs */
		StringBuilder text = new StringBuilder();
		// These accumulate the note ids across the children of the current segment.
		List<String> footnoteIDs = new ArrayList<>(), endnoteIDs = new ArrayList<>();
		try (XmlCursor runCursor = this.textRun.getCTR().newCursor())
		{
			runCursor.selectPath("./*");
			while (runCursor.toNextSelection())
			{
				XmlObject runChild = runCursor.getObject();
				OOXMLTextSource textSource = new OOXMLTextSource(this.textRun).read(runChild);
				text.append(textSource);

				// Besides the segment ids, the running lists collect the note ids not yet written
				// and are passed to the trailing write.
				List<String> currentFootnoteIDs = textSource.getFootnoteIDs();
				footnoteIDs.addAll(currentFootnoteIDs);
				List<String> currentEndnoteIDs = textSource.getEndnoteIDs();
				endnoteIDs.addAll(currentEndnoteIDs);

				// Example: children reporting ("ab", NONE), ("", X) and ("c", NONE) give a write
				// of "ab" with X, then the trailing write of "c" with no flow order.
				if (textSource.getFlowOrder() != OOXMLFlowOrder.NONE)
				{
					// The segment write receives only the note ids of the child that ended the
					// segment, not the running lists.
					new OOXMLTextWriteInstruction(this.runReader(), this.textRun, text.toString(), textSource.getFlowOrder(), currentFootnoteIDs, currentEndnoteIDs, this.hyperlink).read();

					// Each segment starts over with empty text and cleared id lists.
					text = new StringBuilder();
					footnoteIDs.clear();
					endnoteIDs.clear();
				}
			}
		}

		// This write runs even when text is empty, so every run produces at least one PDF text
		// run.
		new OOXMLTextWriteInstruction(this.runReader(), this.textRun, text.toString(), null, footnoteIDs, endnoteIDs, this.hyperlink).read();
	}
}
