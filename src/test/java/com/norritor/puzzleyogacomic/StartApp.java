/*
 * Produces a screenshot of the first screen rather than asserting anything: the activity is set
 * up, its whole decor view is drawn into a bitmap of the same size, and the bitmap is saved as a
 * PNG.
 */
package com.norritor.puzzleyogacomic;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The host's part, outside the test suite: launches MainActivity under Robolectric as Android
 * would and writes what its window shows to target/screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View window = activity.getWindow().getDecorView();
		// The decor view already has its laid-out size here because setup() made the window
		// visible.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// FileOutputStream fails if the target directory is missing, and since PNG is lossless the
		// quality value 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
