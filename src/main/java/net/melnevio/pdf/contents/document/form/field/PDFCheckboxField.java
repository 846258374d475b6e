/*
 * Represents a checkbox that sits inline in paragraph text and can be written to the PDF in one of
 * two ways. When interactive forms are enabled, write() creates an AcroForm checkbox with drawn
 * appearance streams for its checked and unchecked states. provideCanvas() instead builds a static
 * drawing of the same outlined box and cross. Both use the anchor from getAnchor(), which is
 * computed once from the checkbox size and font metrics and then cached. Size, checked state and
 * field name come from the instruction's parameter map.
 */
package net.melnevio.pdf.contents.document.form.field;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.shape.prepared.PDFCanvasPreparedLine;
import net.melnevio.pdf.contents.canvas.shape.prepared.PDFCanvasPreparedRectangle;
import net.melnevio.pdf.contents.document.form.PDFAcroform;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagForm;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.shape.PDFPlanarLine;
import net.melnevio.pdf.contents.shape.PDFPlanarRectangle;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormCheckboxChecked;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormCheckboxSize;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormCheckboxSizeAuto;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormFieldName;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFAbstractTextInstruction;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFCheckboxField extends PDFAbstractTextInstruction implements PDFFormField, PDFFunction {

	/**
	 * Stroke width of the box outline. determineHeight adds it to the font-derived size, and the
	 * content box is inset by it on each side.
	 */
	private static final float OUTLINE_THICKNESS = 0.75f;
	/**
	 * Stroke width of the two diagonals that form the cross in the checked state.
	 */
	private static final float CROSS_THICKNESS = 0.5f;

	@NotNull
	private final PDFDocumentPart documentPart;

	/**
	 * Runs set through setSeparate. The list is cleared and refilled rather than replaced, and
	 * getSeparate returns it directly.
	 */
	@NotNull
	private final List<PDFRun<?>> separate = new ArrayList<>();

	private final boolean interactiveField;

	@Nullable
	private String fieldName;

	@Nullable
	private PDFCanvas canvas;

	@Nullable
	private PDFAnchor anchor;

	@Nullable
	private PDFParagraph containingParagraph;

	/**
	 * PDFBox checkbox created by write(). It stays null until then, so getCOSObject returns null
	 * before writing.
	 */
	@Nullable
	private PDCheckBox checkBox;

	public PDFCheckboxField(@NotNull PDFParameterMap parameters, @NotNull PDFDocumentPart documentPart, boolean interactiveField) {
		super(parameters);

		this.interactiveField = interactiveField;
		this.documentPart = documentPart;
	}

	/**
	 * Copies the parameter map and the anchor, and puts the separate runs into a new list. The PDF
	 * checkbox, canvas, document part and containing paragraph are shared with the original, so a
	 * copy made after write() reports the same COS object.
	 */
	public PDFCheckboxField(@NotNull PDFCheckboxField original) throws ConverterException {
		super(original.parameters().copy());

		this.checkBox = original.checkBox;
		this.interactiveField = original.interactiveField;
		this.anchor = original.anchor != null ? new PDFAnchor(original.anchor) : null;
		this.canvas = original.canvas;
		this.documentPart = original.documentPart;
		this.separate.addAll(original.separate);
		this.containingParagraph = original.containingParagraph;
		this.fieldName = original.fieldName;
	}

	@Override
	public void setContainingParagraph(@Nullable PDFParagraph containingParagraph) {
		this.containingParagraph = containingParagraph;
	}

	@Override
	@Nullable
	public PDFParagraph getContainingParagraph() {
		return containingParagraph;
	}

	public boolean isInteractiveField() {
		return interactiveField;
	}

	/**
	 * The checkbox is unchecked when the CHECKBOX_CHECKED parameter is absent.
	 */
	public boolean isChecked() {
		PDFFormCheckboxChecked checked = parameters().get(PDFComplexFormParameter.CHECKBOX_CHECKED, PDFFormCheckboxChecked.class);
		return checked != null && checked.isChecked();
	}

	@Override
	@NotNull
	public PDFFunction setSeparate(@NotNull List<PDFRun<?>> runs) {
		this.separate.clear();
		this.separate.addAll(runs);
		return this;
	}

	@Override
	@NotNull
	public List<PDFRun<?>> getSeparate() {
		return separate;
	}


	@NotNull
	public PDFDocumentPart getDocumentPart() {
		return documentPart;
	}

	@Override
	@NotNull
	public PlanarRectangle determinePosition() throws ConverterException {
		// The rectangle is the cached anchor's offsets and size; write() normalizes it against the
		// page's write area.
		return new PlanarRectangle(getAnchor().getOffsetX(), getAnchor().getOffsetY(), getAnchor().getWidth(), getAnchor().getHeight());
	}

	@Override
	@NotNull
	public PDFAnchor getAnchor() throws ConverterException {

		// The anchor is built only once, so later parameter or font changes do not resize it. A
		// copy receives its own copy of the anchor.
		if (this.anchor != null) {
			return this.anchor;
		}

		this.anchor = new PDFAnchor();

		float dimension = determineHeight();
		this.anchor.setWidth(dimension);
		this.anchor.setHeight(dimension);

		float ascent = determineFont().determineAscent();
		float cap = determineFont().determineCapHeight();

		// Shifts the square right and up by half the gap between ascent and cap height; an ascent
		// of 9 and a cap height of 7 give a shift of 1 on both axes.
		float delta = (ascent - cap) / 2.0f;
		this.anchor.translate(new PlanarVector(delta, delta));

		return this.anchor;
	}

	@Override
	public float determineWidth() throws ConverterException {
		// The checkbox is square, so its width equals its height.
		return determineHeight();
	}

	@Override
	public float determineHeight() throws ConverterException {

		PDFFormCheckboxSizeAuto auto = parameters().get(PDFComplexFormParameter.CHECKBOX_SIZE_AUTO, PDFFormCheckboxSizeAuto.class);
		PDFFormCheckboxSize size = parameters().get(PDFComplexFormParameter.CHECKBOX_SIZE, PDFFormCheckboxSize.class);

		float dimension;
		// An explicit CHECKBOX_SIZE wins unless CHECKBOX_SIZE_AUTO is present and true. Without an
		// explicit size, the box is sized from the font.
		if (size != null && (auto == null || !auto.isSizeAuto())) {
			dimension = size.getSize();

		} else {
			// Descent plus cap height plus the outline width; for example, values of 2 and 7 give
			// 2 + 7 + 0.75 = 9.75.
			dimension = determineFont().determineDescent() + determineFont().determineCapHeight();
			dimension += OUTLINE_THICKNESS;
		}

		return dimension;
	}

	@Override
	@NotNull
	public List<PDFTextInstruction> toTextInstructions() {
		// The checkbox is its own single text instruction.
		return Collections.singletonList(this);
	}

	@Override
	@NotNull
	public PDFCheckboxField copyFunction(@Nullable Object parent) throws ConverterException {
		return new PDFCheckboxField(this);
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {

		// Nothing is written when interactive forms are turned off or there is no current page
		// target, so checkBox stays null in those cases.
		if (!stream.writer().getConverterArgument(ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED, Boolean.class)) {
			return;
		}

		PDFPageStream target = stream.getCurrentPageTarget();
		if (target == null) {
			return;
		}

		PDPage pdPage = target.getPage();
		PlanarRectangle position = target.getWriteArea().normalize(determinePosition());
		// The appearance streams draw from the origin, so the bounding box keeps only the field's
		// size. The content box is inset by the outline width on each side; a 12 by 12 field gives
		// a 10.5 by 10.5 box at 0.75, 0.75.
		PlanarRectangle boundingBox = new PlanarRectangle(position.getWidth(), position.getHeight());
		PlanarRectangle contentBox = new PlanarRectangle(OUTLINE_THICKNESS, OUTLINE_THICKNESS, boundingBox.getWidth() - 2 * OUTLINE_THICKNESS, boundingBox.getHeight() - 2 * OUTLINE_THICKNESS);

		PDFAcroform acroform = stream.getDocumentStream().acroform();
		PDFWriter writer = stream.writer();

		PDAppearanceStream checkedState = createAppearance(writer, true, boundingBox, contentBox);
		PDAppearanceStream uncheckedState = createAppearance(writer, false, boundingBox, contentBox);

		PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();

		// The normal, down and rollover appearances each map Yes to the checked stream and Off to
		// the unchecked one, and all three share the two streams created above. Each entry is cast
		// to COSDictionary because it is used as a state sub-dictionary.
		PDAppearanceEntry normalAppearance = appearanceDictionary.getNormalAppearance();
		COSDictionary normalAppearanceDict = (COSDictionary)normalAppearance.getCOSObject();
		normalAppearanceDict.setItem(COSName.YES, checkedState);
		normalAppearanceDict.setItem(COSName.Off, uncheckedState);
		appearanceDictionary.setNormalAppearance(normalAppearance);

		PDAppearanceEntry downAppearance = appearanceDictionary.getDownAppearance();
		COSDictionary downAppearanceDict = (COSDictionary)downAppearance.getCOSObject();
		downAppearanceDict.setItem(COSName.YES, checkedState);
		downAppearanceDict.setItem(COSName.Off, uncheckedState);
		appearanceDictionary.setDownAppearance(downAppearance);

		PDAppearanceEntry rolloverAppearance = appearanceDictionary.getRolloverAppearance();
		COSDictionary rolloverAppearanceDict = (COSDictionary)rolloverAppearance.getCOSObject();
		rolloverAppearanceDict.setItem(COSName.YES, checkedState);
		rolloverAppearanceDict.setItem(COSName.Off, uncheckedState);
		appearanceDictionary.setRolloverAppearance(rolloverAppearance);

		// A FORM_FIELD_NAME parameter is used as the base name; otherwise addCheckbox uses
		// Checkbox. In both cases the acroform may add a numeric suffix to keep the name unique.
		PDFFormFieldName fieldName = parameters().get(PDFComplexFormParameter.FORM_FIELD_NAME, PDFFormFieldName.class);
		if (fieldName != null) {
			checkBox = acroform.addCheckbox(pdPage, position, appearanceDictionary, fieldName.getName(), isChecked());
		} else {
			checkBox = acroform.addCheckbox(pdPage, position, appearanceDictionary, isChecked());
		}

		PDFTagVirtualPage page = stream.getCurrentPageTagTarget();
		PDFTagElement structureParent;
		// A form structure element is added only in tagged documents, and only when both a current
		// tag position and a page tag target exist; the page then records it as a referenced
		// object.
		if (stream.writer().isTagDocument() && (structureParent = stream.getCurrentTagPosition()) != null && page != null) {
			PDFTagForm form = structureParent.addForm(this);
			page.addReferenceObject(form);
		}
	}

	/**
	 * Draws one state into a new appearance stream whose bounding box spans the field size from
	 * the origin. Every state gets a stroked outline around the content box, and the checked state
	 * also gets two corner-to-corner diagonals forming a cross. Drawing is bracketed by the START
	 * and END graphics state operators, and try-with-resources closes the content stream before
	 * the appearance is returned.
	 */
	@NotNull
	private PDAppearanceStream createAppearance(@NotNull PDFWriter writer,
												boolean checked,
												@NotNull PlanarRectangle boundingBox,
												@NotNull PlanarRectangle contentBox) throws ConverterException {

		PDAppearanceStream checkedStream = new PDAppearanceStream(writer.document());
		checkedStream.setBBox(new PDRectangle(boundingBox.getWidth(), boundingBox.getHeight()));

		try (PDFDiscontinuousStream checkedState = new PDFDiscontinuousStream(writer, checkedStream.getContentStream())) {
			checkedState.writeDiscontinuous(PDFGraphicsStateOperator.START);

			new PDFPlanarRectangle()
					.setShape(contentBox)
					.setLineWidth(OUTLINE_THICKNESS)
					.setStrokeColor(Color.BLACK)
					.writeDiscontinuous(checkedState);

			if (checked) {

				// The first diagonal runs from the content box's baseline position to its top-line
				// terminus, and the second from the top-line position to the baseline terminus.
				new PDFPlanarLine()
						.setShape(new PlanarLine().translateTo(contentBox.getBaseLinePosition()).terminateAt(contentBox.getTopLineTerminus()))
						.setLineWidth(CROSS_THICKNESS)
						.setStrokeColor(Color.BLACK)
						.writeDiscontinuous(checkedState);

				new PDFPlanarLine()
						.setShape(new PlanarLine().translateTo(contentBox.getTopLinePosition()).terminateAt(contentBox.getBaseLineTerminus()))
						.setLineWidth(CROSS_THICKNESS)
						.setStrokeColor(Color.BLACK)
						.writeDiscontinuous(checkedState);
			}

			checkedState.writeDiscontinuous(PDFGraphicsStateOperator.END);
		}

		return checkedStream;
	}

	@NotNull
	public PDFCanvas provideCanvas() throws ConverterException {

		// The canvas is built once and cached, so the checked state is read only on that first
		// call, and copies share the same canvas.
		if (canvas != null) {
			return canvas;
		}

		canvas = new PDFCanvas(getAnchor(), getDocumentPart());

		PDFCanvasPreparedRectangle rectangle = canvas.appendRectangle();
		rectangle.setLineStrength(OUTLINE_THICKNESS);
		rectangle.setStrokeColor(Color.BLACK);

		if (!isChecked()) {
			return canvas;
		}

		// The cross is two lines, the second flipped horizontally so that it mirrors the first.
		PDFCanvasPreparedLine line = canvas.appendLine();
		line.setLineStrength(CROSS_THICKNESS);
		line.setStrokeColor(Color.BLACK);

		line = canvas.appendLine();
		line.setFlipH(true);
		line.setLineStrength(CROSS_THICKNESS);
		line.setStrokeColor(Color.BLACK);

		return canvas;
	}

	@Override
	@NotNull
	public PDFTextInstruction copy() throws ConverterException {
		return new PDFCheckboxField(this);
	}

	@Override
	@Nullable
	public COSBase getCOSObject() {
		return checkBox != null ? checkBox.getCOSObject() : null;
	}

	@Override
	public String toString() {
		return "<checkbox>";
	}

}
