/*
 * Keeps one user's profile and session values in the private SharedPreferences file "userInfos"
 * and caches them in instance fields. Each setter writes its key, commits, then stores the value
 * in its field. Most String getters read the store only while their field is null, whereas the int
 * and boolean getters, getRealName and getIdCard reread it on every call. preferences and editor
 * are static, so every instance works on the store and editor opened by the most recent
 * constructor. saveUserInf copies a fetched profile into the store one setter at a time, and
 * clearUserInfo empties the store and the cached Strings.
 */
package com.norbetro.print.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

/**
 * 用户信息相关信息
 */
public class UserBean {
    private String userId;      //用户Id
    private String token;       //用户的token
    private String jsToken;     //调用Javascript的token
    private String userAccessToken;
    private int userType;       //用户类型
    private int userStatus;     //用户状态
    private String userName;    //用户名
    private String userNick;    //用户的昵称
    private String userSex;     //用户的性别
    private String userPId;     //用户的省份Id
    private String userCID;     //用户的市Id
    private String userSID;     //用户的学校Id
    private String userMID;     //用户的专业Id

    private String userAvatar;  //用户头像
    private String userLeB;     //用户的乐币
    private String userRmb;     //用户的余额

    private String recommReward;        //用户推荐注册奖励
    private String othersRegistReward;  //用户被已推荐注册奖励

    private int userAccess;
    private String userXueId;   //学历ID
    private String userClassId;  //班级ID
    private int authenStatus;   //认证状态

    private String studentCardPath; //学生证图片

    private String shareReward; //用户的分享奖励
    private String shareNum;    //用户的分享数量

    private String userAddress; //用户的地址
    private String userBirth;   //用户出生日期
    private String enrollmentYear;  //用户入学日期

    private String latitude;    //纬度
    private String longitude;   //经度

    /**
     * Held only so getZodiac(int) can reach the app's string resources.
     */
    private Context context;

