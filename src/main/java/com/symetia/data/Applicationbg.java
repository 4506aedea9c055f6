package com.symetia.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * Snapshot of the main screen's background, saved on exit and shown by the next splash. Bitmap
 * is not Serializable, so the picture is kept as PNG bytes.
 */
public class Applicationbg implements Serializable {

	/**
	 * Fixed so a snapshot saved before stays readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = 4170311905724856811L;
	private byte[] bitmap = null;

	public void setBitmap(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 is ignored for it.
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		bitmap = out.toByteArray();
	}

	public Bitmap getBitmap() {
		if (bitmap == null)
			return null;
		// Bytes that cannot be decoded give null.
		return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
	}
}
