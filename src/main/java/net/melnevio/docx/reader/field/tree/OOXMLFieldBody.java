/*
 * Container for a whole field. Children that are separate nodes go to one list and all other
 * children go to a content list, and only an END order closes the body. Conversion first renders
 * the content through the base class, then the separate part. If the content gives no runs, the
 * separate runs are used alone; otherwise PDFFunction.processFunctions receives both lists.
 */
package net.melnevio.docx.reader.field.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldControlOrder;
import net.melnevio.docx.reader.field.OOXMLFieldReader;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFieldBody extends OOXMLAbstractFieldContainer {

    /**
     * Non-separate children; iteration, and with it getContents and toString, sees only these.
     */
    @NotNull
    private final List<OOXMLFieldRun> content = new ArrayList<>();
    @NotNull
    private final List<OOXMLFieldRun> separate = new ArrayList<>();

    public OOXMLFieldBody(@NotNull OOXMLFieldReader fieldReader, @NotNull XWPFRun run, @NotNull OOXMLFieldControlOrder controlOrder, @Nullable OOXMLFieldContainer parent) {
        super(fieldReader, run, controlOrder, parent);
    }

    /**
     * Each child goes into the base list and also into exactly one of this class's two lists,
     * chosen by its type.
     */
    public void addChild(@NotNull OOXMLFieldRun child) {
        super.addChild(child);
        if (child instanceof OOXMLFieldSeparate) {
            separate.add(child);
        } else {
            content.add(child);
        }
    }

    @NotNull
    public List<OOXMLFieldRun> getContent() {
        return content;
    }

    @NotNull
    public List<OOXMLFieldRun> getSeparateContent() {
        return separate;
    }

    @Nullable
    public OOXMLFieldContainer close(@NotNull XWPFRun closingElement, @NotNull OOXMLFieldControlOrder controlOrder) {
        // Any other order, such as SEPARATE, leaves the body open and returns it, so later runs
        // still attach here. END records the closing run and returns the parent.
        if (OOXMLFieldControlOrder.END.equals(controlOrder)) {
            return super.close(closingElement, controlOrder);
        }
        return this;
    }

    @NotNull
    @Override
    public Iterator<OOXMLFieldRun> iterator() {
        return content.iterator();
    }

    @NotNull
    public List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer) throws ConverterException {
        List<PDFRun<?>> runs = super.toPDFRuns(writer);
        // process separated content
        List<PDFRun<?>> separate = new ArrayList<>();
        for (OOXMLFieldRun sep : getSeparateContent()) {
            separate.addAll(sep.toPDFRuns(writer));
        }
        // When the instruction part yields no runs, the separate runs become the whole result.
        if (runs.isEmpty()) {
            runs.addAll(separate);
        } else {
            PDFFunction.processFunctions(runs, separate);
        }
        return runs;
    }
}
