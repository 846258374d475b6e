package net.melnevio.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.Docx;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

/** Lists and numbering, roman labels, letter lists with a footnote and soft hyphens. */
class ListsTest {

	/** One level: format, label template, left indentation (twips, hanging 360) and extra level markup. */
	static String lvl(int ilvl, String fmt, String text, int left, String extra) {
		return "<w:lvl w:ilvl=\"" + ilvl + "\"><w:start w:val=\"1\"/><w:numFmt w:val=\"" + fmt + "\"/>" + extra + "<w:lvlText w:val=\"" + text
			+ "\"/><w:lvlJc w:val=\"left\"/><w:pPr><w:ind w:left=\"" + left + "\" w:hanging=\"360\"/></w:pPr></w:lvl>";
	}

	static String abs(int id, String levels) {
		return "<w:abstractNum w:abstractNumId=\"" + id + "\">" + levels + "</w:abstractNum>";
	}

	static String num(int id, int abs, String extra) {
		return "<w:num w:numId=\"" + id + "\"><w:abstractNumId w:val=\"" + abs + "\"/>" + extra + "</w:num>";
	}

	static String numbering(String... parts) {
		return "<w:numbering " + Docx.NS + ">" + String.join("", parts) + "</w:numbering>";
	}

	static String li(int num, int ilvl, String text) {
		return "<w:p><w:pPr><w:numPr><w:ilvl w:val=\"" + ilvl + "\"/><w:numId w:val=\"" + num + "\"/></w:numPr></w:pPr><w:r><w:t xml:space=\"preserve\">"
			+ text + "</w:t></w:r></w:p>";
	}

	/** A text line as drawn: its text and its glyphs. */
	record Line(String text, List<TextPosition> glyphs) {
		/** Left edge of the first glyph of the given word (spaces are left out). */
		float x(String word) {
			for (int i = 0; i < glyphs.size(); i++) {
				StringBuilder b = new StringBuilder();
				for (int j = i; j < glyphs.size() && b.length() < word.length(); j++) {
					if (!glyphs.get(j).getUnicode().isBlank()) b.append(glyphs.get(j).getUnicode());
				}
				if (b.toString().equals(word)) return glyphs.get(i).getXDirAdj();
			}
			throw new AssertionError(word + " not in " + text);
		}
	}

	static List<Line> lines(PDDocument pdf) throws IOException {
		List<List<TextPosition>> glyphs = new ArrayList<>(List.of(new ArrayList<>()));
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) throws IOException {
				super.writeString(text, positions);
				glyphs.getLast().addAll(positions);
			}

