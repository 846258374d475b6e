/*
 * Base for font responses that hold a font of some type T, a style, and embed and subset flags,
 * all fixed at construction. Subclasses turn T into a PDFont in getFont.
 */
package net.melnevio.pdf.syntax.font.provider.response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFontResponse<T> implements FontResponse {

    @Nullable
    protected final T font;

    @NotNull
    private final FontStyleResponse style;

    protected final boolean embed;

    protected final boolean subset;

    /**
     * Defaults are no font, PLAIN style, and embed and subset both true.
     */
    public AbstractFontResponse() {
        this(null, FontStyleResponse.PLAIN, true, true);
    }

    public AbstractFontResponse(
            @Nullable T font,
            @NotNull FontStyleResponse style,
            boolean embed,
            boolean subset
    ) {
        this.font = font;
        this.style = style;
        this.embed = embed;
        this.subset = subset;
    }

    @Override
    @NotNull
    public FontStyleResponse getStyle() {
        return this.style;
    }
}
