package net.melnevio.converter.fonts;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import net.melnevio.base.utils.StringUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;
import org.jetbrains.annotations.NotNull;

/**
 * Provides the capability to deobfuscate a ODTTF encoded font into a regular TTF font for further use in Java TTFParser.
 */
public class ODTTFtoTTFConverter {

    /**
     * The actual font data that are stored with the font.
     */
    private final byte @NotNull [] fontData;
    /**
     * The obfuscation GUID key, that is used to deobfuscate the font.
     */
    private final @NotNull String guid;

    /**
     * Creates a new ODTTF to TTF converter.
     *
     * @param fontData The font data to convert.
     * @param guid The obfuscation GUID to remove.
     */
    public ODTTFtoTTFConverter(final byte @NotNull [] fontData, final @NotNull String guid) {
        this.fontData = fontData;
        this.guid = guid;
    }

    /**
     * Creates a new ODTTF to TTF converter.
     *
     * @param fontDataInputStream The font file to convert.
     * @param guid The obfuscation GUID to remove.
     * @throws IOException if reading the font data fails
     */
    public ODTTFtoTTFConverter(
        final @NotNull File fontDataInputStream,
        final @NotNull String guid) throws IOException {
        this.fontData = FileUtils.readFileToByteArray(fontDataInputStream);
        this.guid = guid;
    }

    /**
     * Creates a new ODTTF to TTF converter.
     *
     * @param fontData The font data input stream to convert.
     * @param guid The obfuscation GUID to remove.
     * @throws IOException if reading the font data fails.
     */
    public ODTTFtoTTFConverter(final @NotNull InputStream fontData, final @NotNull String guid)
        throws IOException {
        // The shield keeps the caller's stream open even though try-with-resources closes the
        // wrapper.
        try(final InputStream is = CloseShieldInputStream.wrap(fontData)) {
            this.fontData = IOUtils.toByteArray(is);
        }
        this.guid = guid;
    }

    /**
     * Returns the font data that is used as basis for the converter.
     *
     * @return The obfuscated font data as byte array.
     */
    public byte @NotNull [] getFontData() {
        return fontData;
    }

    /**
     * Returns the GUID used to obfuscate the font data.
     *
     * @return The GUID.
     */
    public @NotNull String getGuid() {
        return guid;
    }

    /**
     * Deobfuscates the font data using the GUID of the encoded font.
     *
     * @return The deobfuscated font data.
     * @throws IOException if removing the obfuscation fails.
     */
    public byte @NotNull [] deobfuscate() throws IOException {
        // Remove all non alphanumeric characters from the GUID (e.g. braces and hyphens).
        final String actualGuid = StringUtils.toAlphanumericString(guid);

        // Length is checked after stripping separators, e.g.
        // "{00112233-4455-6677-8899-AABBCCDDEEFF}" leaves 32 characters; hex validity is checked
        // per pair below.
        if (actualGuid.length() != 32) {
            throw new IOException("Creating a key for GUID: '" + guid + "' failed." +
                " A GUID must contain 32 hexadecimal characters that may be delimited by non-alphanumeric characters.");
        }

        final byte[] fontData = Arrays.copyOf(this.fontData, this.fontData.length);

        // Only the first 32 bytes are altered, so shorter data cannot be processed.
        if (fontData.length < 32) {
            throw new IOException("The given font data only contains: " + fontData.length + "bytes," +
                " which is not even enough to apply GUID deobfuscation." +
                " At least 32 bytes are required." +
                " (which still would not constitute a valid TTF file in the end.)");
        }

        // Load the XOR key.
        final byte[] key = new byte[16];

        for (int i = 0; i < 16; i++) {
            final int high = Character.digit(actualGuid.charAt(i * 2), 16);
            final int low = Character.digit(actualGuid.charAt(i * 2 + 1), 16);

            // Character.digit returns -1 for non-hex characters, so letters beyond F, which
            // survive the alphanumeric filter, are rejected here.
            if (high < 0 || low < 0) {
                throw new IOException("Creating a key for GUID: '" + guid + "' failed." +
                    " A GUID must contain 32 hexadecimal characters that may be delimited by non-alphanumeric characters.");
            }

            // Pairs fill the key back to front: for the GUID above, the first pair 00 becomes
            // key[15] and the last pair FF becomes key[0]; (high << 4) + low turns "A3" into 0xA3.
            key[15 - i] = (byte) ((high << 4) + low);
        }

        // XOR the first 32 bytes of the font data with the 16 key bytes, repeated twice.
        for (int i = 0; i < 32; i++) {
            fontData[i] = (byte) (fontData[i] ^ key[i % 16]);
        }

        return fontData;
    }

    /**
     * Converts and outputs the content to a {@link OutputStream}.
     *
     * @param out The {@link OutputStream} to store the TTF data stream.
     * @throws IOException if writing to the stream fails.
     */
    public void convert(final @NotNull OutputStream out) throws IOException {
        out.write(deobfuscate());
    }

    /**
     * Converts and outputs the content to a {@link File}.
     * This overwrites any existing file!
     *
     * @param out The {@link File} to store the TTF data stream.
     * @throws IOException if writing to the file fails.
     */
    public void convert(final @NotNull File out) throws IOException {
        // Passing append as false replaces any existing file content.
        convert(out, false);
    }

    /**
     * Converts and outputs the content to a {@link File}.
     *
     * @param out The {@link File} to store the TTF data stream.
     * @param append True if the file already existing should be appended.
     *               No line separator is added automatically between appended files.
     * @throws IOException if writing to the file fails.
     */
    public void convert(final @NotNull File out, final boolean append) throws IOException {
        FileUtils.writeByteArrayToFile(out, deobfuscate(), append);
    }
}
