package com.raltarel.mine.vo;

/**
 * A strategy list row: type 0 category header, 1 solution plate, 2 interactive message; isEnd marks
 * the last row of a group.
 */
public class Strategy {
	/**
	 * Decides which of solutionPlate or interactive the row uses: 0 header, 1 plate, 2 message.
	 */
	private int type;
	private String name;
	private String moreUrl;
	/**
	 * True on the last row of a group.
	 */
	private boolean isEnd;
	private SolutionPlate solutionPlate;
	private Interactive interactive;

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public SolutionPlate getSolutionPlate() {
		return solutionPlate;
	}

	public Interactive getInteractive() {
		return interactive;
	}
}
