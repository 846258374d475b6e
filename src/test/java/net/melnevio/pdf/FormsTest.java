package net.melnevio.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.melnevio.Docx;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.Test;

/** Legacy form fields (FORMTEXT, FORMCHECKBOX, FORMDROPDOWN) with and without converterInteractiveForms. */
class FormsTest {

	/** A paragraph "label field", the field a legacy complex field with the given w:ffData and optional result text. */
	private static String field(String label, String name, String ffData, String instruction, String result) {
		return "<w:p><w:r><w:t xml:space=\"preserve\">" + label + " </w:t></w:r>"
			+ "<w:r><w:fldChar w:fldCharType=\"begin\"><w:ffData><w:name w:val=\"" + name + "\"/><w:enabled/><w:calcOnExit w:val=\"0\"/>"
			+ ffData + "</w:ffData></w:fldChar></w:r><w:r><w:instrText xml:space=\"preserve\"> " + instruction + " </w:instrText></w:r>"
			+ (result == null ? "" : "<w:r><w:fldChar w:fldCharType=\"separate\"/></w:r><w:r><w:t>" + result + "</w:t></w:r>")
			+ "<w:r><w:fldChar w:fldCharType=\"end\"/></w:r></w:p>";
	}

	private static final String FIELDS = field("Name:", "Text1", "<w:textInput><w:default w:val=\"Jane\"/></w:textInput>", "FORMTEXT", "Jane")
		+ field("Agree:", "Check1", "<w:checkBox><w:sizeAuto/><w:default w:val=\"1\"/></w:checkBox>", "FORMCHECKBOX", null)
		+ "<w:p><w:r><w:br w:type=\"page\"/></w:r></w:p>"
		+ field("Pick:", "Dropdown1", "<w:ddList><w:result w:val=\"1\"/><w:listEntry w:val=\"Alpha\"/><w:listEntry w:val=\"Beta\"/>"
			+ "<w:listEntry w:val=\"Gamma\"/></w:ddList>", "FORMDROPDOWN", null);

	@Test
	void legacyFieldsBecomeAcroFormFieldsOnlyWhenInteractive() throws Exception {
		try (PDDocument pdf = new Docx().body(FIELDS).convert("converterInteractiveForms", "true")) {
			PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
			PDTextField text = assertInstanceOf(PDTextField.class, form.getField("Text1"));
			assertEquals("Jane", text.getValue());
			PDCheckBox box = assertInstanceOf(PDCheckBox.class, form.getField("Check1"));
			assertTrue(box.isChecked());
			PDComboBox combo = assertInstanceOf(PDComboBox.class, form.getField("Dropdown1"));
			assertEquals(List.of("Alpha", "Beta", "Gamma"), combo.getOptions());
			assertEquals(List.of("Beta"), combo.getValue());
			// Each widget sits on the field's page, right of its label and on its line (1 inch margins, 11pt text).
			int[] pages = {0, 0, 1};
			String[] names = {"Text1", "Check1", "Dropdown1"};
			for (int i = 0; i < names.length; i++) {
				PDRectangle rect = form.getField(names[i]).getWidgets().get(0).getRectangle();
				assertEquals(pages[i], pdf.getPages().indexOf(form.getField(names[i]).getWidgets().get(0).getPage()), names[i]);
				assertTrue(rect.getLowerLeftX() > 95 && rect.getLowerLeftX() < 120 && rect.getUpperRightY() > 680 && rect.getUpperRightY() <= 721, names[i] + " " + rect);
			}
			assertTrue(pdf.getPage(1).getAnnotations().contains(combo.getWidgets().get(0)));
			assertEquals(2, pdf.getPage(0).getAnnotations().size(), "one widget per field");
			// Tagged output (the default) refers to each widget from a Form structure element.
			for (String name : names) {
				assertTrue(form.getField(name).getWidgets().get(0).getStructParent() >= 0, name);
			}
			// The field values are widget appearances, not page text.
			assertFalse(Docx.text(pdf).contains("Jane"));
		}
		try (PDDocument pdf = new Docx().body(FIELDS).convert()) {
			assertNull(pdf.getDocumentCatalog().getAcroForm());
			assertTrue(pdf.getPage(0).getAnnotations().isEmpty());
			assertTrue(Docx.text(pdf, 1).contains("Name: Jane"), Docx.text(pdf, 1));
			assertTrue(Docx.text(pdf, 2).contains("Pick: Beta"), Docx.text(pdf, 2));
			// The checked box is drawn as a square and the two strokes of its cross.
			String content = new String(pdf.getPage(0).getContents().readAllBytes());
			assertEquals(3, content.split("\\bS\\b").length - 1, content);
		}
	}

