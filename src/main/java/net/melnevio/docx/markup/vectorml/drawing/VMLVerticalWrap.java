package net.melnevio.docx.markup.vectorml.drawing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Possible vertical alignment types for [wrap] vector markup element.
 */
public enum VMLVerticalWrap {

    MARGIN("margin"),
    PAGE("page"),
    TEXT("text"),
    /**
     * LINE exists only vertically; the horizontal counterpart uses CHARACTER ("char") instead.
     */
    LINE("line");

    /**
     * [this] allowable name.
     */
    @NotNull
    private final String name;

    /**
     * Coordinates [this] constructor.
     * @param name [this] allowable name.
     */
    VMLVerticalWrap(@NotNull final String name){
        this.name = name;
    }

    /**
     * Finds a vertical alignment type by name.
     * @param name general name of the type.
     * @return vertical alignment type that corresponds the name.
     *             {@code null} if there is not such type of possible vertical alignment.
     */
    @Nullable
    public static VMLVerticalWrap find(@Nullable final String name){
        if(name == null){
            return null;
        }
        // Matching ignores surrounding spaces and letter case, so " Margin " resolves to MARGIN;
        // unmatched names give null.
        for(VMLVerticalWrap wrap: values()){
            if(wrap.name.equals(name.trim().toLowerCase())){
                return wrap;
            }
        }
        return null;
    }
}
