/*
 * Holds a text run that shows the labels of the endnotes its paragraph refers to. The constructor
 * seeds it with a placeholder, and update replaces that text once a target page is known. The
 * references come from the run's own parameter map, and each label comes from the endnote registry
 * of the page document's current section. Without endnote references, update keeps the current
 * text.
 */
package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.PDFEndnoteReference;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferences;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;

public class PDFEndnoteReferenceMarker extends PDFCharacterSequence {

    public PDFEndnoteReferenceMarker(@NotNull final PDFParameterMap parameters) {
        super(parameters);

        append("[EN_REF]");
    }

    public PDFEndnoteReferenceMarker(@NotNull final PDFEndnoteReferenceMarker referenceMarker) {
        super(referenceMarker);
    }

    @Override
    public void update(@NotNull final PDFPageStream target) throws ConverterException {
        final PDFReferences references = parameters().get(PDFComplexRunParameter.REFERENCES, PDFReferences.class);
        final StringBuilder loggingContext = new StringBuilder();

        if (references != null && references.hasEndnoteReferences()) {
            clear();

            boolean startFlag = true;

            for (PDFEndnoteReference endnoteReference : references.getEndnoteReferences()) {
                final String label = target.getDocumentStream().getCurrentSection().getActualEndnoteRegistry().getLabel(endnoteReference.getID());

                // Labels are joined by " ,", so labels 3 and 5 become "3 ,5". An ID with no
                // registered label is written as the ID itself.
                if (!startFlag) append(" ,");
                append(label != null ? label : endnoteReference.getID());
                startFlag = false;
            }
        }
    }

    @Override
    @NotNull
    public PDFEndnoteReferenceMarker copy() throws ConverterException {
        return new PDFEndnoteReferenceMarker(this);
    }
}
