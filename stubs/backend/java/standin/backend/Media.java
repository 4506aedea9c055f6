package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the backend's picture server and streaming server. A picture is a small PNG drawn
 * at request time: one solid background with one solid disc, both colours taken from the picture
 * name, so the same name always gives the same picture and different names differ; a banner
 * (ad_banner_…) is a strip as wide as the phone's screen and low, the others 96 by 64. A stream is a
 * few bytes starting like an MP4 file (an "ftyp" box); nothing on the test host decodes video.
 */
final class Media {

	private Media() {
	}

	/** The picture for a request path such as /img/SnapShot/mdpi/news1.jpg: only "news1" counts. */
	static byte[] picture(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.indexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);
		boolean banner = name.startsWith("ad_banner");
		int width = banner ? 320 : 96;
		int height = banner ? 50 : 64;
		int h = name.hashCode();
		int background = 0x404040 | (h & 0x7f7f7f) | 0x202020;
		int disc = ~background & 0xffffff;
		byte[] raw = new byte[height * (1 + width * 3)];
		int i = 0;
		for (int y = 0; y < height; y++) {
			raw[i++] = 0; // filter type: none
			for (int x = 0; x < width; x++) {
				int dx = x - width / 2, dy = y - height / 2;
				int rgb = dx * dx + dy * dy <= (height / 3) * (height / 3) ? disc : background;
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, width);
			writeInt(ihdr, height);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB, no interlace
			chunk(png, "IHDR", ihdr.toByteArray());
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
				z.write(raw);
			}
			chunk(png, "IDAT", idat.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stream for /media/<name>.mp4: an "ftyp" box followed by the name. */
	static byte[] stream(String path) {
		byte[] name = path.getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, 16);
		out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
		writeInt(out, 0x200);
		writeInt(out, 8 + name.length);
		out.writeBytes("free".getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(name);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(png, data.length);
		png.writeBytes(t);
		png.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
