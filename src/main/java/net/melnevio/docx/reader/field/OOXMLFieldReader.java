/*
 * Builds a tree of complex-field pieces from a paragraph's runs, one run per call to read, and
 * writes the finished tree into the paragraph as PDF runs. A fldChar of type begin opens a body
 * container, and separate opens a separate container under the current one. An end hands the run
 * to the current container's close and takes the result as the new current. Any other run becomes
 * a value leaf while a container is open. read and updateSequence share root, current and
 * previousRun, and once an end leaves nothing open, write emits the tree from root and root is
 * reset.
 */
package net.melnevio.docx.reader.field;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.reader.field.tree.OOXMLFieldBody;
import net.melnevio.docx.reader.field.tree.OOXMLFieldContainer;
import net.melnevio.docx.reader.field.tree.OOXMLFieldRun;
import net.melnevio.docx.reader.field.tree.OOXMLFieldSeparate;
import net.melnevio.docx.reader.field.tree.OOXMLFieldValue;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;
import net.melnevio.docx.syntax.names.OOXMLElementName;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFieldReader {
    private final @NotNull OOXMLRunReader runReader;
    private final @NotNull XWPFParagraph paragraph;
    private final @Nullable
    OOXMLHyperlinkReference hyperlink;
    /**
     * Last piece added at any depth; each new piece is linked after it, so all pieces form one
     * flat previous/next chain in document order.
     */
    private @Nullable OOXMLFieldRun previousRun;
    /**
     * Outermost container since the last write; it is set only when null, so nested begins never
     * replace it.
     */
    private @Nullable OOXMLFieldContainer root;
    /**
     * Innermost open container, where new pieces are attached; null means no field is in progress,
     * which isReading reports.
     */
    private @Nullable OOXMLFieldContainer current;
    /**
     * Taken from the latest fldChar that has ffData and kept until another replaces it; write
     * passes it to the run reader.
     */
    private @Nullable OOXMLFormFieldProperties formFieldProperties;

    public OOXMLFieldReader(@NotNull OOXMLRunReader runReader, @NotNull XWPFParagraph paragraph,
                            @Nullable OOXMLHyperlinkReference hyperlink) {
        this.runReader = runReader;
        this.paragraph = paragraph;
        this.hyperlink = hyperlink;
    }

    public @NotNull OOXMLRunReader runReader() {
        return this.runReader;
    }

    public @NotNull XWPFParagraph paragraph() {
        return this.paragraph;
    }
    public @Nullable OOXMLFormFieldProperties getFormFieldProperties() {
        return formFieldProperties;
    }

    public @Nullable OOXMLHyperlinkReference getHyperlink() {
        return hyperlink;
    }

    /**
     * @return true: field was read
     */
    public boolean read(@Nullable XWPFRun runInstruction) throws ConverterException{
        // A false result means the run was not taken into a field, so the caller must read it some
        // other way, as the fallback loop in OOXMLSimpleFieldInstruction does.
        if (runInstruction == null) {
            return false;
        }
        XmlObject field = OOXMLElementName.WORD_ML_MAIN_2006_FLD_CHAR.getFirstChild(runInstruction.getCTR());
        if (field != null) {
            XmlObject formFieldData = OOXMLElementName.WORD_ML_MAIN_2006_FORM_FIELD_DATA.getFirstChild(field);
            if (formFieldData != null) {
                this.formFieldProperties = new OOXMLFormFieldProperties(this.runReader.source(), formFieldData);
            }
            // A fldCharType that find cannot map to an order gives null, and the run is refused.
            OOXMLFieldControlOrder order = OOXMLFieldControlOrder
                    .find(OOXMLAttributeName.WORD_PROCESSING_FLD_CHR_TYPE.getStringAttributeValue(field));
            if (order == null) {
                return false;
            }
            switch (order) {
                case BEGIN:
                    this.updateSequence(new OOXMLFieldBody(this, runInstruction, order, this.current));
                    return true;
                case SEPARATE:
                    if (this.current == null) {
                        return false;
                    }
                    // A separate that arrives while another separate is current first closes that
                    // one, and the new separate is attached to whatever close returns; if that is
                    // null the run is refused.
                    if (this.current instanceof OOXMLFieldSeparate) {
                        this.current = this.current.close(runInstruction, order);
                    }
                    if (this.current == null) {
                        return false;
                    }
                    this.updateSequence(new OOXMLFieldSeparate(this, runInstruction, order, this.current));
                    return true;
                case END:
                    if (this.current == null) {
                        return false;
                    }
                    this.current = this.current.close(runInstruction, order);
                    // Writes only when this end closed the outermost container; an end for a
                    // nested field leaves current non-null, and the tree keeps growing.
                    if (this.root != null && !this.isReading()) {
                        this.write();
                        this.root = null;
                    }
                    return true;
            }
            return false;
        } else {
            // A run without fldChar counts as field content only while a field is open.
            if (this.current != null) {
                this.updateSequence(new OOXMLFieldValue(this, runInstruction, this.current));
                return true;
            } else {
                return false;
            }
        }
    }

    public void updateSequence(@NotNull OOXMLFieldRun next) {
        if (this.current != null) {
            this.current.addChild(next);
        }
        // Only containers become current; value leaves are added as children but do not change
        // where later pieces attach.
        if (next instanceof OOXMLFieldContainer) {
            OOXMLFieldContainer container = (OOXMLFieldContainer) next;

            if (this.root == null) {
                this.root = container;
            }
            this.current = container;
        }
        if (this.previousRun != null) {
            this.previousRun.setNext(next);
            next.setPrevious(this.previousRun);
        }
        this.previousRun = next;
    }

    public void write() throws ConverterException {
        // Detaches this reader from the source before the null check, so every call detaches it,
        // even when there is nothing to write.
        this.runReader().source().setFieldReader(null);
        if (this.root == null) {
            return;
        }
        List<PDFRun<?>> runs = new ArrayList<>();
        // The form-field properties are set on the run reader before its writer is taken, so the
        // tree's runs are written with them.
        runs.addAll(this.root.toPDFRuns(this.runReader().setFormFieldProperties(this.formFieldProperties).writer()));
        this.runReader().paragraph().appendSegments(runs);
    }

    public boolean isReading() {
        return this.current != null;
    }

}
