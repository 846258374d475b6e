package net.melnevio.docx.contents.document.references;

import java.net.URI;

import net.melnevio.pdf.contents.text.attributes.PDFHyperlink;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translates OpenXML hyperlink element to PDF attribute definition.
 */
public class OOXMLHyperlinkReference {
    @Nullable
    private final URI uriTarget;

    /**
     * May be null. It is handed unchanged to PDFHyperlink by translateToPDF.
     */
    public OOXMLHyperlinkReference(@Nullable URI uriTarget) {
        this.uriTarget = uriTarget;
    }

    @Nullable
    public URI getUriTarget() {
        return this.uriTarget;
    }

    /**
     * @return translation of this OOXML instruction to a PDF operator.
     */
    @NotNull
    public PDFHyperlink translateToPDF() {
        // Creates a new PDFHyperlink on every call.
        return new PDFHyperlink(this.getUriTarget());
    }
}
