/*
 * Evaluates one field expression into the text shown for it on a PDF page. evaluate answers a bare
 * page-number field straight from the page stream. Otherwise it first reports any unsupported
 * variable, keyword or unknown leading word to the page's writer and returns a fixed placeholder
 * if one was found. If none was, it builds an evaluation context holding only the variables the
 * expression mentions and hands the expression to the parser. The expression is fixed at
 * construction, and copy gives a new instance with the same expression and its own parser.
 */
package net.melnevio.docx.reader.field.functions.parsing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionParser;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionUtils;
import net.melnevio.docx.syntax.functions.parser.result.OOXMLFunctionResult;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionKeyword;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionVariable;
import net.melnevio.pdf.contents.document.history.PDFDocumentObserver;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFTextFunctionEvaluator;
import net.melnevio.pdf.streams.PDFDocumentStream;
import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFunctionExpressionEvaluator implements PDFTextFunctionEvaluator {

	@NotNull
	private static final String DATE_FORMAT = "M/d/yyyy";
	@NotNull
	private static final String DATE_TIME_FORMAT = "M/d/yyyy HH:mm:ss";
	/**
	 * Returned instead of a parsed value whenever reportUnsupportedTokens reported at least one
	 * problem, so the page shows a marker rather than a partial result.
	 */
	@NotNull
	private static final String UNSUPPORTED_FUNCTION_VALUE = "#UNSUPPORTED!";

	@NotNull
	private final String expression;
	@NotNull
	private final OOXMLFunctionParser parser;

	public OOXMLFunctionExpressionEvaluator(@NotNull String expression) {
		this.expression = expression;
		this.parser = new OOXMLFunctionParser();
	}

	@Override
	@NotNull
	public String evaluate(@NotNull PDFPageStream target) throws ConverterException {
		String trimmed = expression.trim();
		// A bare page variable, matched ignoring case and surrounding whitespace, skips reporting
		// and parsing and uses the page stream's own formatted number; the same variable inside a
		// larger expression reaches the parser as the plain integer set in buildContext.
		if (OOXMLFunctionVariable.PAGE.getKeyword().equalsIgnoreCase(trimmed)) {
			return target.getFormattedPageNumber();
		}
		// Reporting runs before buildContext, so an expression with unsupported parts registers no
		// repaint conditions and reads no date.
		if (reportUnsupportedTokens(target)) {
			return UNSUPPORTED_FUNCTION_VALUE;
		}

		OOXMLFunctionEvaluationContext context = buildContext(target);
		// The untrimmed expression is parsed; trimming above only serves the bare page check.
		OOXMLFunctionResult result = parser.evaluateToResult(expression, context);
		return result.getStringValue();
	}

	@Override
	@NotNull
	public PDFTextFunctionEvaluator copy() {
		return new OOXMLFunctionExpressionEvaluator(expression);
	}

	@NotNull
	private OOXMLFunctionEvaluationContext buildContext(@NotNull PDFPageStream target) {
		OOXMLFunctionEvaluationContext context = new OOXMLFunctionEvaluationContext();
		if (containsVariable(OOXMLFunctionVariable.PAGE.getKeyword())) {
			int pageNumber = target.getPageNumber();
			context.setVariable(OOXMLFunctionVariable.PAGE.getKeyword(), pageNumber);
		}
		if (containsVariable(OOXMLFunctionVariable.NUM_PAGES.getKeyword())) {
			PDFDocumentStream document = target.parent();
			PDFDocumentObserver observer = document.getDocumentObserver();
			// The value used is the count the observer recorded before rendering; the condition
			// lets the observer notice when the document's real count no longer matches, e.g. 3
			// recorded against 4 actual pages. Each call to evaluate registers another condition.
			observer.addRepaintCondition(() -> document.getPageCount() != observer.getPreRenderingPageCount());
			int pageCount = observer.getPreRenderingPageCount();
			context.setVariable(OOXMLFunctionVariable.NUM_PAGES.getKeyword(), pageCount);
		}
		if (containsVariable(OOXMLFunctionVariable.SECTION_PAGES.getKeyword())) {
			PDFDocumentStream document = target.parent();
			PDFDocumentObserver observer = document.getDocumentObserver();
			PDFSection section = target.getCurrentSection();
			// Same scheme per section: the lambda captures the section of this page and compares
			// its real page count with the count recorded for it before rendering.
			observer.addRepaintCondition(
					() -> section.getSectionPageCount() != observer.getPreRenderingSectionPageCount(section));
			int sectionPages = observer.getPreRenderingSectionPageCount(section);
			context.setVariable(OOXMLFunctionVariable.SECTION_PAGES.getKeyword(), sectionPages);
		}
		if (containsVariable(OOXMLFunctionVariable.DATE.getKeyword())) {
			// Default pattern gives month, day and four-digit year without zero padding; a format
			// switch replaces it only under the rule in resolveDateTimeFormat.
			String dateValue =
					formatDate(resolveDateTimeFormat(OOXMLFunctionVariable.DATE.getKeyword(), DATE_FORMAT));
			context.setVariable(OOXMLFunctionVariable.DATE.getKeyword(), dateValue);
		}
		if (containsVariable(OOXMLFunctionVariable.TIME.getKeyword())) {
			String timeValue =
					formatDate(resolveDateTimeFormat(OOXMLFunctionVariable.TIME.getKeyword(), DATE_TIME_FORMAT));
			context.setVariable(OOXMLFunctionVariable.TIME.getKeyword(), timeValue);
		}
		return context;
	}

	@NotNull
	private static String formatDate(@NotNull String format) {
		// A new formatter per call, using the default locale and time zone, formats the current
		// moment, so the value reflects when the page is evaluated.
		return new SimpleDateFormat(format).format(new Date());
	}

	@NotNull
	private String resolveDateTimeFormat(@NotNull String variable, @NotNull String defaultFormat) {
		// The format switch is honoured only when the variable is the expression's leading token
		// once switches are stripped; a date or time used inside another expression keeps the
		// default, so it never takes a switch meant for an enclosing function.
		String stripped = OOXMLFunctionUtils.stripSwitches(expression).trim();
		String token = OOXMLFunctionUtils.extractFirstToken(stripped);
		if (!token.equalsIgnoreCase(variable)) {
			return defaultFormat;
		}
		return OOXMLFunctionUtils.extractDateTimeFormat(defaultFormat,
				OOXMLFunctionUtils.parseSwitchTokens(expression));
	}

	/**
	 * Scans the raw expression, switches included, case-insensitively; an unmatched quote hides
	 * everything after it.
	 */
	private boolean containsVariable(@NotNull String variable) {
		// Words inside double quotes are literal text and are skipped.
		boolean inQuotes = false;
		int index = 0;
		while (index < expression.length()) {
			char current = expression.charAt(index);
			if (current == '"') {
				inQuotes = !inQuotes;
				index++;
				continue;
			}
			if (!inQuotes && isWordChar(current)) {
				int start = index;
				// A word is the longest run of letters, digits and underscores, so a keyword
				// embedded in a longer word does not match.
				while (index < expression.length() && isWordChar(expression.charAt(index))) {
					index++;
				}
				String token = expression.substring(start, index);
				if (token.equalsIgnoreCase(variable)) {
					return true;
				}
			} else {
				index++;
			}
		}
		return false;
	}

	private static boolean isWordChar(char value) {
		return Character.isLetterOrDigit(value) || value == '_';
	}

	/**
	 * Two stages: every occurrence of a known but unsupported variable or keyword is reported,
	 * duplicates included, and only if there were none is the leading token checked as an unknown
	 * function. Unknown words that are not leading are never reported.
	 */
	private boolean reportUnsupportedTokens(@NotNull PDFPageStream target) throws ConverterException {
		boolean hasUnsupported = false;
		for (String token : extractWordTokens()) {
			ReportLevel reportLevel = getReportLevelForToken(token);
			if (reportLevel == null) {
				continue;
			}
			target.writer().report(
					token.toUpperCase(), ProblemCategory.UNSUPPORTED_ELEMENT, reportLevel,
					"Function '" + token + "' is not supported.");
			hasUnsupported = true;
		}
		if (hasUnsupported) {
			return true;
		}

		ReportLevel firstTokenLevel = getUnsupportedLevelForFirstToken();
		if (firstTokenLevel == null) {
			return false;
		}
		// The report code is the upper-cased token, while the message keeps the token as written.
		String token = extractFunctionToken();
		target.writer().report(
				token.toUpperCase(), ProblemCategory.UNSUPPORTED_ELEMENT, firstTokenLevel,
				"Function '" + token + "' is not supported.");
		return true;
	}

	@NotNull
	private String extractFunctionToken() {
		String stripped = OOXMLFunctionUtils.stripSwitches(expression).trim();
		return OOXMLFunctionUtils.extractFirstToken(stripped);
	}

	@Nullable
	private ReportLevel getReportLevelForToken(@NotNull String token) {
		OOXMLFunctionVariable variable = OOXMLFunctionVariable.find(token);
		if (variable != null) {
			return variable.isSupported() ? null : variable.getReportLevel();
		}
		OOXMLFunctionKeyword keyword = OOXMLFunctionKeyword.find(token);
		if (keyword != null) {
			return keyword.isSupported() ? null : keyword.getReportLevel();
		}
		return null;
	}

	@Nullable
	private ReportLevel getUnsupportedLevelForFirstToken() {
		String stripped = OOXMLFunctionUtils.stripSwitches(expression).trim();
		String token = OOXMLFunctionUtils.extractFirstToken(stripped);
		// A leading "=" is the formula field, which the parser knows.
		if (token.isEmpty() || token.startsWith("=")) {
			return null;
		}
		if (OOXMLFunctionVariable.find(token) != null) {
			return null;
		}
		if (OOXMLFunctionKeyword.find(token) != null) {
			return null;
		}
		return ReportLevel.WARNING;
	}

	@NotNull
	private List<String> extractWordTokens() {
		String stripped = OOXMLFunctionUtils.stripSwitches(expression);
		List<String> tokens = new ArrayList<>();
		boolean inQuotes = false;
		int index = 0;
		while (index < stripped.length()) {
			char current = stripped.charAt(index);
			if (current == '"') {
				inQuotes = !inQuotes;
				index++;
				continue;
			}
			if (!inQuotes && isWordChar(current)) {
				int start = index;
				while (index < stripped.length() && isWordChar(stripped.charAt(index))) {
					index++;
				}
				String token = stripped.substring(start, index);
				tokens.add(token);
			} else {
				index++;
			}
		}
		return tokens;
	}
}
