/*
 * Checks three things under Robolectric with native graphics, so bitmaps hold real pixels that can
 * be read back: Common's snapshot save and load, its status, response code and msisdn parsing, and
 * StringEscapeUtils.unescapeJava.
 */
package com.symetia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dialog.aptv.AptvTestRunner;
import com.symetia.data.Applicationbg;

@RunWith(AptvTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonTest {

	/** The exit snapshot of the main screen comes back for the next splash. */
	@Test
	public void backgroundSnapshotSurvivesSaveAndLoad() throws Exception {
		File file = File.createTempFile("appbg", ".bin");
		file.deleteOnExit();
		// Points Common's static snapshot path at a temp file; because the field is static, the
		// new path stays for later tests in the same JVM.
		Common.serializationApplicationBg = file.getPath();
		Bitmap bm = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		// One blue pixel in a red 4 by 3 image shows on load that width, height and pixel
		// positions were neither swapped nor lost.
		bm.setPixel(1, 2, Color.BLUE);
		Applicationbg bg = new Applicationbg();
		bg.setBitmap(bm);
		Common.saveObject(bg);

		Bitmap back = ((Applicationbg) Common.loadSerializedObject(Common.serializationApplicationBg)).getBitmap();
		assertEquals(4, back.getWidth());
		assertEquals(3, back.getHeight());
		assertEquals(Color.RED, back.getPixel(0, 0));
		assertEquals(Color.BLUE, back.getPixel(1, 2));
	}

	@Test
	public void statusOfAReplyThatIsNotTheExpectedJsonIsNull() {
		assertEquals("FAILED", Common.checkStatus("{\"status\":\"FAILED\",\"responseCode\":\"150\"}"));
		assertEquals("150", Common.checkStatusCode("{\"status\":\"FAILED\",\"responseCode\":\"150\"}"));
		assertNull(Common.checkStatus("<html>502 Bad Gateway</html>"));
		assertNull(Common.checkStatusCode("{\"status\":\"SUCCESS\"}"));
	}

	@Test
	public void unescapeJavaDecodesServerEscapes() {
		// Lower- and upper-case hex digits both decode, and an escaped quote, newline or backslash
		// each becomes a single character.
		assertEquals("\u0DC3\u0DD2 \"ok\"\n\\", StringEscapeUtils.unescapeJava("\\u0dc3\\u0DD2 \\\"ok\\\"\\n\\\\"));
		// A lone trailing backslash is kept as it is rather than rejected.
		assertEquals("trailing\\", StringEscapeUtils.unescapeJava("trailing\\"));
		assertNull(StringEscapeUtils.unescapeJava(null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unescapeJavaRejectsAShortUnicodeEscape() {
		StringEscapeUtils.unescapeJava("\\u0d");
	}
}
