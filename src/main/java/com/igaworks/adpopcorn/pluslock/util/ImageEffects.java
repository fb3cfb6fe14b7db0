package com.igaworks.adpopcorn.pluslock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Effects on downloaded Pluslock images (the blurred, dimmed card backgrounds).
 */
public class ImageEffects {
	public static final int EFFECT_BLUR = 0;

	/**
	 * Scales the bitmap by scaleX/scaleY and, for EFFECT_BLUR, blurs it by the radius (down- and
	 * up-scaling) and dims it by dimPercent. With save, the result is kept as a PNG named after the
	 * key in the app's cache dir (see effectFile). Returns the result, or null on failure.
	 */
	public static Bitmap apply(Context context, Bitmap source, int effect, float radius, int dimPercent,
			double scaleX, double scaleY, String key, boolean save) {
		if (source == null) {
			return null;
		}
		try {
			// Sizes are clamped to at least 1 px, since createScaledBitmap rejects 0; for example
			// 3 px × 0.2 gives 0, kept as 1.
			int width = Math.max(1, (int) (source.getWidth() * scaleX));
			int height = Math.max(1, (int) (source.getHeight() * scaleY));
			Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
			if (effect == EFFECT_BLUR) {
				// The radius acts as a shrink factor: radius 8 on 400×300 goes down to 50×37 and
				// back up, which smears detail.
				int factor = Math.max(1, (int) radius);
				Bitmap small = Bitmap.createScaledBitmap(result, Math.max(1, width / factor), Math.max(1, height / factor), true);
				// copy gives a mutable bitmap, which the Canvas below needs.
				result = Bitmap.createScaledBitmap(small, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
				// For example dimPercent 40 draws black at alpha 40*255/100 = 102.
				new Canvas(result).drawColor(Color.argb(dimPercent * 255 / 100, 0, 0, 0));
			}
			if (save && key != null) {
				FileOutputStream out = new FileOutputStream(effectFile(context, key));
				try {
					result.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/** Where apply keeps the result for a key. */
	public static File effectFile(Context context, String key) {
		File dir = new File(context.getCacheDir(), "igaw_effect");
		dir.mkdirs();
		// Files are named by the key's hash, so keys with equal hashes share one file.
		return new File(dir, Integer.toHexString(key.hashCode()) + ".png");
	}
}
