/*
 * Reads a w:fldSimple element into the current PDF paragraph. When the instr attribute is an
 * STString, it goes to the function-expression factory. If that yields an expression run, its
 * properties are loaded, its functions are processed, and the run is appended to the paragraph. If
 * the attribute is missing or of another type, or no expression run is built, each child run goes
 * through one shared OOXMLFieldReader, and runs it refuses are read as plain text runs.
 */
package net.melnevio.docx.reader.field;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.reader.field.functions.parsing.OOXMLFunctionExpressionRunFactory;
import net.melnevio.docx.reader.field.functions.parsing.OOXMLFunctionLoadPropertiesCallback;
import net.melnevio.docx.reader.field.functions.parsing.OOXMLFunctionRun;
import net.melnevio.docx.reader.run.OOXMLAbstractRunReaderInstruction;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.reader.run.OOXMLTextRunInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;

public class OOXMLSimpleFieldInstruction extends OOXMLAbstractRunReaderInstruction {

    private final @NotNull
    CTSimpleField simpleField;
    private final @Nullable
    OOXMLHyperlinkReference hyperlink;

    public OOXMLSimpleFieldInstruction(@NotNull OOXMLRunReader runReader, @NotNull CTSimpleField simpleField,
                                       @Nullable OOXMLHyperlinkReference hyperlink) {
        super(runReader);
        this.simpleField = simpleField;
        this.hyperlink = hyperlink;
    }

    public @NotNull CTSimpleField getSimpleField() {
        return this.simpleField;
    }

    public @Nullable XmlObject getInstruction() {
        return OOXMLAttributeName.WORD_PROCESSING_INSTRUCTION.getAttributeNode(this.simpleField);
    }

    public @Nullable OOXMLHyperlinkReference getHyperlink() {
        return this.hyperlink;
    }

    @Override
    public void read() throws ConverterException {
        // Created before the branch but used only in the fallback loop. The one instance keeps its
        // state across child runs, so a complex field whose begin, separate and end sit in
        // different runs of this element is assembled as a whole.
        OOXMLFieldReader fieldReader = new OOXMLFieldReader(this.runReader(), this.xwpfParagraph(), this.hyperlink);
        CTR[] ctrs = this.simpleField.getRArray();

        XmlObject instruction = this.getInstruction();
        // instanceof is also false for null, so a missing instr attribute takes the fallback path.
        boolean fallback = !(instruction instanceof STString);
        if (!fallback) {
            OOXMLSimpleFieldContent simpleContent = new OOXMLSimpleFieldContent(TypeUtils.castNotNull(instruction, STString.class), this.paragraph(),
                    this.xwpfParagraph(), this.source(), this.hyperlink, ctrs);
            OOXMLFunctionRun expressionRun = OOXMLFunctionExpressionRunFactory.buildExpressionRun(this.writer(), simpleContent, this.runReader().isAllowDocDefaults());
            if (expressionRun != null) {
                List<PDFRun<?>> content = new ArrayList<>();
                OOXMLFunctionLoadPropertiesCallback loadProperties = expressionRun.getLoadPropertiesCallback();
                if (loadProperties != null) {
                    loadProperties.loadProperties(null);
                }
                content.add(expressionRun.getRun());

                // Functions are processed on a list holding just this run, before it is appended
                // to the paragraph.
                PDFFunction.processFunctions(content, null);

                this.runReader().paragraph().appendSegments(content);
            }else {
                // The factory built no expression, so the child runs are rendered instead of the
                // instruction.
                fallback = true;
            }
        }

        if (fallback) {
            // Child runs are handled in document order, since the field reader depends on seeing
            // begin, separate and end in sequence.
            for (CTR ctr : ctrs) {
                XWPFRun xwpfRun = new XWPFRun(ctr, this.xwpfParagraph());
                if (!fieldReader.read(xwpfRun)) {
                    new OOXMLTextRunInstruction(this.runReader(), xwpfRun, this.hyperlink).read();
                }
            }
        }
    }
}
