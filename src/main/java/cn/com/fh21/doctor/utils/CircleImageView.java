/*
 * Draws the view's drawable as a centre-cropped disc. The drawable is turned into a bitmap and
 * wrapped in a clamped BitmapShader, whose matrix scales and centres it on the padded content box.
 * A circle is then painted with that shader. The shader is built lazily in onDraw and cached, and
 * every image setter and size change drops the cache so the next draw rebuilds it. The ImageView's
 * own drawing and scale type play no part, since onDraw never calls super.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar view: draws its image centre-cropped into the largest circle that fits the view. Any
 * drawable works (image loaders set a bitmap, callers also set resources).
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * Cached between draws; null means onDraw must rebuild both from the current drawable and
	 * size.
	 */
	private Bitmap bitmap;
	private BitmapShader shader;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetShader();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetShader();
	}

	/**
	 * Clears the cache and schedules a redraw. The three setters call it because each can change
	 * the drawable, and onSizeChanged calls it because the shader matrix depends on the content
	 * size.
	 */
	private void resetShader() {
		bitmap = null;
		shader = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Drawable drawable = getDrawable();
		// Nothing is drawn without a drawable or when padding leaves no content area; the cache is
		// left as it is.
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		if (shader == null) {
			bitmap = toBitmap(drawable, w, h);
			if (bitmap == null) {
				return;
			}
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// centre crop the bitmap onto the content box
			float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			// Example: a 100x100 content box and a 200x100 bitmap give scale max(0.5, 1) = 1, dx =
			// left padding - 50 and dy = top padding, so the middle 100 px of the width shows.
			float dx = getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f;
			float dy = getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f;
			shaderMatrix.reset();
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(dx, dy);
			shader.setLocalMatrix(shaderMatrix);
		}
		paint.setShader(shader);
		// Half the shorter side, so a non-square box shows a disc that touches its short sides,
		// centred in the content box.
		float radius = Math.min(w, h) / 2f;
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, radius, paint);
	}

	private static Bitmap toBitmap(Drawable drawable, int w, int h) {
		// A BitmapDrawable's own bitmap is used directly, without a copy.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
			if (bm != null) {
				return bm;
			}
		}
		// Drawables with no intrinsic size (reported as -1 or 0) are rendered at the content size
		// instead.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bm = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		// The bounds are saved and restored because the ImageView still holds this same drawable.
		Rect old = drawable.copyBounds();
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(c);
		drawable.setBounds(old);
		return bm;
	}
}
