/*
 * Emits a signature field for a VML signature-line element. read() builds an anchor from the
 * shape's style. It then forces the anchor to sit relative to the character horizontally and to
 * the paragraph vertically, and asks the paragraph for an inline signature run. If the element
 * names a suggested signer, that name becomes the field name of the run's first instruction, but
 * only when that instruction is a signature field.
 */
package net.melnevio.docx.markup.vectorml.content;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.markup.vectorml.VMLPicture;
import net.melnevio.docx.markup.vectorml.VMLShape;
import net.melnevio.docx.markup.vectorml.style.VMLStyle;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.document.form.field.PDFSignatureField;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VMLSignatureLine extends VMLAbstractShapeContent {

    public VMLSignatureLine(
            @NotNull final OOXMLRunReader runReader,
            @NotNull final VMLPicture picture,
            @NotNull final VMLShape shape,
            @NotNull final XmlObject definition
    ) {
        super(runReader, picture, shape, definition);
    }

    @Nullable
    public String determineSuggestedSigner() {
        return OOXMLAttribute.OFFICE_SUGGESTED_SIGNER.getStringAttributeValue(this.definition());
    }

    @Override
    public void read() throws ConverterException {
        final PDFAnchor anchor = new PDFAnchor();

        final VMLStyle shapeStyle = this.shape().getStyle();
        if (shapeStyle != null) {
            shapeStyle.updateAnchor(anchor);
        }

        // These assignments run after updateAnchor, so they replace any relative positions the
        // shape style may have set.
        anchor.setRelativeHorizontalPosition(PDFRelativeHorizontalPosition.CHARACTER);
        anchor.setRelativeVerticalPosition(PDFRelativeVerticalPosition.PARAGRAPH);

        PDFTextRun signatureRun = this.paragraph().inlineSignature(anchor);

        String fieldName = this.determineSuggestedSigner();

        // A missing signer attribute leaves the field with its default name. The emptiness check
        // comes before reaching for the first instruction, so getFirst() is not called on a run
        // with nothing in it.
        if (null!=fieldName && !signatureRun.isEmpty()) {
            PDFTextInstruction instruction = signatureRun.instructions().getFirst();

            // Only the first instruction is examined. If it is some other kind of instruction, the
            // signer name is dropped.
            if (instruction instanceof PDFSignatureField signatureField) {
                signatureField.setFieldName(fieldName);
            }
        }

    }
}
