/*
 * Translates a run's vertical alignment value into the PDF script layout, covering only
 * superscript and subscript.
 */
package net.melnevio.docx.contents.text.attributes;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.graphics.position.PDFScriptLayout;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLScriptLayout {

    SUPERSCRIPT(PDFScriptLayout.SUPERSCRIPT, "superscript"),
    SUBSCRIPT(PDFScriptLayout.SUBSCRIPT, "subscript");

    @NotNull
    private final PDFScriptLayout scriptLayout;

    @NotNull
    private final String name;

    OOXMLScriptLayout(@NotNull PDFScriptLayout scriptLayout, @NotNull String name) {
        this.scriptLayout = scriptLayout;
        this.name = name;
    }

    /**
     * Unlike the highlight and underline lookups, unknown values return null rather than a
     * default. Null input also gives null, since the comparison calls equals on the constant's
     * name and never dereferences the argument.
     */
    @Nullable
    public static OOXMLScriptLayout find(@Nullable String value) {
        for (OOXMLScriptLayout scriptLayout : OOXMLScriptLayout.values()) {
            if (scriptLayout.name.equals(value)) {
                return scriptLayout;
            }
        }
        return null;
    }

    /**
     * Null comes back both for a missing element and for a value that matches neither name.
     */
    @Nullable
    public static OOXMLScriptLayout find(@Nullable XmlObject object) {
        if (object == null) {
            return null;
        }
        return OOXMLScriptLayout.find(OOXMLAttribute.getStringValueAttribute(object));
    }


    @NotNull
    public PDFScriptLayout translateToPDF() {
        return scriptLayout;
    }
}
