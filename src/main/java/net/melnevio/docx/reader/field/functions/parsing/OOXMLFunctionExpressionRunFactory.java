/*
 * Turns a field's content into an OOXMLFunctionRun, or null when no run should be produced. Both
 * entry points reduce the field to one raw expression string and pass it to
 * buildExpressionRunInternal. There, an expression led by a keyword other than IF is parsed once,
 * and if the parser reports a complex function it becomes a table-of-contents, sequence or
 * form-field function object that builds its own run. Every other expression becomes a
 * PDFExpressionFunctionRun whose text an OOXMLFunctionExpressionEvaluator computes later, paired
 * with a callback that applies the field's run properties.
 */
package net.melnevio.docx.reader.field.functions.parsing;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.OOXMLFieldFunction;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.reader.field.functions.OOXMLFormCheckboxFunction;
import net.melnevio.docx.reader.field.functions.OOXMLFormComboboxFunction;
import net.melnevio.docx.reader.field.functions.OOXMLFormTextInputFunction;
import net.melnevio.docx.reader.field.functions.OOXMLSequenceFunction;
import net.melnevio.docx.reader.field.functions.OOXMLTableOfContentFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionSwitch;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionEvaluationContext;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionParser;
import net.melnevio.docx.syntax.functions.parser.OOXMLFunctionUtils;
import net.melnevio.docx.syntax.functions.parser.result.OOXMLFunctionResult;
import net.melnevio.docx.syntax.functions.parser.result.OOXMLFunctionSwitchToken;
import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionKeyword;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFExpressionFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFunctionExpressionRunFactory {

	/**
	 * All or nothing: a single non-function entry makes the whole list yield null, and the first
	 * entry supplies the paragraph, run and form properties for the result.
	 */
	@Nullable
	public static OOXMLFunctionRun buildExpressionRun(
			@NotNull PDFWriter writer,
			@NotNull List<OOXMLFieldContent> contents,
			boolean allowDocDefaultParameters)
			throws ConverterException {

		List<OOXMLFieldFunction> functionContents = new ArrayList<>();
		for (OOXMLFieldContent content : contents) {
			if (content instanceof OOXMLFieldFunction functionContent) {
				functionContents.add(functionContent);
			} else {
				return null;
			}
		}

		if (functionContents.isEmpty()) {
			return null;
		}

		// Pieces are joined with no separator, so each toString must carry its own spacing.
		String rawExpression = buildRawExpression(functionContents);
		return buildExpressionRunInternal(writer, functionContents.get(0), rawExpression,
				allowDocDefaultParameters);
	}

	/**
	 * Single-content variant: the expression is the content's string value as is.
	 */
	@Nullable
	public static OOXMLFunctionRun buildExpressionRun(
			@NotNull PDFWriter writer,
			@NotNull OOXMLFieldContent source,
			boolean allowDocDefaultParameters)
			throws ConverterException {

		String rawExpression = source.getContent().getStringValue();
		return buildExpressionRunInternal(writer, source, rawExpression, allowDocDefaultParameters);
	}

	@Nullable
	private static OOXMLFunctionRun buildExpressionRunInternal(
			@NotNull PDFWriter writer,
			@NotNull OOXMLFieldContent source,
			@NotNull String rawExpression,
			boolean allowDocDefaultParameters)
			throws ConverterException {

		// Blank input yields null, and so does an expression that holds nothing but switches once
		// they are stripped.
		if (rawExpression.trim().isEmpty()) {
			return null;
		}

		String strippedExpression = OOXMLFunctionUtils.stripSwitches(rawExpression);
		if (strippedExpression.trim().isEmpty()) {
			return null;
		}
		// A null or non-complex keyword result falls through to the deferred evaluator path.
		OOXMLFunctionResult keywordResult = parseKeywordResult(rawExpression, strippedExpression);
		if (keywordResult != null && keywordResult.isComplexFunction()) {
			return buildKeywordRun(writer, source, keywordResult, allowDocDefaultParameters);
		}

		OOXMLFunctionExpressionEvaluator evaluator = new OOXMLFunctionExpressionEvaluator(rawExpression);
		// The evaluator only stores the expression; parsing happens later through the run, once
		// page data exists.
		PDFExpressionFunctionRun run = new PDFExpressionFunctionRun(source.paragraph(), evaluator);
		OOXMLFunctionLoadPropertiesCallback loadProperties =
				new OOXMLFunctionLoadPropertiesCallback(source, run, writer, allowDocDefaultParameters);
		return new OOXMLFunctionRun(run, source.getRun(), loadProperties);
	}

	@Nullable
	private static OOXMLFunctionResult parseKeywordResult(
			@NotNull String rawExpression,
			@NotNull String strippedExpression) {
		String firstToken = OOXMLFunctionUtils.extractFirstToken(strippedExpression);
		OOXMLFunctionKeyword keyword = OOXMLFunctionKeyword.find(firstToken);
		// IF is left to the evaluator path, where it is parsed at render time with page-dependent
		// variables in its context.
		if (keyword == null || OOXMLFunctionKeyword.IF.equals(keyword)) {
			return null;
		}
		OOXMLFunctionParser parser = new OOXMLFunctionParser();
		// An empty context is enough here because only the keyword, argument values and switches
		// of the result are used.
		return parser.evaluateToResult(rawExpression, new OOXMLFunctionEvaluationContext());
	}

	@Nullable
	private static OOXMLFunctionRun buildKeywordRun(
			@NotNull PDFWriter writer,
			@NotNull OOXMLFieldContent source,
			@NotNull OOXMLFunctionResult result,
			boolean allowDocDefaultParameters)
			throws ConverterException {

		// Only five keywords map to function objects; any other complex keyword returns null, so
		// such a field yields no run at all rather than an evaluator run.
		OOXMLFunctionKeyword keyword = result.getKeyword();
		if (keyword == null) {
			return null;
		}
		OOXMLFunction function = switch (keyword) {
			case TABLE_OF_CONTENTS -> new OOXMLTableOfContentFunction(source);
			case SEQ -> new OOXMLSequenceFunction(source);
			case FORM_CHECKBOX -> new OOXMLFormCheckboxFunction(source);
			case FORM_DROPDOWN -> new OOXMLFormComboboxFunction(source);
			case FORM_TEXT -> new OOXMLFormTextInputFunction(source);
			default -> null;
		};
		if (function == null) {
			return null;
		}
		// Arguments are passed as their evaluated string values in parser order, and each switch
		// is rebuilt from its definition and value.
		for (OOXMLFunctionResult argumentResult : result.getArgumentResults()) {
			function.addArgument(argumentResult.getStringValue());
		}
		for (OOXMLFunctionSwitchToken switchToken : result.getMetadata().getSwitches()) {
			OOXMLFunctionSwitch functionSwitch = new OOXMLFunctionSwitch(switchToken.getDefinition());
			functionSwitch.setValue(switchToken.getValue());
			function.addSwitch(functionSwitch);
		}

		OOXMLFormFieldProperties formFieldProperties = source.getFormFieldProperties();
		// Form field properties are copied only when the source has them.
		if (formFieldProperties != null) {
			function.setFormFieldProperties(formFieldProperties);
		}
		PDFRun<?> run = function.toPDFRun(writer, allowDocDefaultParameters);
		if (run == null) {
			return null;
		}
		// The function's callback may be null, which OOXMLFunctionRun allows.
		return new OOXMLFunctionRun(run, source.getRun(), function.getLoadPropertiesCallback());
	}

	@NotNull
	private static String buildRawExpression(@NotNull List<OOXMLFieldFunction> functionContents) {
		StringBuilder expression = new StringBuilder();
		for (OOXMLFieldFunction functionContent : functionContents) {
			expression.append(functionContent.toString());
		}
		return expression.toString();
	}

	private OOXMLFunctionExpressionRunFactory() {
	}
}
