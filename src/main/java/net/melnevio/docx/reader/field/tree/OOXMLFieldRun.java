/*
 * Contract shared by every node of the field tree. It covers access to the reader, the Word run
 * and the parent; doubly linked sibling navigation; a skip-writing flag; and conversion of the
 * node into a list of PDF runs.
 */
package net.melnevio.docx.reader.field.tree;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldReader;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OOXMLFieldRun {

    @NotNull
    OOXMLFieldReader fieldReader();
    @NotNull
    XWPFRun getRun();
    @Nullable
    OOXMLFieldContainer parent();
    boolean isRoot();
    void setPrevious(@Nullable OOXMLFieldRun previous);
    @Nullable
    OOXMLFieldRun previous();
    void setNext(@Nullable OOXMLFieldRun next);
    @Nullable
    OOXMLFieldRun next();
    void skipWriting();
    boolean isSkipWriting();
    @NotNull
    List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer) throws ConverterException;
}
