/*
 * Value object built from an id, a count and four price figures, with equals and hashCode both
 * over all six fields.
 */
package com.raltarel.trade.vo;

public class StopPLVo {
	private String id;
	private int num;
	private double profPrice;
	private double lossPrice;
	private double profUnit;
	private double lossUnit;
	
	public StopPLVo(String id,int num,double profPrice,double lossPrice,double profUnit,double lossUnit){
		this.id = id;
		this.num  = num;
		this.profPrice = profPrice;
		this.lossPrice = lossPrice;
		this.profUnit = profUnit;
		this.lossUnit = lossUnit;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public double getProfPrice() {
		return profPrice;
	}
	public void setProfPrice(double profPrice) {
		this.profPrice = profPrice;
	}
	public double getLossPrice() {
		return lossPrice;
	}
	public void setLossPrice(double lossPrice) {
		this.lossPrice = lossPrice;
	}
	public double getProfUnit() {
		return profUnit;
	}
	public void setProfUnit(double profUnit) {
		this.profUnit = profUnit;
	}
	public double getLossUnit() {
		return lossUnit;
	}
	public void setLossUnit(double lossUnit) {
		this.lossUnit = lossUnit;
	}

	/**
	 * Matches only objects whose class is exactly StopPLVo, not subclasses, and needs this id to
	 * be non-null; doubles compare with ==, so 0.0 equals -0.0 and a NaN field never matches.
	 */
	public  boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj != null && obj.getClass() == StopPLVo.class) {
			StopPLVo stopPLVo = (StopPLVo) obj;
			String id = stopPLVo.getId();
			int num = stopPLVo.getNum();
			double profPrice = stopPLVo.getProfPrice();
			double lossPrice = stopPLVo.getLossPrice();
			double profUnit = stopPLVo.getProfUnit();
			double lossUnit = stopPLVo.getLossUnit();
			if (this.id.equals(id) && this.num == num
					&& this.profPrice == profPrice
					&& this.lossPrice == lossPrice
					&& this.profUnit == profUnit && this.lossUnit == lossUnit) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		// A null id hashes as 0, then each field is mixed in with the usual multiply-by-31 step.
		int result = id == null ? 0 : id.hashCode();
		result = 31 * result + num;
		result = 31 * result + hashOf(profPrice);
		result = 31 * result + hashOf(lossPrice);
		result = 31 * result + hashOf(profUnit);
		result = 31 * result + hashOf(lossUnit);
		return result;
	}

	/**
	 * Turns -0.0 into 0.0 before taking bits, because == treats them as equal while their bit
	 * patterns differ; then folds 64 bits to 32 by XOR of the halves, so 1.0 gives bits
	 * 0x3FF0000000000000 and hash 0x3FF00000.
	 */
	private static int hashOf(double value) {
		long bits = Double.doubleToLongBits(value == 0.0 ? 0.0 : value);
		return (int) (bits ^ (bits >>> 32));
	}
}
