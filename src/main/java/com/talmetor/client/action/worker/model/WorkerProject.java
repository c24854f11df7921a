/*
 * Describes one project a worker offers, with name, price, timing, city, descriptive text, photo
 * references, flags and a list of ProjectPrice entries. Every value except projectCount is a
 * String, and each field has a plain getter and setter with no checks, so prices, flags and
 * ordering values reach callers as raw text. For an instance to serialize, the ProjectPrice
 * objects in its list must be serializable too, or writing it throws NotSerializableException.
 */
package com.talmetor.client.action.worker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 技师price 项目
 */
public class WorkerProject implements Serializable {

	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Its accessors are getGetMoney and setGetMoney, following the usual get and set prefix on the
	 * field name.
	 */
	private String getMoney; // 得到分成的类型
	private String giveMoney; // 分出去的类型
	/**
	 * The only primitive field, so it starts at 0 rather than null; setProjectCount stores any int
	 * passed, including negatives, and an increment past Integer.MAX_VALUE wraps negative.
	 */
	private int projectCount; //次数计数
	private String projectName;

	private String projectDescPhoto; // 老板分成说明

	private String projectDescThumbnail; // 老板分成说明缩略图

	/**
	 * projectTypes, projectType and projectTypeId are three independent fields; setting one never
	 * updates the others.
	 */
	private String projectTypes;

	/**
	 * Price is text, e.g. "198.00", so arithmetic needs a parse such as new BigDecimal(price), and
	 * a null price must be checked first.
	 */
	private String price;// 项目价格

	private String projectDescriptionDetail;// 项目详细说明

	private String projectType;

	private String projectLocation; // 项目位置

	/**
	 * Flags such as this one, projectIsPublish and isDelete are Strings, so their meaning depends
	 * on the text a caller compares against.
	 */
	private String isNewProjecct; // 是否新项目

	private String royaltyType; // 提成

	private String projectTime; // 项目时间
	private String projectCity;
	private String projectUnit; // 单位
	private String projectSale; // 销售信息
	private String projectPhoto; // 项目照片

	private String projectDescription; // 项目简介
	private String projectIsPublish; // 是否发布
	private String isDelete; // 是否删除

	private String tabooSymptom; // 禁忌症
	private String projectTypeId;

	private String projectEfficiency; // 功效

	private String serviceProcedure; // 服务流程

	private String projectGesture; // 手法

	private String projectRank; // 项目等级

	private String projectStarLevel; // 培训要求

	/**
	 * highDemand and lowDemand are independent text values; nothing here checks that one is above
	 * the other.
	 */
	private String highDemand; // 高要求

	private String lowDemand; // 低要求

	/**
	 * Sort key kept as text, so ordering by it as a string puts "10" before "9"; parse it to an
	 * int to order numerically.
	 */
	private String homePageSequence; // 首页推荐技师顺序

	/**
	 * Starts empty so getProjectPrices is non-null on a fresh object; the getter returns this same
	 * list, so a caller's edits change it.
	 */
	private List<ProjectPrice> projectPrices = new ArrayList<ProjectPrice>();

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProjectLocation() {
		return projectLocation;
	}

	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
	}

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public String getProjectRank() {
		return projectRank;
	}

	public void setProjectRank(String projectRank) {
		this.projectRank = projectRank;
	}

	public String getProjectStarLevel() {
		return projectStarLevel;
	}

	public void setProjectStarLevel(String projectStarLevel) {
		this.projectStarLevel = projectStarLevel;
	}

	public String getProjectCity() {
		return projectCity;
	}

	public void setProjectCity(String projectCity) {
		this.projectCity = projectCity;
	}

	public String getProjectUnit() {
		return projectUnit;
	}

	public void setProjectUnit(String projectUnit) {
		this.projectUnit = projectUnit;
	}

	public String getProjectSale() {
		return projectSale;
	}

	public void setProjectSale(String projectSale) {
		this.projectSale = projectSale;
	}

	public String getProjectPhoto() {
		return projectPhoto;
	}

	public void setProjectPhoto(String projectPhoto) {
		this.projectPhoto = projectPhoto;
	}

	public String getProjectTime() {
		return projectTime;
	}

	public void setProjectTime(String projectTime) {
		this.projectTime = projectTime;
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

	/**
	 * @return the projectIsPublish
	 */
	public String getProjectIsPublish() {
		return projectIsPublish;
	}

	/**
	 * @param projectIsPublish
	 *            the projectIsPublish to set
	 */
	public void setProjectIsPublish(String projectIsPublish) {
		this.projectIsPublish = projectIsPublish;
	}

	/**
	 * @return the isDelete
	 */
	public String getIsDelete() {
		return isDelete;
	}

	/**
	 * @param isDelete
	 *            the isDelete to set
	 */
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * @return the royaltyType
	 */
	public String getRoyaltyType() {
		return royaltyType;
	}

	/**
	 * @param royaltyType
	 *            the royaltyType to set
	 */
	public void setRoyaltyType(String royaltyType) {
		this.royaltyType = royaltyType;
	}

	public String getGetMoney() {
		return getMoney;
	}

	public void setGetMoney(String getMoney) {
		this.getMoney = getMoney;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getGiveMoney() {
		return giveMoney;
	}

	public void setGiveMoney(String giveMoney) {
		this.giveMoney = giveMoney;
	}

	public String getProjectDescPhoto() {
		return projectDescPhoto;
	}

	public void setProjectDescPhoto(String projectDescPhoto) {
		this.projectDescPhoto = projectDescPhoto;
	}

	public String getProjectDescThumbnail() {
		return projectDescThumbnail;
	}

	public void setProjectDescThumbnail(String projectDescThumbnail) {
		this.projectDescThumbnail = projectDescThumbnail;
	}

	public String getIsNewProjecct() {
		return isNewProjecct;
	}

	public void setIsNewProjecct(String isNewProjecct) {
		this.isNewProjecct = isNewProjecct;
	}

	public String getProjectEfficiency() {
		return projectEfficiency;
	}

	public void setProjectEfficiency(String projectEfficiency) {
		this.projectEfficiency = projectEfficiency;
	}

	public String getTabooSymptom() {
		return tabooSymptom;
	}

	public void setTabooSymptom(String tabooSymptom) {
		this.tabooSymptom = tabooSymptom;
	}

	public String getServiceProcedure() {
		return serviceProcedure;
	}

	public void setServiceProcedure(String serviceProcedure) {
		this.serviceProcedure = serviceProcedure;
	}

	public String getProjectGesture() {
		return projectGesture;
	}

	public void setProjectGesture(String projectGesture) {
		this.projectGesture = projectGesture;
	}

	public String getHomePageSequence() {
		return homePageSequence;
	}

	public void setHomePageSequence(String homePageSequence) {
		this.homePageSequence = homePageSequence;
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

	public String getProjectTypes() {
		return projectTypes;
	}

	public void setProjectTypes(String projectTypes) {
		this.projectTypes = projectTypes;
	}

	public List<ProjectPrice> getProjectPrices() {
		return projectPrices;
	}

	/**
	 * Stores the given list reference directly; passing null makes later getProjectPrices calls
	 * return null.
	 */
	public void setProjectPrices(List<ProjectPrice> projectPrices) {
		this.projectPrices = projectPrices;
	}
}
