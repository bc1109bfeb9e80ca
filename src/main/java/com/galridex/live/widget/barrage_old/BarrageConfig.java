/*
 * Holds the row count and animation duration for Barrage; both setters replace any value of zero
 * or less with the default.
 */
package com.galridex.live.widget.barrage_old;

public class BarrageConfig {
	private static final int DEFAULT_ROW = 6;
	private static final int DEFAULT_DURATION = 100000;
	private int row = DEFAULT_ROW;
	private int duration = DEFAULT_DURATION;

	public BarrageConfig() {
		this(DEFAULT_ROW, DEFAULT_DURATION);
	}

	public BarrageConfig(int row, int duration) {
		setRow(row);
		setDuration(duration);
	}

	public int getDuration() {
		return duration;
	}

	public int getRow() {
		return row;
	}

	public void setDuration(int duration) {
		this.duration = duration <= 0 ? DEFAULT_DURATION : duration;
	}

	public void setRow(int row) {
		// For example setRow(0) or setRow(-3) leaves row at 6.
		this.row = row <= 0 ? DEFAULT_ROW : row;
	}
}
