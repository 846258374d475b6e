/*
 * Builds the label that precedes a numbered paragraph. The level template (for example "%1.%2.")
 * is filled with counter values from the story stream's number registry. The label takes its
 * styling from the paragraph mark, gets a tab, space or width adjustment after it, and each of its
 * instructions is tagged as numbering. toInstructions drives the work: it calls evaluateNumbering,
 * which either applies a start override or advances the counter, and that method relies on
 * isContinuation to decide whether neighbouring paragraphs belong to the same list. The generated
 * run is cached in numberingContent, and the templateProcessed flag stops the counting step from
 * repeating while it stays set. The width helpers measure that cached run.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.value.DefinitionSource;
import net.melnevio.base.syntax.sequences.parameters.value.ParameterValue;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormat;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatLvl;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.text.attributes.PDFNumberFormatPart;
import net.melnevio.pdf.contents.text.attributes.PDFNumberStartOverride;
import net.melnevio.pdf.contents.text.attributes.PDFParagraphMark;
import net.melnevio.pdf.contents.text.attributes.PDFStyle;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontNames;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFHangingIndentation;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFLeftIndentation;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingFormat;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFFormattedNumber {
	
   /*
    * constants
	*/
	
	@NotNull
	private static final String NUMBER_LITERAL_MARKER = "%";
	
	/**
	 * Matches the marker followed by one or more digits, such as %2 in "%1.%2."; the digits give
	 * the one-based level whose counter value replaces the match.
	 */
	@NotNull
	private static final Pattern NUMBER_LITERAL = Pattern.compile("(" + NUMBER_LITERAL_MARKER + "\\d+" + ")");
	
   /*
    * instance variables
	*/
	
	@NotNull
	private final PDFNumberingFormat numberingFormat;
	
	/**
	 * Created lazily by getNumberingContent and reused afterwards; while it is null, width queries
	 * return 0 and toString returns an empty string.
	 */
	@Nullable
	private PDFTextRun numberingContent;
	
	/**
	 * The suffix instruction appended after the label (tab, space or adjustment); it stays null
	 * when the suffix is neither TAB nor SPACE.
	 */
	@Nullable
	private PDFTextInstruction spacing;
	
	/**
	 * Set before template evaluation, so the registry is counted at most once while the flag stays
	 * true.
	 */
	private boolean templateProcessed = false;
	
	/**
	 * True only after a TAB suffix has been appended; width measurement then stops at the spacing
	 * instruction, so the tab or adjustment is not counted as label width.
	 */
	private boolean ignoreSuffixWidth = false;

	public PDFFormattedNumber(@NotNull PDFNumberingFormat numberingFormat) {
		this.numberingFormat = numberingFormat;
	}
	
	@NotNull
	public PDFNumberingFormat getNumberingFormat() {
		return this.numberingFormat;
	}
   /*
    * public methods
	*/
	
	@NotNull
	public PDFTextRun getNumberingContent(@NotNull PDFParagraph parent) throws ConverterException {
		// The parent is used only on the first call; later calls return the run built for that
		// first paragraph, whatever parent is passed.
		if (this.numberingContent != null) return this.numberingContent;
		this.numberingContent = new PDFTextRun(parent);
		return this.numberingContent;
	}
	
	/**
	 * Runs once per generated label and decides whether this paragraph restarts its level from a
	 * start override or advances the registry counter. It also clears inherited hanging
	 * indentation on the numbering-neutral paragraphs inside a list that continues after them.
	 */
	private void evaluateNumbering(@NotNull PDFStoryStream stream, @NotNull PDFParagraph parent, @NotNull PDFNumberFormat numberFormat) throws ConverterException {
		/*
		 * check continuation
		 */
		
		// examine preceding elements
		PDFSequence previous = parent.getPreviousElement(false);
		PDFSequence next = parent.getFollowingElement(false);
		
		PDFParagraph previousParagraph = null;
		
		// find first non numbering neutral preceding paragraph; tables and other non-paragraph
		// elements are stepped over, so a list interrupted by a table still continues
		while (previous != null) {
			if (previous instanceof PDFParagraph && !((PDFParagraph) previous).isNumberingNeutral()) {
				previousParagraph = (PDFParagraph) previous;
				break;
			}
			previous = previous.getPreviousElement(false);
		}
		
		List<PDFParagraph> trailingNeutralElements = new ArrayList<>();
		
		// Only when the direct follower is a paragraph: collect the neutral paragraphs after this
		// one and find the first non-neutral paragraph behind them.
		if (next instanceof PDFParagraph) {
			// find first non numbering neutral following element
			PDFParagraph nextParagraph = (PDFParagraph) next;
			boolean uncontinued = false;
			while (nextParagraph.isNumberingNeutral()) {
				trailingNeutralElements.add(nextParagraph);
				next = nextParagraph.getFollowingElement(false);
				if (next instanceof PDFParagraph) {
					nextParagraph = (PDFParagraph) next;
				} else {
					// The neutral paragraphs end at a non-paragraph or at the end of the story, so
					// the list counts as not continuing and those paragraphs keep their hanging
					// indentation.
					uncontinued = true;
					break;
				}
			}
			this.isContinuation(stream, parent, nextParagraph);
			// remove local preference for hanging indentation if the number is following
			if (!uncontinued && this.isContinuation(stream, parent, nextParagraph)) {
				for (PDFParagraph neutralElement : trailingNeutralElements) {
					ParameterValue<PDFParameter> hangingIndentationValue = neutralElement.parameters().getParameterValue(PDFComplexParagraphParameter.INDENTATION_HANGING);
					// A directly set hanging indentation is kept; a missing or inherited one is
					// switched off for this neutral paragraph.
					if (hangingIndentationValue == null || !hangingIndentationValue.isDirectValue()) {
						neutralElement.parameters().enable(PDFComplexParagraphParameter.INDENTATION_HANGING, false);
					}
				}
			}
		}
		
		// numbering start override
		PDFNumberStartOverride startOverride = parent.parameters().get(PDFComplexParagraphParameter.NUMBERING_START_OVERRIDE, PDFNumberStartOverride.class);
		// The override applies unless this paragraph continues the preceding non-neutral
		// paragraph; with no previous paragraph the override applies as well.
		if (startOverride != null && !this.isContinuation(stream, previousParagraph, parent)) {
			// numbering not continued, check start override
			PDFNumberFormatLvl lvl = numberFormat.getLevel(this.numberingFormat.getLvlID());
			// Sets the level's value to the override and skips counting on this path; if the
			// format has no such level, the override is dropped.
			if (lvl != null) lvl.setValue(startOverride.getValue());
		} else {
			// numbering continued -> count
			PDFNumberFormatRegistry numberFormatRegistry = stream.getNumberRegistry(); 
			// toInstructions reads the template values only after this call, so the label shows
			// the value that has just been counted.
			numberFormatRegistry.count(this.numberingFormat.getNumID(), this.numberingFormat.getLvlID());
		}
	}
	
	/**
	 * Two paragraphs continue one list when both carry numbering formats at the same level and
	 * their registered formats share an abstract ID. If either lacks a numbering format, they
	 * match on equal style and on left indentations within 0.5. A null paragraph on either side
	 * gives false.
	 */
	private boolean isContinuation(@NotNull PDFStoryStream stream, @Nullable PDFParagraph first, @Nullable PDFParagraph second) throws ConverterException {

		if (first == null || second == null) return false;
		
		// examine parameters
		PDFNumberingFormat numberFormatFirst = first.parameters().get(PDFComplexParagraphParameter.NUMBERING, PDFNumberingFormat.class);
		PDFNumberingFormat numberFormatSecond = second.parameters().get(PDFComplexParagraphParameter.NUMBERING, PDFNumberingFormat.class);
		if (numberFormatFirst != null && numberFormatSecond != null) {
			// exclude different levels
			if (!numberFormatFirst.getLvlID().equals(numberFormatSecond.getLvlID())) return false;
			
			// check numbering abstractions
			PDFNumberFormatRegistry numberFormatRegistry = stream.getNumberRegistry();
			PDFNumberFormat firstNumberFormat = numberFormatRegistry.getNumberFormat(numberFormatFirst.getNumID());
			PDFNumberFormat secondNumberFormat = numberFormatRegistry.getNumberFormat(numberFormatSecond.getNumID());
			
			// A num ID that the registry does not know means no continuation.
			if (firstNumberFormat == null || secondNumberFormat == null) return false;
			
			return firstNumberFormat.getAbstractId().equals(secondNumberFormat.getAbstractId());
		}
		// no numbering set -> check style
		PDFStyle firstStyle = first.parameters().get(PDFComplexParagraphParameter.STYLE, PDFStyle.class);
		PDFStyle secondStyle = second.parameters().get(PDFComplexParagraphParameter.STYLE, PDFStyle.class);
		if (firstStyle != null && firstStyle.equals(secondStyle)) {
			
			// Example: indents of 36.0 and 36.4 differ by 0.4 and still count as one list, while
			// 36 and 37 do not.
			final float EPSILON = 0.5f;
			
			// compare left indentation
			PDFLeftIndentation leftFirst = first.parameters().get(PDFComplexParagraphParameter.INDENTATION_LEFT, PDFLeftIndentation.class);
			PDFLeftIndentation leftSecond = second.parameters().get(PDFComplexParagraphParameter.INDENTATION_LEFT, PDFLeftIndentation.class);
			// A missing left indentation counts as 0.
			float leftIndentFirst = leftFirst == null ? 0.0f :leftFirst.getIndentation();
			float leftIndentSecond = leftSecond == null ? 0.0f :leftSecond.getIndentation();
			if (Math.abs(leftIndentFirst - leftIndentSecond) > EPSILON) return false;
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the label instructions and generates them on the first non-simulation call.
	 * Simulation passes and later calls only return what the run currently holds, which may still
	 * be empty if a simulation came first.
	 */
	@NotNull
	public List<PDFTextInstruction> toInstructions(@NotNull PDFStoryStream stream, @NotNull PDFParagraph parent) throws ConverterException {
		PDFTextRun numberingContent = this.getNumberingContent(parent);
		if (!stream.isSimulation() && !this.templateProcessed) {
			/*
			 * determine formatting and apply it to the contents
			 */
			PDFParagraphMark paragraphMark = parent.parameters().get(PDFComplexParagraphParameter.PARAGRAPH_MARK, PDFParagraphMark.class);
			// Without a paragraph mark, the label keeps only its own run formatting.
			if (paragraphMark != null) {
				PDFParameterMap numberingContentParameters = numberingContent.parameters();
				PDFParameterMap paragraphMarkParameters = paragraphMark.parameters();
				ParameterValue<PDFParameter> directBold = numberingContentParameters.getParameterValue(PDFComplexRunParameter.FONT_BOLD);
				ParameterValue<PDFParameter> bold = paragraphMarkParameters.getParameterValue(PDFComplexRunParameter.FONT_BOLD); 
				// Bold from the paragraph mark reaches the label only if the label has no direct
				// bold; a direct mark value overrides, an inherited one only fills a gap. Italic
				// and size follow the same rule. The parameter map stores no definition sources,
				// so no value is direct and the mark's values only fill gaps.
				if (directBold == null || !directBold.isDirectValue()) {
					if (bold != null && bold.getValue() != null) {
						if (bold.isDirectValue()) {
							numberingContent.parameters().put(bold);
						} else {
							numberingContent.parameters().putIfAbsent(bold);
						}
					}
				}
				ParameterValue<PDFParameter> directItalic = numberingContentParameters.getParameterValue(PDFComplexRunParameter.FONT_ITALIC);
				ParameterValue<PDFParameter> italic = paragraphMarkParameters.getParameterValue(PDFComplexRunParameter.FONT_ITALIC);
				if (directItalic == null || !directItalic.isDirectValue()) {
					if (italic != null && italic.getValue() != null) {
						if (italic.isDirectValue()) {
							numberingContent.parameters().put(italic);
						} else {
							numberingContent.parameters().putIfAbsent(italic);
						}
					}
				}
				ParameterValue<PDFParameter> directFontSize = numberingContentParameters.getParameterValue(PDFComplexRunParameter.FONT_SIZE);
				ParameterValue<PDFParameter> fontSize = paragraphMarkParameters.getParameterValue(PDFComplexRunParameter.FONT_SIZE);
				if (directFontSize == null || !directFontSize.isDirectValue()) {
					if (fontSize != null && fontSize.getValue() != null) {
						if (fontSize.isDirectValue()) {
							numberingContent.parameters().put(fontSize);
						} else {
							numberingContent.parameters().putIfAbsent(fontSize);
						}
					}
				}
				PDFFontNames directFontNames = numberingContentParameters.get(PDFComplexRunParameter.FONT_NAMES, PDFFontNames.class);
				PDFFontNames fontNames = paragraphMarkParameters.get(PDFComplexRunParameter.FONT_NAMES, PDFFontNames.class);
				// The mark's font names are added as deduced values, and only when the label has
				// none.
				if (fontNames != null) {
					numberingContent.parameters().putIfAbsent(fontNames, DefinitionSource.DEDUCED, 0, false);
				}
			}
			
			if (this.templateProcessed) return numberingContent.instructions();
			// The flag is set before evaluation, so an exception thrown later still leaves this
			// instance marked as processed.
			this.templateProcessed = true;
			
			/*
			 * evaluate present template and compute count
			 */
			String numberingTemplate = this.getNumberingFormat().getNumberingTemplate();
			// A null template produces no label text, but the suffix below is still appended; an
			// unregistered num ID likewise skips both the counting and the label.
			if (numberingTemplate != null) {
				// determine referenced levels
				Matcher matcher = NUMBER_LITERAL.matcher(numberingTemplate);
				StringBuilder processedTemplate = new StringBuilder();
				PDFNumberFormat numberFormat = stream.getNumberRegistry().getNumberFormat(this.getNumberingFormat().getNumID());
				if (numberFormat != null) {
					// Counting has to come before the matches are replaced, so every value read
					// reflects this paragraph's position.
					this.evaluateNumbering(stream, parent, numberFormat);
					while (matcher.find()) {
						String value = matcher.group();
						// Example: "%2" strips to 2, and minus one gives level 1, the second
						// level.
						BigInteger level = (new BigInteger(value.replaceAll(NUMBER_LITERAL_MARKER, ""))).subtract(BigInteger.ONE);
						// Every referenced level is formatted with this paragraph's numbering
						// format, so "%1.%2." renders both counters in the same style.
						matcher.appendReplacement(processedTemplate, this.getNumberingFormat().formatStringValue(stream.getNumberRegistry().getValue(numberingFormat.getNumID(), level)));
					}
					// Keeps the literal text after the last match, such as a trailing dot.
					matcher.appendTail(processedTemplate);
					numberingContent.appendNumberingLabel(processedTemplate.toString(), numberFormat.getAbstractId(), this.numberingFormat.getLvlID());
				}
			}
			switch (this.getNumberingFormat().getSuffix()) {
				case TAB :
					this.ignoreSuffixWidth = true;
					PDFHangingIndentation hangingIndentation = parent.parameters().get(PDFComplexParagraphParameter.INDENTATION_HANGING, PDFHangingIndentation.class);
					if (hangingIndentation != null) {
						// determine overhang (-> anything hanging to the left of the tab)
						float numberingContentOverhang = this.determineNumberingContentOverhang();
						// Example: hanging 18 and a left-justified label 10 wide leave 8, so an
						// 8-wide adjustment follows; with a label 20 wide the result clamps to 0
						// and a plain tab is used.
						float remainingOverhangWidth = ((hangingIndentation.getIndentation() - numberingContentOverhang) > 0) 
								? (hangingIndentation.getIndentation() - numberingContentOverhang)
								: 0.0f;
						if (remainingOverhangWidth > 0.0f) {
							// the hanging indentation is bigger than the generated content -> add an adjustment to the right of the label
							this.spacing = numberingContent.appendAdjustment(remainingOverhangWidth);
						} else {
							// the hanging indentation is smaller than the contents -> just add a tab for the minimum indentation
							this.spacing = numberingContent.appendTab();
						}
					} else {
						// no hanging indentation -> just append a tab
						this.spacing = numberingContent.appendTab();
					}
					break;
				case SPACE :
					this.spacing = numberingContent.appendSpace();
					break;
				default :
					break;
			}
			
			/*
			 * mark instructions as numbering for later processing
			 */
			for (PDFTextInstruction instruction : numberingContent.instructions()) {
				// Tags each label instruction, suffix included, with a deduced numbering-part
				// marker.
				instruction.parameters().put(new PDFNumberFormatPart(), DefinitionSource.DEDUCED, 0, false);
			}
			
		}
		return numberingContent.instructions();
	}
	
	/**
	 * The part of the label that reaches left of its anchor: all of it when left-justified, half
	 * when centred, and none for any other justification. Example: a centred label 12 wide
	 * overhangs by 6.
	 */
	public float determineNumberingContentOverhang() throws ConverterException {
		float numberingContentOverhang = 0.0f;
		
		float numberingContentWidth = this.determineNumberingContentWidth();
		switch (this.getNumberingFormat().getJustification()) {
			case CENTER :
				numberingContentOverhang = numberingContentWidth / 2f;
				break;
			case LEFT :
				numberingContentOverhang = numberingContentWidth;
				break;
			default :
				break;
		}
		
		return numberingContentOverhang;
	}
	
	/**
	 * Sums instruction widths in run order; after a TAB suffix the loop stops at the spacing
	 * instruction, so only the label text counts.
	 */
	public float determineNumberingContentWidth() throws ConverterException {
		float width = 0.0f;
		if (this.numberingContent == null) return width;
		for (PDFTextInstruction instruction : this.numberingContent.instructions()) {
			if (this.ignoreSuffixWidth && instruction == this.spacing) break;
			width += instruction.determineWidth();
		}
		return width;
	}
	
	@NotNull
	public PDFFormattedNumber setTemplateProcessed(boolean templateProcessed) {
		this.templateProcessed = templateProcessed;
		return this;
	}
	
	public boolean isTemplateProcessed() {
		return this.templateProcessed;
	}
	
	@Override
	@NotNull
	public String toString() {
		return this.numberingContent != null ? this.numberingContent.toString() : "";
	}
}
