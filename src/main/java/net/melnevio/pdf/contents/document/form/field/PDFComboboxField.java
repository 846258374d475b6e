/*
 * Models a combobox form field as a text instruction in a paragraph: its size is measured from the
 * font and from the combobox entries in the parameter map, and writing it adds a combobox to the
 * document's AcroForm on the current page. getAnchor builds and caches a PDFAnchor from
 * determineWidth and determineHeight, and determinePosition reads that anchor back as a rectangle.
 * write normalizes the rectangle against the page's write area before passing it to the acroform.
 * It keeps the returned PDComboBox so getCOSObject can expose it; getCOSObject returns null until
 * a write has produced a combobox.
 */
package net.melnevio.pdf.contents.document.form.field;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.document.form.PDFAcroform;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagForm;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.graphics.color.PDFDrawMode;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormFieldName;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormListEntries;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFAbstractTextInstruction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsColorOperator;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A combobox field.
 */
public class PDFComboboxField extends PDFAbstractTextInstruction implements PDFFormField, PDFFunction {
	
	/* Constants for inner use */
	/**
	 * The combobox outline thickness.
	 */
	private static final float OUTLINE_THICKNESS = 0.75f;
	
	/**
	 * The selector dimension.
	 */
	private static final float SELECTOR_DIMENSION = 20f;
	
	/* Members */
	/**
	 * The document part.
	 */
	@NotNull
	private final PDFDocumentPart documentPart;
	
	/**
	 * The stock of separate runs.
	 */
	@NotNull
	private final List<PDFRun<?>> separate = new ArrayList<>();
	
	/**
	 * If the field is interactive.
	 */
	private final boolean interactiveField;
	
	/**
	 * The containing paragraph.
	 */
	@Nullable
	private PDFParagraph containingParagraph;
	
	/**
	 * The anchor.
	 */
	@Nullable
	private PDFAnchor anchor;
	
	/**
	 * The combobox reference.
	 */
	@Nullable
	private PDComboBox combobox;
	
	/**
	 * Creates a PDFComboboxField.
	 *
	 * @param parameters     The parameter map.
	 * @param documentPart   The document part.
	 * @param interactiveField if the field is interactive.
	 */
	public PDFComboboxField(
			@NotNull PDFParameterMap parameters,
			@NotNull PDFDocumentPart documentPart,
			boolean interactiveField) {
		super(parameters);
		this.interactiveField = interactiveField;
		this.documentPart = documentPart;
	}
	
	/**
	 * Copies a PDFComboboxField.
	 *
	 * @param original   The original.
	 * @throws ConverterException When the copy cannot be created.
	 */
	public PDFComboboxField(@NotNull PDFComboboxField original) throws ConverterException {
		// The copy gets the map produced by copy(), but anchor, combobox reference, document part
		// and containing paragraph are the same objects as the original's, so a later change to
		// the shared anchor is seen by both fields.
		super(original.parameters().copy());
		this.combobox = original.combobox;
		this.interactiveField = original.interactiveField;
		this.anchor = original.anchor;
		this.documentPart = original.documentPart;
		this.containingParagraph = original.containingParagraph;
	}
	
	@Override
	public void setContainingParagraph(@Nullable PDFParagraph containingParagraph) {
		this.containingParagraph = containingParagraph;
	}
	
	@Override
	@Nullable
	public PDFParagraph getContainingParagraph() {
		return this.containingParagraph;
	}
	
	/**
	 * Gets if the field is interactive.
	 *
	 * @return  True, if it is, false otherwise.
	 */
	public boolean isInteractiveField() {
		return interactiveField;
	}
	
	/**
	 * Sets a list of separate runs.
	 *
	 * @param runs    The runs.
	 * @return  A reference to the very same function.
	 */
	@Override
	@NotNull
	public PDFFunction setSeparate(@NotNull List<PDFRun<?>> runs) {
		// Clearing first makes the given runs replace the earlier stock rather than extend it; the
		// final list instance is kept, so a list earlier obtained from getSeparate shows the new
		// runs.
		this.separate.clear();
		this.separate.addAll(runs);
		return this;
	}
	
	@NotNull
	@Override
	public List<PDFRun<?>> getSeparate() {
		// Returns the internal list itself, so a caller that modifies it changes this field's
		// stock of runs.
		return this.separate;
	}
	
	/**
	 * Gets the document part.
	 *
	 * @return  The document part.
	 */
	@NotNull
	public PDFDocumentPart getDocumentPart() {
		return this.documentPart;
	}
	
