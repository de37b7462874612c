/*
 * Runs a sliding-tile puzzle inside a view. init builds and scrambles the grid from
 * G.currentLevel(), onMeasure sizes the cells, and onDraw paints each cell from a bitmap cached on
 * its block. A touch becomes a move. In move mode a swipe or tap slides a tile into an adjacent
 * empty cell. In switch mode two taps swap any two cells. The listener hears onMoved after each
 * move and playdown when the grid is solved. Subclasses change the look through init, setMD,
 * drawTextImg and onDraw.
 */
package com.norritor.puzzleyogacomic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sliding-tile grid of level.columns by level.rows. blocks is row-major, so cell (x, y) is
 * blocks[columns * y + x]. Block.n is the label (0 means empty) and Block.i is its solved index.
 */
@SuppressLint({ "DrawAllocation", "ClickableViewAccessibility" })
public class PlayView extends View {

	Level level;
	Block[] blocks;
	Block[] endBlocks;
	Block[] bakBlocks;
	public Block activeBlock;
	public Block block0;

	public int mode = MODE_MOVE;
	public boolean isGameOver = false;
	public boolean isShowAnswer = false;
	public final static int MODE_MOVE = 1;
	public final static int MODE_SWITCH = 2;

	// Entering switch mode drops any selection. After a finished game, changing the mode also
	// starts a fresh puzzle through play.
	public void switchMode() {
		if (mode == MODE_SWITCH) mode = MODE_MOVE;
		else {
			activeBlock = null;
			mode = MODE_SWITCH;
		}
		
		if (isGameOver) {
			play();
		} 
		invalidate();
	}

	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// The order matters: number the blocks 1..size, snapshot the solved order, blank the last
	// emptyCount, then scramble. A single empty cell is scrambled by legal slides, so the puzzle stays
	// solvable. With more empty cells the blocks are shuffled freely.
	public void init() {
		isGameOver = false;
		G.clickTimes = 0;

		level = G.currentLevel();

		blocks = new Block[level.columns * level.rows];
		for (int i = 0; i < blocks.length; i++)	blocks[i] = new Block(i + 1, i);

		// clone copies only the array, so endBlocks shares the Block objects. The blanking below
		// therefore also sets n to 0 in endBlocks.
		endBlocks = blocks.clone();

		for (int i = 0; i < level.emptyCount; i++) {
			blocks[blocks.length - i - 1].n = 0;	
			// block0 is set only when there is exactly one empty cell.
			if (level.emptyCount == 1) block0 = blocks[blocks.length - i - 1]; 
		}

		if (level.emptyCount > 1) T.rand(blocks);
		else unmove();

		// This stores the same array reference, so closeAnswer without a prior showAnswer restores
		// the live grid.
		bakBlocks = blocks;
	}

	public boolean isShowAnswer() {
		return isShowAnswer;
	}

	public void showAnswer() {
		// Keeps the live array so closeAnswer can put it back, then draws the solved order.
		bakBlocks = blocks;
		blocks = endBlocks;
		invalidate();
		isShowAnswer = true;
	}

	public void closeAnswer() {
		if (bakBlocks != null) {
			blocks = bakBlocks;
			invalidate();
			isShowAnswer = false;
		}
	}

	// The empty cell starts at the bottom-right corner, where init blanked the last block. It
	// takes 1000 steps, and each step tries directions in the order T.rand leaves them.
	void unmove() {
		int count = 1000;
		int ex = level.columns - 1;
		int ey = level.rows - 1;

		Integer[] directs = new Integer[] {DIRECT_LEFT, DIRECT_UP, DIRECT_RIGHT, DIRECT_DOWN};
		int[] ep;

		for (int i = 0; i < count; i++) {
			T.rand(directs);
			ep = move(directs, ex, ey);
			ex = ep[0];
			ey = ep[1];
		}
	}

	// Slides the empty cell one step in the first listed direction that stays on the grid and
	// returns its new position. On a 1x1 grid no direction fits, so the position comes back
	// unchanged.
	private int[] move(Integer[] directs, int ex, int ey) {
		int[] ep = {ex, ey};		

		for (int i = 0; i < directs.length; i++) {
			int d = directs[i];
			if (d == DIRECT_LEFT && ex - 1 > -1) {
				ep[0] --;
				changeBlock(ex, ey, ep[0], ep[1]);
				break;
			}

			if (d == DIRECT_UP && ey - 1 > -1) {
				ep[1] --;
				changeBlock(ex, ey, ep[0], ep[1]);
				break;
			}

			if (d == DIRECT_RIGHT && ex + 1 < level.columns) {
				ep[0] ++;
				changeBlock(ex, ey, ep[0], ep[1]);
				break;
			}

			if (d == DIRECT_DOWN && ey + 1 < level.rows) {
				ep[1] ++;				
				changeBlock(ex, ey, ep[0], ep[1]);
				break;
			}
		}
		return ep;
	}

