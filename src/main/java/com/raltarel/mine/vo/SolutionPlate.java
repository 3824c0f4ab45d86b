/*
 * A read-only holder of image, name, creation time and message; no constructor or setter in the
 * class assigns them.
 */
package com.raltarel.mine.vo;

/**
 * A teacher's strategy note.
 */
public class SolutionPlate {
	private String img;
	private String name;
	private String create_time;
	private String message;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getMessage() {
		return message;
	}
}
