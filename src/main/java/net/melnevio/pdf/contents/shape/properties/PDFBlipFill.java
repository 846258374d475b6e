/*
 * Holds an image's raw bytes together with a name, both fixed at construction. Neither the copy
 * constructor nor getData copies the array, so every holder sees byte changes made through any of
 * them.
 */
package net.melnevio.pdf.contents.shape.properties;

import org.jetbrains.annotations.NotNull;

public class PDFBlipFill {
    private final byte @NotNull [] data;
    private final @NotNull String name;


    // Constructors
    public PDFBlipFill(byte @NotNull [] data, @NotNull String name) {
        this.data = data;
        this.name = name;
    }

    public PDFBlipFill(@NotNull PDFBlipFill original) {
        this.data = original.data;
        this.name = original.name;
    }


    // Getters
    public byte @NotNull [] getData() {
        return this.data;
    }

    public @NotNull String getName() {
        return this.name;
    }
}
