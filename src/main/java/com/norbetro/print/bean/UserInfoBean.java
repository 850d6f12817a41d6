/*
 * Holds a user-profile response parsed by Gson: the outer object carries an integer ret code
 * beside a nested DataBean with the profile fields. Gson fills the fields by reflection. It
 * matches each JSON key named in a SerializedName annotation, or the field name itself where there
 * is none. The getters and setters therefore play no part in parsing and only serve callers
 * afterwards. Both classes implement Serializable so that a parsed instance, including its nested
 * data, can go through Java serialization.
 */
package com.norbetro.print.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * Top-level status code; as a primitive it reads 0 when the key is absent, so a missing code
     * and an explicit 0 look the same to callers.
     */
    private int ret;

    /**
     * Stays null when the response has no data key or the key holds JSON null, so callers must
     * check getData before reading any profile field.
     */
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested profile record; it must implement Serializable itself, because serializing the outer
     * bean also writes this object, and a non-serializable member would throw
     * NotSerializableException whenever data is set.
     */
    public static class DataBean implements Serializable {
        /**
         * The JSON keys are snake_case or run together while the fields are camelCase, so each
         * annotation pins the exact key; renaming a field is harmless, but editing an annotation
         * string stops that key from being read.
         */
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_type")
        private String userType;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_password")
        private String userPassword;
        @SerializedName("user_nick")
        private String userNick;
        /**
         * Primitive int: an absent key leaves 0, and a JSON value that is not a number makes Gson
         * throw for the whole response rather than just this field.
         */
        @SerializedName("user_sex")
        private int userSex;
        @SerializedName("user_header_img")
        private String userHeaderImg;
        @SerializedName("user_access")
        private String userAccess;
        @SerializedName("schoolname")
        private String schoolName;
        @SerializedName("majorname")
        private String majorName;
        @SerializedName("city_id")
        private int cityId;
        @SerializedName("managerphone")
        private String managerPhone;
        /**
         * Here the key and the field name differ (education fills userEducation, constellation
         * fills userZodiac), so trace server data by annotation key, not by field name.
         */
        @SerializedName("education")
        private int userEducation;
        @SerializedName("signature")
        private String userSign;
        /**
         * No annotation, so Gson matches the key birthday exactly as the field is spelled;
         * realname, idcard, longitude, latitude and token work the same way, and renaming any of
         * them changes the key it reads.
         */
        private String birthday;
        @SerializedName("studentcard")
        private String studentCard;
        @SerializedName("inschoolday")
        private String inSchoolDay;
        private String realname;
        private String idcard;
        @SerializedName("classtype")
        private int classType;
        @SerializedName("constellation")
        private int userZodiac;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("update_time")
        private String updateTime;
        @SerializedName("user_isremember")
        private String userIsremember;
        /**
         * Key user_syscash fills userLeb, read through getUserLeb; for example
         * {"user_syscash":"12"} gives getUserLeb() the String "12", not a number.
         */
        @SerializedName("user_syscash")
        private String userLeb;
        @SerializedName("user_rmb")
        private String userRmb;
        @SerializedName("user_status")
        private String userStatus;
        /**
         * Key user_pages lands in a String, so callers doing arithmetic on it must parse it
         * themselves and handle null when the key is missing.
         */
        @SerializedName("user_pages")
        private String userPaperCount;
        private String longitude;
        private String latitude;
        @SerializedName("user_access_token")
        private String userAccessToken;
        private String token;
        @SerializedName("jstoken")
        private String jsToken;
        @SerializedName("user_group")
        private String userGroup;
        @SerializedName("regtype")
        private String regType;
        @SerializedName("authenstatus")
        private String authenStatus;
        @SerializedName("apply_authen_time")
        private String applyAuthenTime;
        @SerializedName("authen_success_time")
        private String authenSuccessTime;
        /**
         * These ids are primitives, so an absent key leaves 0, while the String fields such as
         * userId stay null.
         */
        @SerializedName("school_id")
        private int schoolId;
        @SerializedName("province_id")
        private int provinceId;
        @SerializedName("major_id")
        private int majorId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPassword() {
            return userPassword;
        }

        public void setUserPassword(String userPassword) {
            this.userPassword = userPassword;
        }

        public String getUserIsremember() {
            return userIsremember;
        }

        public void setUserIsremember(String userIsremember) {
            this.userIsremember = userIsremember;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public String getUserHeaderImg() {
            return userHeaderImg;
        }

        public void setUserHeaderImg(String userHeaderImg) {
            this.userHeaderImg = userHeaderImg;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getMajorId() {
            return majorId;
        }

        public void setMajorId(int majorId) {
            this.majorId = majorId;
        }

        public String getUserLeb() {
            return userLeb;
        }

        public void setUserLeb(String userLeb) {
            this.userLeb = userLeb;
        }

        public String getUserRmb() {
            return userRmb;
        }

        public void setUserRmb(String userRmb) {
            this.userRmb = userRmb;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserPaperCount() {
            return userPaperCount;
        }

        public void setUserPaperCount(String userPaperCount) {
            this.userPaperCount = userPaperCount;
        }

        public String getUserAccessToken() {
            return userAccessToken;
        }

        public void setUserAccessToken(String userAccessToken) {
            this.userAccessToken = userAccessToken;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getJsToken() {
            return jsToken;
        }

        public void setJsToken(String jsToken) {
            this.jsToken = jsToken;
        }

        public String getUserAccess() {
            return userAccess;
        }

        public void setUserAccess(String userAccess) {
            this.userAccess = userAccess;
        }

        public String getUserGroup() {
            return userGroup;
        }

        public void setUserGroup(String userGroup) {
            this.userGroup = userGroup;
        }

        public String getManagerPhone() {
            return managerPhone;
        }

        public void setManagerPhone(String managerPhone) {
            this.managerPhone = managerPhone;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getRegType() {
            return regType;
        }

        public void setRegType(String regType) {
            this.regType = regType;
        }

        public String getStudentCard() {
            return studentCard;
        }

        public void setStudentCard(String studentCard) {
            this.studentCard = studentCard;
        }

        public String getAuthenStatus() {
            return authenStatus;
        }

        public void setAuthenStatus(String authenStatus) {
            this.authenStatus = authenStatus;
        }

        public String getApplyAuthenTime() {
            return applyAuthenTime;
        }

        public void setApplyAuthenTime(String applyAuthenTime) {
            this.applyAuthenTime = applyAuthenTime;
        }

        public String getAuthenSuccessTime() {
            return authenSuccessTime;
        }

        public void setAuthenSuccessTime(String authenSuccessTime) {
            this.authenSuccessTime = authenSuccessTime;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getInSchoolDay() {
            return inSchoolDay;
        }

        public void setInSchoolDay(String inSchoolDay) {
            this.inSchoolDay = inSchoolDay;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        /**
         * xue is declared below its accessors, which Java allows anywhere in the class; with no
         * annotation, Gson maps it from the key xue.
         */
        public int getXue() {
            return xue;
        }

        public void setXue(int xue) {
            this.xue = xue;
        }

        private int xue;

        public int getUserZodiac() {
            return userZodiac;
        }

        public void setUserZodiac(int userZodiac) {
            this.userZodiac = userZodiac;
        }

        public String getUserSign() {
            return userSign;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

        public int getUserEducation() {
            return userEducation;
        }

        public void setUserEducation(int userEducation) {
            this.userEducation = userEducation;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        /**
         * The lowercase accessor names do not affect parsing, because Gson reads and writes the
         * realname and idcard fields directly; only callers use these methods.
         */
        public String getrealname() {
            return realname;
        }

        public void setrealname(String realName) {
            this.realname = realName;
        }

        public String getidcard() {
            return idcard;
        }

        public void setidcard(String idCard) {
            this.idcard = idCard;
        }
    }
}
