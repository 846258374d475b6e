/*
 * Maps the flag spellings used in VML style text to boolean constants; find turns a raw token into
 * TRUE or FALSE and getValue hands out the boxed boolean.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VMLBoolean implements VMLStyleParameter<Boolean> {
    TRUE(true, "1", "t", "true"),
    FALSE(false, "0", "f", "false");

    @NotNull
    private final String[] names;
    private final boolean value;

    VMLBoolean(boolean value, @NotNull String... names) {
        this.value = value;
        this.names = names;
    }

    @Nullable
    public static VMLBoolean find(@Nullable String value) {
        if (value == null) return null;
        for (VMLBoolean parameter: VMLBoolean.values())
            for (String name: parameter.names)
                if (name.equals(value.trim().toLowerCase()))
                    return parameter;
        return null;
    }

    @NotNull
    @Override
    public Boolean getValue() {
        return this.value;
    }
}
