package com.raltarel.mine.vo;

import com.raltarel.room.model.Note;

/**
 * A user's message under a strategy.
 */
public class Interactive {
	/**
	 * The message's writer, as the room package's Note.User type.
	 */
	private Note.User user;
	private String message;

	public Note.User getUser() {
		return user;
	}

	public String getMessage() {
		return message;
	}
}
