package com.norritor.puzzleyogacomic;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Process-wide state shared by the activity, the list and the play view. Everything is static and
 * is filled in from MainActivity.onCreate onward.
 */
public class G {

	public static int clickTimes = 0;
	public static Activity activity;
	public static ImageListFragment imageListFragment;

	public static ImageListFragment imageListFragment() {
		if (imageListFragment == null) {
			imageListFragment = new ImageListFragment();
		}
		return imageListFragment;
	}

	public static ImagePlayView play;

	/**
	 * Levels in play order. Each entry gives the puzzle image, the list thumbnail,
	 * then columns, rows and the empty-cell count. guan and the list positions are indexes into
	 * this array.
	 */
	public static PlayImage[] img000 = new PlayImage[] {
		new PlayImage("imgs/000/006.png", "imgs/000/lit/006.jpg", 3, 5, 1),
		new PlayImage("imgs/000/019.png", "imgs/000/lit/019.jpg", 5, 3, 1),
		new PlayImage("imgs/000/010.png", "imgs/000/lit/010.jpg", 3, 5, 1),
		new PlayImage("imgs/000/021.png", "imgs/000/lit/021.jpg", 5, 3, 1),
		new PlayImage("imgs/000/017.png", "imgs/000/lit/017.jpg", 5, 3, 1),
		new PlayImage("imgs/000/004.png", "imgs/000/lit/004.jpg", 5, 3, 1),
		new PlayImage("imgs/000/012.png", "imgs/000/lit/012.jpg", 3, 5, 1),
		new PlayImage("imgs/000/013.png", "imgs/000/lit/013.jpg", 5, 3, 1),
		new PlayImage("imgs/000/014.png", "imgs/000/lit/014.jpg", 5, 3, 1),
		new PlayImage("imgs/000/015.png", "imgs/000/lit/015.jpg", 5, 3, 1),
		new PlayImage("imgs/000/016.png", "imgs/000/lit/016.jpg", 5, 3, 1),
		new PlayImage("imgs/000/018.png", "imgs/000/lit/018.jpg", 5, 3, 1),
		new PlayImage("imgs/000/001.png", "imgs/000/lit/001.jpg", 3, 5, 1),
		new PlayImage("imgs/000/005.png", "imgs/000/lit/005.jpg", 3, 5, 1),
		new PlayImage("imgs/000/002.png", "imgs/000/lit/002.jpg", 3, 5, 1),
		new PlayImage("imgs/000/003.png", "imgs/000/lit/003.jpg", 3, 5, 1),
		new PlayImage("imgs/000/007.png", "imgs/000/lit/007.jpg", 3, 5, 1),
		new PlayImage("imgs/000/009.png", "imgs/000/lit/009.jpg", 3, 5, 1),
		new PlayImage("imgs/000/011.png", "imgs/000/lit/011.jpg", 5, 3, 1),
		new PlayImage("imgs/000/000.png", "imgs/000/lit/000.jpg", 3, 5, 1),
		new PlayImage("imgs/000/008.png", "imgs/000/lit/008.jpg", 3, 5, 1),
		new PlayImage("imgs/000/020.png", "imgs/000/lit/020.jpg", 5, 3, 1),
	};

	/**
	 * guan is the highest unlocked index and is saved under "guan". currentGuan is the index being
	 * played.
	 */
	public static int guan = 0;
	public static int currentGuan = 0;

	/**
	 * Static fields initialise in order, so img000 must stay above this line. At class load guan
	 * is still 0; MainActivity.onCreate sets these to the saved level before the play view inits.
	 */
	public static PlayImage currentPlayImage = img000[guan];
	public static String playImgFile = currentPlayImage.imgFile;
	public static boolean autoRotate = false;

	public static Level currentLevel;
	/**
	 * Cached on the first call. Changing currentPlayImage later has no effect until currentLevel
	 * is set back to null.
	 */
	public static Level currentLevel() {
		if (currentLevel == null) {
			currentLevel = currentPlayImage.level;
		}
		return currentLevel;
	}

	public static Bitmap lock;
	/**
	 * G.activity must be set first, because the bitmap is loaded through it.
	 */
	public static Bitmap lock() {
		if (lock == null) {
			lock = T.getBitmap(activity, "imgs/lock.png");
		}
		return lock;
	}

	public static void setZhcn() {
	}

	public static void setZhtw() {
	}
}
