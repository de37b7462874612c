/*
 * Holds one puzzle's grid shape: columns, rows and the number of empty cells. toString and getKey
 * render the same three numbers and differ only in spacing.
 */
package com.norritor.puzzleyogacomic;

/**
 * 玩法： 3 * 4 - 1，3 * 4 - 2
 */
public class Level {
	
	/**
	 * getKey gives, for example, "3*5-1".
	 */
	public Level(int id, int columns, int rows, int emptyCount) {
		this.id = id;
		this.columns = columns;
		this.rows = rows;
		this.emptyCount = emptyCount;
	}
	
	public int id;
	public int columns;
	public int rows;
	public int emptyCount;
	
	@Override
	public String toString() {
		return columns + " * " + rows + " - " + emptyCount;
	}
	
	public String getKey() {
		return columns + "*" + rows + "-" + emptyCount;
	}
}
