/*
 * Collects app-wide constants: extra and preference key strings, storage paths under external
 * storage, input length limits, result codes, broadcast actions and chat states, ad and payment
 * identifiers, and request codes. Only the two storage paths are computed; everything else is a
 * literal.
 */
package com.norbetro.print.utils;

import android.os.Environment;

public class Constants {

    public static final String REQUEST_TAG = "requestTag";

    /**
     * Evaluated once when the class loads, from Environment.getExternalStorageDirectory(). It has
     * no trailing slash, so paths built on it add their own.
     */
    public static final String LOCAL_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The trailing slash lets file names be appended directly. FileUtil.clearCache empties this
     * folder.
     */
    public static final String FILE_TEMP_DIR = Constants.LOCAL_ROOT_DIR + "/SolleDor/Temp/";

    public static final String FILE_NAME = "fileName";
    public static final String FILE_PDF_URL = "filePdfUrl";
    public static final String FILE_ID = "fileId";

    /**
     * Some keys here share a value: USER_NAME and CHAT_EXTRA_USER_NAME are both "userName", so
     * putting both into one bundle or preference file makes the second overwrite the first.
     */
    public static final String STUDENT_CARD_PATH = "studentCardPath";
    public static final String USER_ID = "userId";
    public static final String USER_CID = "cityId";
    public static final String USER_PID = "provinceId";
    public static final String USER_BIRTH = "userBirth";
    public static final String USER_NICK = "nickName";
    public static final String USER_ACCESS_TOKEN = "userAccessToken";
    public static final String USER_ENROLLMENT = "userEnrollment";
    public static final String USER_INFO = "userInfo";
    public static final String USER_MID = "majorId";
    public static final String MAJOR_NAME = "majorName";
    public static final String USER_NAME = "userName";
    public static final String USER_STATUS = "userStatus";
    public static final int PORTRAIT_SIZE = 300;
    public static final String AUTHEN_STATUS = "authenStatus";
    public static final String PASSWORD = "passWord";
    public static final String USER_PHONE_NUMBER = "userPhoneNumber";
    public static final String SPACE = "";
    public static final String USER_SCHOOL_NAME = "user_school_name";
    public static final String USER_SEX = "sex";
    public static final String CLASS_ID = "classId";
    public static final String XUE_ID = "xueId";
    public static final String FILE_RECEIVER_PHONE_NUMBER = "fileReceiverPhoneNumber";
    public static final String FILE_RECEIVER_USER_NAME = "fileReceiverUserName";
    public static final String FILE_RECEIVER_HEAD_IMAGE = "fileReceiverHeadImage";
    public static final String FILE_RECEIVER_NICK_NAME = "fileReceiverNickName";
    public static final String USER_SID = "schoolId";
    public static final String USER_TYPE = "userType";
    public static final String SECUTITY_CODE = "securityCode";
    public static final String USER_AVATAR = "headImage";
    public static final String RESPONSE_STR = "responseStr";
    public static final String USER_SIGN = "user_sign";
    public static final String USER_ACCESS = "user_access";
    public static final String USER_ZODIAC = "user_zodiac";
    public static final String USER_LONGITUDE = "userLongitude";
    public static final String USER_LATITUDE = "userLatitude";
    public static final String SHARE_REWARD = "shareReward";
    public static final String RECOMMEND_REWARD = "recommReward";
    public static final String SHARE_NUM = "shareNumber";
    public static final String OTHERS_REGIST_REWARD = "othersRegistReword";
    public static final String USER_RMB = "yuermb";
    public static final String USER_LEB = "yuesysrmb";

    public static final String RMB_SUFFIX = "¥";
    /**
     * Bounds for password length (6 and 20), phone number length (11) and security code length
     * (6).
     */
    public static final int MIN_PWD_LENGTH = 6;
    public static final int MAX_PWD_LENGTH = 20;
    public static final int LEGAL_PHONE_LENGTH = 11;
    public static final int LEGAL_SECU_CODE_LENGTH = 6;

    /**
     * Result codes: 1 marks success, 300 and 400 name I/O and JSON failures, and the six-digit
     * codes name specific request failures.
     */
    public static final int ERROR_CODE_COMMUNICATE_SUCCESS = 1;
    public static final int ERROR_CODE_IOEXCEPTION = 300;
    public static final int ERROR_CODE_JSONEXCEPTION = 400;
    public static final int ERROR_CODE_GET_QR_CODE_FREQUENTLY = 100001;
    public static final int ERROR_CODE_GET_QR_CODE_FAILED = 100002;
    public static final int ERROR_CODE_QR_CODE_ERROR = 100003;
    public static final int ERROR_CODE_INVALID_PASSWORD = 100005;
    public static final int ERROR_CODE_SYSTEM_ERROR = 100010;
    public static final int ERROR_CODE_DELETE_ORDER_FAILED = 110006;
    public static final int ERROR_CODE_CHANGE_BIND_FAILED = 140009;
    /**
     * Intent extra that ActivityUtil puts on MainActivity intents, with values 1, 2 and 4, to
     * select a tab.
     */
    public static final String CURRENT_INDEX = "currentIndex";

    /**
     * Broadcast action strings for chat. The CHAT_STAT values 0, 1 and 2 are distinct states
     * carried under the CHAT_STAT_TYPE key name.
     */
    public static final String CHAT_BR_RECENTLY = "com.norbetro.print.chat.RECENTLY";
    public static final String CHAT_STAT_TYPE = "chat_type";
    public static final int CHAT_STAT_NONE = 0;
    public static final int CHAT_STAT_LOGIN = 1;
    public static final int CHAT_STAT_LOGIN_OUT = 2;
    public static final String CHAT_BR_NEWMSG = "com.norbetro.print.chat.NEWMSG";
    public static final String CHAT_EXTRA_EXTRA = "extra";
    public static final String CHAT_EXTRA_USER_ID = "chatUserId";
    public static final String CHAT_EXTRA_USER_NAME = "userName";
    public static final String CHAT_EXTRA_USER_AVATAR = "userAvatar";

    public static final String BANNER_AD_ID = "YOUR_BANNER_AD_ID";

    public static final String TENCENT_AD_APP_ID = "YOUR_TENCENT_AD_APP_ID";
    public static final String TENCENT_AD_ID = "YOUR_TENCENT_AD_ID";

    /**
     * 60 * 1000 = 60000 milliseconds, one minute.
     */
    public static final int TIME_OUT = 60 * 1000;
    /**
     * Request codes 207 and 208 differ, so an onActivityResult handler can tell the photo pick
     * from the crop.
     */
    public static final int PICK_PHOTO_REQUEST_CODE = 207;
    public static final int CUTTING_REQUESTCODE = 208;

    public static final String WX_PAY_APP_ID = "YOUR_WX_PAY_APP_ID";
}
