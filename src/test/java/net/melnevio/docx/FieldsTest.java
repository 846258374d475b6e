package net.melnevio.docx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import net.melnevio.Docx;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;

/**
 * Fields in the body: simple fields go through the formula parser, complex fields through the
 * field tree and its reader parser.
 */
class FieldsTest {

	/** A paragraph "label:[field]" holding a w:fldSimple with the given cached text. */
	static String simple(String label, String instr, String cached) {
		return "<w:p><w:r><w:t>" + label + ":[</w:t></w:r><w:fldSimple w:instr=\"" + instr + "\"><w:r><w:t>" + cached
			+ "</w:t></w:r></w:fldSimple><w:r><w:t>]</w:t></w:r></w:p>";
	}

	/** A paragraph "label:[field]" holding a begin/instrText/separate/end field with the given cached text. */
	static String complex(String label, String instr, String cached) {
		return "<w:p><w:r><w:t>" + label + ":[</w:t></w:r><w:r><w:fldChar w:fldCharType=\"begin\"/></w:r>"
			+ "<w:r><w:instrText xml:space=\"preserve\"> " + instr + " </w:instrText></w:r><w:r><w:fldChar w:fldCharType=\"separate\"/></w:r>"
			+ "<w:r><w:t>" + cached + "</w:t></w:r><w:r><w:fldChar w:fldCharType=\"end\"/></w:r><w:r><w:t>]</w:t></w:r></w:p>";
	}

	static String convert(String body) throws Exception {
		try (PDDocument pdf = new Docx().body(body).convert()) {
			return Docx.text(pdf);
		}
	}

	static void assertShows(String text, String... labelAndValue) {
		for (int i = 0; i < labelAndValue.length; i += 2) {
			assertTrue(text.contains(labelAndValue[i] + ":[" + labelAndValue[i + 1] + "]"), labelAndValue[i] + " in\n" + text);
		}
	}

	@Test
	void convertsSimpleAndComplexFields() throws Exception {
		String year = String.valueOf(LocalDate.now().getYear());
		String body = simple("formula", "= 2+3*4", "x") + simple("sum", "= SUM(1,2,3)", "x")
			+ simple("if", "= IF 5 &gt; 3 &quot;bigger&quot; &quot;smaller&quot;", "x")
			+ simple("page", "PAGE", "x") + simple("pages", "NUMPAGES", "x") + simple("year", "DATE \\@ &quot;yyyy&quot;", "x")
			+ simple("fig1", "SEQ Figure \\* ARABIC", "x") + simple("fig2", "SEQ Figure \\* ARABIC", "x")
			+ complex("cpage", "PAGE", "x") + complex("cyear", "DATE \\@ &quot;yyyy&quot;", "x")
			+ complex("cfig", "SEQ Figure \\* ARABIC", "x") + complex("unknown", "FOO bar", "cached")
			+ "<w:p><w:r><w:br w:type=\"page\"/></w:r></w:p>" + simple("page2", "PAGE", "x") + complex("cpage2", "PAGE", "x");
		try (PDDocument pdf = new Docx().body(body).convert()) {
			assertEquals(2, pdf.getNumberOfPages());
			String first = Docx.text(pdf, 1);
			assertShows(first, "formula", "14", "sum", "6", "if", "bigger", "page", "1", "pages", "2", "year", year,
				"fig1", "1", "fig2", "2", "cpage", "1", "cyear", year, "cfig", "3", "unknown", "cached");
			assertShows(Docx.text(pdf, 2), "page2", "2", "cpage2", "2");
		}
	}

	@Test
	void formulaOperatorsBindByPrecedence() throws Exception {
		// Each case takes its own branch: parentheses, left associativity, the unary operator, a non-whole
		// and a boolean result on display, and ';' as argument separator (operator precedence: job test).
		String text = convert(simple("paren", "= (2+3)*4", "x") + simple("left", "= 7-2-1", "x") + simple("negate", "= -2+5", "x")
			+ simple("divide", "= 10/4", "x") + simple("compare", "= 1+1 = 2", "x") + simple("semicolon", "= MOD(7;4)", "x"));
		assertShows(text, "paren", "20", "left", "4", "negate", "3", "divide", "2.5", "compare", "TRUE", "semicolon", "3");
	}

	@Test
	void ifTakesThenOrElseBranch() throws Exception {
		// The then branch with an else part is in the job test; here the else branch, and a false IF without else.
		String text = convert(simple("else", "= IF 4 &lt;&gt; 4 &quot;differ&quot; &quot;same&quot;", "x")
			+ simple("noelse", "= IF 1 &gt; 2 &quot;never&quot;", "x"));
		assertShows(text, "else", "same", "noelse", "");
	}

	@Test
	void sequenceFormatSwitchesPickTheNumberFormatAndCountPerIdentifier() throws Exception {
		// ROMAN and alphabetic map to other number formats than ARABIC (job test); List starts at a, apart from Table.
		String text = convert(simple("t1", "SEQ Table \\* ROMAN", "x") + simple("l1", "SEQ List \\* alphabetic", "x"));
		assertShows(text, "t1", "I", "l1", "a");
	}

	@Test
	void brokenFormulaShowsErrorAndConversionGoesOn() throws Exception {
		String text = convert(simple("simple", "= 2+*", "cached") + simple("unknownvar", "= 2+nothing", "cached")
			+ complex("complex", "= 2+*", "cached") + Docx.p("after"));
		// A simple field shows the evaluator's error text; the complex-field reader has no formulas and keeps the cached result.
		assertShows(text, "simple", "#VALUE!", "unknownvar", "#VALUE!", "complex", "cached");
		assertTrue(text.contains("after"), text);
	}

	@Test
	void quotedDateFormatOfComplexFieldKeepsItsSpaces() throws Exception {
		// The field reader's instruction parser takes the quoted text as it stands: no quote marks, no doubled spaces.
		String text = convert(complex("cdate", "DATE \\@ &quot;dd MM yyyy&quot;", "x"));
		assertShows(text, "cdate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MM yyyy")));
	}
}
