package net.melnevio.docx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.junit.jupiter.api.Test;

class ODTTFtoTTFConverterTest {

	static final String GUID = "{0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9}";

	/** Obfuscates a font as Word does: byte i of the first 32 XORed with the GUID's hex pair 15 - i % 16. */
	static byte[] obfuscate(byte[] ttf, String guid) {
		String hex = guid.replaceAll("[^0-9A-Fa-f]", "");
		byte[] odttf = ttf.clone();
		for (int i = 0; i < 32; i++) {
			int pair = 15 - i % 16;
			odttf[i] ^= (byte) Integer.parseInt(hex.substring(2 * pair, 2 * pair + 2), 16);
		}
		return odttf;
	}

	@Test
	void deobfuscatesAFontBackToTheOriginalBytes() throws Exception {
		byte[] ttf = Files.readAllBytes(Path.of("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf"));
		byte[] odttf = obfuscate(ttf, GUID);
		assertFalse(Arrays.equals(ttf, 0, 32, odttf, 0, 32));

		byte[] plain = new ODTTFtoTTFConverter(odttf, GUID).deobfuscate();
		assertArrayEquals(ttf, plain);
		try (TrueTypeFont font = new TTFParser().parse(new ByteArrayInputStream(plain))) {
			assertEquals("DejaVuSansMono", font.getName());
		}
		// The same GUID without braces and hyphens, in lower case.
		assertArrayEquals(ttf, new ODTTFtoTTFConverter(odttf, "0a1b2c3d4e5f60718293a4b5c6d7e8f9").deobfuscate());

		// Reading from a stream leaves the caller's stream open.
		boolean[] closed = {false};
		ByteArrayInputStream stream = new ByteArrayInputStream(odttf) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		new ODTTFtoTTFConverter(stream, GUID);
		assertFalse(closed[0]);
	}

	@Test
	void keyIsTheReversedGuidAppliedTwiceToTheFirst32BytesOnly() throws Exception {
		byte[] zeros = new byte[40];
		byte[] key = new ODTTFtoTTFConverter(zeros, GUID).deobfuscate();
		assertEquals((byte) 0xF9, key[0]);
		assertEquals((byte) 0xE8, key[1]);
		assertEquals((byte) 0x0A, key[15]);
		assertArrayEquals(Arrays.copyOfRange(key, 0, 16), Arrays.copyOfRange(key, 16, 32));
		assertArrayEquals(new byte[8], Arrays.copyOfRange(key, 32, 40));
		assertArrayEquals(new byte[40], zeros);

		byte[] ttf = Files.readAllBytes(Path.of("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		byte[] wrong = new ODTTFtoTTFConverter(obfuscate(ttf, GUID), "{F9E8D7C6-B5A4-9382-7160-5F4E3D2C1B0A}").deobfuscate();
		assertFalse(Arrays.equals(ttf, 0, 32, wrong, 0, 32));
		assertTrue(Arrays.equals(ttf, 32, ttf.length, wrong, 32, wrong.length));
	}

	@Test
	void rejectsShortDataAndMalformedGuids() {
		IOException shortData = assertThrows(IOException.class, () -> new ODTTFtoTTFConverter(new byte[31], GUID).deobfuscate());
		assertTrue(shortData.getMessage().contains("31"), shortData.getMessage());
		assertEquals(32, assertDoesNotThrow(() -> new ODTTFtoTTFConverter(new byte[32], GUID).deobfuscate()).length);
		assertThrows(IOException.class, () -> new ODTTFtoTTFConverter(new byte[64], "{0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F}").deobfuscate());
		assertThrows(IOException.class, () -> new ODTTFtoTTFConverter(new byte[64], "{0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8FG}").deobfuscate());
	}
}
