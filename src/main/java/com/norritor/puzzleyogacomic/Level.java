package com.norritor.puzzleyogacomic;

/**
 * 玩法： 3 * 4 - 1，3 * 4 - 2
 */
public class Level {
	
	/**
	 * n1 is columns, n2 is rows and n3 is the number of empty cells. getKey gives, for example,
	 * "3*5-1".
	 */
	public Level(int id, int n1, int n2, int n3) {
		this.id = id;
		this.n1 = n1;
		this.n2 = n2;
		this.n3 = n3;
	}
	
	public int id;
	public int n1;
	public int n2;
	public int n3;
	
	@Override
	public String toString() {
		return n1 + " * " + n2 + " - " + n3;
	}
	
	public String getKey() {
		return n1 + "*" + n2 + "-" + n3;
	}
}
