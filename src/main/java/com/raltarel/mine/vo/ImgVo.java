package com.raltarel.mine.vo;

/**
 * An image slot of the feedback strip: type 0 a picked image, type 1 the add button.
 */
public class ImgVo {
	/**
	 * 0 for a picked image, 1 for the add button.
	 */
	private int imgType;
	private String imgUrl;

	public ImgVo(int imgType, String imgUrl) {
		this.imgType = imgType;
		this.imgUrl = imgUrl;
	}

	public int getImgType() {
		return imgType;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
