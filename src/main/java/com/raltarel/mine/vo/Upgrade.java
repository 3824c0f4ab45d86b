/*
 * The fields are public and some are also read through getters; title and download_url have no
 * getter, so callers reach them as fields.
 */
package com.raltarel.mine.vo;

/**
 * Update check reply. need_update: 0 current, 1 optional, 2 forced.
 */
public class Upgrade {
	public String version;
	public int need_update;
	public String title;
	public String content;
	public String download_url;

	public String getVersion() {
		return version;
	}

	public int getNeed_update() {
		return need_update;
	}

	public String getContent() {
		return content;
	}
}
