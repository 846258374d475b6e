package net.melnevio.docx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.Docx;
import net.melnevio.base.arguments.ConverterArguments;
import net.melnevio.base.converter.report.DefaultProblemReport;
import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ProblemReport;
import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineBreakRule;
import net.melnevio.pdf.contents.text.paragraph.flow.linebreak.PDFCustomizableOpportunityLineBreakRule;
import net.melnevio.pdf.contents.text.paragraph.flow.linebreak.PDFLineBreakPattern;
import net.melnevio.pdf.contents.text.paragraph.flow.linebreak.PDFUnicodeBreakOpportunityRule;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;

class ConvertTextTest {

	private static final String CORE = "<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\""
		+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>The Title</dc:title><dc:creator>Ann Author</dc:creator>"
		+ "<dc:subject>The Subject</dc:subject><cp:keywords>alpha, beta</cp:keywords></cp:coreProperties>";
	private static final String APP = "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\">"
		+ "<Application>App</Application><AppVersion>16.0000</AppVersion></Properties>";

	private static String run(String rPr, String text) {
		return "<w:r><w:rPr>" + rPr + "</w:rPr><w:t xml:space=\"preserve\">" + text + "</w:t></w:r>";
	}

	private static String words(int count) {
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < count; i++) words.append("Word").append(i).append(' ');
		return words.toString().trim();
	}

	@Test
	void convertsStyledDocumentWithInfoAndPageFlow() throws Exception {
		Docx docx = new Docx().part("docProps/core.xml", CORE).part("docProps/app.xml", APP).body(
			"<w:p><w:pPr><w:pStyle w:val=\"Heading1\"/></w:pPr><w:r><w:t>Heading One</w:t></w:r></w:p>"
			+ "<w:p>" + run("<w:b/>", "Bold ") + run("<w:i/>", "Italic ") + run("<w:u w:val=\"double\"/><w:strike/>", "Lined ")
			+ run("<w:color w:val=\"FF0000\"/><w:highlight w:val=\"yellow\"/><w:sz w:val=\"16\"/>", "Small ")
			+ run("<w:vertAlign w:val=\"superscript\"/>", "up") + run("<w:caps/>", " capital") + "</w:p>"
			+ "<w:p><w:pPr><w:jc w:val=\"both\"/><w:spacing w:before=\"240\" w:after=\"240\"/><w:ind w:left=\"1440\" w:hanging=\"720\"/>"
			+ "<w:tabs><w:tab w:val=\"left\" w:pos=\"4320\"/></w:tabs></w:pPr><w:r><w:t>Tab</w:t><w:tab/><w:t>stop</w:t><w:br/>"
			+ "<w:t>" + words(1200) + "</w:t></w:r></w:p>"
			+ "<w:p><w:r><w:br w:type=\"page\"/><w:t>After the break.</w:t></w:r></w:p>");
		try (PDDocument pdf = docx.convert()) {
			assertEquals(5, pdf.getNumberOfPages());
			String first = Docx.text(pdf, 1);
			assertTrue(first.startsWith("Heading One\nBold Italic Lined Small up CAPITAL\nTab stop\nWord0 "), first);
			String all = Docx.text(pdf);
			assertTrue(all.contains("Word1198 Word1199"), all);
			assertEquals("After the break.", Docx.text(pdf, 5).trim());
			assertTrue(fontNames(pdf.getPage(0)).containsAll(List.of("DejaVuSans-Bold", "DejaVuSans-Oblique", "DejaVuSans")));
			// The double underline (two lines) and the strike-out of "Lined " are stroked lines.
			String content = new String(pdf.getPage(0).getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
			assertEquals(3, content.split(" l\nS\n", -1).length - 1, content);

			PDDocumentInformation info = pdf.getDocumentInformation();
			assertEquals("The Title", info.getTitle());
			assertEquals("Ann Author", info.getAuthor());
			assertEquals("The Subject", info.getSubject());
			assertEquals("alpha, beta", info.getKeywords());
			assertEquals("App Version-16.0000", info.getCreator());
			assertEquals("webPDF", info.getProducer());
			assertNotNull(info.getCreationDate());
			assertEquals(info.getCreationDate(), info.getModificationDate());

			try (PDDocument fromXwpf = new DOCXtoPDFConverter(new XWPFDocument(new ByteArrayInputStream(docx.bytes())),
				new String[] {"converterFontFolder", "/usr/share/fonts"}, new String[] {"converterDefaultFont", "DejaVu Sans"}).convert()) {
				assertEquals(all, Docx.text(fromXwpf));
				assertEquals(5, fromXwpf.getNumberOfPages());
			}
		}
	}

	private static List<String> fontNames(PDPage page) throws IOException {
		List<String> names = new ArrayList<>();
		for (var name : page.getResources().getFontNames()) {
			String font = page.getResources().getFont(name).getName();
			names.add(font.substring(font.indexOf('+') + 1));
		}
		return names;
	}

	/** The left edge of the first glyph on the first page. */
	private static float firstX(PDDocument pdf) throws IOException {
		float[] x = {-1};
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) {
				if (x[0] < 0) x[0] = positions.get(0).getXDirAdj();
			}
		};
		stripper.getText(pdf);
		return x[0];
	}

	@Test
	void argumentsOverridePagesAndLanguageAndRejectInvalidValues() throws Exception {
		Docx docx = new Docx().body("<w:p><w:r><w:t>" + words(500) + "</w:t></w:r></w:p>");
		try (PDDocument pdf = docx.convert("pagesDimensionWidth", "300", "pagesDimensionHeight", "400", "pagesMarginLeft", "10",
			"pagesMarginTop", "10", "pagesMarginRight", "10", "pagesMarginBottom", "10", "converterLocale", "de_DE",
			"documentProducer", "Tester")) {
			assertEquals(300, pdf.getPage(0).getMediaBox().getWidth());
			assertEquals(400, pdf.getPage(pdf.getNumberOfPages() - 1).getMediaBox().getHeight());
			assertEquals(10, firstX(pdf), 0.5);
			assertEquals("de-DE", pdf.getDocumentCatalog().getLanguage());
			assertEquals("Tester", pdf.getDocumentInformation().getProducer());
		}
		try (PDDocument pdf = docx.convert("pagesMaxNumber", "1")) {
			assertEquals(1, pdf.getNumberOfPages());
		}
		try (PDDocument pdf = docx.convert("pagesMaxNumber", "-4", "pagesDimensionWidth", "0", "noSuchKey", "1",
			"converterLocale", "not a locale")) {
			assertEquals(2, pdf.getNumberOfPages());
			assertEquals(612, pdf.getPage(0).getMediaBox().getWidth());
			assertEquals(72, firstX(pdf), 0.5);
			assertEquals("en-US", pdf.getDocumentCatalog().getLanguage());
		}
	}

	@Test
	void callersReportCollectsProblemsAndDebugModeLogsTimings() throws Exception {
		ProblemReport report = new DefaultProblemReport();
		Docx docx = new Docx().body(Docx.p("Before.") + "<w:p><m:oMath xmlns:m=\"http://schemas.openxmlformats.org/officeDocument/2006/math\">"
			+ "<m:r><m:t>x</m:t></m:r></m:oMath></w:p>" + Docx.p("After."));
		ConverterArguments args = new ConverterArguments().put("converterFontFolder", "/usr/share/fonts")
			.put("converterDefaultFont", "DejaVu Sans").put("problemReport", report).put("converterDebugMode", "true");
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try (PDDocument pdf = new DOCXtoPDFConverter(new ByteArrayInputStream(docx.bytes()), args).convert()) {
			assertEquals("Before.\nAfter.", Docx.text(pdf).trim());
		} finally {
			System.setErr(err);
		}
		assertTrue(report.hasProblem(ProblemCategory.UNSUPPORTED_ELEMENT), report.toString());
		assertEquals("OMATH", report.iterator().next().getId(), report.toString());
		assertTrue(log.toString().contains("Total conversion time"), log.toString());
	}

	/** Converts one paragraph on a page 100pt wide (80pt of text) with the given rule; returns its lines. */
	private static String[] lines(String text, PDFLineBreakRule rule) throws Exception {
		Docx docx = new Docx().body(Docx.p(text));
		DOCXtoPDFConverter converter = new DOCXtoPDFConverter(new ByteArrayInputStream(docx.bytes()),
			new String[] {"converterFontFolder", "/usr/share/fonts"}, new String[] {"converterDefaultFont", "DejaVu Sans"},
			new String[] {"pagesDimensionWidth", "100"}, new String[] {"pagesMarginLeft", "10"}, new String[] {"pagesMarginRight", "10"});
		if (rule != null) converter.setLineBreakRule(rule);
		try (PDDocument pdf = converter.convert()) {
			return Docx.text(pdf).trim().split("\n");
		}
	}

	@Test
	void lineBreakRulesDecideWhereLinesBreak() throws Exception {
		// The default rule breaks only at spaces and hyphens; Unicode line breaking also after a slash.
		String[] ascii = lines("aaaa/bbbb/cccc/dddd", null);
		assertTrue(ascii.length > 1 && !ascii[0].endsWith("/"), String.join("|", ascii));
		String[] unicode = lines("aaaa/bbbb/cccc/dddd", new PDFUnicodeBreakOpportunityRule());
		assertTrue(unicode.length > 1 && unicode[0].endsWith("/"), String.join("|", unicode));
		// A custom rule that breaks after every "x", and after the two-letter value "ab".
		PDFCustomizableOpportunityLineBreakRule custom = new PDFCustomizableOpportunityLineBreakRule(new PDFLineBreakPattern[] {
			new PDFLineBreakPattern(s -> s.equals("x")), new PDFLineBreakPattern(s -> s.equals("ab"))});
		String[] custom1 = lines("mmmmmxmmmmmxmmmmm", custom);
		assertTrue(custom1.length > 1 && custom1[0].endsWith("x"), String.join("|", custom1));
		String[] pairs = lines("abababababababababab", custom);
		assertTrue(pairs.length > 1 && String.join("|", pairs).matches("(ab)+(\\|(ab)+)+"), String.join("|", pairs));
	}

	@Test
	void themeColorWithoutThemePartFallsBackToTheValue() throws Exception {
		// Docx() writes no theme part, so the run's theme color cannot be looked up and its w:val is used.
		try (PDDocument pdf = new Docx().body("<w:p>" + run("<w:color w:val=\"FF0000\" w:themeColor=\"accent1\"/>", "Red") + "</w:p>").convert()) {
			assertEquals("Red", Docx.text(pdf).trim());
		}
	}

	@Test
	void keepWithNextParagraphBrokenAcrossPagesShowsEachLineOnce() throws Exception {
		// Near the page end the keep-with-next paragraph breaks; a line moved to the next page is not also left behind.
		for (int count = 44; count <= 48; count++) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < count; i++) body.append(Docx.p("Filler " + i));
			body.append("<w:p><w:pPr><w:keepNext/></w:pPr>").append(run("", words(60))).append("</w:p>").append(Docx.p("After"));
			try (PDDocument pdf = new Docx().body(body.toString()).convert()) {
				List<String> found = new ArrayList<>(List.of(Docx.text(pdf).split("\\s+")));
				found.removeIf(word -> !word.startsWith("Word"));
				assertEquals(words(60), String.join(" ", found), count + " fillers");
			}
		}
	}
}