	private void changeBlock(int from_x, int from_y, int to_x, int to_y) {
		// Cells are stored row-major. For example, with columns 3, cell (2, 1) is index 5.
		int from_index = level.columns * from_y + from_x;
		int to_index = level.columns * to_y + to_x;
		Block b = blocks[to_index];
		blocks[to_index] = blocks[from_index];
		blocks[from_index] = b;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mymeasure();		
	}

	// setMD may shrink w and h, so bw and bh are computed after it using integer division. For
	// example, w 480 and columns 3 give bw 160.
	public void mymeasure() {
		w = getMeasuredWidth();		
		int h1 = getMeasuredHeight();

		if (h != h1) { // height changed: cached block bitmaps no longer fit
			for (int i = 0; i < blocks.length; i++) {
				blocks[i].img = null;
			}
		}

		h = h1;

		setMD();

		bw = w / level.columns;
		bh = h / level.rows;

		T.log("onMeasure:w=" + w + ",h=" + h + " level.rows=" + level.rows + " h/level.rows=" + bh);
	}

	public void setMD() {
		
	}

	// w and h are the view size after setMD, and bw and bh are the size of one cell.
	int w, h, bw, bh;


	@Override
	public void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
		drawBlocks(canvas);
	}

	public void drawBlocks(Canvas canvas) {
		for (int y = 0; y < level.rows; y++) {
			for (int x = 0; x < level.columns; x++) {
				int i = level.columns * y + x;
				// Empty cells are skipped, except while the answer shows or in switch mode, where
				// they are drawn so they can be selected.
				if (blocks[i].n > 0 || isShowAnswer || mode == MODE_SWITCH) {
					canvas.drawBitmap(
							blockBitmap(blocks[i]), 
							bw * x,
							bh * y, 
							p);
					if (mode == MODE_SWITCH && activeBlock != null && activeBlock == blocks[i]) {
						p.setStyle(Paint.Style.STROKE);
						p.setColor(Color.RED);
						p.setStrokeWidth(4);
						canvas.drawRect(new Rect(
								bw * x + 2, 
								bh * y + 2, 
								bw * x + bw -2, 
								bh * y + bh -2), 
								p);
					}
				}
			}
		}

	}

	Paint p = new Paint();

	// The result is cached on the block, so it must be rebuilt after bw or bh change; mymeasure
	// clears the cache only when the height changes. The layers leave a dark 2-pixel edge at the
	// right and bottom, a white edge at the left and top, and a light grey face.
	Bitmap blockBitmap(Block b) {
		Bitmap newb;
		if (b.img != null) {
			newb = b.img;
		} else {
			T.log("blockBitmap bw,bh:" + bw + "," + bh);
			newb = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newb);
			cv.setDrawFilter(new PaintFlagsDrawFilter(0, 
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			p.setStyle(Paint.Style.FILL);
			
			p.setColor(Color.DKGRAY);
			cv.drawRect(new Rect(0, 0, bw, bh), p);
			
			p.setColor(Color.WHITE);
			cv.drawRect(new Rect(0, 0, bw - 2, bh - 2), p);
			
			p.setColor(Color.LTGRAY);
			cv.drawRect(new Rect(2, 2, bw - 2, bh - 2), p);
			
			drawTextImg(b, cv);
			b.img = newb;
		}

		return newb;
	}
	
	public void drawTextImg(Block b, Canvas cv) {
		// The font size is 60% of the cell height, rounded down to tens first. For example, bh 165
		// gives 16 * 6 = 96. Text wider than fs is scaled down to fs wide.
		int fs = bh / 10 * 6;
		Bitmap img = null;
		if (b.textImg == null) {
			p.setTextSize(fs);
			p.setColor(Color.BLACK);
			img = T.stringToBitmap("" + b.n, p);
			if (fs < img.getWidth()) {
				int imgw = img.getWidth();
				int imgh = img.getHeight();
				float scale = (float)fs / imgw;

				Matrix matrix = new Matrix();  
				matrix.postScale(scale, scale); //长和宽放大缩小的比例  
				img = Bitmap.createBitmap(img, 0, 0, imgw, imgh, matrix, true);  
			}
			b.textImg = img;
		} else {
			img = b.textImg;
		}
		// Centres the label, or the subclass's picture, in the cell.
		cv.drawBitmap(img, (bw - img.getWidth()) / 2, (bh - img.getHeight()) /2, p);
	}

	public class Block {

		public Block(int n, int i) {
			this.n = n;
			this.i = i;
		}

		public int n;
		public int i;
		public Bitmap img;
		public Bitmap textImg;
	}

	int DIRECT_NO = 0;
	int DIRECT_LEFT = 1;
	int DIRECT_UP = 2;
	int DIRECT_RIGHT = 3;
	int DIRECT_DOWN = 4;
	int direct = DIRECT_NO;

	Rect src = new Rect();
	Rect dst = new Rect();

	float downx;
	float downy;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed. Only the down and up points count, and movement in between is
		// ignored.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			direct = DIRECT_NO;
			downx = event.getX();
			downy = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (!isGameOver) {
				click(event.getX(), event.getY());
			}
			break;
		}
		return true;
	}

	void click(float x, float y) {
		// The tile is chosen where the finger went down, not where it lifted.
		int bx = (int) (downx / bw);
		int by = (int) (downy / bh);

		float offx = x - downx;
		float offy = y - downy;

		// The longer axis picks the direction, and a tie goes to the vertical branch. A tap with
		// no movement sets no direction, so direct stays DIRECT_NO from ACTION_DOWN and
		// getEmptyBlockIndex falls back to searching the neighbours.
		if (Math.abs(offx) > Math.abs(offy)) {
			if (offx > 0) direct = DIRECT_RIGHT;
			if (offx < 0) direct = DIRECT_LEFT;
		} else {
			if (offy > 0) direct = DIRECT_DOWN;
			if (offy < 0) direct = DIRECT_UP;
		}

		T.log("direct:" + direct);

		boolean isMoved = moveBlock(bx, by);

		if (isMoved) {
			invalidate();
			G.clickTimes ++;
			if (playListener != null) playListener.onMoved();
			if (checkOver()) {
				T.log("very good!!!");
				// Every cell gets its array position plus one, so former blanks count as filled
				// from here on.
				closeBlocks();
				isGameOver = true;
				invalidate();
				if (playListener != null) playListener.playdown(this);
			}
		}

	}

	void closeBlocks() {
		for (int i = 0; i < blocks.length; i++) blocks[i].n = i + 1;
	} 
		
	boolean checkOver() {
		// Only the first size - emptyCount cells must hold label i + 1. The trailing empty cells are
		// not checked.
		for (int i = 0; i < blocks.length - level.emptyCount; i++) {
			if (blocks[i].n != i + 1)return false;
		}
		return true;
	}

	boolean moveBlock(int bx, int by) {
		// A touch in the strip that the integer block size leaves past the grid moves nothing.
		if (getBlockIndex(bx, by) < 0) return false;

		// The first tap selects a cell and tapping it again deselects it. Tapping another cell
		// swaps the two, empty cells included, and clears the selection.
		if (mode == MODE_SWITCH) {
			
			int index = getBlockIndex(bx, by);
			
			if (activeBlock == null) {
				activeBlock = blocks[index];
			} else {
				if (activeBlock == blocks[index]) activeBlock = null;
				else {
					int activeIndex = getActiveBlockIndex();
					Block b = blocks[index];
					blocks[index] = blocks[activeIndex];
					blocks[activeIndex] = b;
					activeBlock = null;
				}
			}
			
			
		} else {
			// The tapped cell trades places with the adjacent empty cell. With no suitable empty
			// neighbour, the touch is not a move.
			int emptyIndex = getEmptyBlockIndex(bx, by);		
			if (emptyIndex > -1) {
				int index = getBlockIndex(bx, by);
				Block b = blocks[index];
				blocks[index] = blocks[emptyIndex];
				blocks[emptyIndex] = b;
			} else {
				return false;
			}
		}

		return true;
	}
	
	// Returns -1 for any cell off the grid, so neighbour lookups at the edges return -1.
	int getBlockIndex(int bx, int by) {
		return (-1 < bx && bx < level.columns && -1 < by && by < level.rows) ?
				level.columns * by + bx : -1;
	}
	
	// Finds the selected block by identity, and yields 0 if it is not in the current array.
	int getActiveBlockIndex() {
		for (int i = 0; i < blocks.length; i++) {
			if (blocks[i] == activeBlock) return i;
		}
		return 0;
	}
	
	// The swiped direction is tried first. With more than one empty cell only that direction
	// counts, and a plain tap finds nothing. With one empty cell, any empty neighbour is taken,
	// checked left, up, right, then down.
	int getEmptyBlockIndex(int bx, int by) {
		int left = getBlockIndex(bx - 1, by);
		int top = getBlockIndex(bx, by - 1);
		int right = getBlockIndex(bx + 1, by);
		int bottom = getBlockIndex(bx, by + 1);

		if (direct != DIRECT_NO) {
			if (direct == DIRECT_LEFT) {
				if (left > -1 && blocks[left].n == 0) return left;
			} else if (direct == DIRECT_UP) {
				if (top > -1 && blocks[top].n == 0) return top;
			} else if (direct == DIRECT_RIGHT) {
				if (right > -1 && blocks[right].n == 0) return right;
			} else if (direct == DIRECT_DOWN) {
				if (bottom > -1 && blocks[bottom].n == 0) return bottom;
			}
		}

		if (level.emptyCount > 1) {
			return -1;
		} else {
			if (left > -1 && blocks[left].n == 0) return left;
			if (top > -1 && blocks[top].n == 0) return top;
			if (right > -1 && blocks[right].n == 0) return right;
			if (bottom > -1 && blocks[bottom].n == 0) return bottom;
		}		
		return -1;
	}
	

	PlayListener playListener;

	// init rebuilds the grid with fresh blocks, whose bitmaps are not cached yet. requestLayout
	// then re-measures, so bw and bh and the subclass's picture size are worked out again.
	public void play() {
		init();
		requestLayout();
		invalidate();
	}

	public interface PlayListener {
		void playdown(PlayView playView);
		void onMoved();
	}

	public void setPlayListener(PlayListener pl) {
		this.playListener = pl;
	}

}
