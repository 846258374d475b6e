/*
 * Wraps the interactive form of one PDFBox document and adds signature, checkbox, text and combo
 * box fields to it. The constructor either reuses the catalog's AcroForm or creates one, and in
 * both cases leaves default resources in place so fonts can be registered later. Every add method
 * follows the same path: initField gives the new field a unique name, adaptWidget places its
 * widget on the page, type-specific settings follow, and the field is then appended to the form's
 * field list. IOException from PDFBox is rethrown as WriteException.
 */
package net.melnevio.pdf.contents.document.form;

import java.io.IOException;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.text.PDFDefaultAppearanceString;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.streams.PDFDocumentStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFAcroform {

	@NotNull
	private final PDFDocumentStream documentStream;

	@NotNull
	private final PDAcroForm acroform;

	public PDFAcroform(@NotNull PDFDocumentStream documentStream) {
		this.documentStream = documentStream;

		PDDocument document = documentStream.document();
		PDAcroForm acroform = document.getDocumentCatalog().getAcroForm();
		// An existing AcroForm is reused. Only a newly created one gets the Helvetica resource and
		// default appearance below.
		if (acroform == null) {
			// Helvetica is registered under the resource name Helv so that the default appearance
			// string below can refer to it by that name.
			PDFont font = PDType1Font.HELVETICA;
			PDResources resources = new PDResources();
			resources.put(COSName.getPDFName("Helv"), font);

			acroform = new PDAcroForm(document);
			document.getDocumentCatalog().setAcroForm(acroform);

			acroform.setDefaultResources(resources);

			// In this appearance string a font size of 0 asks viewers to size text automatically,
			// and 0 g sets a black fill colour.
			String defaultAppearanceString = "/Helv 0 Tf 0 g";
			acroform.setDefaultAppearance(defaultAppearanceString);

		}
		// A reused AcroForm without default resources gets empty ones, so the fields can register
		// their fonts in them.
		else if (acroform.getDefaultResources() == null) {
			acroform.setDefaultResources(new PDResources());
		}

		this.acroform = acroform;
	}

	@NotNull
	public PDFDocumentStream getDocumentStream() {
		return documentStream;
	}

	@NotNull
	public PDDocument document() {
		return documentStream.document();
	}

	@NotNull
	public PDAcroForm acroform() {
		return acroform;
	}

	/**
	 * Returns fieldName if no field from getFields has that partial name, compared ignoring case;
	 * otherwise it tries fieldName_1, fieldName_2 and so on. With fields Checkbox and checkbox_1
	 * present, a request for Checkbox returns Checkbox_2. Null comes back only if the counter
	 * reaches Integer.MAX_VALUE, and each attempt rescans the whole list.
	 */
	@Nullable
	public String determineName(@NotNull String fieldName) {
		List<PDField> fields = acroform().getFields();

		int count = 0;
		String name = fieldName;
		while (count < Integer.MAX_VALUE) {

			boolean collision = false;

			for (PDField field : fields) {
				if (field.getPartialName().equalsIgnoreCase(name)) {
					collision = true;
					break;
				}
			}

			if (!collision) {
				return name;
			}

			count++;
			name = fieldName + "_" + count;
		}
		return null;
	}

	/**
	 * Gives the field the unique name as both its partial and alternate name. The name is chosen
	 * before the field is added to the form, so the field cannot collide with itself. Throws
	 * WriteException if no name could be found.
	 */
	@NotNull
	private <T extends PDField> T initField(@NotNull T field, @NotNull String baseName) throws ConverterException {

		String name = determineName(baseName);
		if (name == null) {
			throw new WriteException("determining a name for the Signature field failed.");
		}

		field.setPartialName(name);
		field.setAlternateFieldName(name);

		return field;
	}

	/**
	 * Configures the field's first widget. Its rectangle uses the baseline position of position as
	 * the lower-left corner, plus the position's width and height. Flag 4 is the PDF Print
	 * annotation flag, so the widget appears in print. The widget is then linked to page and added
	 * to that page's annotation list.
	 */
	@NotNull
	private PDAnnotationWidget adaptWidget(@NotNull PDField field,
										   @NotNull PDPage page,
										   @NotNull PlanarRectangle position) throws ConverterException {

		PDAnnotationWidget widget = field.getWidgets().getFirst();

		widget.setRectangle(new PDRectangle(position.getBaseline().getPosition().getX(), position.getBaseline().getPosition().getY(), position.getWidth(), position.getHeight()));
		widget.setAnnotationFlags(4);
		widget.setPage(page);

		try {
			page.getAnnotations().add(widget);

		} catch (IOException ex) {
			throw new WriteException("Creating a widget field failed.", ex);
		}

		return widget;
	}

	@NotNull
	public PDSignatureField addSignature(@NotNull PDPage page,
										 @NotNull PlanarRectangle position) throws ConverterException {
		return addSignature(page, position, "Signature");
	}

	/**
	 * The preferred name is only a base, because initField may append a numeric suffix; read the
	 * final name from the returned field.
	 */
	@NotNull
	public PDSignatureField addSignature(@NotNull PDPage page,
										 @NotNull PlanarRectangle position,
										 @NotNull String preferredName) throws ConverterException {
		try {
			PDSignatureField signatureField = initField(new PDSignatureField(acroform()), preferredName);
			adaptWidget(signatureField, page, position);

			acroform().getFields().add(signatureField);
			return signatureField;

		} catch (IOException ex) {
			throw new WriteException("Creating a signature annotation failed.", ex);
		}
	}

	@NotNull
	public PDCheckBox addCheckbox(@NotNull PDPage page,
								  @NotNull PlanarRectangle position,
								  @NotNull PDAppearanceDictionary appearanceDictionary,
								  boolean checked) throws ConverterException {
		return addCheckbox(page, position, appearanceDictionary, "Checkbox", checked);
	}

	@NotNull
	public PDCheckBox addCheckbox(@NotNull PDPage page,
								  @NotNull PlanarRectangle position,
								  @NotNull PDAppearanceDictionary appearanceDictionary,
								  @NotNull String preferredName,
								  boolean checked) throws ConverterException {
		try {
			PDCheckBox checkBoxField = initField(new PDCheckBox(acroform()), preferredName);
			PDAnnotationWidget widget = adaptWidget(checkBoxField, page, position);

			// The appearance is attached before check or unCheck, because PDFBox takes the
			// checkbox's on-state name from the widget's normal appearance entries.
			widget.setAppearance(appearanceDictionary);
			if (checked) {
				checkBoxField.check();
			} else {
				checkBoxField.unCheck();
			}

			acroform().getFields().add(checkBoxField);
			return checkBoxField;

		} catch (IOException ex) {
			throw new WriteException("Creating a checkbox annotation failed.", ex);
		}
	}

	@NotNull
	public PDTextField addTextField(@NotNull PDPage page,
									@NotNull PlanarRectangle position,
									@NotNull PDAppearanceDictionary appearanceDictionary) throws ConverterException {
		return addTextField(page, position, appearanceDictionary, "TextField");
	}

	@NotNull
	public PDTextField addTextField(@NotNull PDPage page,
									@NotNull PlanarRectangle position,
									@NotNull PDAppearanceDictionary appearanceDictionary,
									@NotNull String preferredName) throws ConverterException {
		try {
			PDTextField textField = initField(new PDTextField(acroform()), preferredName);
			PDAnnotationWidget widget = adaptWidget(textField, page, position);

			widget.setAppearance(appearanceDictionary);
			// Text fields created here always allow multiple lines.
			textField.setMultiline(true);

			acroform().getFields().add(textField);
			return textField;

		} catch (IOException ex) {
			throw new WriteException("Creating a text field annotation failed.", ex);
		}
	}

	@NotNull
	public PDComboBox addComboboxField(@NotNull PDPage page,
									   @NotNull PlanarRectangle position,
									   @Nullable String value,
									   @NotNull List<String> options,
									   @NotNull PDFFormattedFont font,
									   @NotNull PDFRGBColor rgbColor) throws ConverterException {
		return addComboboxField(page, position, value, options, "ComboboxField", font, rgbColor);
	}

	@NotNull
	public PDComboBox addComboboxField(@NotNull PDPage page,
									   @NotNull PlanarRectangle position,
									   @Nullable String value,
									   @NotNull List<String> options,
									   @NotNull String preferredName,
									   @NotNull PDFFormattedFont font,
									   @NotNull PDFRGBColor rgbColor) throws ConverterException {
		try {
			PDComboBox combobox = initField(new PDComboBox(acroform()), preferredName);
			// The font is registered in the form's default resources, which the constructor
			// guarantees exist. PDFBox returns the resource name under which the font was stored,
			// and the default appearance string refers to that name.
			COSName name = combobox.getAcroForm().getDefaultResources().add(font.getFont().getFont());

			combobox.setDefaultAppearance(new PDFDefaultAppearanceString(name, font, rgbColor).toString());
			adaptWidget(combobox, page, position);

			// Options go straight into the field dictionary under Opt as plain strings, in list
			// order; an empty list yields an empty array.
			COSArray opts = new COSArray();
			for (String option : options) {
				opts.add(new COSString(option));
			}

			combobox.getCOSObject().setItem(COSName.OPT, opts);

			combobox.setValue(value);

			acroform().getFields().add(combobox);
			return combobox;

		} catch (IOException ex) {
			throw new WriteException("Creating a text field annotation failed.", ex);
		}
	}

}
