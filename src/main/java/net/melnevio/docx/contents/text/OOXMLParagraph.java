/*
 * Wraps one paragraph element of a document body as a body element that also carries an Apache POI
 * paragraph model. The constructor first passes the document, tag and part to the superclass. It
 * then reparses the stored base tag into a CTP and builds the XWPFParagraph on it, which
 * getParagraph returns.
 */
package net.melnevio.docx.contents.text;

import java.io.IOException;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.sequences.OOXMLAbstractBodyElement;

import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;

public class OOXMLParagraph extends OOXMLAbstractBodyElement {

    @NotNull
    private final XWPFParagraph paragraph;

    public OOXMLParagraph(@NotNull OOXMLDocument document, @NotNull XmlObject baseTag, @NotNull IBody part) {
        super(document, baseTag, part);
        CTP ctp = null;
        try {
            ctp = CTP.Factory.parse(this.getBaseTag().newInputStream());
        } catch (XmlException | IOException e) {
            // ignore
        }
        paragraph = new XWPFParagraph(ctp, part);
    }

    @NotNull
    public XWPFParagraph getParagraph() {
        return paragraph;
    }

}