    /**
     * Static, so each new UserBean replaces the store and editor used by all existing instances;
     * every constructor opens the same file name, so they still reach the same data.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private String schoolName;

    /**
     * With a null Context the application instance from YDApplication is used instead, so both
     * branches open the same "userInfos" file in private mode.
     */
    public UserBean(Context context) {
        if (null != context) {
            this.context = context;
            preferences = context.getSharedPreferences("userInfos", Context.MODE_PRIVATE);
            // edit() returns a fresh Editor, which is kept in the static field and reused by every
            // setter.
            editor = preferences.edit();
        } else {
            this.context = YDApplication.getInstance();
            preferences = this.context.getSharedPreferences("userInfos", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /*get and set*/
    public String getUserId() {
        // The first read is cached, so a later change made through another instance is not seen
        // here; with nothing stored the id is "0" rather than empty.
        if (null == userId) {
            userId = preferences.getString("userId", "0");
        }
        return userId;
    }

    public void setUserId(String userId) {
        // commit() writes synchronously on the calling thread; the field is set after it whatever
        // commit returns, so the next getter sees the new value without a reread.
        editor.putString("userId", userId);
        editor.commit();
        this.userId = userId;
    }

    public String getToken() {
        if (null == token) {
            token = preferences.getString("token", "");
        }
        return token;
    }

    public void setToken(String token) {
        editor.putString("token", token);
        editor.commit();
        this.token = token;
    }

    public String getJsToken() {
        if (null == jsToken) {
            jsToken = preferences.getString("jsToken", "");
        }
        return jsToken;
    }

    public void setJsToken(String jsToken) {
        editor.putString("jsToken", jsToken);
        editor.commit();
        this.jsToken = jsToken;
    }

    public String getUserAccessToken() {
        if (null == userAccessToken) {
            userAccessToken = preferences.getString("userAccessToken", "");
        }
        return userAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        editor.putString("userAccessToken", userAccessToken);
        editor.commit();
        this.userAccessToken = userAccessToken;
    }

    public int getUserType() {
        // Unlike the String getters, the int getters reread the store on each call, so the field
        // only mirrors the last read.
        userType = preferences.getInt("userType", 0);
        return userType;
    }

    public void setUserType(int userType) {
        editor.putInt("userType", userType);
        editor.commit();
        // The int values are stored with putInt, so these keys must always be read back with
        // getInt; reading one with getString would throw a ClassCastException.
        this.userType = userType;
    }

    public int getUserStatus() {
        userStatus = preferences.getInt("userStatus", 0);
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        editor.putInt("userStatus", userStatus);
        editor.commit();
        this.userStatus = userStatus;
    }

    public String getUserName() {
        if (null == userName) {
            userName = preferences.getString("userName", "");
        }
        return userName;
    }

    public void setUserName(String userName) {
        editor.putString("userName", userName);
        editor.commit();
        this.userName = userName;
    }

    public String getUserNick() {
        if (null == userNick) {
            // The key is "nickName", not the field name; keys are stored strings, so renaming a
            // field is harmless, but changing a key leaves earlier saved values unread.
            userNick = preferences.getString("nickName", "");
        }
        return userNick;
    }

    public void setUserNick(String userNick) {
        editor.putString("nickName", userNick);
        editor.commit();
        this.userNick = userNick;
    }

    public String getUserSex() {
        if (null == userSex) {
            // Sex defaults to "1" when nothing is stored.
            userSex = preferences.getString("sex", "1");
        }
        return userSex;
    }

    public void setUserSex(String userSex) {
        editor.putString("sex", userSex);
        editor.commit();
        this.userSex = userSex;
    }

    public String getUserPId() {
        if (null == userPId) {
            // Without a stored value the province, city and school ids fall back to the fixed
            // strings "39", "40" and "41" rather than to empty strings.
            userPId = preferences.getString("provinceId", "39");
        }
        return userPId;
    }

    public void setUserPId(String userPId) {
        editor.putString("provinceId", userPId);
        editor.commit();
        this.userPId = userPId;
    }

    public String getUserCID() {
        if (null == userCID) {
            userCID = preferences.getString("cityId", "40");
        }
        return userCID;
    }

    public void setUserCID(String userCID) {
        editor.putString("cityId", userCID);
        editor.commit();
        this.userCID = userCID;
    }

    public String getUserSID() {
        if (null == userSID) {
            userSID = preferences.getString("schoolId", "41");
        }
        return userSID;
    }

    public void setUserSID(String userSID) {
        editor.putString("schoolId", userSID);
        editor.commit();
        this.userSID = userSID;
    }

    public String getUserMID() {
        if (null == userMID) {
            userMID = preferences.getString("majorId", "");
        }
        return userMID;
    }

    public void setUserMID(String userMID) {
        editor.putString("majorId", userMID);
        editor.commit();
        this.userMID = userMID;
    }

    public String getUserAvatar() {
        if (null == userAvatar) {
            userAvatar = preferences.getString("headImage", "");
        }
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        editor.putString("headImage", userAvatar);
        editor.commit();
        this.userAvatar = userAvatar;
    }

    public String getUserLeB() {
        if (null == userLeB) {
            // userLeB is stored under "yuesysrmb" and userRmb under "yuermb"; the two keys must
            // stay distinct or one balance overwrites the other.
            userLeB = preferences.getString("yuesysrmb", "");
        }
        return userLeB;
    }

    public void setUserLeB(String userLeB) {
        editor.putString("yuesysrmb", userLeB);
        editor.commit();
        this.userLeB = userLeB;
    }

    public String getUserRmb() {
        if (null == userRmb) {
            userRmb = preferences.getString("yuermb", "");
        }
        return userRmb;
    }

    public void setUserRmb(String userRmb) {
        editor.putString("yuermb", userRmb);
        editor.commit();
        this.userRmb = userRmb;
    }

    public String getRecommReward() {
        if (null == recommReward) {
            recommReward = preferences.getString("recommReward", "");
        }
        return recommReward;
    }

    public void setRecommReward(String recommReward) {
        editor.putString("recommReward", recommReward);
        editor.commit();
        this.recommReward = recommReward;
    }

    public String getOthersRegistReward() {
        if (null == othersRegistReward) {
            // The key is spelled "othersRegistReword"; reads and writes must use that exact string
            // to reach existing data.
            othersRegistReward = preferences.getString("othersRegistReword", "");
        }
        return othersRegistReward;
    }

    public void setOthersRegistReward(String othersRegistReward) {
        editor.putString("othersRegistReword", othersRegistReward);
        editor.commit();
        this.othersRegistReward = othersRegistReward;
    }

    public int getUserAccess() {
        userAccess = preferences.getInt("user_access", 0);
        return userAccess;
    }

    public void setUserAccess(int userAccess) {
        editor.putInt("user_access", userAccess);
        editor.commit();
        this.userAccess = userAccess;
    }

    public String getUserXueId() {
        if (null == userXueId) {
            userXueId = preferences.getString("xueId", "");
        }
        return userXueId;
    }

    public void setUserXueId(String userXueId) {
        editor.putString("xueId", userXueId);
        editor.commit();
        this.userXueId = userXueId;
    }

    public String getUserClassId() {
        if (null == userClassId) {
            userClassId = preferences.getString("classId", "");
        }
        return userClassId;
    }

    public void setUserClassId(String userClassId) {
        editor.putString("classId", userClassId);
        editor.commit();
        this.userClassId = userClassId;
    }

    public int getAuthenStatus() {
        authenStatus = preferences.getInt("authenStatus", 0);
        return authenStatus;
    }

    public void setAuthenStatus(int authenStatus) {
        editor.putInt("authenStatus", authenStatus);
        editor.commit();
        this.authenStatus = authenStatus;
    }

    public String getStudentCardPath() {
        if (null == studentCardPath) {
            studentCardPath = preferences.getString("studentCardPath", "");
        }
        return studentCardPath;
    }

    public void setStudentCardPath(String studentCardPath) {
        editor.putString("studentCardPath", studentCardPath);
        editor.commit();
        this.studentCardPath = studentCardPath;
    }


    public String getShareReward() {
        if (null == shareReward) {
            // The share reward and share count default to "0", not to an empty string, when
            // nothing is stored.
            shareReward = preferences.getString("shareReward", "0");
        }
        return shareReward;
    }

    public void setShareReward(String shareReward) {
        editor.putString("shareReward", shareReward);
        editor.commit();
        this.shareReward = shareReward;
    }

    public String getShareNum() {
        if (null == shareNum) {
            shareNum = preferences.getString("shareNumber", "0");
        }
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        editor.putString("shareNumber", shareNum);
        editor.commit();
        this.shareNum = shareNum;
    }

    /**
     * The address lives only in this field and is never written to the store, so a new instance
     * returns null until it is set, and clearUserInfo leaves it untouched.
     */
    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserBirth() {
        if (null == userBirth) {
            // The birth and enrollment dates default to the same placeholder string that
            // getZodiac(int) returns for an out-of-range index.
            userBirth = preferences.getString("userBirth", "请选择");
        }
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        editor.putString("userBirth", userBirth);
        editor.commit();
        this.userBirth = userBirth;
    }

    public String getEnrollmentYear() {
        if (null == enrollmentYear) {
            enrollmentYear = preferences.getString("userEnrollment", "请选择");
        }
        return enrollmentYear;
    }

    public void setEnrollmentYear(String enrollmentYear) {
        editor.putString("userEnrollment", enrollmentYear);
        editor.commit();
        this.enrollmentYear = enrollmentYear;
    }

    public String getLatitude() {
        if (null == latitude) {
            latitude = preferences.getString("userLatitude", "");
        }
        return latitude;
    }

    public void setLatitude(String latitude) {
        editor.putString("userLatitude", latitude);
        editor.commit();
        this.latitude = latitude;
    }

    public String getLongitude() {
        if (null == longitude) {
            longitude = preferences.getString("userLongitude", "");
        }
        return longitude;
    }

    public void setLongitude(String longitude) {
        editor.putString("userLongitude", longitude);
        editor.commit();
        this.longitude = longitude;
    }

    public void clearUserInfo() {
        // Removes every key in the store, asynchronously via apply(). Values cached in fields of
        // this instance are reset, so the getters reread the store and return their defaults.
        editor.clear();
        editor.apply();
        // Only the cached String fields are reset: the int and boolean getters, getRealName and
        // getIdCard reread the store on each call, so they already return defaults.
        userId = token = jsToken = userAccessToken = userName = userNick = userSex = null;
        userPId = userCID = userSID = userMID = userAvatar = userLeB = userRmb = null;
        recommReward = othersRegistReward = userXueId = userClassId = studentCardPath = null;
        shareReward = shareNum = userBirth = enrollmentYear = latitude = longitude = null;
        // schoolName, zodiac and sign are cached Strings as well, so they are reset here too and
        // their getters reread the emptied store.
        schoolName = zodiac = sign = null;
    }

    public String getSchoolName() {
        if (null == schoolName) {
            schoolName = preferences.getString("user_school_name", "");
        }
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        editor.putString("user_school_name", schoolName);
        editor.commit();
        this.schoolName = schoolName;
    }

    /**
     * Declared here beside its accessors; the public getZodiac() returns the stored name, while
     * the private getZodiac(int) below turns an index into a name.
     */
    private String zodiac;
    public String getZodiac() {
        if(zodiac == null) {
            zodiac = preferences.getString("user_zodiac", "");
        }
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        editor.putString("user_zodiac", zodiac);
        editor.commit();
        this.zodiac = zodiac;
    }

    private String sign;
    public String getSign() {
        if(sign == null) {
            sign = preferences.getString("user_sign", "");
        }
        return sign;
    }

    public void setSign(String sign) {
        editor.putString("user_sign", sign);
        editor.commit();
        this.sign = sign;
    }

    /**
     * A null bean or null data leaves the store unchanged. Each setter commits on its own, so if
     * Integer.parseInt throws on a null or non-numeric userType, authenStatus or userAccess, the
     * fields already set stay saved and the later ones are skipped.
     */
    public void saveUserInf(UserInfoBean userInfoBean) {
        if (null == userInfoBean) {
            return;
        }
        UserInfoBean.DataBean dataBean = userInfoBean.getData();
        if (null != dataBean) {
            setUserName(dataBean.getUserName());
            setUserNick(dataBean.getUserNick());
            setUserSex(String.valueOf(dataBean.getUserSex()));
            setUserAvatar(dataBean.getUserHeaderImg());
            setUserPId(String.valueOf(dataBean.getProvinceId()));
            setUserCID(String.valueOf(dataBean.getCityId()));
            setUserSID(String.valueOf(dataBean.getSchoolId()));
            setUserXueId(String.valueOf(dataBean.getXue()));
            setUserClassId(String.valueOf(dataBean.getClassType()));
            setUserMID(String.valueOf(dataBean.getMajorId()));
            setUserRmb(dataBean.getUserRmb());
            setUserLeB(dataBean.getUserLeb());
            // userType, authenStatus and userAccess arrive as strings and are parsed here; for
            // example, "2" becomes 2 before setUserType stores it as an int.
            setUserType(Integer.parseInt(dataBean.getUserType()));
            setAuthenStatus(Integer.parseInt(dataBean.getAuthenStatus()));
            setStudentCardPath(dataBean.getStudentCard());
            setUserBirth(dataBean.getBirthday());
            setEnrollmentYear(dataBean.getInSchoolDay());
            setUserAccess(Integer.parseInt(dataBean.getUserAccess()));
            setSchoolName(dataBean.getSchoolName());
            // The stored zodiac is the resolved text from the resource array, not the index.
            setZodiac(getZodiac(dataBean.getUserZodiac()));
            setSign(dataBean.getUserSign());
            // Which setRealName overload runs, the boolean flag or the String name, is chosen at
            // compile time by the return type of getrealname.
            setRealName(dataBean.getrealname());
            setIdCard(dataBean.getidcard());
        }
    }

    /**
     * For an array of n entries, indexes 0 to n-1 map directly to an entry, while -1 or n, for
     * instance, give the placeholder string.
     */
    private String getZodiac(int zodiac) {
        String zodiacStr = "请选择";
        // The array is loaded from resources on every call.
        String[] zArray = context.getResources().getStringArray(R.array.zodiac_array);
        if (zodiac >= 0 && zodiac < zArray.length) {
            zodiacStr = zArray[zodiac];
        }

        return zodiacStr;
    }

    private boolean isPartner;
    public boolean isPartner() {
        // The boolean getters reread the store on every call, so the field is only a copy of the
        // last read or write.
        isPartner = preferences.getBoolean("isPartner", false);
        return isPartner;
    }

    public void setPartner(boolean partner) {
        // These setters assign the field before writing, unlike the String setters; the order
        // makes no difference, since their getters reread the store.
        isPartner = partner;
        editor.putBoolean("isPartner", partner);
        editor.commit();
    }

    private boolean isRealName;
    public boolean isRealName() {
        isRealName = preferences.getBoolean("isRealName", false);
        return isRealName;
    }

    /**
     * setRealName(boolean) stores the "isRealName" flag, while setRealName(String) below stores
     * the "realName" text; the argument's type decides which key is written.
     */
    public void setRealName(boolean realName) {
        isRealName = realName;
        editor.putBoolean("isRealName", realName);
        editor.commit();
    }

    private boolean isRealNameNeeded;
    public boolean isRealNameNeeded() {
        // Defaults to false when never set, like the other flags.
        isRealNameNeeded = preferences.getBoolean("isRealNameNeeded", false);
        return isRealNameNeeded;
    }

    public void setRealNameNeeded(boolean realNameNeeded) {
        isRealNameNeeded = realNameNeeded;
        editor.putBoolean("isRealNameNeeded", isRealNameNeeded);
        editor.commit();
    }

    private String realName;
    public String getRealName() {
        // Unlike most String getters, this one and getIdCard reread the store on every call, so
        // values written through another instance show up at once.
        realName = preferences.getString("realName", "");
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
        editor.putString("realName", realName);
        editor.commit();
    }

    private String idCard;
    public String getIdCard() {
        // With no stored value the result is an empty string, never null.
        idCard = preferences.getString("idCard", "");
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
        editor.putString("idCard", idCard);
        editor.commit();
    }

}
