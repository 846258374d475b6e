/*
 * Maps wrapping tags to constants that each carry a PDFWrappingType, so find resolves a tag and
 * translateToPDF returns its PDF value. find has no explicit null check, but name.equals(null) is
 * false, so null behaves like an unknown tag and yields SQUARE.
 */
package net.melnevio.docx.contents.graphics.position;

import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLWrappingType {
    NONE(PDFWrappingType.NONE,"none"),
    /**
     * Several tags share one constant: "square", "around" and "auto" all give SQUARE, and
     * "notBeside" gives TOP_AND_BOTTOM.
     */
    SQUARE(PDFWrappingType.SQUARE,"square","around","auto"),
    THROUGH(PDFWrappingType.THROUGH,"through"),
    TIGHT(PDFWrappingType.TIGHT,"tight"),
    TOP_AND_BOTTOM(PDFWrappingType.TOP_AND_BOTTOM,"topAndBottom","notBeside"),
    ON_TOP_TEXT(PDFWrappingType.ON_TOP_TEXT,"onTopText"),
    BEHIND_TEXT(PDFWrappingType.BEHIND_TEXT,"behindText");

    private final @NotNull String[] names;
    private final @NotNull PDFWrappingType value;

    OOXMLWrappingType(@NotNull PDFWrappingType value, @NotNull String... names){
        this.value = value;
        this.names = names;
    }

    public @NotNull static OOXMLWrappingType find(@Nullable String tag){
        for(OOXMLWrappingType type:values()){
            for(String name:type.names){
                if(name.equals(tag))return type;
            }
        }
        return SQUARE;
    }

    public @NotNull PDFWrappingType translateToPDF() {
        return value;
    }
}