			@Override
			protected void writeLineSeparator() throws IOException {
				super.writeLineSeparator();
				glyphs.add(new ArrayList<>());
			}
		};
		String[] texts = stripper.getText(pdf).split("\\R");
		List<Line> lines = new ArrayList<>();
		for (int i = 0; i < texts.length; i++) lines.add(new Line(texts[i], glyphs.get(i)));
		return lines;
	}

	static List<String> texts(PDDocument pdf) throws IOException {
		return lines(pdf).stream().map(Line::text).toList();
	}

	@Test
	void convertsNumberedAndBulletedLists() throws Exception {
		Docx docx = new Docx().part("word/numbering.xml", numbering(
				abs(0, lvl(0, "decimal", "%1.", 720, "") + lvl(1, "lowerLetter", "%2)", 1440, "") + lvl(2, "lowerRoman", "%3.", 2160, "")),
				abs(1, lvl(0, "upperRoman", "%1.", 720, "") + lvl(1, "upperLetter", "%2.", 1440, "")),
				abs(2, lvl(0, "bullet", "-", 720, "<w:suff w:val=\"space\"/>")),
				num(1, 0, ""), num(2, 1, ""), num(3, 2, "")))
			.body(li(1, 0, "One") + li(1, 1, "Sub a") + li(1, 1, "Sub b") + li(1, 2, "Deep") + li(1, 2, "Deeper") + li(1, 0, "Two")
				+ li(2, 0, "Rom") + li(2, 0, "Rom2") + li(2, 1, "Let") + li(2, 1, "Let2") + li(3, 0, "Dash"));
		try (PDDocument pdf = docx.convert()) {
			List<Line> lines = lines(pdf);
			assertEquals(List.of("1. One", "a) Sub a", "b) Sub b", "i. Deep", "ii. Deeper", "2. Two", "I. Rom", "II. Rom2", "A. Let", "B. Let2", "- Dash"),
				lines.stream().map(Line::text).toList());
			// The label hangs 18pt left of the level's indentation, the TAB suffix brings the text to it
			// (72pt margin): level 0 at 90/108, level 1 at 126/144, level 2 at 162/180.
			float[][] expected = {{90, 108}, {126, 144}, {126, 144}, {162, 180}, {162, 180}, {90, 108}};
			for (int i = 0; i < expected.length; i++) {
				Line line = lines.get(i);
				String[] words = line.text().split(" ", 2);
				assertEquals(expected[i][0], line.x(words[0]), 0.5, line.text());
				assertEquals(expected[i][1], line.x(words[1].replace(" ", "")), 0.5, line.text());
			}
			// A space suffix is one space wide, not a tab.
			Line dash = lines.get(10);
			assertTrue(dash.x("Dash") - dash.x("-") < 12, "space suffix: " + (dash.x("Dash") - dash.x("-")));
			// The first label of the document has the text's size too, not a fallback.
			assertEquals(lines.get(0).glyphs().get(3).getFontSizeInPt(), lines.get(0).glyphs().get(0).getFontSizeInPt(), 0.01);
		}
	}

	@Test
	void countsAcrossLevelsOverridesAndInterruptions() throws Exception {
		Docx docx = new Docx().part("word/numbering.xml", numbering(
				abs(0, lvl(0, "decimal", "%1.", 720, "") + lvl(1, "lowerRoman", "%2.", 1440, "")),
				abs(1, lvl(0, "decimal", "%1.", 720, "")),
				abs(2, lvl(0, "upperRoman", "%1.", 720, "")),
				num(1, 0, ""), num(2, 1, "<w:lvlOverride w:ilvl=\"0\"><w:startOverride w:val=\"5\"/></w:lvlOverride>"), num(3, 2, ""), num(4, 2, "")))
			.body(li(1, 0, "A") + li(1, 1, "a1") + li(1, 1, "a2") + li(1, 1, "a3") + li(1, 0, "B") + li(1, 1, "b1")
				+ Docx.p("Between") + li(2, 0, "Five") + li(2, 0, "Six")
				+ li(3, 0, "R1") + li(3, 0, "R2") + Docx.p("Interruption") + li(4, 0, "R3"));
		try (PDDocument pdf = docx.convert()) {
			assertEquals(List.of("1. A", "i. a1", "ii. a2", "iii. a3", "2. B", "i. b1", // a deeper level restarts under each item
				"Between", "5. Five", "6. Six", // w:startOverride, then counting on from it
				"I. R1", "II. R2", "Interruption", "III. R3"), // another num of the same abstract continues after a paragraph
				texts(pdf));
		}
	}

	@Test
	void levelWithoutNumFmtCountsInDecimal() throws Exception {
		// w:numFmt is optional in a level; without it the level counts in decimal.
		Docx docx = new Docx().part("word/numbering.xml", numbering(
				abs(0, lvl(0, "decimal", "%1.", 720, "").replace("<w:numFmt w:val=\"decimal\"/>", "")), num(1, 0, "")))
			.body(li(1, 0, "One") + li(1, 0, "Two"));
		try (PDDocument pdf = docx.convert()) {
			assertEquals(List.of("1. One", "2. Two"), texts(pdf));
		}
	}

	@Test
	void readingAnUncountedOuterLevelDoesNotCountIt() throws Exception {
		// The first item is on level 1, so "%1.%2." reads level 0 before it was ever counted.
		Docx docx = new Docx().part("word/numbering.xml", numbering(
				abs(0, lvl(0, "decimal", "%1.", 720, "") + lvl(1, "decimal", "%1.%2.", 1440, "")), num(1, 0, "")))
			.body(li(1, 1, "Sub") + li(1, 0, "Top") + li(1, 1, "Sub2") + li(1, 0, "Top2"));
		try (PDDocument pdf = docx.convert()) {
			assertEquals(List.of("1. Top", "1.1. Sub2", "2. Top2"), texts(pdf).subList(1, 4));
		}
	}

	@Test
	void wrapsRightJustifiedLabelsAtTheIndentation() throws Exception {
		String longText = "Item with a long text ".repeat(6);
		Docx docx = new Docx().part("word/numbering.xml", numbering(
				abs(0, lvl(0, "upperRoman", "%1.", 720, "").replace("w:val=\"left\"", "w:val=\"right\"")), num(1, 0, "")))
			.body(li(1, 0, "One") + li(1, 0, "Two") + li(1, 0, longText));
		try (PDDocument pdf = docx.convert()) {
			List<Line> lines = lines(pdf);
			Line first = lines.get(2);
			assertTrue(first.text().startsWith("III. Item with"), first.text());
			// The label ends at the hanging position (90pt); first line text and the wrapped line both at 108pt.
			TextPosition dot = first.glyphs().get(3);
			assertEquals(90, dot.getXDirAdj() + dot.getWidthDirAdj(), 0.5);
			assertEquals(108, first.x("Item"), 0.5);
			assertEquals(108, lines.get(3).glyphs().get(0).getXDirAdj(), 0.5, lines.get(3).text());
		}
	}

	@Test
	void convertsLetterListsWithFootnoteAndSoftHyphens() throws Exception {
		String word = "Donau\u00ADdampf\u00ADschiff\u00ADfahrts\u00ADgesell\u00ADschaft ";
		String footnotes = "<w:footnotes " + Docx.NS + "><w:footnote w:type=\"separator\" w:id=\"-1\"><w:p><w:r><w:separator/></w:r></w:p></w:footnote>"
			+ "<w:footnote w:type=\"continuationSeparator\" w:id=\"0\"><w:p><w:r><w:continuationSeparator/></w:r></w:p></w:footnote>"
			+ "<w:footnote w:id=\"1\"><w:p><w:r><w:rPr><w:vertAlign w:val=\"superscript\"/></w:rPr><w:footnoteRef/></w:r>"
			+ "<w:r><w:t xml:space=\"preserve\"> The footnote text</w:t></w:r></w:p></w:footnote></w:footnotes>";
		Docx docx = new Docx()
			.part("word/numbering.xml", numbering(abs(0, lvl(0, "lowerLetter", "%1)", 720, "")), abs(1, lvl(0, "upperLetter", "%1.", 720, "")),
				num(1, 0, ""), num(2, 1, "")))
			.part("word/footnotes.xml", footnotes)
			.body(li(1, 0, "Apple") + li(1, 0, "Banana") + li(2, 0, "Cherry") + li(2, 0, "Date")
				+ "<w:p><w:r><w:t>Noted</w:t></w:r><w:r><w:rPr><w:vertAlign w:val=\"superscript\"/></w:rPr><w:footnoteReference w:id=\"1\"/></w:r></w:p>"
				+ Docx.p("Lorem ipsum dolor sit amet " + word.repeat(8)));
		try (PDDocument pdf = docx.convert()) {
			List<String> texts = texts(pdf);
			assertTrue(texts.containsAll(List.of("a) Apple", "b) Banana", "A. Cherry", "B. Date")), texts.toString());
			assertTrue(texts.stream().anyMatch(t -> t.contains("The footnote text")), texts.toString());
			assertFalse(Docx.text(pdf).contains("\u00AD"), "soft hyphens are never drawn");
			// The long paragraph wraps inside the word at a soft hyphen; no line shows a hyphen before its end.
			List<String> paragraph = texts.stream().dropWhile(t -> !t.startsWith("Lorem")).toList();
			assertTrue(paragraph.size() > 2 && paragraph.stream().anyMatch(t -> t.matches(".*(Donau|dampf|schiff|fahrts|gesell)-?")), paragraph.toString());
			for (String line : paragraph) {
				assertFalse(line.substring(0, line.length() - 1).contains("-"), line);
			}
		}
	}

	@Test
	void startsAtTheOverrideInTheFirstParagraphAndCountsOnAcrossATable() throws Exception {
		String table = "<w:tbl><w:tblPr><w:tblW w:w=\"3000\" w:type=\"dxa\"/></w:tblPr><w:tblGrid><w:gridCol w:w=\"3000\"/></w:tblGrid>"
			+ "<w:tr><w:tc>" + Docx.p("Cell") + "</w:tc></w:tr></w:tbl>";
		Docx docx = new Docx().part("word/numbering.xml", numbering(abs(0, lvl(0, "decimal", "%1.", 720, "")),
				num(1, 0, "<w:lvlOverride w:ilvl=\"0\"><w:startOverride w:val=\"5\"/></w:lvlOverride>")))
			.body(li(1, 0, "Five") + li(1, 0, "Six") + table + li(1, 0, "Seven"));
		try (PDDocument pdf = docx.convert()) {
			// The override also holds for the body's first paragraph; a table does not restart the list.
			assertEquals(List.of("5. Five", "6. Six", "Cell", "7. Seven"), texts(pdf));
		}
	}
}
