package net.melnevio.docx;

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
 * This converter deobfuscates the fonts (ttf files) that are generally embedded into a docx document.
 * The font data must be provided as byte array or would be read as such from files and {@link InputStream streams}.
 * A GUID is used for deobfuscation.
 * <br/>
 * The conversion method is relatively simple:
 * The byte at position i of the encrypted portion (first 32 bytes) is XORed with byte #(15 - i % 16) of the GUID.
 * The rest is copied as-is.
 */
public class ODTTFtoTTFConverter {

	private final byte @NotNull [] fontData;

	@NotNull
	private final String guid;

	/**
	 * Creates an {@link ODTTFtoTTFConverter converter} for a TTF font with the given data and GUID.
	 * @param fontData the font data, as byte buffer.
	 * @param guid the corresponding GUID for the given font.
	 */
	public ODTTFtoTTFConverter(byte @NotNull [] fontData, @NotNull String guid) {
		this.fontData = fontData;
		this.guid = guid;
	}

	/**
	 * Creates an {@link ODTTFtoTTFConverter converter} for a TTF font with the given data and GUID.
	 * @param fontData the font data, as {@link File}.
	 * @param guid the corresponding GUID for the given font.
	 * @throws IOException if the file could not be converted into a byte array.
	 */
	public ODTTFtoTTFConverter(@NotNull File fontData, @NotNull String guid) throws IOException {
		this.fontData = FileUtils.readFileToByteArray(fontData);
		this.guid = guid;
	}

	/**
	 * Creates an {@link ODTTFtoTTFConverter converter} for a TTF font with the given data and GUID.
	 * @param fontData the font data, as {@link InputStream}.
	 * @param guid the corresponding GUID for the given font.
	 * @throws IOException if the stream could not be converted into a byte array.
	 */
	public ODTTFtoTTFConverter(@NotNull InputStream fontData, @NotNull String guid) throws IOException {
		// The shield lets try-with-resources close the wrapper without closing the caller's
		// stream; the whole stream is read into memory.
		try (InputStream is = CloseShieldInputStream.wrap(fontData)) {
			this.fontData = IOUtils.toByteArray(is);
		}
		this.guid = guid;
	}

	/**
	 * Returns the font data that might get convertable.
	 * @return the TTF font data as byte array.
	 */
	public byte @NotNull [] getFontData() {
		return this.fontData;
	}

	/**
	 * Returns the GUID that will be used for decoding the font.
	 * @return the GUID for the TTF font to decode the data.
	 */
	@NotNull
	public String getGuid() {
		return this.guid;
	}

	/**
	 * Performs the actual deobfuscation of the TTF font data with the previously provided GUID.
	 * @return the deobfuscated TTF font data, or a converted ODTTF font.
	 * @throws IOException if the GUID is invalid, the input data length was smaller than 32, or any other error occurred.
	 */
	public byte @NotNull [] deobfuscate() throws IOException {
		// Trim GUID.
		String actualGuid = StringUtils.toAlphanumericString(this.guid);
		// After cleaning, exactly 32 characters must remain, two per key byte.
		if (actualGuid.length() != 32) {
			throw new IOException("Creating a key for GUID: '" + this.guid + "' failed. A GUID must contain 32 hexadecimal characters, that may be delimited by non-alphanumeric characters.");
		}

		// Copy font data
		byte[] fontData = Arrays.copyOf(this.fontData, this.fontData.length);
		// Only the first 32 bytes are changed, so shorter data is rejected. Because a copy is
		// used, repeated calls give the same result.
		if (fontData.length < 32) {
			throw new IOException("The given font data only contains: " + fontData.length + "bytes, which is not even enough to apply GUID deobfuscation. At least 32 bytes are required. (which still would not constitute a valid TTF file in the end.)");
		}

		// Create the key. We're already parsing the string in `actualGuid` in the opposite direction.
		byte[] key = new byte[16];
		for (int i = 0; i < 16; i++) {
			int pos0 = Character.digit(actualGuid.charAt(i * 2), 16);
			int pos1 = Character.digit(actualGuid.charAt(i * 2 + 1), 16);
			// Character.digit returns -1 for any non-hex character such as 'g', so such a GUID
			// passes the length check and fails here.
			if (pos0 < 0 || pos1 < 0) {
				throw new IOException("Creating a key for GUID: '" + this.guid + "' failed. A GUID must contain 32 hexadecimal characters, that may be delimited by non-alphanumeric characters.");
			}
			// Example: characters "0a" at i = 0 give 0 and 10, so byte 0x0A is stored at key[15];
			// the last pair lands at key[0], so the key holds the GUID bytes in reverse order.
			key[15 - i] = (byte) ((pos0 << 4) + pos1);
		}

		// Now we can decrypt the first 32 bytes of the font.
		for (int i = 0; i < 32; i++) {
			// Bytes 0 to 15 and 16 to 31 both use key[0..15], so the key is applied twice; byte 17
			// is XORed with key[1].
			int keyPos = i % 16;
			fontData[i] ^= key[keyPos];
		}
		return fontData;
	}

	/**
	 * Performs the actual deobfuscation of the TTF font data with the previously provided GUID.
	 * The converted data is written directly to the provided stream.
	 * @throws IOException if the input data length was smaller than 32, or any other error occurred.
	 */
	public void convert(@NotNull OutputStream out) throws IOException {
		// The stream is neither flushed nor closed here; that is left to the caller.
		out.write(deobfuscate());
	}

	/**
	 * Performs the actual deobfuscation of the TTF font data with the previously provided GUID.
	 * The converted data is overwritten into the provided file.
	 * @throws IOException if the input data length was smaller than 32, or any other error occurred.
	 * @see #convert(File, boolean)
	 */
	public void convert(@NotNull File out) throws IOException {
		this.convert(out, false);
	}

	/**
	 * Performs the actual deobfuscation of the TTF font data with the previously provided GUID.
	 * The converted data is written directly to the provided file.
	 * @param out the file where the converted data is stored.
	 * @param append flag if the data of the file shall be deleted, or appended to.
	 * @throws IOException if the input data length was smaller than 32, or any other error occurred.
	 */
	public void convert(@NotNull File out, boolean append) throws IOException {
		// With append true the bytes go after any existing content; otherwise the file is
		// replaced. FileUtils creates missing parent directories.
		FileUtils.writeByteArrayToFile(out, this.deobfuscate(), append);
	}
}
