/*
 * A text-input form field that sits in a paragraph as both a text instruction and a function.
 * Layout feeds it segments through addSegment, which groups them into lines, while the separate
 * runs given to setSeparate supply its measured width and height. write turns the collected lines
 * into an AcroForm text widget on the current page, with a hand-built appearance stream, a default
 * appearance string, a hex-encoded value and, in tagged output, a form structure element. reset
 * clears the lines so a new layout pass can refill them, and getCOSObject returns null until write
 * has created the widget.
 */
package net.melnevio.pdf.contents.document.form.field;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.document.form.PDFAcroform;
import net.melnevio.pdf.contents.document.form.field.textfield.PDFTextFieldInstruction;
import net.melnevio.pdf.contents.document.form.field.textfield.PDFTextFieldLine;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagForm;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.graphics.color.PDFDrawMode;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.text.PDFDefaultAppearanceString;
import net.melnevio.pdf.contents.text.attributes.PDFTextSource;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormFieldName;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormTextInputDefault;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFAbstractTextInstruction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextDrawOperator;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFClippingPathOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsColorOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFMarkedContentOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFPathConstructionOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFPathDrawOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFStructureOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFTextConstructionOperator;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextInputField extends PDFAbstractTextInstruction implements PDFFormField, PDFFunction{
	/**
	 * Five en-space characters, used by toString when the instruction has no text and no
	 * default-value parameter is set, so an empty field still takes up some width.
	 */
	private final static String FALLBACK_VALUE = "\u2002\u2002\u2002\u2002\u2002";

	@NotNull
	private final PDFDocumentPart documentPart;
	@NotNull
	private final List<PDFRun<?>> separate = new ArrayList<>();
	@NotNull
	private final List<PDFTextFieldLine> lines = new ArrayList<>();
	private final boolean interactiveField;

	@Nullable
	private PDFAnchor anchor;
	/**
	 * Created by write; until then it stays null, and getCOSObject returns null.
	 */
	@Nullable
	private PDTextField textField;
	/**
	 * The line that addSegment appends to next; null means the next segment starts a new line.
	 */
	@Nullable
	private PDFTextFieldLine currentLine;
	@Nullable
	private PDFParagraph containingParagraph;

	public PDFTextInputField(@NotNull PDFParameterMap parameters, @NotNull PDFDocumentPart documentPart, boolean interactiveField){
		super(parameters);
		this.interactiveField = interactiveField;
		this.documentPart = documentPart;
	}
	/**
	 * The copy gets a copied parameter map and a new lines list holding the same line objects, and
	 * it shares the anchor, widget, current line and paragraph. The separate list starts empty, so
	 * the copy's width and height are zero until setSeparate is called.
	 */
	public PDFTextInputField(@NotNull PDFTextInputField original) throws ConverterException{
		super(original.parameters().copy());
		this.textField = original.textField;
		this.anchor = original.anchor;
		this.interactiveField = original.interactiveField;
		this.documentPart = original.documentPart;
		this.lines.addAll(original.lines);
		this.currentLine = original.currentLine;
		this.containingParagraph = original.containingParagraph;
	}

	@Override
	public void setContainingParagraph(@Nullable PDFParagraph containingParagraph){
		this.containingParagraph = containingParagraph;
	}
	@Override
	@Nullable
	public PDFParagraph getContainingParagraph(){
		return this.containingParagraph;
	}
	@Override
	public void reset(){
		// Only the layout result is cleared; the separate runs and the cached anchor are kept.
		this.lines.clear();
		this.currentLine = null;
	}

	public boolean isInteractiveField(){
		return this.interactiveField;
	}
	@NotNull
	private String getDefaultValue(){
		final PDFFormTextInputDefault defaultValue = parameters().get(PDFComplexFormParameter.TEXT_INPUT_DEFAULT, PDFFormTextInputDefault.class);
		return defaultValue == null ? FALLBACK_VALUE : defaultValue.getValue();
	}

	@Override
	@NotNull
	public PDFFunction setSeparate(@NotNull List<PDFRun<?>> runs){
		this.separate.clear();
		for(PDFRun<?> run : runs){
			run.parameters().put(new PDFTextSource(this));
			
			this.separate.add(run);
		}
		return this;
	}
	@Override
	@NotNull
	public List<PDFRun<?>> getSeparate(){
		return this.separate;
	}
	@NotNull
	public PDFDocumentPart getDocumentPart(){
		return this.documentPart;
	}
	@NotNull
	public List<PDFTextFieldLine> getLines(){
		return this.lines;
	}

	/**
	 * Segments go on the current line until its append returns false; then a new line is opened
	 * and the segment is appended there without checking the result. Example: if the line holds s1
	 * and rejects s2, lines become [s1] and [s2].
	 */
	public void addSegment(@NotNull PDFTextFieldInstruction segment){
		if(this.currentLine == null){
			this.currentLine = new PDFTextFieldLine();
			this.lines.add(this.currentLine);
		}
		if(!this.currentLine.append(segment)){
			this.currentLine = new PDFTextFieldLine();
			this.lines.add(this.currentLine);
			
			this.currentLine.append(segment);
		}
	}

	// Function
	@Override
	@NotNull
	public PlanarRectangle determinePosition() throws ConverterException{
		// The widget rectangle is the bounding box around every line's bounds, taken in the order
		// the lines were added.
		final PlanarPath path = new PlanarPath();
		for(PDFTextFieldLine line : this.getLines()){
			path.append(line.detBounds(), false);
		}
		return path.detBoundingBox();
	}
	@Override
	public float determineWidth() throws ConverterException{
		// Only PDFTextRun runs add to the width; runs of other kinds count as zero.
		float width = 0;
		for(PDFRun<?> run : this.toRuns()){
			if(run instanceof PDFTextRun){
				width += ((PDFTextRun)run).determineWidth();
			}
		}
		return width;
	}
	@Override
	public float determineHeight() throws ConverterException{
		float height = 0;
		for(PDFRun<?> run : this.toRuns()){
			if(run instanceof PDFTextRun){
				// The runs sit side by side, so the tallest run sets the height.
				height = Math.max(height, run.determineHeight());
			}
		}
		return height;
	}

	@Override
	@NotNull
	public PDFAnchor getAnchor() throws ConverterException{
		// The anchor is built once and cached, so later changes to the runs do not resize it, and
		// copies share the same instance.
		if(this.anchor != null){
			return this.anchor;
		}
		this.anchor = new PDFAnchor();
		this.anchor.setWidth(this.determineWidth());
		this.anchor.setHeight(this.determineHeight());
		
		final float ascent = this.determineFont().determineAscent();
		final float cap = this.determineFont().determineCapHeight();
		// The anchor moves by half the gap between ascent and cap height on both axes. Example:
		// ascent 0.8 and cap height 0.7 give a shift of 0.05 on x and y.
		final float delta = (ascent - cap) / 2f;
		this.anchor.translate(new PlanarVector(delta, delta));
		return this.anchor;
	}
	@Override
	@NotNull
	public List<PDFTextInstruction> toTextInstructions(){
		return Collections.singletonList(this);
	}
	@Override
	@NotNull
	public List<PDFRun<?>> toRuns(){
		return this.getSeparate();
	}
	@Override
	@NotNull
	public PDFFunction copyFunction(@Nullable Object parent) throws ConverterException{
		return new PDFTextInputField(this);
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException{
		// When interactive forms are turned off in the converter arguments, nothing is written for
		// this field.
		if(!stream.writer().getConverterArgument(ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED, Boolean.class)){
			return;
		}
		
		// Basic information
		final PDFPageStream target = stream.getCurrentPageTarget();
		if(target == null){
			return; // no page to add the widget to
		}
		final PDPage pdPage = target.getPage();
		final PDFAcroform acroform = stream.getDocumentStream().acroform();
		final PDFWriter writer = stream.writer();
		// position places the widget on the page, while boundingBox has the same size but starts
		// at the origin, as the appearance stream's local box needs.
		final PlanarRectangle position = this.determinePosition();
		final PlanarRectangle boundingBox = new PlanarRectangle(position.getWidth(), position.getHeight());

		// Field appearance
		final PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
		appearanceDictionary.setNormalAppearance(createAppearance(writer, boundingBox));

		// Creation of annotation
		final PDFFormFieldName fieldName = this.parameters().get(PDFComplexFormParameter.FORM_FIELD_NAME, PDFFormFieldName.class);
		// A FORM_FIELD_NAME parameter selects the overload that takes an explicit field name.
		this.textField = fieldName != null ? acroform.addTextField(pdPage, position, appearanceDictionary, fieldName.getName()) : acroform.addTextField(pdPage, position, appearanceDictionary);
		this.textField.setDoNotScroll(true);

		// Default appearance string and value
		PDFParameterMap parameters = null;
		final StringBuilder content = new StringBuilder();
		boolean first = true;
		// The first line's parameters supply the font and colour, and the lines' text is joined
		// with newlines. Example: lines "ab" and "cd" give "ab\ncd".
		for(PDFTextFieldLine line : this.getLines()){
			if(parameters == null){
				parameters = line.parameters();
			}
			if(!first){
				content.append("\n");
			}
			first = false;
			content.append(line.toString());
		}
		// The font is resolved against the full content string; with no lines, or when no font
		// results, the fallback font and size are used.
		PDFFormattedFont font = parameters != null ? parameters.getFormattedFont(content.toString(), true) : null;
		if(font == null){
			font = PDFFont.FALLBACK_FONT_AND_SIZE;
		}
		// The colour comes from the non-stroking RGB parameter and falls back to black.
		PDFRGBColor rgbColor = parameters != null ? parameters.get(PDFGraphicsColorOperator.NON_STROKING_RGB, PDFRGBColor.class) : null;
		if(rgbColor == null){
			rgbColor = new PDFRGBColor(Color.BLACK, PDFDrawMode.NON_STROKING);
		}
		// The font is added to the AcroForm's default resources, and the name returned there is
		// the one the default appearance string refers to.
		final COSName name = this.textField.getAcroForm().getDefaultResources().add(font.getFont().getFont());
		this.textField.setDefaultAppearance(new PDFDefaultAppearanceString(name, font, rgbColor).toString());

		// Text content
		final COSString value = new COSString(content.toString());
		// The value is written in hex string form.
		value.setForceHexForm(true);
		this.textField.getCOSObject().setItem(COSName.V, value);

		// Tag
		final PDFTagVirtualPage page = stream.getCurrentPageTagTarget();
		final PDFTagElement structureParent;
		// A form tag is added only when the document is tagged and both a current tag position and
		// a page tag target exist.
		if(stream.writer().isTagDocument() && (structureParent = stream.getCurrentTagPosition()) != null && page != null){
			final PDFTagForm form = structureParent.addForm(this);

			page.addReferenceObject(form);
		}
	}
	@NotNull
	private PDAppearanceStream createAppearance(@NotNull PDFWriter writer, @NotNull PlanarRectangle boundingBox) throws ConverterException{
		final PDAppearanceStream normalStream = new PDAppearanceStream(writer.document());
		normalStream.setBBox(new PDRectangle(boundingBox.getWidth(), boundingBox.getHeight()));

		final List<PDFTextFieldLine> lines = this.getLines();
		try(PDFDiscontinuousStream textField = new PDFDiscontinuousStream(writer, normalStream.getContentStream())){
			// Sets FormType 1 on the appearance stream's dictionary, then opens the content with
			// marked content tagged Tx.
			textField.getPDStream().getCOSObject().setInt(COSName.FORMTYPE, 1);
			// Marked content with a clip inset by one unit on each side
			textField.write(COSName.TX).space()
					.writeDiscontinuous(PDFMarkedContentOperator.BEGIN_SEQUENCE).writeDiscontinuous(PDFGraphicsStateOperator.START).write(1).space().write(1).space().write(boundingBox.getWidth() - 2).space().write(boundingBox.getHeight() - 2).space().writeDiscontinuous(PDFPathConstructionOperator.RECTANGLE).writeDiscontinuous(PDFClippingPathOperator.PATH_CLIP_NON_ZERO_WINDING).writeDiscontinuous(PDFPathDrawOperator.TERMINATE_WITHOUT_DRAWING).writeDiscontinuous(PDFTextConstructionOperator.TEXT_BEGIN);

			boolean first = true;
			for(PDFTextFieldLine line : lines){
				final PDFCharacterSequence characterSequence = line.text();
				final PlanarVector lineOffset;
				// The text-line operator moves relative to the previous position. With several
				// lines, the first moves down from the top by its ascent, and each later line
				// moves down by its own height. Example: box height 30 and ascent 10 put the first
				// baseline at 20, and a next line of height 12 puts its baseline at 8. A single
				// line is offset by its descent instead.
				if(lines.size() > 1){
					if(first){
						lineOffset = new PlanarVector(0, boundingBox.getHeight() - line.detAscent());
					}
					else{
						lineOffset = new PlanarVector(0, -line.detHeight());
					}
				}
				else{
					lineOffset = new PlanarVector(0, line.detDescent());
				}

				// Each line writes its own parameter state before positioning, so font changes
				// between lines take effect.
				textField.writeDiscontinuous(line.parameters()).write(lineOffset.getX()).space().write(lineOffset.getY()).space().writeDiscontinuous(PDFTextConstructionOperator.TEXT_NEXT_LINE).writeDiscontinuous(PDFStructureOperator.ARRAY_BEGIN).writeDiscontinuous(characterSequence).writeDiscontinuous(PDFStructureOperator.ARRAY_END).writeDiscontinuous(PDFTextDrawOperator.TEXT_DRAW_ADJUSTED);
				first = false;
			}
			// Closes text, graphics state and marked content in the reverse order of opening.
			textField.writeDiscontinuous(PDFTextConstructionOperator.TEXT_END).writeDiscontinuous(PDFGraphicsStateOperator.END).writeDiscontinuous(PDFMarkedContentOperator.END_SEQUENCE);
		}

		return normalStream;
	}

	// PDFTextInstruction
	@Override
	@NotNull
	public String toString(){
		// Empty text is replaced by the default-value parameter, or by the en-space fallback when
		// that parameter is absent.
		final String currentValue = super.toString();
		if(currentValue.isEmpty()){
			return this.getDefaultValue();
		}
		return currentValue;
	}

	@Override
	@NotNull
	public PDFTextInputField copy() throws ConverterException{
		return new PDFTextInputField(this);
	}
	@Override
	@Nullable
	public COSBase getCOSObject(){
		return this.textField != null ? this.textField.getCOSObject() : null;
	}
}
