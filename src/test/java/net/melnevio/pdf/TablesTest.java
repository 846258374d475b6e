package net.melnevio.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.melnevio.Docx;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

/** Tables: grid, page break with a repeated header, rows kept whole, merged cells, shading, nested tables and border conflicts. */
class TablesTest {

	static final String SINGLE = "w:val=\"single\" w:sz=\"4\"";
	static final String BORDERS = "<w:tblBorders><w:top " + SINGLE + "/><w:left " + SINGLE + "/><w:bottom " + SINGLE + "/><w:right "
		+ SINGLE + "/><w:insideH " + SINGLE + "/><w:insideV " + SINGLE + "/></w:tblBorders>";

	/** A table of 3000-twip (150 pt) columns with single borders; the page's text starts at x = 72. */
	static String table(int columns, String rows) {
		return "<w:tbl><w:tblPr><w:tblW w:w=\"" + 3000 * columns + "\" w:type=\"dxa\"/>" + BORDERS + "</w:tblPr><w:tblGrid>"
			+ "<w:gridCol w:w=\"3000\"/>".repeat(columns) + "</w:tblGrid>" + rows + "</w:tbl>";
	}

	static String cell(String tcPr, String content) { return "<w:tc><w:tcPr>" + tcPr + "</w:tcPr>" + content + "</w:tc>"; }
	static String cell(String text) { return cell("<w:tcW w:w=\"3000\" w:type=\"dxa\"/>", Docx.p(text)); }

	static final String HEADER = "<w:tr><w:trPr><w:tblHeader/></w:trPr>" + cell("Name") + cell("Kind") + cell("Size") + "</w:tr>";

	/** Rows 1 to count of three cells "R<i>A", "R<i>B", "R<i>C". */
	static String rows(int count) {
		return IntStream.rangeClosed(1, count).mapToObj(i -> "<w:tr>" + cell("R" + i + "A") + cell("R" + i + "B") + cell("R" + i + "C") + "</w:tr>")
			.collect(Collectors.joining());
	}

	/** A row of "Tall" and a cell of the paragraphs "Line1" to "Line<lines>". */
	static String tallRow(String trPr, int lines) {
		String paragraphs = IntStream.rangeClosed(1, lines).mapToObj(i -> Docx.p("Line" + i)).collect(Collectors.joining());
		return "<w:tr>" + trPr + cell("Tall") + cell("", paragraphs) + "</w:tr>";
	}

	@Test
	void longTableBreaksWithHeaderRepeatedOnPageTwo() throws Exception {
		try (PDDocument pdf = new Docx().body(Docx.p("Before") + table(3, HEADER + rows(60)) + Docx.p("After")).convert()) {
			assertEquals(2, pdf.getNumberOfPages());
			String first = Docx.text(pdf, 1), second = Docx.text(pdf, 2);
			assertTrue(first.startsWith("Before") && first.contains("Name Kind Size\nR1A R1B R1C\n"), first);
			assertTrue(second.startsWith("Name Kind Size\n"), second);
			assertTrue(second.trim().endsWith("R60A R60B R60C\nAfter"), second);
			String all = Docx.text(pdf).replace("Name Kind Size\n", "");
			for (int i = 1; i < 60; i++) {
				assertTrue(all.indexOf("R" + i + "C\nR" + (i + 1) + "A") > 0, "row " + i + " then row " + (i + 1));
			}
			assertTrue(Graphics.of(pdf, 1).strokes.size() > 100, "cell borders are drawn on page 1");
		}
	}

	@Test
	void cantSplitRowMovesWholeToTheNextPageUnlessTallerThanAPage() throws Exception {
		String cantSplit = "<w:trPr><w:cantSplit/></w:trPr>";
		// Row 46 starts near the bottom of page 1: its 8 lines are split over the break, or moved whole with cantSplit.
		for (String trPr : List.of("", cantSplit)) {
			String body = Docx.p("Before") + table(3, HEADER + rows(45) + tallRow(trPr, 8) + rows(1));
			try (PDDocument pdf = new Docx().body(body).convert()) {
				String first = Docx.text(pdf, 1), second = Docx.text(pdf, 2);
				assertEquals(trPr.isEmpty(), first.contains("Line1"), first);
				assertTrue(second.startsWith(trPr.isEmpty() ? "Name Kind Size\nLine" : "Name Kind Size\nTall Line1\nLine2\n"), second);
				assertTrue(second.contains("Line8\nR1A R1B R1C"), second);
			}
		}
		// A row taller than a page, with only the repeated header above it, is split where it stands.
		try (PDDocument pdf = new Docx().body(table(3, HEADER + tallRow(cantSplit, 60))).convert()) {
			assertEquals(2, pdf.getNumberOfPages());
			assertTrue(Docx.text(pdf, 1).startsWith("Name Kind Size\nTall Line1\n"), Docx.text(pdf, 1));
			assertTrue(Docx.text(pdf, 2).startsWith("Name Kind Size\nLine"), Docx.text(pdf, 2));
		}
	}

