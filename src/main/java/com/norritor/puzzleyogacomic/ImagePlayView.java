/*
 * Draws the tiles as pieces of a picture instead of numbers. init loads G.playImgFile and turns it
 * 90 degrees when it is wider than tall and G.autoRotate is set. setMD fits the view to the
 * picture's aspect ratio. drawTextImg crops each tile from the picture. Once the game is over or
 * the answer is shown, onDraw paints the whole picture in place of the grid.
 */
package com.norritor.puzzleyogacomic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;

@SuppressLint("DrawAllocation")
public class ImagePlayView extends PlayView{

	public ImagePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Bitmap img;
	
	@Override
	public void init() {
		super.init();
		img = T.getBitmap(G.activity, G.playImgFile);
		if (img.getWidth() > img.getHeight() && G.autoRotate) {
			img = T.bitmapRotation(img, 90);
		}
		T.log("ImagePlayView init()");
	}
	

	@Override
	public void setMD() {
		if (img != null) {
			float imgW = img.getWidth();
			float imgH = img.getHeight();
			float w1 = w;
			// Take the height from the full width at the picture's ratio, and fit to the height
			// instead if that overflows. For example, a 600x800 view and a 300x500 picture give h1
			// 1000, so h1 becomes 800 and w1 480.
			float h1 = w1 / (imgW / imgH);
			if (h1 > h) {
				h1 = h;
				w1 = h1 * (imgW / imgH);
			}
			
			w = (int)(w1);
			h = (int)(h1);
			
			setMeasuredDimension(w, h);
			T.log("setMD:w=" + w + ",h=" + h);
		}
	}

	@Override
	public void drawTextImg(Block b, Canvas cv) {
		float imgW = img.getWidth();
		// pixW2 is twice the ratio of view width to picture width, and it insets each side of the
		// source crop.
		float pixW2 = w / imgW * 2;
		float pbW = imgW / level.columns;
		
		float imgH = img.getHeight();
		float pbH = imgH / level.rows;
		
		// b.i is the solved index, so each block always shows its home piece, wherever it sits
		// now. For example, columns 3 and i 7 give bx 1 and by 2.
		int bx = b.i % level.columns;
		int by = b.i / level.columns;
		
		int sx = (int) (bx * pbW + pixW2);
		int sy = (int) (by * pbH + pixW2);
		int sx1 = (int) (sx + pbW - 2 * pixW2);
		int sy1 = (int) (sy + pbH - 2 * pixW2);
		
		Rect src = new Rect(sx, sy, sx1, sy1);
		// The 2-pixel inset leaves the border that blockBitmap draws around each tile visible.
		Rect dst = new Rect(2, 2, bw - 4, bh - 4);
		cv.drawBitmap(img, src, dst, p);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!isGameOver && !isShowAnswer) {
			super.onDraw(canvas);
			return;
		}
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		p.setStyle(Paint.Style.FILL);
		
		p.setColor(Color.DKGRAY);
		canvas.drawRect(new Rect(0, 0, w, h), p);
		
		p.setColor(Color.WHITE);
		canvas.drawRect(new Rect(0, 0, w - 2, h - 2), p);
		
		canvas.drawBitmap(img, new Rect(0, 0, img.getWidth(), img.getHeight()), 
				new Rect(2, 2, w - 2, h - 2), p);
	}

}
