/*
 * Draws the image inside the largest circle that fits the view, then strokes a ring of the border
 * width and colour over its edge. CENTER_CROP fills the view's box, so the circle shows no empty
 * corners.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * Round avatar: the image is clipped to a circle with a border of the given width and colour.
 */
public class EfunIconImage extends ImageView {

	private final int border;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public EfunIconImage(Context context, int border, int color) {
		super(context);
		this.border = border;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(border);
		paint.setColor(color);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle fits the shorter side: a 100 x 80 view gives radius 40, centred at (50, 40).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// The save and restore pair limits the clip to the image, so the ring drawn after it is
		// not cut by the circle path.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (border > 0) {
			// A stroke is centred on its circle, so shrinking the radius by half the width keeps
			// the ring inside the clip: radius 40 and border 4 give a circle at 38 whose ring
			// spans 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border / 2f, paint);
		}
	}
}
