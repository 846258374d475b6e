/*
 * Draws the graphics held in an mc:AlternateContent element. The element is re-parsed into the
 * typed AlternateContentDocument and its Choice elements are walked in document order. The walk
 * stops at the first choice that OOXMLChoiceFactory turns into an OOXMLWPSChoice, and each of that
 * choice's drawings is read as a DMLDrawing. Other choices are passed over, and the Fallback
 * branch is never read.
 */
package net.melnevio.docx.reader.run;

import com.microsoft.schemas.compatibility.AlternateContentDocument;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.syntax.sequences.alternatives.OOXMLAlternateChoice;
import net.melnevio.docx.syntax.sequences.alternatives.OOXMLChoiceFactory;
import net.melnevio.docx.syntax.sequences.alternatives.OOXMLWPSChoice;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;

/**
 * AlternateContentInstruction
 */
public class OOXMLAlternateContentInstruction extends OOXMLAbstractRunReaderInstruction
{
	/**
	 * alternateContent
	 */
	@NotNull private final XmlObject alternateContent;

	/**
	 * run
	 */
	@Nullable private final XWPFRun run;

	/**
	 * AlternateContentInstruction
	 * @param runReader      OOXMLRunReader
	 * @param alternateContent XmlObject
	 * @param run            XWPFRun
	 */
	public OOXMLAlternateContentInstruction(@NotNull final OOXMLRunReader runReader, @NotNull final XmlObject alternateContent, @Nullable final XWPFRun run)
	{
		super(runReader);
		this.alternateContent = alternateContent;
		// The run may be null when the element sits directly in a container rather than inside a
		// run; it is handed on to DMLDrawing unchanged.
		this.run = run;
	}

	/**
	 * read
	 *
	 * @throws ConverterException
	 */
	@Override public void read() throws ConverterException
	{
		// try-with-resources disposes of the cursor on every path out, including when parsing
		// throws.
		try (XmlCursor cursor = this.alternateContent.newCursor())
		{
			// Streaming the generic XmlObject through a cursor and parsing it again is what gives
			// typed access to the choices.
			AlternateContentDocument alternateContentDocument = AlternateContentDocument.Factory.parse(cursor.newXMLStreamReader());
			AlternateContentDocument.AlternateContent content = alternateContentDocument.getAlternateContent();
			for (AlternateContentDocument.AlternateContent.Choice choice : content.getChoiceArray())
			{
				// The factory receives the document and this reader's resources, which it may need
				// to resolve the choice's content.
				OOXMLAlternateChoice selected = OOXMLChoiceFactory.produce(this.source(), choice, this.runReader().resources());
				if (selected instanceof OOXMLWPSChoice)
				{
					for (CTDrawing drawing : ((OOXMLWPSChoice)selected).drawings()) {
						new DMLDrawing(this.runReader(), this.run, drawing).read();
					}
					// Stopping after the first WPS choice keeps a second equivalent choice from
					// drawing the same shapes twice.
					break;
				}
			}
		}
		catch (XmlException e)
		{
			// An XmlException becomes a WriteException with a fixed message and no cause attached.
			throw new WriteException("Failed to parse alternateContent.");
		}
	}
}
