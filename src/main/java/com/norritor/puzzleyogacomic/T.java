/*
 * Gathers static helpers the rest of the game calls directly: asset bitmaps, rotation, an in-place
 * shuffle, text drawn to a bitmap, ints kept in one preferences file, fragment adds and the locale
 * codes. The shared Random is the only state, and every rand call draws from it.
 */
package com.norritor.puzzleyogacomic;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

/**
 * Small helpers shared by the activity, the list and the play view: assets, bitmaps, saved
 * ints, fragments and the locale.
 */
public class T {

	static Random random = new Random();

	public static Bitmap getBitmap(Context context, String fileName) {
		// Try-with-resources closes the stream, and an unreadable asset surfaces as an unchecked
		// exception carrying the file name.
		try (InputStream in = context.getAssets().open(fileName)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException(fileName, e);
		}
	}

	public static Bitmap bitmapRotation(Bitmap bm, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public static void log(String msg) {
		if (BuildConfig.DEBUG) Log.d("puzzleyogacomic", msg);
	}

	// Shuffles in place (Fisher-Yates).
	public static <E> void rand(E[] a) {
		for (int i = a.length - 1; i > 0; i--) {
			// j ranges over 0..i, so an element may stay where it is; arrays of length 0 or 1 are
			// left unchanged.
			int j = random.nextInt(i + 1);
			E e = a[i];
			a[i] = a[j];
			a[j] = e;
		}
	}

	// The text drawn with paint p on a bitmap just its size.
	public static Bitmap stringToBitmap(String s, Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		int w = (int) Math.ceil(p.measureText(s));
		// Ascent is negative, so drawing at y = -ascent puts the tallest glyph at the top edge:
		// ascent -20 and descent 5 give a 25 px bitmap with the baseline at 20.
		int h = (int) Math.ceil(fm.descent - fm.ascent);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bm).drawText(s, 0, -fm.ascent, p);
		return bm;
	}

	public static int getInt(Context context, String key, int defValue) {
		// getInt and saveInt share the preferences file "T"; apply updates memory at once and
		// writes to disk later, so a getInt right after saveInt already sees the value.
		return context.getSharedPreferences("T", Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		context.getSharedPreferences("T", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	public static void addFrag(Activity activity, int containerId, Fragment fragment) {
		// commit only schedules the transaction, and the fragment is attached later when the main
		// thread runs it.
		activity.getFragmentManager().beginTransaction().add(containerId, fragment).commit();
	}

	public static String getLocaleLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getLocaleCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}
}
