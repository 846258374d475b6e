package net.melnevio.docx.reader.field.form;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.properties.OOXMLAbstractProperties;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormCheckboxChecked;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormCheckboxSize;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormCheckboxSizeAuto;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormFieldName;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormListEntries;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormTextInputDefault;
import net.melnevio.pdf.contents.text.attributes.form.PDFFormTextInputMaxLength;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines all form field properties which are stored in a CT_FFData XmlObject.
 */
public class OOXMLFormFieldProperties extends OOXMLAbstractProperties<XmlObject, OOXMLFormFieldProperties> {

    public OOXMLFormFieldProperties(@NotNull OOXMLDocument document, @Nullable XmlObject properties) {
        super(document, properties, false, false);
    }

    public OOXMLFormFieldProperties(@NotNull OOXMLFormFieldProperties properties) {
        super(properties);
    }

    @Override
    @NotNull
    protected List<OOXMLFormFieldProperties> getStyleStack() {
        // Form field data has no style inheritance, so the stack beneath these properties is
        // always empty.
        return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<OOXMLFormFieldProperties> defaultProperties() {
        // No document defaults apply to form field data, so this list is always empty.
        return Collections.emptyList();
    }

    @Override
    @Nullable
    public OOXMLStyle getStyle() {
        // Form field data never refers to a style.
        return null;
    }

    /**
     * Determines a {@link XmlObject} which contains a checkbox form field, but only if it exists.
     * @return The checkbox form field or {@code null}, if it doesn't exist.
     */
    @Nullable
    private XmlObject determineCheckbox() {
        // The checkbox getters pass this result, possibly null, straight into further child
        // lookups, so a field without a checkbox yields null or false for all of them.
        return OOXMLElement.WORD_ML_MAIN_2006_FORM_CHECKBOX.getFirstChild(properties());
    }

    /**
     * Defines whether this form field instance is a checkbox or not.
     * @return Whether this form field instance is a checkbox or not.
     */
    private boolean hasCheckbox() {
        return determineCheckbox() != null;
    }

    /**
     * Determines a {@link XmlObject} which contains a text input form field, but only if it exists.
     * @return The text input form field or {@code null}, if it doesn't exist.
     */
    @Nullable
    private XmlObject determineTextInput() {
        // The text input getters pass this result, possibly null, into further child lookups in
        // the same way.
        return OOXMLElement.WORD_ML_MAIN_2006_FORM_TEXT_INPUT.getFirstChild(properties());
    }

    /**
     * Defines whether this form field instance is a text input field or not.
     * @return Whether this form field instance is a text input field or not.
     */
    private boolean hasTextInput() {
        return determineTextInput() != null;
    }

    /**
     * Defines the name of this form field.
     * @return The name of this form field.
     */
    @Nullable
    public String determineName() {
        XmlObject name = OOXMLElement.WORD_ML_MAIN_2006_FORM_NAME.getFirstChild(properties());
        if(name == null) return null;
        else return OOXMLAttribute.getStringValueAttribute(name);
    }

    /**
     * Defines whether this form field gets calculated on exit.
     * @return Whether this form field gets calculated on exit.
     */
    @Nullable
    public Integer determineCalcOnExit() {
        XmlObject calcOnExit = OOXMLElement.WORD_ML_MAIN_2006_FORM_CALC_ON_EXIT.getFirstChild(properties());
        if(calcOnExit == null) return null;
        else return OOXMLAttribute.getIntegerValueAttribute(calcOnExit);
    }

    /**
     * Defines whether this form field is enabled or not.
     * @return Whether this form field is enabled or not.
     */
    public boolean determineEnabled() {
        XmlObject enabled = OOXMLElement.WORD_ML_MAIN_2006_FORM_ENABLED.getFirstChild(properties());
        // A missing enabled element means enabled. An element whose value can't be read as a
        // boolean also counts as enabled, so only an explicit false disables the field.
        if(enabled == null) return true;
        else {
            Boolean value = OOXMLAttribute.getBooleanValueAttribute(enabled);
            return (value == null) || value;
        }
    }

    /**
     * Determines the maximum number of characters this text input form field allows.
     * @return The maximum number of characters this text input form field allows or {@code null}, if
     * unlimited characters are allowed.
     */
    @Nullable
    public Integer determineTextInputMaxLength() {
        // This is null for fields that aren't text inputs, which then report no limit.
        XmlObject maxLength = OOXMLElement.WORD_ML_MAIN_2006_FORM_TEXT_INPUT_MAX_LENGTH.
                getFirstChild(determineTextInput());
        if(maxLength == null) return null;
        else return OOXMLAttribute.getIntegerValueAttribute(maxLength);
    }

    /**
     * Defines the default text value of this text input form field.
     * @return The default text value of this text input form field.
     */
    @Nullable
    public String determineTextInputDefault() {
        XmlObject defaultValue = OOXMLElement.WORD_ML_MAIN_2006_FORM_TEXT_INPUT_DEFAULT.
                getFirstChild(determineTextInput());
        if(defaultValue == null) return null;
        else return OOXMLAttribute.getStringValueAttribute(defaultValue);
    }

    /**
     * Defines the checkbox size.
     * @return The checkbox size.
     */
    @Nullable
    public Float determineCheckboxSize() {
        XmlObject size = OOXMLElement.WORD_ML_MAIN_2006_FORM_CHECKBOX_SIZE.getFirstChild(determineCheckbox());
        if(size == null) return null;
        // w:size is a half-point measure.
        Integer halfPoints = OOXMLAttribute.getIntegerValueAttribute(size);
        return halfPoints == null ? null : halfPoints / 2f;
    }

    /**
     * Defines whether this checkbox uses the automatic size.
     * @return Whether this checkbox uses the automatic size.
     */
    public boolean determineCheckboxIsSizeAuto() {
        XmlObject size = OOXMLElement.WORD_ML_MAIN_2006_FORM_CHECKBOX_SIZE_AUTO.getFirstChild(determineCheckbox());
        // Only the element's presence is checked; any value it carries is not read.
        return size != null;
    }

    /**
     * Defines whether this checkbox is checked.
     * @return Whether this checkbox is checked.
     */
    public boolean determineCheckboxChecked() {
        XmlObject checked = OOXMLElement.WORD_ML_MAIN_2006_FORM_CHECKBOX_CHECKED.getFirstChild(determineCheckbox());
        // An explicit checked state wins over the default state. The default is consulted only
        // when checked is absent. If neither element exists, the checkbox is unchecked.
        if(checked == null) {
            XmlObject defaultValue = OOXMLElement.WORD_ML_MAIN_2006_FORM_CHECKBOX_DEFAULT.getFirstChild(determineCheckbox());
            if(defaultValue != null) {
                Boolean value = OOXMLAttribute.getBooleanValueAttribute(defaultValue);
                // A default element without a readable value counts as checked.
                return (value == null) || value;
            } else return false;
        } else {
            Boolean value = OOXMLAttribute.getBooleanValueAttribute(checked);
            // A checked element without a readable value counts as checked.
            return (value == null) || value;
        }
    }

    /**
     * Defines the default entry index of this combobox list.
     * @return The default entry index of this combobox list.
     */
    @Nullable
    public Integer determineDefaultEntry() {
        // The index is returned as stored. It is not compared with the size of the entry list.
        XmlObject ddList = OOXMLElement.WORD_ML_MAIN_2006_FORM_DD_LIST.getFirstChild(properties());
        XmlObject defaultEntry = OOXMLElement.WORD_ML_MAIN_2006_FORM_DD_LIST_DEFAULT.getFirstChild(ddList);
        return defaultEntry == null ? null : OOXMLAttribute.getIntegerValueAttribute(defaultEntry);
    }

    /**
     * Defines the result entry index of this combobox list.
     * @return The result entry index of this combobox list.
     */
    @Nullable
    public Integer determineResultEntry() {
        XmlObject ddList = OOXMLElement.WORD_ML_MAIN_2006_FORM_DD_LIST.getFirstChild(properties());
        XmlObject resultEntry = OOXMLElement.WORD_ML_MAIN_2006_FORM_DD_LIST_RESULT.getFirstChild(ddList);
        return resultEntry == null ? null : OOXMLAttribute.getIntegerValueAttribute(resultEntry);
    }

    /**
     * Finds all possible entries this combo box form field allows.
     * @return All possible entries this combo box form field allows.
     */
    @NotNull
    public List<String> determineEntryList() {
        List<String> entries = new ArrayList<>();
        XmlObject ddList = OOXMLElement.WORD_ML_MAIN_2006_FORM_DD_LIST.getFirstChild(properties());
        // Entries without a string value are skipped, so the returned list can be shorter than the
        // number of entry elements.
        for(XmlObject entry : OOXMLElement.WORD_ML_MAIN_2006_FORM_DD_LIST_ENTRY.getChildren(ddList)) {
            String entryValue = OOXMLAttribute.getStringValueAttribute(entry);
            if(entryValue != null) entries.add(entryValue);
        }
        return entries;
    }

    /**
     * Writes these form field properties to a {@link PDFRun}.
     * @param source The {@link OOXMLDocument}.
     * @param writer The {@link PDFWriter}.
     * @param paragraph The parent {@link PDFParagraph}.
     * @param run The {@link PDFRun} to write to.
     */
    public void writeToPDF(@NotNull OOXMLDocument source,
                           @NotNull PDFWriter writer,
                           @NotNull PDFParagraph paragraph,
                           @NotNull PDFRun<?> run) {

        // The name is written for every field kind, before any kind-specific parameters.
        String name = determineName();
        if(name != null) run.parameters().put(new PDFFormFieldName(name));

        // The checkbox and text input blocks are independent, so a field holding both elements
        // receives both sets of parameters. Checked and automatic size are always written for a
        // checkbox; the explicit size only when present.
        if(hasCheckbox()) {
            boolean checked = determineCheckboxChecked();
            run.parameters().put(new PDFFormCheckboxChecked(checked));
            boolean sizeAuto = determineCheckboxIsSizeAuto();
            run.parameters().put(new PDFFormCheckboxSizeAuto(sizeAuto));
            Float size = determineCheckboxSize();
            if(size != null) run.parameters().put(new PDFFormCheckboxSize(size));
        }

        if(hasTextInput()) {
            Integer maxLength = determineTextInputMaxLength();
            if(maxLength != null) run.parameters().put(new PDFFormTextInputMaxLength(maxLength));
            String defaultValue = determineTextInputDefault();
            if(defaultValue != null) run.parameters().put(new PDFFormTextInputDefault(defaultValue));
        }

        // The list parameter depends on having at least one valued entry, not on the dropdown
        // element existing. The result and default indices may be null.
        List<String> entries = determineEntryList();
        if(!entries.isEmpty()) {
            run.parameters().put(new PDFFormListEntries(determineResultEntry(), determineDefaultEntry(), entries));
        }
    }

}
