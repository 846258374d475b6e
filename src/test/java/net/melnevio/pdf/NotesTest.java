package net.melnevio.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.melnevio.Docx;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * Footnotes at the bottom of the referencing page, endnotes after the body.
 */
class NotesTest {

	/** A footnotes.xml or endnotes.xml part as Word writes it: the two separator notes, then one note per text. */
	private static String notes(String kind, String... texts) {
		StringBuilder xml = new StringBuilder("<w:" + kind + "s " + Docx.NS + ">")
			.append("<w:" + kind + " w:type=\"separator\" w:id=\"-1\"><w:p><w:r><w:separator/></w:r></w:p></w:" + kind + ">")
			.append("<w:" + kind + " w:type=\"continuationSeparator\" w:id=\"0\"><w:p><w:r><w:continuationSeparator/></w:r></w:p></w:" + kind + ">");
		for (int i = 0; i < texts.length; i++) {
			xml.append("<w:" + kind + " w:id=\"" + (i + 1) + "\"><w:p><w:r><w:rPr><w:vertAlign w:val=\"superscript\"/></w:rPr><w:" + kind + "Ref/></w:r>")
				.append("<w:r><w:t xml:space=\"preserve\"> " + texts[i] + "</w:t></w:r></w:p></w:" + kind + ">");
		}
		return xml.append("</w:" + kind + "s>").toString();
	}

	private static String ref(String kind, int id) {
		return "<w:r><w:rPr><w:vertAlign w:val=\"superscript\"/></w:rPr><w:" + kind + "Reference w:id=\"" + id + "\"/></w:r>";
	}

	private static String fillers(int count) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < count; i++) {
			body.append(Docx.p("Filler " + i));
		}
		return body.toString();
	}

	/** The page's text from top to bottom. */
	private static String sorted(PDDocument pdf, int page) throws Exception {
		PDFTextStripper stripper = new PDFTextStripper();
		stripper.setSortByPosition(true);
		stripper.setStartPage(page);
		stripper.setEndPage(page);
		return stripper.getText(pdf);
	}

	@Test
	void convertsFootnotesAndEndnotes() throws Exception {
		String body = "<w:p><w:r><w:t>Alpha</w:t></w:r>" + ref("footnote", 1) + "<w:r><w:t xml:space=\"preserve\"> beta</w:t></w:r>"
			+ ref("endnote", 1) + "</w:p>" + fillers(60) + "<w:p><w:r><w:t>Gamma</w:t></w:r>" + ref("footnote", 2) + "</w:p>";
		Docx docx = new Docx().body(body).part("word/footnotes.xml", notes("footnote", "First footnote", "Second footnote"))
			.part("word/endnotes.xml", notes("endnote", "The endnote"));
		try (PDDocument pdf = docx.convert()) {
			assertEquals(2, pdf.getNumberOfPages());
			String page1 = sorted(pdf, 1);
			String page2 = sorted(pdf, 2);
			assertTrue(page1.startsWith("Alpha1 beta1\n"), page1);
			// The footnote stands under the last body line of its page, the other one on the next page.
			assertTrue(page1.matches("(?s).*Filler \\d+\\n1 First footnote\\n$"), page1);
			assertTrue(page2.contains("Gamma2\n1 The endnote\n2 Second footnote\n"), page2);
			// The separator notes print nothing.
			assertFalse(Docx.text(pdf).contains("-1"));
		}
	}

	@Test
	void notesAreNumberedInReferenceOrder() throws Exception {
		String body = "<w:p><w:r><w:t>Zeta</w:t></w:r>" + ref("footnote", 2) + "</w:p><w:p><w:r><w:t>Gamma</w:t></w:r>" + ref("footnote", 1) + "</w:p>";
		try (PDDocument pdf = new Docx().body(body).part("word/footnotes.xml", notes("footnote", "Note one", "Note two")).convert()) {
			String text = sorted(pdf, 1);
			assertTrue(text.startsWith("Zeta1\nGamma2\n"), text);
			assertTrue(text.endsWith("1 Note two\n2 Note one\n"), text);
		}
	}

	@Test
	void footnoteMovesWithItsReferenceToTheNextPage() throws Exception {
		// Measured with DejaVu Sans: after 46 fillers Gamma and both notes still fit on page 1; after 47 the Gamma line
		// itself would fit (49 body lines fit with one note) but not with its footnote, so both move to page 2.
		// A Gamma line that does not fit at all is the ordinary break of the job test.
		for (int count = 46; count <= 47; count++) {
			String body = "<w:p><w:r><w:t>Zeta</w:t></w:r>" + ref("footnote", 1) + "</w:p>" + fillers(count)
				+ "<w:p><w:r><w:t>Gamma</w:t></w:r>" + ref("footnote", 2) + "</w:p>";
			try (PDDocument pdf = new Docx().body(body).part("word/footnotes.xml", notes("footnote", "Note one", "Note two")).convert()) {
				String all = Docx.text(pdf);
				assertEquals(all.indexOf("Gamma2"), all.lastIndexOf("Gamma2"), all);
				int page = pdf.getNumberOfPages();
				assertEquals(count == 46 ? 1 : 2, page, all);
				String last = sorted(pdf, page);
				assertTrue(last.contains("Gamma2\n") && last.endsWith("2 Note two\n"), count + ": " + last);
				assertEquals(page == 2, !sorted(pdf, 1).contains("Note two"), count + ": " + all);
			}
		}
	}

	@Test
	void textAfterTheReferenceInTheSameRunIsNoSecondLink() throws Exception {
		String body = "<w:p><w:r><w:t>Body</w:t><w:footnoteReference w:id=\"1\"/><w:t xml:space=\"preserve\"> tail text</w:t></w:r></w:p>";
		try (PDDocument pdf = new Docx().body(body).part("word/footnotes.xml", notes("footnote", "Note one")).convert()) {
			// One link from the body line to the note (the other annotation is the note's link back, at the page foot).
			long bodyLinks = pdf.getPage(0).getAnnotations().stream().filter(a -> a.getRectangle().getLowerLeftY() > 400).count();
			assertEquals(1, bodyLinks);
		}
	}

	@Test
	void adjacentReferencesKeepBothNotes() throws Exception {
		// Two references side by side: each note is printed with its own number, and the next reference counts on.
		String body = "<w:p><w:r><w:t>Alpha</w:t></w:r>" + ref("footnote", 1) + ref("footnote", 2) + "</w:p>"
			+ "<w:p><w:r><w:t>Beta</w:t></w:r>" + ref("footnote", 3) + "</w:p>";
		try (PDDocument pdf = new Docx().body(body).part("word/footnotes.xml", notes("footnote", "Note one", "Note two", "Note three")).convert()) {
			String text = sorted(pdf, 1);
			assertTrue(text.startsWith("Alpha12\nBeta3\n"), text);
			assertTrue(text.endsWith("1 Note one\n2 Note two\n3 Note three\n"), text);
		}
	}
}
