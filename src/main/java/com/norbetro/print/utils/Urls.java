/*
 * Builds request URL strings for the app's HTTP endpoints through static helpers. Each builder
 * joins a base address, an endpoint path and its query parameters, then appends the shared suffix
 * from commonParams (app version, platform string and session token). Only free-text fields go
 * through encodeUrl; ids, numbers and most other strings are concatenated exactly as given, so
 * callers must pass values that are already query-safe. The resume, feedback and user endpoints
 * read BASE_URL, while the print, article, letter, employment and binding endpoints read
 * BASE_URL_2. Many builders read the signed-in user's id from YDApplication at call time, so they
 * need an initialised application instance and a logged-in user.
 */
package com.norbetro.print.utils;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Has no instance state: every member is static, and each builder returns a new String without
 * keeping it.
 */
public class Urls {
	
	/**
	 * Log tag for the builders that print their URL with Log.e before returning.
	 */
	private static final String TAG = "Urls";
	/**
	 * Charset name passed to URLEncoder.encode. UTF-8 is a charset every Java runtime must
	 * support, so the catch branch in encodeUrl is not expected to run.
	 */
	private static final String CHAR_SET = "utf-8";
	 /**
	  * Public and not final, so any code can reassign it at runtime; builders concatenate it when
	  * they are called, so a change affects every URL built afterwards. It ends with a slash, so
	  * paths are appended directly after it.
	  */
	 public static String BASE_URL = "http://api.yinduoduo.live/";
	 /**
	  * Read only by getBlaUrl in this class. It holds the same string as BASE_URL but is a
	  * separate field, so reassigning one leaves the other unchanged.
	  */
	 public static String HTTPS_BASE_URL = "http://api.yinduoduo.live/";
	 /**
	  * Second server base, also mutable and ending in a slash; the print, article, letter,
	  * employment, binding and cash builders read it.
	  */
	 public static String BASE_URL_2 ="http://newapi.yinduoduo.live/";

	 /**
	  * A bare host name with no scheme and no trailing slash, unlike the three base fields, so a
	  * path cannot be appended to it the way the builders append paths to BASE_URL.
	  */
	 public static String OPENFIRE_LOCAL_URL = "api.yinduoduo.live";// 实时通信服务器地址

	/**
	 * URL编码
	 * 
	 * @param sourceUrl 原URL
	 * @return 编码后的URL
	 */
	public static String encodeUrl(String sourceUrl) {
		String destUrl = "";
		try {
			// Uses form encoding: "a b&c" becomes "a+b%26c", so a space turns into "+" rather than
			// "%20". Each non-ASCII character becomes its UTF-8 bytes in percent form, for example
			// "中" becomes "%E4%B8%AD".
			destUrl = URLEncoder.encode(sourceUrl, CHAR_SET);
		} catch (UnsupportedEncodingException e) {
			// On failure the input is logged and returned unencoded, so callers always get a
			// string back rather than an exception.
			Log.e("encodeUrl", e.toString());
			destUrl = sourceUrl;
		}

		return destUrl;
	}
	
	/** app新版本下载连接 **/
	public static final String APP_NEW_VERSION_LINK = "http://oss.yiweixiaoyuan.com/app/yiweixiaoyuan.html";
	

	/**
	 * Returns only the suffix and not the full URL, so callers must write url +=
	 * commonParams(url). It creates a new UserBean on every call and reads the token from it, so
	 * this class caches no token.
	 */
	public static String commonParams(String url) {
		Context context = YDApplication.getInstance();
		UserBean user = new UserBean(context);

		// The version string comes from Tools.getCurrentVersion and is appended without encoding.
		String vid = Tools.getCurrentVersion(context);
		String sjType = "android";
		String token = user.getToken();

		// Chooses the separator from whether the URL already has a query.
		// "getuserinfo.json?userid=7" gets a suffix that starts with "&", while a bare path such
		// as "message/uploadmessageimg.htm" gets one that starts with "?".
		String action = url.contains("?") ? "&" : "?";
		// The token goes in raw. The result has the form
		// "?vid=<version>&sjtype=android&token=<token>", or the same with a leading "&".
		String params = action + "vid=" + vid + "&sjtype=" + sjType + "&token=" + token;

		return params;
	}


	/**
	 * Unlike commonParams, this returns the whole URL with the suffix appended. It takes the user
	 * id and token from YDApplication.getUser_2() rather than from a new UserBean, and it adds a
	 * userid parameter.
	 */
	public static String addBannerParams(String url) {
		String userid = YDApplication.getUser_2().getUserId();
		String token = YDApplication.getUser_2().getToken();
		Context context = YDApplication.getInstance();

		String vid = Tools.getCurrentVersion(context);
		String sjtype = "android";

		// Uses the same "?" or "&" choice as commonParams: a banner link that already has a query
		// gets "&userid=...", and one without a query gets "?userid=...".
		String action = url.contains("?") ? "&" : "?";
		String params = action + "userid=" + userid + "&token=" + token + "&vid=" + vid + "&sjtype=" + sjtype ;
		url += params ;
		return url ;
	}



	public static String getLoadOrderUrl(String userId,int status, int pageCount, int pageSize) {
		// The literal already contains "?", so the common suffix is joined with "&". Status and
		// paging values are ints converted by string concatenation.
		String url = BASE_URL +  "pc/getorderinfobyuseridandstatus.json?callback=jsonp" + "&userid=" + userId + "&status=" + status + "&pagecount="
				+ pageCount + "&pagesize=" + pageSize;

		url += commonParams(url);
		return url;
	}




	/**
	 * 获取反馈URL
	 * 
	 * @param userId 用户ID
	 * @param feedBackContent 反馈文本
	 */
	public static String getFeedBackUrl(String userId, String feedBackContent) {
		// Only the feedback text is encoded; userId is appended as given.
		String url = BASE_URL + "pc/addfeedback.htm?userid=" + userId + "&feedback=" + encodeUrl(feedBackContent);

		url += commonParams(url);
		return url;
	}

	/**
	 * 用户信息认证
	 * 
	 * @param userId 用户ID
	 * @param schoolId 学校ID
	 * @param majorId 专业ID
	 * @param proId 省ID
	 * @param cityId 城市ID
	 */
	public static String getAuthenticateUrl(String userId, String schoolId, String majorId, String proId, String cityId) {
		// All five ids are appended without encoding, in the order userid, schoolid, majorid,
		// provinceid, cityid.
		String url = BASE_URL + "authenticate.htm?userid=" + userId + "&schoolid=" + schoolId + "&majorid=" + majorId
				+ "&provinceid=" + proId + "&cityid=" + cityId;

		url += commonParams(url);
		return url;
	}

