/*
 * Bitmap helpers: decode a drawable shrunk so neither side exceeds MAX_SIDE, clip a bitmap to a
 * rounded shape, and encode a bitmap as PNG bytes.
 */
package com.calvizo.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

	// 压缩后的最大边长
	private static final int MAX_SIDE = 100;

	/**
	 * 读取drawable并按比例缩小，用作随Person传输的头像
	 */
	public static Bitmap compressImageFromFile(Context context, int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size into options, no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), drawableId, options);
		int sample = 1;
		// Doubles the sample until both sides fit; e.g. 480x320 gives 240x160 at 2, 120x80 at 4
		// and 60x40 at 8, so 8 is used.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeResource(context.getResources(), drawableId, options);
	}

	/**
	 * 圆形图片（圆角半径为短边的一半）
	 */
	public static Bitmap makeRoundCorner(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Half the shorter side makes a square a circle and a rectangle a shape with round ends.
		float radius = Math.min(width, height) / 2f;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rect was drawn, clipping it to
		// that shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * Bitmap转为PNG字节数组
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
