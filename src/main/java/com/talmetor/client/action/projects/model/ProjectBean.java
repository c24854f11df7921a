/*
 * Serializable bean for one service project, filled from server responses and passed between
 * screens in intents. Most numeric values are kept as strings, so readers parse them themselves;
 * for example, the order confirmation screen parses price and projectTime with a default of 0.
 * check_number holds the chosen quantity, which that screen multiplies into price and duration.
 */
package com.talmetor.client.action.projects.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务项目
 */
public class ProjectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The order screen writes this id into projectInfo as "id:count;".
	 */
	private String id;
	private String projectName; // 项目名称
	private String projectPhoto; // 项目图片
	private String projectDescPhoto; // 项目大图
	/**
	 * Kept as a string. ProjectCommonAdapter shows it through getNoEmptyNum, so a missing value
	 * still renders a number.
	 */
	private String projectSale; // 销量
	/**
	 * Minutes as a string. The order screen parses it with a default of 0 and multiplies by
	 * check_number; for example, 60 with a quantity of 2 adds 120 minutes.
	 */
	private String projectTime; // 耗时(分钟)
	/**
	 * Base price as a string. ProjectCommonAdapter shows projectPolicy's price instead when that
	 * is non-empty, and the order screen parses this value with a default of 0.
	 */
	private String price; // 价格
	private String serviceProcedure; // 服务流程
	private String projectDescription; // 项目说明
	private String projectDescriptionDetail; // 项目详细说明
	private String projectEfficiency; // 功效
	private String projectGesture; // 项目部位
	private String tabooSymptom; // 禁忌症状
	private String lowDemand; // 最低要求
	private String highDemand; // 最高要求
	private String isNewProjecct; // 项目类型，3 为加钟项目
	private String groupId; // 所属分组
	/**
	 * Null until set; nothing in this class fills it.
	 */
	private ArrayList<Project_priceBean> projectPrices; // 各等级价格
	/**
	 * ProjectCommonAdapter checks it for null; when it is present with a non-empty policyPrice,
	 * that price replaces price on the card.
	 */
	private ProjectPolicyBean projectPolicy; // 价格策略
	/**
	 * A boxed Integer, so an absent value stays null instead of defaulting to 0.
	 */
	private Integer memberNumber; // 会员可享次数
	/**
	 * A primitive int that defaults to 0. The order screen multiplies price and time by it, so a
	 * project left at 0 adds nothing to the totals.
	 */
	private int check_number; // 选购数量
	/**
	 * Group and child are held together in one string, so readers must split it themselves.
	 */
	private String position; // 列表中的位置 group,child

	public ProjectBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectPhoto() {
		return projectPhoto;
	}

	public void setProjectPhoto(String projectPhoto) {
		this.projectPhoto = projectPhoto;
	}

	public String getProjectDescPhoto() {
		return projectDescPhoto;
	}

	public void setProjectDescPhoto(String projectDescPhoto) {
		this.projectDescPhoto = projectDescPhoto;
	}

	public String getProjectSale() {
		return projectSale;
	}

	public void setProjectSale(String projectSale) {
		this.projectSale = projectSale;
	}

	public String getProjectTime() {
		return projectTime;
	}

	public void setProjectTime(String projectTime) {
		this.projectTime = projectTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getServiceProcedure() {
		return serviceProcedure;
	}

	public void setServiceProcedure(String serviceProcedure) {
		this.serviceProcedure = serviceProcedure;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectDescriptionDetail() {
		return projectDescriptionDetail;
	}

	public void setProjectDescriptionDetail(String projectDescriptionDetail) {
		this.projectDescriptionDetail = projectDescriptionDetail;
	}

	public String getProjectEfficiency() {
		return projectEfficiency;
	}

	public void setProjectEfficiency(String projectEfficiency) {
		this.projectEfficiency = projectEfficiency;
	}

	public String getProjectGesture() {
		return projectGesture;
	}

	public void setProjectGesture(String projectGesture) {
		this.projectGesture = projectGesture;
	}

	public String getTabooSymptom() {
		return tabooSymptom;
	}

	public void setTabooSymptom(String tabooSymptom) {
		this.tabooSymptom = tabooSymptom;
	}

	public String getLowDemand() {
		return lowDemand;
	}

	public void setLowDemand(String lowDemand) {
		this.lowDemand = lowDemand;
	}

	public String getHighDemand() {
		return highDemand;
	}

	public void setHighDemand(String highDemand) {
		this.highDemand = highDemand;
	}

	public String getIsNewProjecct() {
		return isNewProjecct;
	}

	public void setIsNewProjecct(String isNewProjecct) {
		this.isNewProjecct = isNewProjecct;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public ArrayList<Project_priceBean> getProjectPrices() {
		return projectPrices;
	}

	public void setProjectPrices(ArrayList<Project_priceBean> projectPrices) {
		this.projectPrices = projectPrices;
	}

	public ProjectPolicyBean getProjectPolicy() {
		return projectPolicy;
	}

	public void setProjectPolicy(ProjectPolicyBean projectPolicy) {
		this.projectPolicy = projectPolicy;
	}

	public Integer getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(Integer memberNumber) {
		this.memberNumber = memberNumber;
	}

	public int getCheck_number() {
		return check_number;
	}

	public void setCheck_number(int check_number) {
		this.check_number = check_number;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
