/*
 * A Serializable holder of a strategy signal, so it can be passed through Java serialization.
 * Type, period, name and contract have getters and setters. Master_id, description and
 * description_link can only be set here, with no getter.
 */
package com.raltarel.mine.vo;

import com.alrevel.quote2.model.ContractVO;

import java.io.Serializable;

/**
 * One strategy signal as the web page hands it over: indicator type, period and contract.
 */
public class StrategyIndex implements Serializable {
	private String type;
	private String master_id;
	private String periodType;
	private String name;
	private String description;
	private String description_link;
	/**
	 * For an instance to serialize, the ContractVO must be serializable too; otherwise writing it
	 * fails with NotSerializableException.
	 */
	private ContractVO contractVO;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}

	public String getPeriodType() {
		return periodType;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescription_link(String description_link) {
		this.description_link = description_link;
	}

	public ContractVO getContractVO() {
		return contractVO;
	}

	public void setContractVO(ContractVO contractVO) {
		this.contractVO = contractVO;
	}
}