	@Test
	void mergedCellsShadingAndNestedTable() throws Exception {
		String nested = table(2, "<w:tr>" + cell("Inner1") + cell("Inner2") + "</w:tr>");
		String rows = "<w:tr>" + cell("<w:gridSpan w:val=\"2\"/><w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"FFFF00\"/>", Docx.p("Spans two"))
			+ cell("<w:vMerge w:val=\"restart\"/>", Docx.p("Spans rows")) + "</w:tr>"
			+ "<w:tr>" + cell("A2") + cell("B2") + cell("<w:vMerge/>", "<w:p/>") + "</w:tr>"
			+ "<w:tr>" + cell("A3") + cell("<w:gridSpan w:val=\"2\"/>", nested + "<w:p/>") + "</w:tr>";
		try (PDDocument pdf = new Docx().body(table(3, rows)).convert()) {
			String text = Docx.text(pdf);
			assertTrue(text.startsWith("Spans two Spans rows\nA2 B2\nA3 Inner1 Inner2"), text);
			Graphics g = Graphics.of(pdf, 1);
			float row1 = g.baseline("Spans two"), row2 = g.baseline("A2"), row3 = g.baseline("A3");
			// gridSpan: no column line at x = 222 in row 1, but one in row 2 and row 3.
			assertTrue(!g.vertical(222, row1) && g.vertical(222, row2) && g.vertical(222, row3));
			// vMerge: no row line between rows 1 and 2 in column 3, but one in columns 1 and 2.
			assertTrue(!g.horizontal(450, row2, row1) && g.horizontal(150, row2, row1) && g.horizontal(300, row2, row1));
			// Shading fills the spanned cell, 300 pt wide, in yellow.
			Rectangle2D fill = g.fills.get("1.0 1.0 0.0");
			assertTrue(fill != null && fill.getWidth() > 295 && fill.getMinX() < 75, String.valueOf(fill));
			// The nested table's text sits inside the spanning cell of row 3, with its own column line at 222 + 150.
			assertTrue(g.x("Inner1") > 222 && g.x("Inner2") > 372 && Math.abs(g.baseline("Inner1") - row3) < 2);
			assertTrue(g.vertical(372, row3));
		}
	}

	@Test
	void conflictingBordersFollowPrecedence() throws Exception {
		String rows = "<w:tr>" + cell("<w:tcBorders><w:bottom w:val=\"single\" w:sz=\"24\" w:color=\"0000FF\"/></w:tcBorders>", Docx.p("A1"))
			+ cell("<w:tcBorders><w:bottom w:val=\"single\" w:sz=\"24\" w:color=\"FF0000\"/></w:tcBorders>", Docx.p("B1")) + "</w:tr>"
			+ "<w:tr><w:tblPrEx><w:tblBorders><w:left w:val=\"single\" w:sz=\"8\" w:color=\"00FF00\"/></w:tblBorders></w:tblPrEx>"
			+ cell("A2") + cell("<w:tcBorders><w:top w:val=\"double\" w:sz=\"4\" w:color=\"FF00FF\"/></w:tcBorders>", Docx.p("B2")) + "</w:tr>";
		Docx docx = new Docx().body(table(2, rows));
		float a2Default;
		try (PDDocument pdf = docx.convert()) {
			Graphics g = Graphics.of(pdf, 1);
			// Cell border over the table's inside line, the thicker of two single lines wins: 3 pt blue under A1.
			assertEquals(List.of("0.0 0.0 1.0 3.0"), g.strokesAcross(150, g.baseline("A2"), g.baseline("A1")));
			// A double line outranks a thicker single one: two magenta lines under B1, no red.
			assertEquals(List.of("1.0 0.0 1.0 0.5", "1.0 0.0 1.0 0.5"), g.strokesAcross(300, g.baseline("B2"), g.baseline("B1")));
			// The row's table property exception outranks the table border: row 2's left edge is green, row 1's black.
			assertTrue(g.stroke(72, g.baseline("A2")).startsWith("0.0 1.0 0.0"), g.stroke(72, g.baseline("A2")));
			assertTrue(g.stroke(72, g.baseline("A1")).startsWith("0.0 0.0 0.0"), g.stroke(72, g.baseline("A1")));
			a2Default = g.baseline("A2");
		}
		// Without neighbour evaluation, A2 is inset only by its own 0.5 pt top line instead of A1's 3 pt bottom line.
		try (PDDocument pdf = docx.convert("tablesNeighbouringBorders", "false")) {
			Graphics g = Graphics.of(pdf, 1);
			assertEquals(2.5f, g.baseline("A2") - a2Default, 0.1f);
			assertEquals(List.of("0.0 0.0 1.0 3.0"), g.strokesAcross(150, g.baseline("A2"), g.baseline("A1")));
		}
	}

