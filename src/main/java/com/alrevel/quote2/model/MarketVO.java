/*
 * Groups a list of ContractVO entries under a title, jp and code, with a selection flag kept apart
 * from serialized state. clone() and deepCopyList copy entries with selection cleared. They share
 * each entry's list and strings with the source.
 */
package com.alrevel.quote2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketVO implements Serializable, Cloneable {

	private static final long serialVersionUID = 6238442289786833294L;

	private String title;

	private String jp;

	private String code;

	private List<ContractVO> listObj;

	public MarketVO() {
	}

	public MarketVO(String title, String jp, String code) {
		super();
		this.title = title;
		this.jp = jp;
		this.code = code;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * 是否选中
	 */
	private transient boolean select;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJp() {
		return jp;
	}

	public void setJp(String jp) {
		this.jp = jp;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ContractVO> getListObj() {
		return listObj;
	}

	public MarketVO setListObj(List<ContractVO> listObj) {
		this.listObj = listObj;
		return this;
	}

	@Override
	public String toString() {
		return "MarketVO{" + "title='" + title + '\'' + ", jp='" + jp + '\'' + ", code='" + code + '\'' + ", listObj=" + listObj + ", select=" + select + '}';
	}

	@Override
	protected MarketVO clone() {
		try {
			MarketVO copy = (MarketVO) super.clone();
			copy.setSelect(false);
			return copy;
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Appends a clone of each source element to result, creating an ArrayList when result is null,
	 * and returns it. Elements already in result are kept. A null source returns result with
	 * nothing added, and a null element in source throws NullPointerException.
	 */
	public static List<MarketVO> deepCopyList(List<MarketVO> result, List<MarketVO> source) {
		if (result == null) {
			result = new ArrayList<>();
		}
		if (source != null) {
			for (MarketVO marketVO : source) {
				result.add(marketVO.clone());
			}
		}
		return result;
	}
}
