package com.igaworks.adpopcorn.pluslock.config;

/**
 * Decode settings of the images bundled with Pluslock.
 */
public class ImageConfig {
	/** Decode the bundled images at full size. */
	public static int sampleSize = 1;
}