	@Test
	void cellTextDirectionRotatesText() throws Exception {
		String rows = "<w:tr><w:trPr><w:trHeight w:val=\"1440\" w:hRule=\"atLeast\"/></w:trPr>" + cell("Plain")
			+ cell("<w:textDirection w:val=\"btLr\"/>", Docx.p("Upwards")) + "</w:tr>";
		try (PDDocument pdf = new Docx().body(table(2, rows)).convert()) {
			Graphics g = Graphics.of(pdf, 1);
			assertEquals(0f, g.words.get("Plain")[2]);
			// btLr reads bottom to top, inside the second cell of the 72 pt high row; the text stripper breaks rotated
			// words into pieces, so the first letter is looked at.
			assertEquals(90f, g.words.get("U")[2]);
			assertTrue(g.x("U") > 222 && g.x("U") < 372 && g.baseline("Plain") - g.baseline("U") > 40, g.x("U") + " " + g.baseline("U"));
		}
	}

	@Test
	void bordersOfValueNoneAreNotDrawn() throws Exception {
		// Word writes w:val="none" (often with a size) for hidden borders: a table with only "none" borders draws no line, only text.
		String none = "w:val=\"none\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"";
		try (PDDocument pdf = new Docx().body(table(2, "<w:tr>" + cell("A1") + cell("B1") + "</w:tr>").replace(SINGLE, none)).convert()) {
			assertEquals("A1 B1", Docx.text(pdf).trim());
			assertEquals(List.of(), Graphics.of(pdf, 1).strokeStyles);
		}
	}

	@Test
	void rowSkippingGridColumnsStartsUnderItsColumn() throws Exception {
		// Columns of 50, 150 and 100 pt; every second row skips the first one, so B2 and C2 stand under B1 and C1 with
		// their widths, also on page 2.
		String rows = "<w:tr>" + cell("", Docx.p("A1")) + cell("", Docx.p("B1")) + cell("", Docx.p("C1")) + "</w:tr>"
			+ "<w:tr><w:trPr><w:gridBefore w:val=\"1\"/><w:wBefore w:w=\"1000\" w:type=\"dxa\"/></w:trPr>" + cell("", Docx.p("B2")) + cell("", Docx.p("C2")) + "</w:tr>";
		String grid = "<w:tblGrid><w:gridCol w:w=\"1000\"/><w:gridCol w:w=\"3000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid>";
		try (PDDocument pdf = new Docx().body("<w:tbl><w:tblPr>" + BORDERS + "</w:tblPr>" + grid + rows.repeat(40) + "</w:tbl>").convert()) {
			assertEquals(2, pdf.getNumberOfPages());
			for (int page = 1; page <= 2; page++) {
				Graphics g = Graphics.of(pdf, page);
				assertEquals(g.x("B1"), g.x("B2"), 0.1f);
				assertEquals(g.x("C1"), g.x("C2"), 0.1f);
				assertEquals(272.25f, g.x("C2"), 0.5f);
			}
		}
	}

	@Test
	void blockContentControlInRepeatedHeaderRowIsRepeated() throws Exception {
		String header = "<w:tr><w:trPr><w:tblHeader/></w:trPr>" + cell("", "<w:sdt><w:sdtPr/><w:sdtContent>" + Docx.p("Name") + "</w:sdtContent></w:sdt>")
			+ cell("Kind") + cell("Size") + "</w:tr>";
		try (PDDocument pdf = new Docx().body(table(3, header + rows(60))).convert()) {
			assertTrue(Docx.text(pdf, 2).startsWith("Name Kind Size\n"), Docx.text(pdf, 2));
		}
	}