	@Override
	@NotNull
	public PlanarRectangle determinePosition() throws ConverterException {
		// Makes sure the anchor is built (and any ConverterException is raised) before the four
		// reads below, which then all get the cached instance.
		this.getAnchor();
		return new PlanarRectangle(
				this.getAnchor().getOffsetX(),
				this.getAnchor().getOffsetY(),
				this.getAnchor().getWidth(),
				this.getAnchor().getHeight());
	}
	
	@NotNull
	@Override
	public PDFAnchor getAnchor() throws ConverterException {
		// Once built, the anchor is reused, so later changes to the entries or font no longer
		// change its size.
		if (this.anchor != null) {
			return this.anchor;
		}
		// The fresh anchor takes the measured width and height, then is shifted by half the gap
		// between ascent and cap height on both axes; for example ascent 10 and cap height 7 give
		// delta 1.5, a shift of (1.5, 1.5).
		this.anchor = new PDFAnchor();
		this.anchor.setWidth(this.determineWidth());
		this.anchor.setHeight(this.determineHeight());
		final float ascent = this.determineFont().determineAscent();
		final float cap = this.determineFont().determineCapHeight();
		final float delta = (ascent - cap) / 2f;
		this.anchor.translate(new PlanarVector(delta, delta));
		return this.anchor;
	}
	
	@Override
	public float determineWidth() throws ConverterException {
		final PDFFormListEntries entries = this.parameters().get(PDFComplexFormParameter.COMBOBOX_ENTRIES, PDFFormListEntries.class);
		// With no entries there is no text to measure, so the inherited width is used.
		if (entries == null || entries.getEntries().isEmpty()) {
			return super.determineWidth();
		}
		
		// Width is the longest entry's width in the field font plus room for the selector; an
		// entry 30 units wide gives 30 + 20 = 50.
		final String content = this.getLongestContent();
		return this.determineFont().determineWidth(content) + SELECTOR_DIMENSION;
	}
	
	@Override
	public float determineHeight() throws ConverterException {
		// Height is descent plus cap height as the font reports them, plus one outline thickness;
		// descent 2 and cap height 7 give 9.75.
		float dimension = (this.determineFont().determineDescent() + this.determineFont().determineCapHeight());
		dimension += OUTLINE_THICKNESS;
		return dimension;
	}
	
	@Override
	@NotNull
	public List<PDFTextInstruction> toTextInstructions() {
		// The field acts as a single text instruction, returned in an immutable one-element list.
		return Collections.singletonList(this);
	}
	
	@Override
	@NotNull
	public PDFFunction copyFunction(@Nullable final Object parent) throws ConverterException {
		// The parent argument is not used; the copy constructor does the work.
		return new PDFComboboxField(this);
	}
	
	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		// When interactive forms are disabled, nothing is added and the combobox reference keeps
		// whatever value it had.
		if (!stream.writer().getConverterArgument(ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED, Boolean.class)) {
			return;
		}
		final PDFPageStream pageStream = stream.getCurrentPageTarget();
		if (pageStream == null) {
			return;
		}
		final PDPage pdPage = pageStream.getPage();
		// The anchor-based position is normalized to the page's write area before it is handed to
		// the acroform.
		final PlanarRectangle rectangle = pageStream.getWriteArea().normalize(this.determinePosition());
		final PlanarRectangle fieldRectangle = new PlanarRectangle(rectangle.getWidth(), rectangle.getHeight());
		final PlanarRectangle outlineRectangle = new PlanarRectangle(
				OUTLINE_THICKNESS,
				OUTLINE_THICKNESS,
				fieldRectangle.getWidth() - 2.0f * OUTLINE_THICKNESS,
				fieldRectangle.getHeight() - 2.0f * OUTLINE_THICKNESS);
		
		final PDFAcroform acroform = stream.getDocumentStream().acroform();
		
