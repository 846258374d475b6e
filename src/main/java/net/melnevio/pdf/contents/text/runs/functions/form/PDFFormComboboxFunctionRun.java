/*
 * Places a combo box form field in a paragraph as a function run. It records whether the field is
 * rendered as interactive and passes that flag to the field it creates. Copies keep the original's
 * flag and are attached to a new paragraph.
 */
package net.melnevio.pdf.contents.text.runs.functions.form;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.document.form.field.PDFComboboxField;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFAbstractFunctionRun;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFFormComboboxFunctionRun extends PDFAbstractFunctionRun implements PDFFormFunctionRun {
    /**
     * This flag is fixed at construction and read through renderAsInteractiveField, both by the
     * field it creates and by callers of PDFFormFunctionRun.
     */
    private final boolean interactiveField;

    public PDFFormComboboxFunctionRun(@NotNull PDFParagraph parent, boolean interactiveField) throws ConverterException {
        super(parent);
        // The flag must be assigned before the field is created, because the next line reads it
        // back through renderAsInteractiveField.
        this.interactiveField = interactiveField;
        setFunction(new PDFComboboxField(parameters(), parent.getDocumentPart(), renderAsInteractiveField()));
    }

    public PDFFormComboboxFunctionRun(@NotNull PDFFormComboboxFunctionRun original, @NotNull PDFParagraph parent) throws ConverterException {
        super(original, parent);
        // The copy constructor takes the flag from the original but makes no field itself.
        interactiveField = original.interactiveField;
    }

    @Override
    public boolean renderAsInteractiveField() {
        return interactiveField;
    }

    @NotNull
    @Override
    public PDFTextRun copyRun(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {
        // This delegates, so both copy paths build the same kind of copy.
        return copySequence(parent, documentPart);
    }

    @NotNull
    @Override
    public PDFTextRun copySequence(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {
        // The parent passed in is expected to be a paragraph. The declared return type here is the
        // general PDFTextRun, although the object is always a combo box run.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFFormComboboxFunctionRun(this, paragraph);
    }
}