	@Test
	void defaultValuesAndSizes() throws Exception {
		String body = field("A", "TextA", "<w:textInput><w:default w:val=\"Jane\"/></w:textInput>", "FORMTEXT", "Joe")
			+ field("B", "BoxB", "<w:checkBox><w:sizeAuto/><w:default w:val=\"1\"/><w:checked w:val=\"0\"/></w:checkBox>", "FORMCHECKBOX", null)
			+ field("C", "BoxC", "<w:checkBox><w:size w:val=\"40\"/></w:checkBox>", "FORMCHECKBOX", null)
			+ field("D", "ListD", "<w:ddList><w:default w:val=\"2\"/><w:listEntry w:val=\"Alpha\"/><w:listEntry w:val=\"Beta\"/>"
				+ "<w:listEntry w:val=\"Gamma\"/></w:ddList>", "FORMDROPDOWN", null)
			+ field("E", "ListE", "<w:ddList><w:result w:val=\"7\"/><w:listEntry w:val=\"Alpha\"/><w:listEntry w:val=\"Beta\"/></w:ddList>",
				"FORMDROPDOWN", null);
		try (PDDocument pdf = new Docx().body(body).convert("converterInteractiveForms", "true")) {
			PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
			// The field's result text wins over its default; w:checked wins over w:default.
			assertEquals("Joe", ((PDTextField) form.getField("TextA")).getValue());
			assertFalse(((PDCheckBox) form.getField("BoxB")).isChecked());
			// Without w:checked or w:default a box is off; w:size is in half-points (40 = 20pt).
			PDField boxC = form.getField("BoxC");
			assertFalse(((PDCheckBox) boxC).isChecked());
			assertEquals(20f, boxC.getWidgets().get(0).getRectangle().getWidth(), 0.01f);
			// Without a result the default entry is selected; a result out of range falls back to the first entry.
			assertEquals(List.of("Gamma"), ((PDComboBox) form.getField("ListD")).getValue());
			assertEquals(List.of("Alpha"), ((PDComboBox) form.getField("ListE")).getValue());
		}
		try (PDDocument pdf = new Docx().body(body).convert("converterInteractiveForms", "false")) {
			String text = Docx.text(pdf);
			assertTrue(text.contains("A Joe") && text.contains("D Gamma") && text.contains("E Alpha"), text);
		}
	}

	@Test
	void signatureLineFollowsTheFlag() throws Exception {
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		Docx docx = new Docx().body("<w:p><w:r><w:t xml:space=\"preserve\">Sign: </w:t></w:r><w:r><w:pict><v:shape id=\"s1\" style=\"width:192pt;height:96pt\">"
				+ "<v:imagedata r:id=\"rIdImg\" o:title=\"\"/><o:signatureline v:ext=\"edit\" id=\"{11111111-0000-0000-0000-000000000000}\""
				+ " provid=\"{00000000-0000-0000-0000-000000000000}\" o:suggestedsigner=\"John Doe\" issignatureline=\"t\"/></v:shape></w:pict></w:r></w:p>")
			.part("word/media/image1.png", png.toByteArray(), "image/png").rel("rIdImg", "image", "media/image1.png", false);
		try (PDDocument pdf = docx.convert("converterInteractiveForms", "true")) {
			PDField signature = pdf.getDocumentCatalog().getAcroForm().getField("John Doe");
			assertEquals(192f, signature.getWidgets().get(0).getRectangle().getWidth(), 0.01f);
			assertFalse(pdf.getPage(0).getResources().getXObjectNames().iterator().hasNext(), "no image drawn");
		}
		try (PDDocument pdf = docx.convert()) {
			assertNull(pdf.getDocumentCatalog().getAcroForm());
			assertTrue(pdf.getPage(0).getResources().getXObjectNames().iterator().hasNext(), "the shape's image is drawn");
		}
	}
}