	public static String getUploadImgUrl() {
		// Has no query of its own, so the common suffix supplies the "?" and the request carries
		// only vid, sjtype and token.
		String url = BASE_URL + "message/uploadmessageimg.htm";

		url += commonParams(url);
		return url;
	}

	public static String getUserInfoUrl(String userId) {
		String url = BASE_URL + "getuserinfo.json?userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 查询所有打印机位置
	public static String getPrinterInfoUrl(double latitude, double longitude) {
		// Longitude is written before latitude, matching the lostlng and lostlat parameter order.
		// Doubles are formatted by Double.toString, so 30.5 becomes "30.5", while values smaller
		// than 0.001 in magnitude print in E notation, for example 1.0E-4.
		String url = BASE_URL + "pc/getallprinterconfiginfo.json?lostlng=" + longitude + "&lostlat=" + latitude;
		url += commonParams(url);
		return url;
	}

	public static String getShareRewardUrl(String userId) {
		String url = BASE_URL + "pc/getsharebyuserid.json?userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 获取简历基本信息接口
	public static String getResumeInfo(String userId) {
		String url = BASE_URL + "resume/getresumeinfo.htm?userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 添加简历基本信息
	public static String addResume(String userId, String name, int sex, String birthDay, String phone, String email, String iDNumber, String address, int married) {
		// Name, birth date and address are encoded; phone, email and ID-card number go in raw, and
		// sex and married are ints.
		String url = BASE_URL + "resume/addresume.htm?userid=" + userId + "&username=" + encodeUrl(name) + "&usersex=" + sex + "&borntime=" + encodeUrl(birthDay) + "&userphone=" + phone + "&useremail="
				+ email + "&useridcard=" + iDNumber + "&useraddr=" + encodeUrl(address) + "&ismarried=" + married;

		url += commonParams(url);
		return url;
	}

	public static String saveResume(String userId, int resumeId, String name, int sex, String birthDay, String phone, String email, String iDNumber, String address, int married) {
		// Targets the same path as addResume and differs only in the extra resumeid parameter
		// placed after userid.
		String url = BASE_URL + "resume/addresume.htm?userid=" + userId + "&resumeid=" + resumeId + "&username=" + encodeUrl(name) + "&usersex=" + sex + "&borntime=" + encodeUrl(birthDay) + "&userphone=" + phone
				+ "&useremail=" + email + "&useridcard=" + iDNumber + "&useraddr=" + encodeUrl(address) + "&ismarried=" + married;

		url += commonParams(url);
		return url;
	}

	// 删除简历
	public static String deleteResume(String userId, int resumeId) {
		// Sends both the user id and the resume id; neither is encoded.
		String url = BASE_URL + "resume/deleteresume.htm?userid=" + userId + "&resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 简历预览接口
	public static String previewResume(String userId, String userName) {
		String url = BASE_URL + "resume/previewresume.htm?userid=" + userId + "&username=" + encodeUrl(userName);

		url += commonParams(url);
		return url;
	}

	// 简历打印接口
	public static String printResume(String userId, String userName) {
		String url = BASE_URL + "resume/printresume.htm?userid=" + userId + "&username=" + encodeUrl(userName);

		url += commonParams(url);
		return url;
	}

	// 获取教育经历
	public static String getEduCareers(int resumeId) {
		// The get builders for resume sections take only the resume id; the matching add builders
		// also send the user id.
		String url = BASE_URL + "resume/geteduinfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 添加教育经历
	public static String addEduCareers(int resumeId, String userId, String schoolName, String startTime, String endTime, String majorName, String eduLevel) {
		// Start and end dates go into intendedtime and graduationtime, and every text field is
		// encoded.
		String url = BASE_URL + "resume/addeduinfo.htm?resumeid=" + resumeId + "&userid=" + userId + "&schoolname=" + encodeUrl(schoolName) + "&intendedtime=" + encodeUrl(startTime) + "&graduationtime="
				+ encodeUrl(endTime) + "&majorname=" + encodeUrl(majorName) + "&edulevel=" + encodeUrl(eduLevel);

		url += commonParams(url);
		return url;
	}

	// 修改教育经历
	public static String updateEduCareers(int eduinfoid, String schoolName, String startTime, String endTime, String majorName, String eduLevel) {
		// Identifies the record by eduinfoid alone, without resumeid or userid, and encodes the
		// same text fields as addEduCareers.
		String url = BASE_URL + "resume/updateeduinfo.htm?eduinfoid=" + eduinfoid + "&schoolname=" + encodeUrl(schoolName) + "&intendedtime=" + encodeUrl(startTime) + "&graduationtime=" + encodeUrl(endTime)
				+ "&majorname=" + encodeUrl(majorName) + "&edulevel=" + encodeUrl(eduLevel);

		url += commonParams(url);
		return url;
	}

	// 删除教育经历
	public static String deleteEduCareers(int infoId, String userId) {
		// The record id goes in as eduinfoid, the same name the update call uses.
		String url = BASE_URL + "resume/deleteeduinfo.htm?eduinfoid=" + infoId + "&userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 获取语言能力
	public static String getLangAbility(int resumeId) {
		String url = BASE_URL + "resume/getlanginfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 添加语言能力
	public static String addLang(int resumeId, String userId, String langtype, String readlev, String listeninglev, String certificate) {
		// Language type, both levels and the certificate name are encoded; the resume and user ids
		// are not.
		String url = BASE_URL + "resume/addlanginfo.htm?resumeid=" + resumeId + "&userid=" + userId + "&langtype=" + encodeUrl(langtype) + "&readlev=" + encodeUrl(readlev) + "&listeninglev="
				+ encodeUrl(listeninglev) + "&certificate=" + encodeUrl(certificate);

		url += commonParams(url);
		return url;
	}

	// 修改语言能力
	public static String updateLang(int langid, String langtype, String readlev, String listeninglev, String certificate) {
		// Keyed by langid, which is also the name deleteLang uses for the record id.
		String url = BASE_URL + "resume/updatelanginfo.htm?langid=" + langid + "&langtype=" + encodeUrl(langtype) + "&readlev=" + encodeUrl(readlev) + "&listeninglev=" + encodeUrl(listeninglev) + "&certificate="
				+ encodeUrl(certificate);

		url += commonParams(url);
		return url;
	}

	// 删除语言能力
	public static String deleteLang(int langId, String userId) {
		String url = BASE_URL + "resume/deletelanginfo.htm?langid=" + langId + "&userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 获取培训经历
	public static String getTraining(int resumeId) {
		String url = BASE_URL + "resume/gettraininginfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 添加培训经历
	public static String addTraining(int resumeId, String userId, String startTime, String overTime, String trainer, String course, String certificate) {
		// Start and end go into starttime and donetime, the same parameter names the school-role
		// and job endpoints use, and every text value is encoded.
		String url = BASE_URL + "resume/addtraininginfo.htm?resumeid=" + resumeId + "&userid=" + userId + "&starttime=" + encodeUrl(startTime) + "&donetime=" + encodeUrl(overTime) + "&trainer="
				+ encodeUrl(trainer) + "&trainingcourse=" + encodeUrl(course) + "&trainingcer=" + encodeUrl(certificate);

		url += commonParams(url);
		return url;
	}

	// 修改培训经历
	public static String updateTraining(int trainingId, String startTime, String overTime, String trainer, String course, String certificate) {
		// Keyed only by trainingid, with the same encoded fields as addTraining.
		String url = BASE_URL + "resume/updatetraininginfo.htm?trainingid=" + trainingId + "&starttime=" + encodeUrl(startTime) + "&donetime=" + encodeUrl(overTime) + "&trainer=" + encodeUrl(trainer)
				+ "&trainingcourse=" + encodeUrl(course) + "&trainingcer=" + encodeUrl(certificate);

		url += commonParams(url);
		return url;
	}

	// 删除培训经历
	public static String deleteTraining(int infoId, String userId) {
		String url = BASE_URL + "resume/deletetraininginfo.htm?trainingid=" + infoId + "&userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 获取在校任职
	public static String getSchoolRole(int resumeId) {
		String url = BASE_URL + "resume/getpostinfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 添加在校任职
	public static String addSchoolRole(int resumeId, String userId, String startTime, String overTime, String postName, String postDesc) {
		// The URL carries encoded start time, end time and post name, plus the raw resume id and
		// user id.
		String url = BASE_URL + "resume/addpostinfo.htm?resumeid=" + resumeId + "&userid=" + userId + "&starttime=" + encodeUrl(startTime) + "&donetime=" + encodeUrl(overTime) + "&postname="
				+ encodeUrl(postName);

		url += commonParams(url);
		return url;
	}

	// 修改在校任职
	public static String updateSchoolRole(int postId, String startTime, String overTime, String postName, String postDesc) {
		// Keyed by postid, with the same three encoded fields as addSchoolRole.
		String url = BASE_URL + "resume/updatepostinfo.htm?postid=" + postId + "&starttime=" + encodeUrl(startTime) + "&donetime=" + encodeUrl(overTime) + "&postname=" + encodeUrl(postName);

		url += commonParams(url);
		return url;
	}

	// 删除在校任职
	public static String deleteSchoolRole(int postId, String userId) {
		String url = BASE_URL + "resume/deletepostinfo.htm?postid=" + postId + "&userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 获取奖励
	public static String getReward(int resumeId) {
		String url = BASE_URL + "resume/getrewardinfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 添加奖励
	public static String addReward(int resumeId, String userId, String getTime, String desc, String rwardLevel) {
		// The reward time goes in as rewardtime and the level as rewardlev, both encoded together
		// with the description.
		String url = BASE_URL + "resume/addrewardinfo.htm?resumeid=" + resumeId + "&userid=" + userId + "&rewardtime=" + encodeUrl(getTime) + "&rewarddesc=" + encodeUrl(desc) + "&rewardlev="
				+ encodeUrl(rwardLevel);

		url += commonParams(url);
		return url;
	}

	// 修改奖励
	public static String updateReward(int rewardId, String getTime, String desc, String rwardLevel) {
		// Keyed by rewardid, with the same three encoded values as addReward.
		String url = BASE_URL + "resume/updaterewardinfo.htm?rewardid=" + rewardId + "&rewardtime=" + encodeUrl(getTime) + "&rewarddesc=" + encodeUrl(desc) + "&rewardlev=" + encodeUrl(rwardLevel);

		url += commonParams(url);
		return url;
	}

	// 删除奖励
	public static String deleteReward(int rewardId, String userId) {
		String url = BASE_URL + "resume/deleterewardinfo.htm?rewardid=" + rewardId + "&userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 获取工作经验
	public static String getExp(int resumeId) {
		String url = BASE_URL + "resume/getjobinfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 添加工作经验
	public static String addExp(int resumeId, String userId, String startTime, String endTime, String comName, String comDesc) {
		// Sends the encoded start time, end time and company name under starttime, donetime and
		// companyname.
		String url = BASE_URL + "resume/addjobinfo.htm?resumeid=" + resumeId + "&userid=" + userId + "&starttime=" + encodeUrl(startTime) + "&donetime=" + encodeUrl(endTime) + "&companyname="
				+ encodeUrl(comName);

		url += commonParams(url);
		return url;
	}

	// 修改工作经验
	public static String updateExp(int jobId, String startTime, String endTime, String comName, String comDesc) {
		// Keyed by jobid, with the same three encoded values as addExp.
		String url = BASE_URL + "resume/updatejobinfo.htm?jobid=" + jobId + "&starttime=" + encodeUrl(startTime) + "&donetime=" + encodeUrl(endTime) + "&companyname=" + encodeUrl(comName);

		url += commonParams(url);
		return url;
	}

	// 删除工作经验
	public static String deleteExp(int jobId, String userId) {
		String url = BASE_URL + "resume/deletejobinfo.htm?jobid=" + jobId + "&userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 获取自我评价
	public static String getEvaluation(int resumeId) {
		String url = BASE_URL + "resume/getevaluationinfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}

	// 添加自我评价
	public static String addEvaluation(int resumeId, String userId, String evaluation) {
		// The query holds only the resume id and user id, followed by the common suffix.
		String url = BASE_URL + "resume/addevalutioninfo.htm?resumeid=" + resumeId + "&userid=" + userId;

		url += commonParams(url);
		return url;
	}

	// 修改自我评价
	public static String updateEvaluation(int evaluationId, String evaluation) {
		// The query holds only evaluationid, followed by the common suffix.
		String url = BASE_URL + "resume/updateevalutioninfo.htm?evaluationid=" + evaluationId;

		url += commonParams(url);
		return url;
	}

	// 获取求职意向
	public static String getIntention(int resumeId) {
		String url = BASE_URL + "resume/getintentioninfo.htm?resumeid=" + resumeId;

		url += commonParams(url);
		return url;
	}
	public static String addblack(String  userid,String blackUserid) {
		// The acting user id is supplied by the caller here, while isblackuser reads it from the
		// application object.
		String url = BASE_URL + "messageblack/addusermessageblack.htm?userid=" + userid+"&blackuserid="+blackUserid;

		url += commonParams(url);
		return url;
	}
	public static String isblackuser(String  blackUserid) {
		// Reads the current user's id from YDApplication.getUser_2() when called, so it needs a
		// signed-in user.
		String url = BASE_URL + "messageblack/isblackuser.htm?userid=" + YDApplication.getUser_2().getUserId()+"&blackuserid="+blackUserid;

		url += commonParams(url);
		return url;
	}

	// 添加求职意向
	public static String addIntention(int resumeId, String userId, String industry, String workType, String position, String location) {
		// The position value goes in under the name "function" and the location under "address";
		// all four text values are encoded.
		String url = BASE_URL + "resume/addintentioninfo.htm?resumeid=" + resumeId + "&userid=" + userId + "&industry=" + encodeUrl(industry) + "&worktype=" + encodeUrl(workType) + "&function="
				+ encodeUrl(position) + "&address=" + encodeUrl(location);

		url += commonParams(url);
		return url;
	}

	// 修改求职意向
	public static String updateIntention(int intentionId, String industry, String workType, String position, String location) {
		// Keyed by intentionid, with the same encoded fields and parameter names as addIntention.
		String url = BASE_URL + "resume/updateintentioninfo.htm?intentionid=" + intentionId + "&industry=" + encodeUrl(industry) + "&worktype=" + encodeUrl(workType) + "&function="
				+ encodeUrl(position) + "&address=" + encodeUrl(location);

		url += commonParams(url);
		return url;
	}

	// 检查新版本接口
	public static String getAppVersion() {
		// Has no query of its own, so the request carries only the common suffix, whose vid is the
		// installed version.
		String url = BASE_URL + "printconfig/getandroidvid.json";

		url += commonParams(url);
		return url;
	}

	// 主页Banner获取
	public static String getHomeBannerInfo() {
		String url = BASE_URL + "phoneadv/getphoneadv.json";

		url += commonParams(url);
		return url;
	}

	// 获取同城用户URL
	public static String getUsersSameTime(String userId, int count, int pageSize, String lat, String lng, int sex) {
		// Latitude and longitude are strings appended raw; count is sent as returnnum and sex as
		// an int.
		String url = BASE_URL + "getusertongcheng.json?userid=" + userId + "&returnnum=" + count + "&pagesize=" + pageSize + "&latitude=" + lat + "&longitude=" + lng + "&sex=" + sex;

		url += commonParams(url);
		return url;
	}

	// 获取文档列表URL
	public static String getDocList(int current, int size) {
		// Pages with current and size instead of the pageindex and pagesize names used elsewhere.
		String url = BASE_URL + "/api/document/librarys/findlist.json?current=" + current + "&size=" + size;
		url += commonParams(url);
		return url;
	}

	/**
	 * 查询某一文档详情
	 */
	public static String getDocumentLibraryId(Long documentId) {
		// The Long id is converted by string concatenation; a null id becomes the text "null".
		String url = BASE_URL + "/api/document/librarys/documentLibraryId.json?documentLibraryId=" + documentId;
		url += commonParams(url);
		return url;
	}

	/**
	 * 文档收藏
	 */
	public static String saveDocFile(List<Long> documentFilelist) {
		// The list must not be empty, because get(0) on an empty list throws
		// IndexOutOfBoundsException. The first id is written straight after the parameter name.
		StringBuilder url = new StringBuilder(BASE_URL + "/api/document/librarys/customerId/receive/files.json?documentFileIds=" + documentFilelist.get(0));
		// The loop joins the remaining ids with commas, so [11, 12, 13] becomes
		// "documentFileIds=11,12,13"; a one-element list adds no comma.
		if (documentFilelist.size()>1){
			for (int i = 1;i<documentFilelist.size();i++){
				url.append(",").append(documentFilelist.get(i));
			}
		}
		String userId = YDApplication.getUser_2().getUserId();
		// The customer id is the current user's id from the application object, appended after the
		// id list.
		url.append("&customerId="+userId);

		// The builder already contains "?", so commonParams returns a suffix that starts with "&",
		// and the builder is converted to a String by the concatenation.
		return url + commonParams(url.toString());
	}


	// 获取首页【图标】二级列表URL
	public static String getHomePageIconUrl(String appIndexVid) {
		// The version key passed by the caller goes into appindexvid unencoded.
		String url = BASE_URL + "phoneappindex/getphoneappindex.json?appindexvid=" + appIndexVid;

		url += commonParams(url);
		return url;
	}

	/***
	 * 签到URL
	 * @return
	 */
	public static String getCheckSignInUrl() {
		// Needs a signed-in user because the id is read from the application object at call time.
		String user_id = YDApplication.getUser_2().getUserId();
		String url = BASE_URL + "sign/getsign.json?userid=" + user_id;

		url += commonParams(url);
		return url;
	}

	/**
	 * 获取吐槽信息url
	 *
	 */
	public static String getBlaUrl() {
		String user_id = YDApplication.getUser_2().getUserId();
		// The only builder that reads HTTPS_BASE_URL, so changing that field affects this URL
		// alone.
		String url = HTTPS_BASE_URL + "tucao/tcindex.html?userid=" + user_id;

		url += commonParams(url);
		return url;
	}

	/**
	 * 提交用户gps信息
	 *
	 */
	public static String  getCommitUserGps(String userId,String latitude,String longitude) {
		// Latitude and longitude are passed as strings and appended unencoded.
		String url = BASE_URL + "/updateusergps.json?userid="+ userId+"&latitude="+latitude+"&longitude="+longitude;

		url += commonParams(url);
		return url;
	}

	/**
	 * 查询用户是否已开通服务
	 */
	public static String  getUserOpenInfo(String userId) {
		// The caller supplies the user id rather than having it read from the application object.
		String url = BASE_URL + "getuseropeninfo.json?userid="+ userId;

		url += commonParams(url);
		return url;
	}

	/**
	 * 确认送修接口
	 */
	public static String  getConfirmMaintainUrl(int printId) {
		String user_id = YDApplication.getUser_2().getUserId();
		// The int printer id goes in under the mixed-case name printerId.
		String url = BASE_URL + "maintain/confirmmaintain.json?userid=" + user_id+"&printerId="+printId;

		url += commonParams(url);
		return url;
	}

	/**
	 *  获取APP推送文件信息
	 */
	public static String  getPushFilesUrl(int pageNo,int pageSize) {
		String user_id = YDApplication.getUser_2().getUserId();
		// Page number and size are sent as pageno and pagesize, names that differ from the
		// pageindex used by the BASE_URL_2 list builders.
		String url = BASE_URL + "/file/getfilepushlist.json?userid=" + user_id+"&pageno="+pageNo+"&pagesize="+pageSize;

		url += commonParams(url);
		return url;
	}

	/**
	 * 删除APP推送的记录
	 */
	public static String  deletePushRecord(String fileId) {
		// The file id string is appended raw and no user id is sent.
		String url = BASE_URL + "file/deletefilepush.json?fileid=" + fileId ;

		url += commonParams(url);
		return url;
	}
	/**
	 * 修改用户信息的接口
	 */
	public static String updateUserName(String phone,String smsCode,String userId){
		// Phone number and SMS code go into the query unencoded, together with the caller's user
		// id.
		String url = BASE_URL + "updateusername.json?phone=" + phone +"&smscode="+smsCode+"&userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 重新登录
	 * @return
	 */
	public static String reLogin(){
		// Sends only the stored user name, unencoded, and not the user id.
		String userName = YDApplication.getUser_2().getUserName();
		String url = BASE_URL + "relogin.json?username=" + userName ;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取扫描之后的价格
	 */
	public static String getPrinterPrice(String fileId,String printerId){
		String userId = YDApplication.getUser_2().getUserId();
		// Calls the second server, whose paths have no .json or .htm suffix; ids from the caller
		// and the current user go in raw.
		String url = BASE_URL_2 + "print/printer/scan?userid="+userId+"&fileid="+fileId+"&printerid="+printerId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 创建打印订单
	 */
	public static String createPrintOrder(int fileId,int printerId,int singleTwo,int copies,int orientationType,String printRanges){
		String userid = YDApplication.getUser_2().getUserId();
		// singleTwo is sent as duplex and orientationType as printtype. printRanges is not passed
		// through encodeUrl, so it reaches the query exactly as the caller formatted it.
		String url = BASE_URL_2 + "print/order/addorder?userid=" + userid +"&fileid="+fileId+"&printerid="+printerId+"&duplex="+singleTwo+"&copies="+copies+"&printtype="+orientationType+"&toprint="+printRanges;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取微信支付签名
	 */
	public static String generateWeiXinParam(String orderId,String totalFee) {
		// The literal ends with "?", and the order id and total fee are appended as tradeid and
		// totalfee without encoding.
		String url = BASE_URL_2 + "pay/wx/getsign?" + "tradeid=" + orderId + "&totalfee=" + totalFee;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取不同订单状态下的订单列表的消息
	 */
	public static String getPrintOrder(String orderStatus,int pageNo,int pageSize){
		String userId = YDApplication.getUser_2().getUserId();
		// pageNo is sent as pageindex, and the order status is a string appended raw.
		String url =BASE_URL_2+ "/print/order/listorderbystatus?userid=" + userId + "&orderstatus=" + orderStatus+"&pagesize="+pageSize+"&pageindex="+pageNo;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取留言关留言板信息
	 */
	public static String getFunList(){
		String userId = YDApplication.getUser_2().getUserId();
		String url =BASE_URL_2+ "note/getusernotelist?userid=" + userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 智能提示添加数据的接口
	 */
	public static String addFun(int typeId,String signName){
		String userId = YDApplication.getUser_2().getUserId();
		// The note text is encoded and sent as content, together with the raw note type id.
		String url = BASE_URL_2 + "note/saveusernote?userid=" + userId + "&notetypeid=" + typeId + "&content=" + encodeUrl(signName);
		url += commonParams(url);
		return url;
	}
	/**
	 *智能提示选中某一条信息接口
	 */
	public static String selectFun(int noteTypeId,String noteId){
		String userId = YDApplication.getUser_2().getUserId();
		// noteId is appended raw under the plural name noteids.
		String url = BASE_URL_2 + "note/saveusernotechoice?userid=" + userId + "&notetypeid=" + noteTypeId + "&noteids=" + noteId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 首页要显示的文章列表
	 */
	public static String getArticleListInHomePage(){
		String userId = YDApplication.getUser_2().getUserId();
		// The date string from TimeUtil.getTodayDate is appended without encoding, so it must
		// already be query-safe.
		String time = TimeUtil.getTodayDate();
		String url = BASE_URL_2 + "phone/read/article/getonearticlelist?time=" + time +"&userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 此功能下的文章列表，需要传入相关参数
	 */
	public static String getArticleList(int pageNo,int pageSize){
		String userId = YDApplication.getUser_2().getUserId();
		String url = BASE_URL_2 + "phone/read/article/getarticlelist?userid="+userId+"&pageindex="+pageNo+"&pagesize="+pageSize;
		url += commonParams(url);
		return url;
	}
	/**
	 * 搜索您感兴趣的文章
	 */
	public static String searchArticle(String searchStr){
		// Only the search text is encoded, and no user id is sent.
		String url = BASE_URL_2 + "phone/read/article/getarticlebyname?title="+encodeUrl(searchStr);
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取有关评论点赞的个数
	 */
	public static String getCommentAndLikeCount(){
		String userId = YDApplication.getUser_2().getUserId();
		String url = BASE_URL_2 + "phone/read/comment/userinform?userid=" + userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取评论列表的接口
	 */
	public static String getNotificationComment(){
		String userId = YDApplication.getUser_2().getUserId();
		String url = BASE_URL_2 + "phone/read/comment/getnoreadbackcomment?userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 清空评论的接口
	 */
	public static String clearNotificationComment(){
		String userId = YDApplication.getUser_2().getUserId();
		String url = BASE_URL_2 + "phone/read/comment/clearcomment?userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取点赞列表接口
	 */
	public static String getNotificationLike(){
		String userId = YDApplication.getUser_2().getUserId();
		String url = BASE_URL_2 + "phone/read/comment/getzanlist?userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 清除点赞列表接口
	 */
	public static String clearNotificationLike(){
		String userId = YDApplication.getUser_2().getUserId();
		String url = BASE_URL_2 + "phone/read/comment/clearzan?userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取所有评论
	 */
	public static String getAllComment(int articleId){
		String userId = YDApplication.getUser_2().getUserId();
		// Requests page 0 with a page size of 10000, so a single request is used for the whole
		// comment list.
		String url = BASE_URL_2 + "phone/read/comment/getallcomment?articleid="+articleId+"&pageindex=0&pagesize=10000&userid="+ userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 点赞或取消点赞评论
	 */
	public static String likeOrCancelLikeComment(String commentId){
		String userId = YDApplication.getUser_2().getUserId();
		// Liking and unliking build the same URL, because the method takes no flag for which
		// action is meant.
		String url =BASE_URL_2+ "phone/read/comment/commentzanclick?commentid="+commentId+"&userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 评论文章
	 */
	public static String commentArticle(int articleId,String desc){
		String userId = YDApplication.getUser_2().getUserId();
		// The current user is sent as commentuserid, and the comment text is encoded into descs.
		String url =BASE_URL_2+ "phone/read/comment/addcomment?articleid="+articleId+"&commentuserid="+userId+"&descs="+encodeUrl(desc);
		url += commonParams(url);
		return url;
	}
	/**
	 * 评论某个人（或进行反链）
	 */
	public static String commentSomeOne(int articleId,String comment,int backCommentUserId,int backCommentId){
		String commentUserId = YDApplication.getUser_2().getUserId();
		// Adds the target user's id and the replied-to comment's id as ints; only the comment text
		// is encoded.
		String url =BASE_URL_2+ "phone/read/comment/addbackcomment?articleid="+articleId+"&commentuserid="+commentUserId+"&descs="+encodeUrl(comment)+"&backcommentuserid="+backCommentUserId+"&backcommentid="+backCommentId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取文章详情
	 * @param articleId
	 * @return
	 */
	public static String getArticleDetails(int articleId){
		String userId = YDApplication.getUser_2().getUserId();
		// Sends the current user's id along with the article id.
		String url =BASE_URL_2+ "phone/read/article/getarticlebyid?id="+articleId+"&userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取文章详情界面的评论
	 */
	public static String getCommentInArticleDetails(int articleId){
		String userId = YDApplication.getUser_2().getUserId();
		String url =BASE_URL_2+ "phone/read/comment/gethotcomment?articleid="+articleId+"&userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取热门文章
	 * @param articleId
	 * @return
	 */
	public static String getHotArticle(int articleId,int classId){
		// Takes no user id; the article and class ids are ints.
		String url =BASE_URL_2+ "phone/read/article/gethotarticle?articleid="+articleId+"&classid="+classId;
		url += commonParams(url);
		return url;
	}

	/**
	 * 点赞或取消点赞
	 */
	public static String  likeOrUnLikeArticle(int articleId){
		String userId = YDApplication.getUser_2().getUserId();
		// Like likeOrCancelLikeComment, it builds one URL for both directions of the toggle.
		String url =BASE_URL_2+ "phone/read/article/addarticlelove?articleid="+articleId+"&userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 重新打印
	 */
	public static String printOldOrder(int printId,long orderNo){
		// The order number is a long, so ids beyond the int range are kept intact.
		String url =BASE_URL_2+"print/order/printorderold?printerid="+printId+"&orderid="+orderNo;
		url += commonParams(url);
		return url;
	}
	/**
	 * 删除打印列表订单
	 */
	public static String deletePrintOrder(String orderId){
		String userId = YDApplication.getUser_2().getUserId();
		// The order id string and the current user's id are both appended raw.
		String url = BASE_URL_2 + "/print/order/delorder?userid=" + userId + "&orderid=" + orderId;
		url += commonParams(url);
		return url;
	}


	/**
	 * 管理员签到接口
	 * @param printerId
	 * @param timeStamp
	 * @return
	 */public static String adminSign(String printerId,String timeStamp){
		// The timestamp is a caller-formatted string appended without encoding.
		String userId = YDApplication.getUser_2().getUserId();
		String url = BASE_URL_2 + "/print/clientadmin/addsign?userid=" + userId + "&printerid=" + printerId+"&timestamp="+timeStamp;
		url += commonParams(url);
		return url;
	}
	/**
	 * 订单关闭全部未支付
	 */
	public static String closeNoticeDialog(){
		String userId = YDApplication.getUser_2().getUserId();
		// Takes only the current user's id, with no order id.
		String url =BASE_URL_2+ "/print/order/clearorderbystatus0?userid=" + userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 登录的时候判断是否绑定了微信
	 * @param code
	 * @return
	 */
	public static String getWXBindState(String code){
		// The code is appended raw and no user id is sent.
		String url = BASE_URL_2 + "wxgave/getopenidapp?code="+code;
		url += commonParams(url);
		return url;
	}
	public static String bindPhoneToWX(String openId,String accessToken,String phone,String smsCode,String unionId){
		// Returns without commonParams, so this request carries no vid, sjtype or token. The query
		// puts unionid before smscode, unlike the parameter list.
		String url =  BASE_URL_2 + "wxgave/wxbindapp?openid="+openId+"&accesstoken="+accessToken+"&phone="+phone+"&unionid="+unionId+"&smscode="+smsCode;
		return url;
	}
	public static String getAccountBindState(){
		// Reads the user id through YDApplication.getInstance().getUserInfo(), a different
		// accessor from the getUser_2() used by earlier builders.
		String userId=YDApplication.getInstance().getUserInfo().getUserId();
		String url = BASE_URL_2 + "wxgave/getwxbindlist?userid="+userId;
		url += commonParams(url);
		return url;
	}
	public static String bindPhoneToWXInApp(String code,String phone){
		// Code and phone are appended unencoded, and no user id is sent.
		String url = BASE_URL_2 + "wxgave/wxbindusercenter?code="+code+"&phone="+phone;
		url += commonParams(url);
		return url;
	}
	public static String unBindWX(int wxBindId){
		// The binding record id is the only parameter besides the common suffix.
		String url = BASE_URL_2 + "wxgave/delwxbind?id="+wxBindId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取消息列表中最新消息
	 * @return
	 */
	public static String getXiaoLeLatestMsg(){
		String userId=YDApplication.getInstance().getUserInfo().getUserId();
		String url = BASE_URL_2 + "smhappy/getnoticecount?userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取消息记录列表
	 * @return
	 */
	public static String getXiaoLeMsgList(){
		String userId=YDApplication.getInstance().getUserInfo().getUserId();
		// Fixes pageindex at 0 and pagesize at 10000, and also sends readstart=1.
		String url = BASE_URL_2 + "smhappy/getmessagelist?userid="+userId+"&pageindex=0&pagesize=10000&readstart=1";
		url += commonParams(url);
		return url;
	}
	/**
	 * 发送消息
	 * @return
	 */
	public static String sendMsgToXiaoLe(String content,int msgType,String path){
		String userId=YDApplication.getInstance().getUserInfo().getUserId();
		// Both the content and the image path are encoded, so a path such as "/a/b.jpg" is sent as
		// "%2Fa%2Fb.jpg".
		String url = BASE_URL_2 + "smhappy/sendmessage?userid="+userId+"&content="+encodeUrl(content)+"&noticetype="+msgType+"&imgurl="+encodeUrl(path);
		url += commonParams(url);
		return url;
	}
	/**
	 * 发送消息时 上传图片
	 * @return
	 */
	public static String sendImgUrl(){
		// Has no query of its own, so the common suffix starts with "?".
		String url = BASE_URL_2 + "smhappy/uploadfile";
		url += commonParams(url);
		return url;
	}
	/**获取招聘banner
	 */
	public static String emFirstBanner() {
		// The literal ends with "?", so commonParams sees a query and joins with "&", giving
		// "jobbanner?&vid=...".
		String url = BASE_URL_2 + "employment/jobbanner?";
		url += commonParams(url);
		return url;
	}
	/**
	 * 首页就业招聘显示列表
	 * @param pageindex
	 * @param cityid 城市id
	 * @param jobid 职位id
	 * @param workday 工作日id
	 * @param salary 薪资id
	 * @param academic 学历id
	 * @param isformal 是否正式id
	 * @param keyword 关键字
	 * @return
	 */
	public static String emFirstJobList(int pageindex,int cityid,int jobid,int workday,int salary,int academic,int isformal,String keyword) {
		// Page size is fixed at 10, and each int filter is added only when it is non-zero. With
		// cityid 5, every other filter 0 and keyword null, the result is
		// "...pageindex=1&pagesize=10&cityid=5" plus the common suffix.
		String url = BASE_URL_2 + "employment/fristpage?&pageindex="+pageindex+"&pagesize=10";
		if (cityid!=0){
			url = url + "&cityid=" + cityid;
		}
		if (jobid!=0){
			// The job filter is sent under the name positionid, and salary below it under
			// salarytype.
			url = url + "&positionid=" + jobid;
		}
		if (workday!=0){
			url = url + "&workday=" + workday;
		}
		if (salary!=0){
			url = url + "&salarytype=" + salary;
		}
		if (academic!=0){
			url = url + "&academic=" + academic;
		}
		if (isformal!=0){
			url = url + "&isformal=" + isformal;
		}
		// A null keyword is left out, but an empty string is still added as "&keyword=".
		if (keyword!=null){
			url =url +"&keyword="+encodeUrl(keyword);
		}
		// The log call runs before the common suffix is appended, so the logged line has no
		// version or token.
		Log.e(TAG,"emFirstJobList: "+url);
		url += commonParams(url);
		return url;
	}
	/**获取所有城市
	 */
	public static String emAllCity() {
		// Ends in "?", so the URL becomes "allcity?&vid=...".
		String url = BASE_URL_2 + "employment/allcity?";
		url += commonParams(url);
		return url;
	}
	/**获取职位类型
	 */
	public static String emJobType() {
		String url = BASE_URL_2 + "employment/jobtypes?";
		// Logs the bare URL before the suffix is added.
		Log.e(TAG,"emJobType: "+url);
		url += commonParams(url);
		return url;
	}
	/**根据工作Id工作详情
	 */
	public static String emJobInformation(int jobid) {
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// Sends the current user's id along with the job id.
		String url = BASE_URL_2 + "employment/jobdetail?&userid="+ userid+"&jobid="+jobid;
		Log.e(TAG,"emJobInformation: "+url);
		url += commonParams(url);
		return url;
	}

	/**
	 * 取消订阅职位
	 * @param subscribeid
	 * @return
	 */
	public static String reSubscribeJob(List<Integer> subscribeid){
		// The list must not be empty, because of get(0). The ids are comma-joined, so [3, 7, 9]
		// gives "subscribeid=3,7,9".
		String url = BASE_URL_2 + "employment//qxsubscribejob?&subscribeid="+subscribeid.get(0);
		if (subscribeid.size()>1){
			for (int i = 1; i <subscribeid.size() ; i++) {
				url=url + "," + subscribeid.get(i);
			}
		}
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取简历数目
	 * @return
	 */
	public static String getResumeCount(){
		String userId=YDApplication.getInstance().getUserInfo().getUserId();
		// Needs a signed-in user, because the id is read from getUserInfo() when the method is
		// called.
		String url = BASE_URL_2 + "employment/getresumecount?&userid="+userId;
		url += commonParams(url);
		return url;
	}
	/**
	 * 工作公司详情
	 * @param companyid
	 * @return
	 */
	public static String getCompanyInformation(int companyid){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// Sends the user id so the company detail is requested for the current user.
		String url = BASE_URL_2 + "employment/companydetail?&userid="+ userid+"&companyid="+companyid;
		url += commonParams(url);
		return url;
	}
	/**
	 * 公司的所有工作
	 * @return
	 */
	public static String getCompanyHotJob(int companyid){
		// Takes no user id, and logs the URL without the suffix.
		String url = BASE_URL_2 + "employment/hotjob?&companyid="+companyid;
		Log.e(TAG,"getCompanyHotJob: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 订阅公司
	 * @param companyid 公司ID
	 * @param status 订阅状态
	 * @return
	 */
	public static String subscribeCompany(int companyid,int status){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// The subscription status int is sent as given, and the URL is logged before the suffix is
		// added.
		String url = BASE_URL_2 + "employment/subscribecompany?&userid="+ userid+"&companyid="+companyid+"&status="+status;
		Log.e(TAG,"subscribeCompany: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取我的订阅公司
	 * @param pageindex 页码
	 * @return
	 */
	public static String getMysubscribeCompany(int pageindex){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// Page size is fixed at 10, and the path uses the mixed-case segment mySubscribecompany.
		String url = BASE_URL_2 + "employment/mySubscribecompany?&userid="+ userid+"&pagesize=10&pageindex="+pageindex;
		Log.e(TAG,"subscribeCompany: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 订阅职位  在公司详情订阅职位
	 * @param companyid
	 * @param jobid
	 * @return
	 */
	public static String subscribeJob(int companyid,int jobid){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// Sends the company id and the job id together with the current user's id.
		String url = BASE_URL_2 + "employment/subscribejob?&userid="+ userid+"&companyid="+companyid+"&jobid="+jobid;
		Log.e(TAG,"subscribeCompany: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取我订阅的职位
	 * @param pageindex
	 * @return
	 */
	public static String getMysubscribeJob(int pageindex){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// Page size is fixed at 10, the same as the other employment lists.
		String url = BASE_URL_2 + "employment/mysubscribejob?&userid="+ userid+"&pagesize=10&pageindex="+pageindex;
		Log.e(TAG,"mysubscribejob: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 投递简历
	 * @param jobid
	 * @param companyid
	 * @return
	 */
	public static String deliverJob(int jobid,int companyid){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// Sends the job id and the company id together with the current user's id.
		String url = BASE_URL_2 + "employment/addrecsend?&userid="+ userid+"&jobid="+jobid+"&companyid="+companyid;
		Log.e(TAG,"mysubscribejob: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取投递了多少次
	 * @return
	 */
	public static String getRecsendNotice(){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// Takes only the current user's id.
		String url = BASE_URL_2 + "employment/getrecsendnotice?&userid="+ userid;
		Log.e(TAG,"mysubscribejob: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取我的投递记录
	 * @param status 投递记录状态
	 * @param pageindex
	 * @return
	 */
	public static String getMyRecsend(int status,int pageindex){
		String userid = YDApplication.getInstance().getUserInfo().getUserId();
		// The status int and the page index are sent with a page size fixed at 10.
		String url = BASE_URL_2 + "employment/getmyrecsend?&userid="+ userid+"&status="+status+"&token=111&pagesize=10&pageindex="+pageindex;
		Log.e(TAG,"mysubscribejob: "+url);
		url += commonParams(url);
		return url;
	}
	/**
	 * 搜索职位
	 * @param pageIndex
	 * @param keyword
	 * @return
	 */
	public static String emFirstJobList(int pageIndex,String keyword) {
		// Unlike the filter overload, this always adds the keyword, encoded, and writes pageindex
		// straight after "?".
		String url = BASE_URL_2 + "employment/fristpage?"+ "pageindex="+pageIndex+"&pagesize=10&keyword="+encodeUrl(keyword);
		url += commonParams(url);
		return url;

	}

	/**
	 * 添加简历
	 * @param userId
	 * @param userName
	 * @param userSex
	 * @param userBornTime
	 * @param userPhone
	 * @param userEmail
	 * @param schoolName
	 * @param intendedTime
	 * @param graduationTime
	 * @param majorName
	 * @param eduLevel
	 * @return
	 */
	public static String addNewResume(String userId, String userName, int userSex, String userBornTime,
									  String userPhone, String userEmail, String schoolName, String intendedTime,
									  String graduationTime, String majorName, String eduLevel) {
		// Sends the personal fields and the education fields in one request. Text and dates are
		// encoded, while phone, email and the ids go in raw.
		String url = BASE_URL + "resume/addnewresume.htm?userid="
				+ userId
				+ "&username="
				+ encodeUrl(userName)
				+ "&usersex="
				+ userSex
				+ "&borntime="
				+ encodeUrl(userBornTime)
				+ "&userphone=" + userPhone
				+ "&useremail=" + userEmail
				+ "&schoolname=" + encodeUrl(schoolName)
				+ "&intendedtime=" + encodeUrl(intendedTime)
				+ "&graduationtime=" + encodeUrl(graduationTime)
				+ "&majorname=" + encodeUrl(majorName)
				+ "&edulevel=" + encodeUrl(eduLevel);
		url += commonParams(url);
		return url;
	}
	//按照不同的状态获取不同的顾信列表
	public static String getLetterListByStatus(int status){
		String userId = YDApplication.getUser_2().getUserId();
		// The status int is passed through unchanged and selects which letter list is requested.
		String url = BASE_URL_2 + "/letter/getletterlistapp?userid="+userId+"&status="+status;
		url += commonParams(url);
		return url;
	}
	//删除顾信
	public static String deleteLetterById(int letterId){
		String userId = YDApplication.getUser_2().getUserId();
		// The letter id is sent as id, together with the current user's id.
		String url = BASE_URL_2 + "/letter/delletter?userid="+userId+"&id="+letterId;
		url += commonParams(url);
		return url;
	}
	//发送顾信的接口
	public static String sendLetter(){
		// Has no query of its own, so the common suffix starts with "?".
		String url =BASE_URL_2 +"/letter/addletter";
		url += commonParams(url);
		return url;
	}
	//发送草稿的接口
	public static String sendDraft(){
		// Like sendLetter, it carries only the common suffix.
		String url =BASE_URL_2 +"/letter/senddraft";
		url += commonParams(url);
		return url;
	}
	/**按照id将信件变为已读
	 */
	public static String updateToRead(int letterId,int letterType){
		String userId = YDApplication.getUser_2().getUserId();
		// Sends the letter id, the letter type and the current user's id.
		String url = BASE_URL_2 + "/letter/readletter?userid="+userId+"&id="+letterId+"&lettertype="+letterType;
		url += commonParams(url);
		return url;
	}
	/**
	 * 根据城市名称搜索出相关天气
	 */
	public static String getWeather(String city){
		// Sends an empty callback value and the encoded city name; no user id is sent.
		String url = BASE_URL_2 + "/letter/weather/getweather?callback=&cityname="+encodeUrl(city);
		url += commonParams(url);
		return url;
	}
	/**提交用户当前位置的信息
	 */
	public static String commitLocationInfo(String latitude,String longitude,String province,String city){
		String userId = YDApplication.getUser_2().getUserId();
		// Province and city are encoded, while latitude and longitude strings go in raw.
		String url = BASE_URL_2 + "/user/commituserlocationinfo?latitude="+latitude+"&longitude="+longitude+"&province="+encodeUrl(province)+"&city="+encodeUrl(city)+"&userid="+userId;
		url += commonParams(url);
		return url;
	}
	//获取分享信息的URL
	public static String getShareInfo(){
		String userId = YDApplication.getUser_2().getUserId();
		// Builds the same endpoint as getShareRewardUrl, but reads the user id from the
		// application object instead of a parameter.
		String url = BASE_URL + "/pc/getsharebyuserid.json?userid="+userId;
		url += commonParams(url);
		return url;
	}
	//提交文章的阅读时长
	public static String commitReadTimeLong(long startTime,long endTime){
		String userId = YDApplication.getUser_2().getUserId();
		// Computes the span between the two millisecond timestamps with TimeUtils.getTimeSpan,
		// using a unit of 1000 ms, so it is counted in whole seconds.
		long sec= TimeUtils.getTimeSpan(startTime,endTime,1000);
		// Both timestamps are formatted as date-time text with the library's default pattern, then
		// encoded below so characters such as spaces survive the query.
		String start=TimeUtils.millis2String(startTime);
		String end=TimeUtils.millis2String(endTime);
		String url = BASE_URL_2+ "/phone/read/readsecond?userid="+userId+"&starttime="+encodeUrl(start)+"&endtime="+encodeUrl(end)+"&second="+sec;
		url += commonParams(url);
		return url;
	}
	/**
	 * 提现失败的原因
	 */
	public static String getWithDrawFailed(String id){
		// Uses BASE_URL with an empty callback value, and the id is appended raw.
		String url = BASE_URL + "/cash/getcashbyid?callback=&id="+id;
		url += commonParams(url);
		return url;
	}
	/**
	 * 获取用户的余额的接口
	 */
	public static String getDrawMoney(){
		String userId = YDApplication.getUser_2().getUserId();
		// The user id goes in under the short name uid.
		String url = BASE_URL_2 + "/cash/getsurplus?callback=&uid="+userId;
		url += commonParams(url);
		return url;
	}
	//检测版本的接口
	public static String getVerison(String currentVersion){
		// type is fixed at 1. The caller's version is sent as currentversion, and the common
		// suffix adds its own vid as well.
		String url = BASE_URL_2 + "/version/getversionforapp?callback=&type=1&currentversion="+currentVersion;
		Log.e(TAG,"getVerison: "+url);
		url += commonParams(url);
		return url;
	}
	
}
