/*
 * Holds a text run that shows the labels of the footnotes its paragraph refers to. The constructor
 * seeds it with a placeholder, and update replaces that text once a target page is known. The
 * references come from the run's own parameter map, and each label comes from the footnote
 * registry held directly by the page's document stream. Without footnote references, update keeps
 * the current text.
 */
package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.PDFFootnoteReference;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferences;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;

public class PDFFootnoteReferenceMarker extends PDFCharacterSequence {

    public PDFFootnoteReferenceMarker(@NotNull final PDFParameterMap parameters) {
        super(parameters);

        append("[FTN_REF]");
    }

    public PDFFootnoteReferenceMarker(@NotNull final PDFFootnoteReferenceMarker referenceMarker) {
        super(referenceMarker);
    }

    @Override
    public void update(@NotNull final PDFPageStream target) throws ConverterException {
        final PDFReferences references = parameters().get(PDFComplexRunParameter.REFERENCES, PDFReferences.class);
        final StringBuilder loggingContext = new StringBuilder();

        if (references != null && references.hasFootnoteReferences()) {
            clear();

            boolean startFlag = true;

            for (PDFFootnoteReference footnoteReference : references.getFootnoteReferences()) {
                final String label = target.getDocumentStream().getActualFootnoteRegistry().getLabel(footnoteReference.getID());

                // Labels are joined by " ,", so labels 1 and 2 become "1 ,2". An ID with no
                // registered label is written as the ID itself.
                if (!startFlag) append(" ,");
                append(label != null ? label : footnoteReference.getID());
                startFlag = false;
            }
        }
    }

    @Override
    @NotNull
    public PDFFootnoteReferenceMarker copy() throws ConverterException {
        return new PDFFootnoteReferenceMarker(this);
    }
}
