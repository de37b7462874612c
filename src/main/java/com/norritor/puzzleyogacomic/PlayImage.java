package com.norritor.puzzleyogacomic;

public class PlayImage {

	public String fn1;
	public String fn2;
	public Level level;

	/**
	 * fn1 is the puzzle image and fn2 the list thumbnail. Every level gets id 0.
	 */
	public PlayImage(String fn1, String fn2, int columns, int rows, int emptyCount) {
		this.fn1 = fn1;
		this.fn2 = fn2;
		this.level = new Level(0, columns, rows, emptyCount);
	}

}