	/** Stroked segments, fills and text baselines of one page, in page coordinates. */
	static final class Graphics extends PDFGraphicsStreamEngine {
		final List<float[]> strokes = new ArrayList<>();
		final List<String> strokeStyles = new ArrayList<>();
		final Map<String, Rectangle2D> fills = new HashMap<>();
		final Map<String, float[]> words = new HashMap<>();
		private final List<float[]> path = new ArrayList<>();
		private Point2D.Float current = new Point2D.Float();

		static Graphics of(PDDocument pdf, int page) throws IOException {
			Graphics g = new Graphics(pdf.getPage(page - 1));
			g.processPage(g.getPage());
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positions) {
					TextPosition first = positions.get(0);
					g.words.putIfAbsent(text, new float[] {first.getTextMatrix().getTranslateX(), first.getTextMatrix().getTranslateY(), first.getDir()});
				}
			};
			stripper.setStartPage(page);
			stripper.setEndPage(page);
			stripper.getText(pdf);
			return g;
		}

		Graphics(PDPage page) { super(page); }
		float baseline(String word) { return words.get(word)[1]; }
		float x(String word) { return words.get(word)[0]; }
		/** Whether a vertical line at x crosses height y. */
		boolean vertical(float x, float y) { return !stroke(x, y).isEmpty(); }
		/** The style of the first vertical line at x that crosses height y, or "". */
		String stroke(float x, float y) {
			List<String> found = lines(0, x - 2, x + 2, y);
			return found.isEmpty() ? "" : found.get(0);
		}

		/** The styles ("r g b width") of the horizontal lines over x between heights low and high. */
		List<String> strokesAcross(float x, float low, float high) { return lines(1, low, high, x); }
		boolean horizontal(float x, float low, float high) { return !strokesAcross(x, low, high).isEmpty(); }

		/** Styles of the lines on axis fixed (0: vertical, x; 1: horizontal, y) between low and high that cross the other axis at. */
		private List<String> lines(int fixed, float low, float high, float at) {
			List<String> found = new ArrayList<>();
			for (int i = 0; i < strokes.size(); i++) {
				float[] s = strokes.get(i);
				if (Math.abs(s[fixed] - s[fixed + 2]) < 0.01 && s[fixed] > low && s[fixed] < high
					&& Math.min(s[1 - fixed], s[3 - fixed]) <= at && Math.max(s[1 - fixed], s[3 - fixed]) >= at) {
					found.add(strokeStyles.get(i));
				}
			}
			return found;
		}

		static String rgb(float[] components) { return Arrays.toString(components).replaceAll("[\\[\\],]", ""); }

		@Override
		public void strokePath() throws IOException {
			String style = rgb(getGraphicsState().getStrokingColor().getComponents()) + " " + getGraphicsState().getLineWidth();
			path.forEach(segment -> { strokes.add(segment); strokeStyles.add(style); });
			path.clear();
		}

		@Override
		public void fillPath(int windingRule) throws IOException {
			Rectangle2D box = null;
			for (float[] s : path) {
				Rectangle2D r = new Rectangle2D.Float(Math.min(s[0], s[2]), Math.min(s[1], s[3]), Math.abs(s[0] - s[2]), Math.abs(s[1] - s[3]));
				box = box == null ? r : box.createUnion(r);
			}
			if (box != null) fills.put(rgb(getGraphicsState().getNonStrokingColor().getComponents()), box);
			path.clear();
		}

		@Override
		public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
			path.add(new float[] {(float) p0.getX(), (float) p0.getY(), (float) p2.getX(), (float) p2.getY()});
		}

		@Override public void lineTo(float x, float y) { path.add(new float[] {current.x, current.y, x, y}); current = new Point2D.Float(x, y); }
		@Override public void moveTo(float x, float y) { current = new Point2D.Float(x, y); }
		@Override public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) { current = new Point2D.Float(x3, y3); }
		@Override public Point2D getCurrentPoint() { return current; }
		@Override public void fillAndStrokePath(int windingRule) throws IOException { strokePath(); }
		@Override public void endPath() { path.clear(); }
		@Override public void closePath() {}
		@Override public void drawImage(PDImage pdImage) {}
		@Override public void clip(int windingRule) {}
		@Override public void shadingFill(COSName shadingName) {}
	}
}
