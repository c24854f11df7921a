/*
 * Draws captcha digits and name-coloured placeholders into int RGB pixel arrays, then encode
 * writes them as 8-bit truecolour PNG bytes, each row led by filter byte 0, deflated into one IDAT
 * chunk between IHDR and IEND.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Images of the backend stand-in, made in code: captcha pictures and upload placeholders (RGB PNG). */
class Png {

	/** 3x5 digit glyphs, one row of three bits per char. */
	private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

	/** The code's digits drawn at 6px per dot on a light background, with a few noise lines. */
	static byte[] captcha(String code) {
		int s = 6, w = code.length() * 4 * s + 2 * s, h = 7 * s;
		int[] px = fill(w, h, 0xEEF3F0);
		for (int y = 0; y < h; y += 9) {
			for (int x = 0; x < w; x++) {
				px[y * w + x] = 0xB8C8C0;
			}
		}
		for (int d = 0; d < code.length(); d++) {
			String g = DIGITS[code.charAt(d) - '0'];
			for (int i = 0; i < 15; i++) {
				if (g.charAt(i) == '1') {
					rect(px, w, s + (d * 4 + i % 3) * s, s + (i / 3) * s, s, s, 0x2E7D5B);
				}
			}
		}
		return encode(w, h, px);
	}

	/** A 96x96 picture whose colours come from the name, so each image reads back the same. */
	static byte[] placeholder(String name) {
		int c = name.hashCode() & 0x7F7F7F | 0x404040;
		int[] px = fill(96, 96, c);
		rect(px, 96, 24, 24, 48, 48, ~c & 0xFFFFFF);
		return encode(96, 96, px);
	}

	private static int[] fill(int w, int h, int rgb) {
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, rgb);
		return px;
	}

	private static void rect(int[] px, int w, int x0, int y0, int rw, int rh, int rgb) {
		for (int y = y0; y < y0 + rh; y++) {
			for (int x = x0; x < x0 + rw; x++) {
				px[y * w + x] = rgb;
			}
		}
	}

	static byte[] encode(int w, int h, int[] px) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						int c = px[y * w + x];
						z.write(c >> 16 & 0xFF);
						z.write(c >> 8 & 0xFF);
						z.write(c & 0xFF);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[]{8, 2, 0, 0, 0});
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
