/*
 * Serializable pair of a projectLeve string and an SMBMobConfig.MakeOrderEntryWay value, both null
 * until set. Writing it needs that type to be serializable.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.base.SMBMobConfig;

import java.io.Serializable;

public class Mob_Type_Bean  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String projectLeve;
	private SMBMobConfig.MakeOrderEntryWay makeOrderEntryWay;
	public String getProjectLeve() {
		return projectLeve;
	}
	public void setProjectLeve(String projectLeve) {
		this.projectLeve = projectLeve;
	}
	public SMBMobConfig.MakeOrderEntryWay getMakeOrderEntryWay() {
		return makeOrderEntryWay;
	}
	public void setMakeOrderEntryWay(SMBMobConfig.MakeOrderEntryWay makeOrderEntryWay) {
		this.makeOrderEntryWay = makeOrderEntryWay;
	}
}
