/*
 * Pairs a CodeType with a time and two prices in a serializable object, and defines CodeValue
 * constants that each carry two doubles and an int count.
 */
package com.raltarel.trade.vo;

import java.io.Serializable;

public class PositionRiskWarnVo implements Serializable{
	private static final long serialVersionUID = -5744981830260757460L;
	public  CodeType codeType;
	public  long time;
	public double openavgprice;
	public double prewarnprice;
	
	   public PositionRiskWarnVo(CodeType codeType,  long time,double openavgprice, double prewarnprice){
		   this.codeType = codeType;
		   this.time = time;
		   this.openavgprice = openavgprice;
		   this.prewarnprice = prewarnprice;
	  
	}


	public static enum	CodeType{
		AG_B , AG_S, AU_B, AU_S, MAU_B, MAU_S;
	}
	
	public static enum  CodeValue{
		
		AG(30,10,2),
		AU(1.5,1,2),
		MAU(1.5,1,2);
		
		/**
		 * These fields are package-visible and the setters are public, so changing them alters the
		 * single enum constant seen by every caller in the JVM.
		 */
		double low;
		double sb;
		int warncount;
		
		
		
		public double getLow() {
			return low;
		}
		public void setLow(double low) {
			this.low = low;
		}
		public double getSb() {
			return sb;
		}
		public void setSb(double sb) {
			this.sb = sb;
		}
		public int getWarncount() {
			return warncount;
		}
		public void setWarncount(int warncount) {
			this.warncount = warncount;
		}
		private CodeValue(double low, double sb,  int warncount){
			this.low = low;
			this.sb = sb;
			this.warncount = warncount;
		}
		
	}

}
