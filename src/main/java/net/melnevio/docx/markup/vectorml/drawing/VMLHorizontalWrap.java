package net.melnevio.docx.markup.vectorml.drawing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Possible horizontal alignment types for [wrap] vector markup element.
 */
public enum VMLHorizontalWrap {

    MARGIN("margin"),
    PAGE("page"),
    TEXT("text"),
    /**
     * The markup keyword is "char", not the constant name, so find("character") returns null.
     */
    CHARACTER("char");

    /**
     * [this] allowable name.
     */
    @NotNull
    private final String name;

    /**
     * Coordinates [this] constructor.
     * @param name [this] allowable name.
     */
    VMLHorizontalWrap(@NotNull final String name){
        this.name = name;
    }

    /**
     * Finds a horizontal alignment type by name.
     * @param name general name of the type.
     * @return horizontal alignment type that corresponds the name.
     *             {@code null} if there is not such type of possible horizontal alignment.
     */
    @Nullable
    public static VMLHorizontalWrap find(@Nullable final String name){
        // A null name yields null rather than an exception.
        if(name == null){
            return null;
        }
        for(VMLHorizontalWrap wrap: values()){
            // Input is trimmed and lower-cased before comparing, so " Page " and "PAGE" both
            // resolve to PAGE; anything unmatched falls through to null.
            if(wrap.name.equals(name.trim().toLowerCase())){
                return wrap;
            }
        }
        return null;
    }
}
