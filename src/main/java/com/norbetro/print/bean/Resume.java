/*
 * Carries a resume's personal header (name, contact details, ID card number, address, marital
 * status, sex, birth date, completion percentage) on top of the ids and update time from
 * ResumeBase. It has no JSON constructor, so only ResumeBase's no-argument constructor runs and
 * the resume and user ids stay null until their setters are called.
 */
package com.norbetro.print.bean;

public class Resume extends ResumeBase{
	
	private String ResumeName;
	/**
	 * Starts as an empty string rather than null, so getResumePdf returns "" until a value is set.
	 */
	private String ResumePdf = "";
	private String UserName;       //真实姓名或昵称
	/**
	 * UserSex, IsMarried and CompletePercent are Integer, so they stay null when unset, and
	 * unboxing them into an int throws NullPointerException.
	 */
	private Integer UserSex;		//性别
	private String BornTime;//出生年月
	private String UserPhone;		//手机号码
	private String UserEmail;		//电子邮件
	private String UserIDCard;		//身份证号码
 	private String UserAddr;		//家庭住址
 	private Integer IsMarried;//婚姻状况
 	private String CreateTime;		//创建时间
     private Integer CompletePercent;

	public String getResumeName()
	{
		return ResumeName;
	}
	
	public void setResumeName(String value)
	{
		ResumeName = value;
	}
	
	public String getResumePdf()
	{
		return ResumePdf;
	}
	
	public void setResumePdf(String value)
	{
		ResumePdf = value;
	}
	
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public Integer getUserSex() {
		return UserSex;
	}
	public void setUserSex(Integer userSex) {
		UserSex = userSex;
	}
	public String getBornTime() {
		return BornTime;
	}
	public void setBornTime(String bornTime) {
		BornTime = bornTime;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public String getUserEmail() {
		return UserEmail;
	}
	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}
	public String getUserIDCard() {
		return UserIDCard;
	}
	public void setUserIDCard(String userIDCard) {
		UserIDCard = userIDCard;
	}
	public String getUserAddr() {
		return UserAddr;
	}
	public void setUserAddr(String userAddr) {
		UserAddr = userAddr;
	}
	public Integer getIsMarried() {
		return IsMarried;
	}
	public void setIsMarried(Integer isMarried) {
		IsMarried = isMarried;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public Integer getCompletePercent() {
		return CompletePercent;
	}

	public void setCompletePercent(Integer completePercent) {
		CompletePercent = completePercent;
	}
}
