/*
 * Leaf node of the field tree, built from one Word run. The constructor scans the run's direct XML
 * children straight away. It keeps the run properties and turns instruction text, plain text and
 * carriage returns into field content objects in document order. The node has no children of its
 * own; its contents feed the parent container's flattening, string form and conversion to PDF
 * runs.
 */
package net.melnevio.docx.reader.field.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLEmptyFieldContent;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.OOXMLFieldFunction;
import net.melnevio.docx.reader.field.OOXMLFieldReader;
import net.melnevio.docx.reader.field.OOXMLFieldText;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTEmpty;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;

public class OOXMLFieldValue extends OOXMLAbstractFieldRun implements Iterable<OOXMLFieldContent> {

    @NotNull
    private final List<OOXMLFieldContent> contents = new ArrayList<>();
    /**
     * The last rPr child met while reading; it stays null when the run has none.
     */
    @Nullable
    private CTRPr runProperties;

    public OOXMLFieldValue(@NotNull OOXMLFieldReader fieldReader, @NotNull XWPFRun run, @Nullable OOXMLFieldContainer parent) {
        super(fieldReader, run, parent);
        // Reading in the constructor means the contents are complete as soon as the node exists
        // and reflect the XML as it was at that moment.
        read();
    }

    private void read() {
        // Try-with-resources closes the cursor even if reading throws.
        try (XmlCursor cursor = this.getRun().getCTR().newCursor()) {
            cursor.selectPath("./*");
            while (cursor.toNextSelection()) {
                XmlObject object = cursor.getObject();
                // Children of any other type are skipped silently.
                if (object instanceof CTRPr) {
                    this.runProperties = (CTRPr) object;
                } else if (object instanceof CTText) {
                    readTextInstruction((CTText) object);
                } else if (object instanceof CTEmpty) {
                    readEmptyInstruction((CTEmpty) object);
                }
            }
        }
    }

    private void readTextInstruction(@NotNull CTText instruction) {
        // Instruction text and plain text share the CTText type, so the element name decides:
        // instruction text becomes a function and plain text becomes literal text. Any other name
        // adds nothing.
        if (OOXMLElement.WORD_ML_MAIN_2006_INSTRUCTION_TEXT.isThis(instruction)) {
            this.contents.add(new OOXMLFieldFunction(this, instruction, this.fieldReader().getFormFieldProperties()));
        } else if (OOXMLElement.WORD_ML_MAIN_2006_TEXT.isThis(instruction)) {
            this.contents.add(new OOXMLFieldText(this, instruction, this.fieldReader().getFormFieldProperties()));
        }
    }

    private void readEmptyInstruction(@NotNull CTEmpty instruction) {
        // Only carriage-return elements are kept; any other empty element is dropped.
        if (OOXMLElement.WORD_ML_MAIN_2006_CARRIAGE_RETURN.isThis(instruction)) {
            this.contents.add(new OOXMLEmptyFieldContent(this, instruction, this.fieldReader().getFormFieldProperties()));
        }
    }

    @Nullable
    public CTRPr getRunProperties() {
        return runProperties;
    }

    @NotNull
    public List<OOXMLFieldContent> getContents() {
        return contents;
    }

    public boolean isEmpty() {
        return contents.isEmpty();
    }

    @NotNull
    @Override
    public Iterator<OOXMLFieldContent> iterator() {
        return contents.iterator();
    }

    @NotNull
    @Override
    public String toString() {
        StringBuilder value = new StringBuilder();
        for (OOXMLFieldContent content : this.getContents()) {
            value.append(content);
        }
        return value.toString();
    }

    @NotNull
    @Override
    public List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer) throws ConverterException {
        List<PDFRun<?>> runs = new ArrayList<>();
        for (OOXMLFieldContent content : this) {
            // Mirrors the container's conversion: each content in order, with the run reader's
            // doc-default flag.
            runs.addAll(content.toPDFRuns(writer, this.fieldReader().runReader().isAllowDocDefaults()));
        }
        return runs;
    }
}
