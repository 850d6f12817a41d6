/*
 * Builds request and page URLs as plain strings by joining a base, a path with an oper value, and
 * query parameters in a fixed order. Most builders then append the suffix from commonParams, which
 * carries the app version, the platform name and the stored token. The share links go through
 * ApiBase.addShareParams instead, and the login URL gets no suffix. Free text goes through encode,
 * but ids, codes and most phone numbers are inserted as given, so those values must already be
 * URL-safe. The user id and token are read from the application singleton at call time, so each
 * URL reflects whoever is signed in when it is built.
 */
package com.norbetro.print.utils;

import android.content.Context;
import android.util.Log;

import com.norbetro.print.bean.UserBean;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlsDotNet {
	/**
	 * Both encoders look the charset up by this name, which is why URLEncoder's checked
	 * UnsupportedEncodingException has to be caught.
	 */
	private final static String CHAR_SET = "utf-8";

	/**
	 * Public and non-final, so it can be reassigned at runtime; every builder reads it at call
	 * time, so a change only affects URLs built afterwards.
	 */
	public static String SERVER_URL = "http://www.print-app.example";
	/**
	 * In this class only articleDetailUrl reads it, and it holds the same value as SERVER_URL
	 * unless one of them is reassigned.
	 */
	public static String HTTPS_SERVER_URL = "http://www.print-app.example";

	/**
	 * Form-encodes one value as UTF-8, so "a b&c" becomes "a+b%26c". A null value yields an empty
	 * string, and if the charset lookup fails the error is logged and the empty string is also
	 * returned, so the parameter is sent empty rather than raw.
	 */
	public static String encode(String url) {
		String result = "";
		if (url != null) {
			try {
				result = URLEncoder.encode(url, CHAR_SET);
			} catch (UnsupportedEncodingException e) {
				Log.e("encode", e.toString());
			}
		}
		return result;
	}

	public static String encodeUrl(String url) {
		try {
			Pattern ptn = Pattern.compile("[\u4e00-\u9fa5]");
			Matcher m = ptn.matcher(url);
			while (m.find()) {
				String tmp = m.group();
				url = url.replaceAll(tmp,
						URLEncoder.encode(tmp, CHAR_SET));
			}
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the loop stops: characters replaced so far stay encoded and the
			// rest are returned unchanged.
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 生成公共参数
	 * @param url 请求路径
	 * @return 需拼接到请求路径后的公共参数
	 */
	private static String commonParams (String url){
		/*
		 *	vid
		 */
		Context context = YDApplication.getInstance().getApplicationContext();

		// A new UserBean is built from the application context on every call, and only its token
		// is read.
		UserBean bean = new UserBean(context);

		// The version string goes into the query unencoded, as does the token below.
		String vid = Tools.getCurrentVersion(context);
		/*
		 *	sjtype
		 */
		String sjType = "android";

		/*
		 *	token
		 */
		String token = bean.getToken();

		// The joiner depends on whether url already has a query.
		// "...AjaxUser.aspx?oper=getalladdress" gets "&vid=...&sjtype=android&token=...", while a
		// URL with no "?" would get "?vid=...". A null token is written as the text null by string
		// concatenation.
		String commonParams = (url.contains("?") ? "&" : "?")
				+ "vid=" + vid
				+ "&sjtype=" + sjType
				+ "&token=" + token;

		// Returns only the suffix, so each caller appends it to the same url it passed in.
		return commonParams;
	}

	/**
	 * Unlike the other AjaxUser builders, this URL is returned without the common suffix; the
	 * password is encoded and the phone goes in as given.
	 */
	public static String getLoginUrl(String name, String password) {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=login"
				+ "&phone=" + name + "&pwd=" + encode(password) + "&logintype=1";

		return url;
	}

	public static String getRegistUrl(String name, String password, String code) {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=registeruser"
				+ "&phone=" + name
				+ "&pwd=" + encode(password)
				+ "&code=" + code + "&regtype=android&registversion=2";

		return url + commonParams(url);
	}

	public static String getCheckRegistStateUrl(String name) {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=havephonesj"
				+ "&phone=" + name;

		return url + commonParams(url);
	}

	/**
	 * Here the phone is encoded, whereas getCheckRegistStateUrl inserts it as given.
	 */
	public static String getSendCodeUrl(String name) {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=getcodebymobile"
				+ "&phone=" + encode(name);

		return url + commonParams(url);
	}

	public static String getCheckCodeUrl(String name, String verCode) {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=yzcode&phone="
				+ encode(name) + "&code=" + verCode;

		return url + commonParams(url);
	}

	public static String getResetPwdUrl(String name, String password,
			String verCode) {
		String url = SERVER_URL
				+ "/Ajax/AjaxUser.aspx?oper=forgetpwd&phone="
				+ encode(name)
				+ "&pwd=" + encode(password) + "&code="
				+ verCode;

		return url + commonParams(url);
	}

	public static String getChangeBindUrl(String name, String id,
			String password) {
		String url = SERVER_URL
				+ "/Ajax/AjaxUser.aspx?oper=updateusername&phone=" + name
				+ "&userid=" + id + "&pwd=" + encode(password);

		return url + commonParams(url);
	}

	public static String getReginUrl() {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=getalladdress";

		return url + commonParams(url);
	}

	public static String getMajorUrl() {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=getallmajor";

		return url + commonParams(url);
	}

	/**
	 * The file name is form-encoded, so spaces become "+". pageIndex and pageSize are sent as
	 * pageno and pagesize.
	 */
	public static String getSearchFileUrl(String uid, String filename,
			int pageIndex, int pageSize) {
		String url = SERVER_URL
				+ "/Ajax/AjaxFile.aspx?oper=getmyfilebyname&userid=" + uid
				+ "&filename=" + encode(filename) + "&pageno=" + pageIndex
				+ "&pagesize=" + pageSize;

		return url + commonParams(url);
	}

	/**
	 * idStr is joined straight onto the oper value with no separator of its own, so its text
	 * decides how that part of the query reads.
	 */
	public static String getDeleteFileUrl(String idStr, String uid) {
		String url = SERVER_URL
				+ "/Ajax/AjaxFile.aspx?oper=deletefilebyfileid" + idStr
				+ "&userid=" + uid;

		return url + commonParams(url);
	}

	public static String getCheckPhoneStateUrl(String phone) {
		String url = SERVER_URL + "/Ajax/AjaxFile.aspx?oper=tshavephone&"
				+ "phone=" + phone;

		return url + commonParams(url);
	}

	/**
	 * The int isFromPrinter is sent under the key option.
	 */
	public static String getPushFileUrl(String phoneNumber, String userID,
			String fileID, int isFromPrinter) {
		String url = SERVER_URL + "/Ajax/AjaxFile.aspx?oper=tsfile&phone="
				+ phoneNumber + "&userid=" + userID + "&option="
				+ isFromPrinter + "&fileid=" + fileID;

		return url + commonParams(url);
	}

	public static String getPersonalInfoUrl(String userid) {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=getuserinfo"
				+ "&userid=" + userid;

		return url + commonParams(url);
	}

	/**
	 * Built on Urls.HTTPS_BASE_URL rather than SERVER_URL, with a .json path, and still given the
	 * common suffix.
	 */
	public static String getSignInUrlNew(String userid) {
		String url = Urls.HTTPS_BASE_URL + "/sign/userSign.json?userid=" + userid;

		return url + commonParams(url);
	}

	public static String getUserFlop(String userid,int cardIndex) {
		String url = Urls.HTTPS_BASE_URL + "/sign/userFlop.json?userid=" + userid+"&cardIndex="+cardIndex;

		return url + commonParams(url);
	}

	/**
	 * The user id comes from the signed-in user rather than a parameter. The nickname and
	 * signature are encoded, while joinYear is sent as given under inschoolday.
	 */
	public static String saveUserInfo(String name, int sex,
			int constellationIndex, String personalSign, String joinYear,
			int provinceId, int cityId, int schoolId, int majorId,
			int academicDegree) {
		String userId = YDApplication.getUser_2().getUserId();

		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=updateuserinfo"
				+ "&userid=" + userId + "&pid=" + provinceId + "&cid=" + cityId
				+ "&sid=" + schoolId + "&mid=" + majorId + "&usernick="
				+ encode(name) + "&sex=" + sex + "&inschoolday=" + joinYear
				+ "&constellation=" + constellationIndex + "&signature="
				+ encode(personalSign) + "&education=" + academicDegree;

		return url + commonParams(url);
	}

	public static String getUploadPicUrl() {
		String userId = YDApplication.getUser_2().getUserId();
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=uploadpic"
				+ "&userid=" + userId;

		return url + commonParams(url);
	}

	/**
	 * signTime is passed through unencoded as the sign value.
	 */
	public static String getSignInUrl(String signTime) {
		String userid = YDApplication.getUser_2().getUserId();
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=usersign"
				+ "&userid=" + userid + "&sign=" + signTime;

		return url + commonParams(url);
	}

	public static String getRewardUrl() {
		String url = SERVER_URL
				+ "/Ajax/AjaxUser.aspx?oper=getregisteredandrecommend";

		return url + commonParams(url);
	}

	public static String getMarketingCodeUrl() {
		String url = SERVER_URL
				+ "/Ajax/AjaxUser.aspx?oper=getaccesstoken&userid="
				+ YDApplication.getUser_2().getUserId();

		return url + commonParams(url);
	}

	public static String getShareUrl(String promotionCode) {
		String url = SERVER_URL + "/mobile_register.html?promo="
				+ promotionCode;

		return ApiBase.addShareParams(url);
	}

	public static String getWithDrawLimitUrl() {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=getxiane";

		return url + commonParams(url);
	}

	/**
	 * name and account are encoded, while cashAmount and cardtype are sent as given.
	 */
	public static String getWithDrawUrl(String userId, String name,
			String cashAmount, int withDrawType, String account,String cardtype) {
		String url = SERVER_URL
				+ "/Ajax/AjaxUser.aspx?oper=insertapplytixian"
				+ "&userid="
				+ userId
				+ "&username="
				+ encode(name)
				+ "&cashprice=" + cashAmount
				+ "&cashtype="
				+ withDrawType
				+ "&paynumber="
				+ encode(account)+
				"&cardtype="+cardtype;

		return url + commonParams(url);
	}

	/**
	 * pageIndex is sent under the key pagecount.
	 */
	public static String getBalanceDetailsUrl(String userId, int pageSize,
			int pageIndex) {
		String url = SERVER_URL
				+ "/Ajax/AjaxOrder.aspx?oper=getuserwallet&userid=" + userId
				+ "&pagesize=" + pageSize + "&pagecount=" + pageIndex;

		return url + commonParams(url);
	}

	public static String getBalanceUrl(String userId) {
		String url = SERVER_URL + "/Ajax/AjaxUser.aspx?oper=getuseryue&"
				+ "userid=" + userId;

		return url + commonParams(url);
	}

	/**
	 * Both the user id and the phone (getUserName) are taken from the current user.
	 */
	public static String getUploadFileUrl() {
		String userid = YDApplication.getUser_2().getUserId();
		String phoneNumber = YDApplication.getUser_2().getUserName();
		String url = SERVER_URL + "/Ajax/AjaxUploadFile.aspx?oper=uploadfile"
				+ "&userid=" + userid + "&phone=" + phoneNumber;

		return url + commonParams(url);
	}

	public static String getFileShareUrl(String filename){
		String url = SERVER_URL + "/fileshare.html?pdffilename="+encode(filename);

		return ApiBase.addShareParams(url);
	}

	/* 分享文章 */
	public static String shareArticleUrl(int articleId, int classId) {
		String userId = YDApplication.getUser_2().getUserId();
		String url = SERVER_URL + "/printadmin/page/dayview/share.html?id="
						+ articleId 
						+ "&classid=" + classId
						+ "&userid=" + userId;

		return ApiBase.addShareParams(url);
	}

	/* APP 文章详情 */
	public static String articleDetailUrl(int articleId, int classId) {
		// This in-app page uses HTTPS_SERVER_URL and reads the user id through
		// getInstance().getUserInfo() rather than getUser_2(), and it gets the token suffix.
		String userId = YDApplication.getInstance().getUserInfo().getUserId();
		String url = HTTPS_SERVER_URL + "/printadmin/page/dayview/shareforapp.html?id="
						+ articleId
						+ "&userid=" + userId
						+ "&classid=" + classId;

		return url + commonParams(url);
	}

	/* 添加操作记录 */
	public static String addOperationLog(int operationType) {
		String userId = YDApplication.getInstance().getUserInfo().getUserId();
		String url = SERVER_URL + "/Ajax/AjaxLog.aspx?oper=insertuserloginlog&userid=" + userId 
				+ "&platform=2" 
				+ "&operationtype=" + operationType;

		return url + commonParams(url);
	}
	
	/* 添加预览记录 */
	public static String addPreviewLog(String fileId) {
		String userId = YDApplication.getInstance().getUserInfo().getUserId();
		String url = SERVER_URL + "/Ajax/AjaxLog.aspx?oper=insertfilelooklog&userid=" + userId 
				+ "&fileid=" + fileId;

		return url + commonParams(url);
	}

	/* 云打印文件重命名 */
	public static String renameCloudFile(String fileId, String newFileName) {
		String userId = YDApplication.getInstance().getUserInfo().getUserId();
        String url = SERVER_URL + "/Ajax/AjaxFile.aspx?oper=updatefilename&userid=" + userId
        			+ "&fileid=" + fileId
        			+ "&filename=" + encode(newFileName);

		return url + commonParams(url);
	}

	/* 分享招聘 */
	public static String shareJob(int jobId) {
		String userId = YDApplication.getUser_2().getUserId();
		// The path ends in "?" and the first parameter starts with "&", so the query begins
		// "?&userid="; addShareParams then joins its own part with "&".
		String url = SERVER_URL + "/recruit/share.html?"
				+ "&userid=" + userId
				+ "&jobid=" + jobId;

		return ApiBase.addShareParams(url);
	}
}
