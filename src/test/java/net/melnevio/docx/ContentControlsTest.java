package net.melnevio.docx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.stream.IntStream;

import net.melnevio.Docx;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

/** Content controls (w:sdt) and paragraph/run features. */
class ContentControlsTest {

	private static String sdtRun(String label, String properties, String text) {
		return "<w:p><w:r><w:t xml:space=\"preserve\">" + label + " </w:t></w:r><w:sdt><w:sdtPr>" + properties + "</w:sdtPr>"
			+ "<w:sdtContent><w:r><w:t>" + text + "</w:t></w:r></w:sdtContent></w:sdt></w:p>";
	}

	private static String bordered(String color, String text) {
		String edge = " w:val=\"single\" w:sz=\"8\" w:space=\"1\" w:color=\"" + color + "\"/>";
		return "<w:p><w:pPr><w:pBdr><w:top" + edge + "<w:left" + edge + "<w:bottom" + edge + "<w:right" + edge + "</w:pBdr>"
			+ "<w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"FFFF00\"/></w:pPr><w:r><w:t>" + text + "</w:t></w:r></w:p>";
	}

	/** Every glyph the text stripper sees, in page order. */
	private static List<TextPosition> glyphs(PDDocument pdf) throws Exception {
		List<TextPosition> glyphs = new ArrayList<>();
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void processTextPosition(TextPosition text) {
				glyphs.add(text);
			}
		};
		stripper.getText(pdf);
		return glyphs;
	}

	/** The first glyph of the last occurrence of a word. */
	private static TextPosition find(List<TextPosition> glyphs, String word) {
		StringBuilder all = new StringBuilder();
		glyphs.forEach(glyph -> all.append(glyph.getUnicode()));
		return glyphs.get(all.lastIndexOf(word));
	}

	/** The number of stroke operators on page 1. */
	private static long strokes(PDDocument pdf) throws Exception {
		PDFStreamParser parser = new PDFStreamParser(pdf.getPage(0));
		parser.parse();
		return parser.getTokens().stream().filter(token -> token instanceof Operator op && op.getName().equals("S")).count();
	}

	@Test
	void controlsShowTheirContentAndParagraphFeaturesRender() throws Exception {
		String w14 = " xmlns:w14=\"http://schemas.microsoft.com/office/word/2010/wordml\"";
		String body = "<w:sdt><w:sdtPr><w:alias w:val=\"Block\"/><w:id w:val=\"1\"/></w:sdtPr><w:sdtContent>" + Docx.p("Block control")
				+ "</w:sdtContent></w:sdt>"
			+ sdtRun("Inline:", "<w:id w:val=\"2\"/><w:text/>", "run text")
			+ sdtRun("Check:", "<w:id w:val=\"3\"/><w14:checkbox" + w14 + "><w14:checked w14:val=\"1\"/></w14:checkbox>", "\u2612")
			+ sdtRun("Drop:", "<w:id w:val=\"4\"/><w:dropDownList><w:listItem w:displayText=\"One\" w:value=\"1\"/>"
				+ "<w:listItem w:displayText=\"Two\" w:value=\"2\"/></w:dropDownList>", "Two")
			+ sdtRun("Date:", "<w:id w:val=\"5\"/><w:date w:fullDate=\"2024-03-05T00:00:00Z\"><w:dateFormat w:val=\"dd.MM.yyyy\"/></w:date>", "05.03.2024")
			// An empty control shows the placeholder text Word stores as its content.
			+ sdtRun("Empty:", "<w:id w:val=\"6\"/><w:showingPlcHdr/><w:text/>", "Click here to enter text.")
			+ bordered("FF0000", "Bordered")
			+ "<w:p><w:r><w:t xml:space=\"preserve\">Plain </w:t></w:r><w:r><w:rPr><w:spacing w:val=\"100\"/></w:rPr><w:t>Wide</w:t></w:r>"
			+ "<w:r><w:t xml:space=\"preserve\"> Wide </w:t></w:r><w:r><w:rPr><w:smallCaps/></w:rPr><w:t>Small caps</w:t></w:r></w:p>"
			+ "<w:p><w:r><w:t>Left column</w:t></w:r><w:r><w:br w:type=\"column\"/><w:t>Right column</w:t></w:r></w:p>"
			+ "<w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\""
			+ " w:header=\"720\" w:footer=\"720\" w:gutter=\"0\"/><w:cols w:num=\"2\" w:space=\"720\"/></w:sectPr>";
		try (PDDocument pdf = new Docx().body(body).convert()) {
			assertEquals(1, pdf.getNumberOfPages());
			String text = Docx.text(pdf);
			for (String line : new String[] {"Block control", "Inline: run text", "Check: \u2612", "Drop: Two", "Date: 05.03.2024",
				"Empty: Click here to enter text.", "Bordered", "SMALL CAPS"}) {
				assertTrue(text.contains(line), line + " in " + text);
			}
			// The paragraph is shaded yellow and framed by four red edges.
			String content = new String(pdf.getPage(0).getContents().readAllBytes());
			assertTrue(content.contains("1 1 0 rg") && content.contains("1 0 0 RG"), content);
			assertEquals(4L, strokes(pdf));

			List<TextPosition> glyphs = glyphs(pdf);
			// 100 twips of character spacing add 5pt after each letter of the spaced run.
			TextPosition spaced = glyphs.get(glyphs.indexOf(find(glyphs, "Plain ")) + 6);
			TextPosition plain = find(glyphs, "Wide");
			float spacedWidth = glyphs.get(glyphs.indexOf(spaced) + 3).getX() - spaced.getX();
			float plainWidth = glyphs.get(glyphs.indexOf(plain) + 3).getX() - plain.getX();
			assertEquals(plainWidth + 15, spacedWidth, 0.1f);
			// The column break moves the rest of the paragraph to the top of the second column (margin + (468 - 36) / 2 + 36 gap).
			TextPosition left = find(glyphs, "Left column");
			TextPosition right = find(glyphs, "Right column");
			assertEquals(72, left.getX(), 0.5f);
			assertEquals(72 + 216 + 36, right.getX(), 0.5f);
			assertTrue(right.getY() < left.getY(), "the right column starts at the top");
		}
	}

	@Test
	void adjacentParagraphsShareOneBorderOnlyWhenTheirBordersAreEqual() throws Exception {
		try (PDDocument pdf = new Docx().body(bordered("FF0000", "One") + bordered("FF0000", "Two")).convert()) {
			assertEquals(4L, strokes(pdf));
		}
		try (PDDocument pdf = new Docx().body(bordered("FF0000", "One") + bordered("0000FF", "Two")).convert()) {
			assertEquals(8L, strokes(pdf));
		}
		try (PDDocument pdf = new Docx().body(bordered("FF0000", "One") + Docx.p("between") + bordered("FF0000", "Two")).convert()) {
			assertEquals(8L, strokes(pdf));
		}
	}

	@Test
	void bordersThatDifferOnlyInStyleAreDrawnApart() throws Exception {
		String single = " w:val=\"single\" w:sz=\"12\" w:space=\"1\" w:color=\"000000\"/>", dbl = single.replace("single", "double");
		// A single box (4 strokes) around the first paragraph, a double box (8 strokes) around the second.
		try (PDDocument pdf = new Docx().body("<w:p><w:pPr><w:pBdr><w:top" + single + "<w:left" + single + "<w:bottom" + single + "<w:right" + single
				+ "</w:pBdr></w:pPr><w:r><w:t>One</w:t></w:r></w:p><w:p><w:pPr><w:pBdr><w:top" + dbl + "<w:left" + dbl + "<w:bottom" + dbl
				+ "<w:right" + dbl + "</w:pBdr></w:pPr><w:r><w:t>Two</w:t></w:r></w:p>").convert()) {
			assertEquals(12L, strokes(pdf));
		}
		// Two runs in one paragraph keep their own run borders.
		try (PDDocument pdf = new Docx().body("<w:p><w:r><w:rPr><w:bdr" + single + "</w:rPr><w:t xml:space=\"preserve\">One </w:t></w:r>"
				+ "<w:r><w:rPr><w:bdr" + dbl + "</w:rPr><w:t>Two</w:t></w:r></w:p>").convert()) {
			assertEquals(12L, strokes(pdf));
		}
	}

	@Test
	void sharedBorderBoxStaysInTheTextColumnWhenTheFirstParagraphIsIndented() throws Exception {
		// Two paragraphs share one box; the first one's 1 inch indent must not push the box right, past the 612 pt page edge.
		String one = bordered("FF0000", "One").replaceAll("<w:shd[^>]*>", "<w:ind w:left=\"1440\"/>");
		try (PDDocument pdf = new Docx().body(one + bordered("FF0000", "Two").replaceAll("<w:shd[^>]*>", "")).convert()) {
			PDFStreamParser parser = new PDFStreamParser(pdf.getPage(0));
			parser.parse();
			List<Object> tokens = parser.getTokens();
			DoubleSummaryStatistics x = IntStream.range(2, tokens.size())
				.filter(i -> tokens.get(i) instanceof Operator op && (op.getName().equals("m") || op.getName().equals("l")))
				.mapToDouble(i -> ((COSNumber) tokens.get(i - 2)).floatValue()).summaryStatistics();
			assertEquals(4L, strokes(pdf));
			assertEquals(72, x.getMin(), 3, "left edge of the box");
			assertEquals(540, x.getMax(), 3, "right edge of the box");
		}
	}
}
