/*
 * Pairs a level's full image path and thumbnail path with a Level built from its grid shape.
 */
package com.norritor.puzzleyogacomic;

public class PlayImage {

	public String imgFile;
	public String thumbFile;
	public Level level;

	/**
	 * Every level gets id 0.
	 */
	public PlayImage(String imgFile, String thumbFile, int columns, int rows, int emptyCount) {
		this.imgFile = imgFile;
		this.thumbFile = thumbFile;
		this.level = new Level(0, columns, rows, emptyCount);
	}

}
