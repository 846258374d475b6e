package net.melnevio.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.melnevio.Docx;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

/**
 * Sections, page setup, headers and footers with PAGE, NUMPAGES and SECTIONPAGES fields.
 */
class SectionsTest {
	private static final String HDR = "application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml";
	private static final String FTR = "application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml";
	private static final String LETTER = "<w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\""
		+ " w:left=\"1440\" w:header=\"720\" w:footer=\"720\" w:gutter=\"0\"/>";
	/** "Page X of Y sect Z": complex PAGE and NUMPAGES fields, a simple SECTIONPAGES field. */
	private static final String FOOTER = "<w:ftr " + Docx.NS + "><w:p><w:r><w:t xml:space=\"preserve\">Page </w:t></w:r>" + complex("PAGE")
		+ "<w:r><w:t xml:space=\"preserve\"> of </w:t></w:r>" + complex("NUMPAGES") + "<w:r><w:t xml:space=\"preserve\"> sect </w:t></w:r>"
		+ "<w:fldSimple w:instr=\" SECTIONPAGES \"><w:r><w:t>7</w:t></w:r></w:fldSimple></w:p></w:ftr>";

	private static String complex(String instr) {
		return "<w:r><w:fldChar w:fldCharType=\"begin\"/></w:r><w:r><w:instrText xml:space=\"preserve\"> " + instr
			+ " </w:instrText></w:r><w:r><w:fldChar w:fldCharType=\"separate\"/></w:r><w:r><w:t>9</w:t></w:r>"
			+ "<w:r><w:fldChar w:fldCharType=\"end\"/></w:r>";
	}

	private static String paragraphs(String prefix, int count) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < count; i++) {
			body.append(Docx.p(prefix + " paragraph " + i));
		}
		return body.toString();
	}

	private static Docx header(Docx docx, int n, String text) {
		return docx.part("word/header" + n + ".xml", "<w:hdr " + Docx.NS + ">" + Docx.p(text) + "</w:hdr>")
			.rel("rH" + n, "header", "header" + n + ".xml", false).type("word/header" + n + ".xml", HDR);
	}

	/** Section 1: Letter, title page, 2 pages; section 2: landscape A4 in 2 columns, 3 pages; one footer. */
	private static Docx twoSections() {
		String section1 = "<w:p><w:pPr><w:sectPr><w:headerReference w:type=\"default\" r:id=\"rH1\"/><w:headerReference w:type=\"first\""
			+ " r:id=\"rH2\"/><w:footerReference w:type=\"default\" r:id=\"rF1\"/><w:titlePg/>" + LETTER + "</w:sectPr></w:pPr></w:p>";
		String section2 = "<w:sectPr><w:headerReference w:type=\"default\" r:id=\"rH3\"/><w:footerReference w:type=\"default\" r:id=\"rF1\"/>"
			+ "<w:pgSz w:w=\"16838\" w:h=\"11906\" w:orient=\"landscape\"/><w:pgMar w:top=\"1134\" w:right=\"1134\" w:bottom=\"1134\""
			+ " w:left=\"1134\" w:header=\"567\" w:footer=\"567\" w:gutter=\"0\"/><w:cols w:num=\"2\" w:space=\"720\"/></w:sectPr>";
		Docx docx = new Docx().body(paragraphs("Section one", 60) + section1 + paragraphs("Section two", 160) + section2)
			.part("word/footer1.xml", FOOTER).rel("rF1", "footer", "footer1.xml", false).type("word/footer1.xml", FTR);
		return header(header(header(docx, 1, "Header one"), 2, "First page header"), 3, "Header two");
	}

	@Test
	void convertsSectionsWithHeadersFootersAndPageFields() throws Exception {
		try (PDDocument pdf = twoSections().convert()) {
			assertEquals(5, pdf.getNumberOfPages());
			for (int page = 1; page <= 5; page++) {
				PDRectangle box = pdf.getPage(page - 1).getMediaBox();
				String text = Docx.text(pdf, page);
				if (page <= 2) {
					assertEquals(612f, box.getWidth(), 0.5f);
					assertEquals(792f, box.getHeight(), 0.5f);
					assertEquals(page == 1, text.contains("First page header"), text);
					assertEquals(page == 2, text.contains("Header one"), text);
				} else {
					assertEquals(841.9f, box.getWidth(), 0.5f);
					assertEquals(595.3f, box.getHeight(), 0.5f);
					assertTrue(text.contains("Header two"), text);
				}
				assertTrue(text.contains("Page " + page + " of 5 sect " + (page <= 2 ? 2 : 3)), text);
			}
			// One column of the landscape page holds about 37 lines; the second column takes the rest.
			assertTrue(Docx.text(pdf, 3).contains("Section two paragraph 70"));
		}
	}

	@Test
	void firstPageHeaderNeedsTitlePage() throws Exception {
		String sectPr = "<w:sectPr><w:headerReference w:type=\"default\" r:id=\"rH1\"/><w:headerReference w:type=\"first\" r:id=\"rH2\"/>"
			+ LETTER + "</w:sectPr>";
		Docx docx = header(header(new Docx().body(paragraphs("Body", 3) + sectPr), 1, "Header one"), 2, "First page header");
		try (PDDocument pdf = docx.convert()) {
			String text = Docx.text(pdf, 1);
			assertTrue(text.contains("Header one"), text);
			assertFalse(text.contains("First page header"), text);
		}
	}

	@Test
	void pageCountsComeFromThePreviousPassAndTheAttemptLimitStopsThePasses() throws Exception {
		// With the limit at one pass, the footer can only show the counts known before it: none.
		try (PDDocument pdf = twoSections().convert("maxPageRenderingAttempts", "1")) {
			assertTrue(Docx.text(pdf, 4).contains("Page 4 of 0 sect 0"), Docx.text(pdf, 4));
		}
	}
}
