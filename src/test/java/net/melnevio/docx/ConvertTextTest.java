package net.melnevio.docx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.melnevio.Docx;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;

class ConvertTextTest {

	@Test
	void convertsParagraphsAndPageBreak() throws Exception {
		Docx docx = new Docx().body(Docx.p("First paragraph.") + Docx.p("Second paragraph.")
			+ "<w:p><w:r><w:br w:type=\"page\"/><w:t>After the break.</w:t></w:r></w:p>");
		try (PDDocument pdf = docx.convert()) {
			assertEquals(2, pdf.getNumberOfPages());
			String first = Docx.text(pdf, 1);
			assertTrue(first.contains("First paragraph.") && first.contains("Second paragraph."), first);
			assertTrue(Docx.text(pdf, 2).contains("After the break."));
		}
	}
}
