/*
 * Drives MainActivity end to end under Robolectric with native graphics, so bitmaps have real
 * pixels: the level list, sliding and switching blocks, winning, unlocking and saved progress.
 * Each test starts from reset G fields, stores a progress value in preferences and then launches
 * the activity, which reads it. Touches are dispatched at block centres, and the main looper is
 * idled after each one so that posted work has run before the assertions. solve() builds a board
 * that a single real tap completes.
 */
package com.norritor.puzzleyogacomic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	MainActivity activity;
	ImagePlayView play;

	// Static state as a new process has it.
	@Before
	public void resetG() {
		G.guan = G.currentGuan = G.clickTimes = 0;
		G.currentPlayImage = G.img000[0];
		G.playImgFile = G.currentPlayImage.imgFile;
		G.currentLevel = null;
		G.imageListFragment = null;
		G.lock = null;
	}

	ActivityController<MainActivity> launch(int savedGuan) {
		// This is written before setup, so the new activity starts with levels 0..savedGuan
		// unlocked.
		T.saveInt(RuntimeEnvironment.getApplication(), "guan", savedGuan);
		// setup() takes the activity to resumed with a visible window, so views are already
		// measured and laid out.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		activity = c.get();
		play = activity.play;
		return c;
	}

	void touch(int x, int y, float dx, float dy) {
		// x and y are column and row, and the press lands on the block centre: column 2 with 100
		// px blocks is at 250. dx and dy shift the release point to make a swipe.
		touchAt(play.bw * x + play.bw / 2f, play.bh * y + play.bh / 2f, dx, dy);
	}

	void touchAt(float px, float py, float dx, float dy) {
		play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px + dx, py + dy, 0));
		// Idling runs whatever the touch posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Sizes the 3 x 5 board to 302 x 500, which leaves a 2 px strip right of the 100 px blocks,
	// and taps that strip in row y.
	void tapRightStrip(int y) {
		int exactly = View.MeasureSpec.EXACTLY;
		play.measure(View.MeasureSpec.makeMeasureSpec(302, exactly), View.MeasureSpec.makeMeasureSpec(500, exactly));
		touchAt(301, 100 * y + 50, 0, 0);
	}

	void tap(int index) {
		// Indices run row by row: with 3 columns, index 7 is column 1, row 2.
		touch(index % play.level.columns, index / play.level.columns, 0, 0);
	}

	int emptyIndex() {
		for (int i = 0; i < play.blocks.length; i++) if (play.blocks[i].n == 0) return i;
		return -1;
	}

	// Puts the board one slide from solved, then makes that slide by touch.
	void solve() {
		int last = play.blocks.length - 1;
		// Cloning leaves endBlocks unchanged. Swapping the last two entries puts the empty cell
		// second to last, so tapping the final block slides it back and completes the picture.
		play.blocks = play.endBlocks.clone();
		play.blocks[last] = play.endBlocks[last - 1];
		play.blocks[last - 1] = play.endBlocks[last];
		tap(last);
	}

	ListView list() {
		return activity.list.getListView();
	}

	void clickEntry(int position) {
		// getChildAt counts only visible rows, hence the offset: with the list scrolled to
		// position 1, entry 1 is child 0.
		list().performItemClick(list().getChildAt(position - list().getFirstVisiblePosition()), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean showsLock(int position) {
		ImageView v = (ImageView) list().getChildAt(position - list().getFirstVisiblePosition());
		// This compares identity with the lock bitmap, not pixels.
		return ((BitmapDrawable) v.getDrawable()).getBitmap() == G.lock();
	}

	int modeColor() {
		// The colour at (2, 2) of the button's bitmap is what tells the modes apart.
		return ((BitmapDrawable) activity.mode.getDrawable()).getBitmap().getPixel(2, 2);
	}

	boolean inOrder() {
		for (int i = 0; i < play.blocks.length; i++) if (play.blocks[i] != play.endBlocks[i]) return false;
		return true;
	}

	@Test
	public void startShowsListScrambledBoardAndMoveButton() {
		launch(0);
		// There is one entry per level, locked or not, and 21 is the last index.
		assertEquals(22, list().getAdapter().getCount());
		assertFalse(showsLock(0));
		assertTrue(showsLock(1));
		assertEquals(3, play.level.columns);
		assertEquals(5, play.level.rows);
		assertEquals(15, play.blocks.length);
		assertEquals(300, play.img.getWidth());
		assertEquals(1, java.util.Arrays.stream(play.blocks).filter(b -> b.n == 0).count());
		assertFalse(play.checkOver());
		assertEquals(PlayView.MODE_MOVE, play.mode);
		assertEquals(0xFF2E7D32, modeColor());
	}

	@Test
	public void tapBesideEmptySlidesIntoIt() {
		launch(0);
		int empty = emptyIndex();
		// The neighbour is in the same row: the left one unless the empty cell is in column 0, so
		// an empty 3 gives a from of 4.
		int from = empty % 3 > 0 ? empty - 1 : empty + 1;
		PlayView.Block b = play.blocks[from];
		tap(from);
		// The same Block object moves, the empty cell takes its old index, and the move counts
		// once.
		assertSame(b, play.blocks[empty]);
		assertEquals(from, emptyIndex());
		assertEquals(1, G.clickTimes);
	}

	@Test
	public void tapWithNoEmptyNeighbourMovesNothingAndSwipeTakesItsDirection() {
		launch(0);
		play.blocks = play.endBlocks.clone();  // empty cell at the bottom right (2, 4)
		// Index 0 is not beside the empty cell, so nothing moves.
		tap(0);
		tapRightStrip(4);  // beside the empty cell, but outside the grid
		assertTrue(inOrder());
		assertEquals(0, G.clickTimes);
		touch(1, 4, 40, 0);  // swipe right into the empty cell
		// Column 1, row 4 is index 4 * 3 + 1 = 13, which is now empty; only this swipe counted.
		assertEquals(13, emptyIndex());
		assertEquals(1, G.clickTimes);
	}

	@Test
	public void solvingShowsWholeImageIgnoresTapsAndUnlocksNext() {
		launch(0);
		solve();
		assertTrue(play.isGameOver);
		assertEquals(1, G.guan);
		// Progress is stored straight away as the newest level index.
		assertEquals(1, T.getInt(activity, "guan", 0));
		assertFalse(showsLock(1));
		assertTrue(showsLock(2));
		// Unlocking level 1 leaves the list at the top, unlike unlocking level 3 below.
		assertEquals(0, list().getFirstVisiblePosition());

		Bitmap shown = Bitmap.createBitmap(play.getWidth(), play.getHeight(), Bitmap.Config.ARGB_8888);
		play.draw(new Canvas(shown));
		// On a tile's edge, where the board draws a frame, the whole image shows the disc.
		assertEquals(play.img.getPixel(play.img.getWidth() / 3, play.img.getHeight() / 2),
				shown.getPixel(play.bw, play.getHeight() / 2));

		PlayView.Block[] before = play.blocks.clone();
		// After the win, taps change neither board nor count; the 1 is the winning tap.
		tap(0);
		assertArrayEquals(before, play.blocks);
		assertEquals(1, G.clickTimes);
	}

	@Test
	public void unlockingOnlyFromNewestLevelAndScrollsPastTwo() {
		launch(2);
		solve();
		assertEquals(3, G.guan);
		assertEquals(1, list().getFirstVisiblePosition());

		// Winning an older level raises neither G.guan nor the stored value.
		clickEntry(1);
		solve();
		assertEquals(3, G.guan);
		assertEquals(3, T.getInt(activity, "guan", 0));
	}

	@Test
	public void solvingLastLevelUnlocksNothing() {
		launch(21);
		solve();
		assertTrue(play.isGameOver);
		// Level 21 is the last, so there is nothing to unlock.
		assertEquals(21, G.guan);
	}

	@Test
	public void switchModeSelectsDropsAndSwapsAndAfterWinStartsFreshGame() {
		launch(0);
		activity.mode.performClick();
		assertEquals(PlayView.MODE_SWITCH, play.mode);
		assertEquals(0xFF1565C0, modeColor());
		PlayView.Block a = play.blocks[0], b = play.blocks[4];
		// In switch mode the first tap selects a block, a second tap on it clears the selection,
		// and a tap on another block swaps the two.
		tap(0);
		assertSame(a, play.activeBlock);
		tap(0);
		assertNull(play.activeBlock);
		tap(0);
		tap(4);
		assertSame(b, play.blocks[0]);
		assertSame(a, play.blocks[4]);
		assertNull(play.activeBlock);
		tapRightStrip(0);
		assertNull(play.activeBlock);
		// All four grid taps count, and the tap outside the grid does not.
		assertEquals(4, G.clickTimes);
		activity.mode.performClick();
		assertEquals(PlayView.MODE_MOVE, play.mode);
		assertEquals(0xFF2E7D32, modeColor());

		solve();
		// After a win the mode button gives a new, unsolved 3 by 5 board.
		activity.mode.performClick();
		assertFalse(play.isGameOver);
		assertEquals(15, play.blocks.length);
		assertFalse(play.checkOver());
	}

	@Test
	public void listPlaysUnlockedLevelAndIgnoresLockedOne() {
		launch(1);
		// Saved progress 1 opens level 1, whose board has 5 columns.
		assertEquals(5, play.level.columns);
		clickEntry(0);
		assertEquals(0, G.currentGuan);
		assertEquals(3, play.level.columns);
		assertEquals(5, play.level.rows);
		assertEquals(300, play.img.getWidth());
		assertFalse(play.checkOver());

		PlayView.Block[] blocks = play.blocks;
		clickEntry(2);
		assertTrue(showsLock(2));
		// A tap on the locked entry keeps the same board array and current level.
		assertSame(blocks, play.blocks);
		assertEquals(0, G.currentGuan);
	}

	@Test
	public void progressSurvivesRestart() {
		ActivityController<MainActivity> first = launch(0);
		solve();
		first.pause().stop().destroy();
		// Static fields are cleared as after a process restart; only preferences survive, and they
		// bring back level 1 as both newest and current.
		resetG();
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
		activity = second.get();
		play = activity.play;
		assertEquals(1, G.guan);
		assertEquals(1, G.currentGuan);
		assertEquals(G.img000[1].level, play.level);
		assertEquals(500, play.img.getWidth());
		assertFalse(showsLock(1));
		assertTrue(showsLock(2));
	}

	@Test
	public void closeAnswerGivesBoardBack() {
		launch(0);
		// board keeps the array itself, and order keeps a copy of its contents.
		PlayView.Block[] board = play.blocks, order = board.clone();
		play.showAnswer();
		assertTrue(play.isShowAnswer());
		assertSame(play.endBlocks, play.blocks);
		play.closeAnswer();
		assertFalse(play.isShowAnswer());
		// Closing restores the very same array with its order untouched.
		assertSame(board, play.blocks);
		assertArrayEquals(order, play.blocks);
	}
}
