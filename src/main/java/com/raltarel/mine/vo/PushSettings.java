/*
 * Holds four push options, each as a String with plain getters and setters. Values are stored as
 * given, with no parsing, defaults or checks, so each stays null until set.
 */
package com.raltarel.mine.vo;

public class PushSettings {
	private String warning;
	private String call;
	private String custom;
	private String master;
	public String getWarning() {
		return warning;
	}
	public void setWarning(String warning) {
		this.warning = warning;
	}
	public String getCall() {
		return call;
	}
	public void setCall(String call) {
		this.call = call;
	}
	public String getCustom() {
		return custom;
	}
	public void setCustom(String custom) {
		this.custom = custom;
	}
	public String getMaster() {
		return master;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	
	
	
	

}