		final PDFFormListEntries entries = this.parameters().get(PDFComplexFormParameter.COMBOBOX_ENTRIES, PDFFormListEntries.class);
		// Reset so that when there are no entries getCOSObject returns null instead of a combobox
		// from an earlier write.
		this.combobox = null;
		final PDFParameterMap parameters = this.parameters();
		// The font is chosen for, and given to encode with, the concatenation of all entries, so
		// characters from every entry are covered, not only the selected one.
		final String allContents = this.getAllContents();
		PDFFormattedFont font = parameters.getFormattedFont(this.getAllContents(), true);
		if (font == null) {
			font = PDFFont.FALLBACK_FONT_AND_SIZE;
		}
		font.getFont().encode(allContents);
		// With no non-stroking RGB color in the parameters, black is used.
		PDFRGBColor rgbColor = parameters.get(PDFGraphicsColorOperator.NON_STROKING_RGB, PDFRGBColor.class);
		if (rgbColor == null) {
			rgbColor = new PDFRGBColor(Color.BLACK, PDFDrawMode.NON_STROKING);
		}
		
		// The initial value is the result value if set, otherwise the default value; without
		// entries no combobox is added at all.
		if (entries != null) {
			final PDFFormFieldName fieldName = this.parameters().get(PDFComplexFormParameter.FORM_FIELD_NAME, PDFFormFieldName.class);
			// A form field name parameter selects the acroform overload that names the field.
			if (fieldName != null) {
				//Combobox with field name
				this.combobox = acroform.addComboboxField(
						pdPage,
						rectangle,
						entries.getResultValue() == null ? entries.getDefaultValue() : entries.getResultValue(),
						entries.getEntries(), fieldName.getName(), font, rgbColor);
			} else {
				//Combobox without field name
				this.combobox = acroform.addComboboxField(
						pdPage,
						rectangle,
						entries.getResultValue() == null ? entries.getDefaultValue() : entries.getResultValue(),
						entries.getEntries(), font, rgbColor);
			}
		}
		
		final PDFTagVirtualPage page = stream.getCurrentPageTagTarget();
		final PDFTagElement structureParent;
		// The tag position is read only when the document is tagged; a form tag is added only when
		// both that position and the page tag target exist, and the page then references it.
		if (stream.writer().isTagDocument() && ((structureParent = stream.getCurrentTagPosition()) != null) && (page != null)) {
			final PDFTagForm form = structureParent.addForm(this);
			page.addReferenceObject(form);
		}
	}
	
	/**
	 * Gets the longest item content within the list
	 *
	 * @return  The longest content.
	 */
	@NotNull
	private String getLongestContent() {
		// Starts empty and stays empty when there are no entries; the strict comparison keeps the
		// first of equal-length entries ("ab" before "cd"). Length counts characters, not rendered
		// width.
		String content = "";
		final PDFFormListEntries entries = this.parameters().get(PDFComplexFormParameter.COMBOBOX_ENTRIES, PDFFormListEntries.class);
		if (entries == null) {
			return content;
		}
		for (final String entry : entries.getEntries()) {
			if (entry.length() > content.length()) {
				content = entry;
			}
		}
		return content;
	}
	
	/**
	 * Gets all contents consecutively.
	 *
	 * @return  All contents.
	 */
	@NotNull
	private String getAllContents() {
		// Entries are joined with no separator, so "A" and "BC" give "ABC".
		final StringBuilder retVal = new StringBuilder();
		final PDFFormListEntries entries = this.parameters().get(PDFComplexFormParameter.COMBOBOX_ENTRIES, PDFFormListEntries.class);
		if (entries != null) {
			for (final String entry : entries.getEntries()) {
				retVal.append(entry);
			}
		}
		return retVal.toString();
	}
	
	/**
	 * Gets the selection as a character sequence.
	 *
	 * @return  The selection.
	 */
	@NotNull
	public PDFCharacterSequence getSelection() {
		final PDFParameterMap parameters = this.parameters();
		final PDFFormListEntries entries = parameters.get(PDFComplexFormParameter.COMBOBOX_ENTRIES, PDFFormListEntries.class);
		// The selection shown is the result value, else the default value, else an empty string.
		final String resultValue = entries == null ? null : entries.getResultValue();
		final String defaultValue = entries == null ? null : entries.getDefaultValue();
		return
				new PDFCharacterSequence(parameters)
						.append(resultValue == null ? (defaultValue == null ? "" : defaultValue) : resultValue);
	}
	
	@NotNull
	@Override
	public PDFTextInstruction copy() throws ConverterException {
		// Same as copyFunction: a new field built by the copy constructor.
		return new PDFComboboxField(this);
	}
	
	@Override
	@Nullable
	public COSBase getCOSObject() {
		// Null until write has added a combobox, or when the last write had no entries.
		return this.combobox != null ? this.combobox.getCOSObject() : null;
	}
	
	@Override
	public String toString() {
		return "<combobox>";
	}
}
