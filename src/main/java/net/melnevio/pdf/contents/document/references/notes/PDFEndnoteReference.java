package net.melnevio.pdf.contents.document.references.notes;

import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.reference.PDFReference;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the reference to an endnote.
 *
 */
public class PDFEndnoteReference implements PDFReference {
    /**
     * The ID of the reference.
     */
    @NotNull
    public final String id;

    /**
     * Additional run parameters for the reference.
     */
    public PDFParameterMap parameters = new PDFParameterMap();

    /**
     * @param id The ID of the reference.
     */
    public PDFEndnoteReference(@NotNull String id) {
        // Parameters start empty.
        this.id = id;
    }

    /**
     * Copy constructor.
     *
     * @param reference The reference to copy from.
     */
    public PDFEndnoteReference(@NotNull PDFEndnoteReference reference) {
        this.id = reference.id;
        // The copy gets its own parameter map filled with the original's entries, so adding to one
        // map later does not change the other.
        this.parameters.putAll(reference.parameters());
    }

    /**
     * Returns the parameters attached to the endnote reference.
     *
     * @return The parameters.
     */
    @NotNull
    public PDFParameterMap parameters() {
        return parameters;
    }

    @Override
    @NotNull
    public String getID() {
        return id;
    }

    /**
     * Copies this instance.
     *
     * @return The new instance.
     */
    @NotNull
    public PDFEndnoteReference copy() {
        // Same as the copy constructor. Prefer this method when the concrete type is only known
        // through a reference.
        return new PDFEndnoteReference(this);
    }
}
