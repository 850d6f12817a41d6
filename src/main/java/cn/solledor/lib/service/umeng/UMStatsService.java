/*
 * Holds the event id strings the app reports and wraps each Umeng MobclickAgent call in one static
 * method, with no state of its own. initUMConfig turns off automatic activity duration tracking
 * and automatic capture of uncaught exceptions. After that, pages are recorded only when screens
 * call statsStart/statsEnd, or the Fragment variants, from onResume and onPause in matching pairs
 * with the same name. Profile sign-in and sign-off mark a user session. functionStats sends one of
 * the constants below as a custom event, and reportError sends an error message by hand. initLEM
 * turns on log encryption and is separate from initUMConfig.
 */
package cn.solledor.lib.service.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟移动统计,封装层
 * 在此完成友盟统计的配置(AppKey及渠道)、初始化及调用
 *
 */
public class UMStatsService {
    /**
     * 友盟AppKey
     * 注意：需要跟配置里面的AppKey一致
     */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * 渠道ID
     * 注意：需要跟配置里面的渠道ID一致
     */
    private static final String UMENG_CHANNEL_ID = "SolleDorAndroid";

    //读者信封
    public static final String LETTER_BACK = "letter_back";
    /**
     * Each constant from here up to the custom events is an id meant for functionStats, which
     * hands the string to MobclickAgent.onEvent unchanged. Reports show the string value, not the
     * Java name.
     */
    public static final String LETTER_STORY = "letter_story";
    public static final String LETTER_LIST = "letter_list";
    public static final String LETTER_WRITE = "letter_write";
    public static final String LETTER_DRAFT = "letter_draft";
    public static final String LETTER_HELP = "letter_help";

    //首页
    public static final String HOME_TALK = "home_talk";
    /**
     * Most ids are the constant name in lowercase, joined with underscores as a screen prefix plus
     * an action; for example HOME_BANNER is home_banner.
     */
    public static final String HOME_PRINT = "home_print";
    public static final String HOME_LETTER = "home_letter";
    public static final String HOME_BANNER = "home_banner";
    public static final String HOME_BOTTOM_PRINT = "home_bottom_print";
    public static final String HOME_BOTTOM_PLAY = "home_bottom_play";
    public static final String HOME_JOB = "home_job";
    public static final String HOME_READDETAIL = "home_readdetail";
    public static final String HOME_READERS = "home_readers";    //已阅读
    public static final String HOME_READMORE = "home_readmore";
    public static final String HOME_MOREFRIENDS = "home_morefriends";

    //文章首页
    public static final String ARTICLE_HOME_BACK = "article_home_back";
    public static final String ARTICLE_HOME_BOOK = "article_home_book";
    public static final String ARTICLE_HOME_CARD = "article_home_card";
    public static final String ARTICLE_HOME_WITCH = "article_home_witch";

    //云打印
    public static final String PRINT_MYFILE = "print_myfile";
    public static final String PRINT_HISTORY = "print_history";
    /**
     * The upload sources below reuse the print_upload string and add a suffix (_local, _qq,
     * _wechat, _mycompute), so each source is counted as its own event next to the generic upload.
     */
    public static final String PRINT_UPLOAD = "print_upload";
    public static final String PRINT_UPLOAD_LOCAL = "print_upload_local";
    public static final String PRINT_UPLOAD_QQ = "print_upload_qq";
    public static final String PRINT_UPLOAD_WECHAT = "print_upload_wechat";
    public static final String PRINT_UPLOAD_MYCOMPUTE = "print_upload_mycompute";
    public static final String PRINT_PENDINGPRINT = "print_pendingprint";
    public static final String PRINT_CHOOSESINGLE = "print_choosesingle";
    public static final String PRINT_CHOOSEDOUBLE = "print_choosedouble";
    /**
     * The style strings carry only a number, so the trailing comments are the only place the
     * meaning of each number is kept; update them together with any value change.
     */
    public static final String PRINT_STYLE1 = "print_style1";   //单面
    public static final String PRINT_STYLE2 = "print_style2";   //单面彩色
    public static final String PRINT_STYLE3 = "print_style3";   //双面
    public static final String PRINT_STYLE4 = "print_style4";   //双面彩色
    public static final String PRINT_SEARCH = "print_search";
    /**
     * Styles 5 to 8 repeat styles 1 to 4 in the same order (single, single colour, double, double
     * colour) with A3 enabled. Style 9 stands alone for copying.
     */
    public static final String PRINT_STYLE5 = "print_style5";   //单面启用A3
    public static final String PRINT_STYLE6 = "print_style6";   //单面彩色启用A3
    public static final String PRINT_STYLE7 = "print_style7";   //双面启用A3
    public static final String PRINT_STYLE8 = "print_style8";   //双面彩色启用A3
    public static final String PRINT_STYLE9 = "print_style9";   //复印

    //文件
    public static final String FILE_CANCELEDIT = "file_canceledit";
    public static final String FILE_DELETE = "file_delete";
    public static final String FILE_PENDINGPRINTLIST = "file_pendingPrintList";
    public static final String FILE_PRINT = "file_print";
    public static final String FILE_RENAME = "file_rename";
    public static final String FILE_SELECTALL = "file_selectall";
    public static final String FILE_SHARE = "file_share";

    //打字员/代打字
    public static final String WITCH_BACK = "witch_back";
    public static final String WITCH_SHARE = "witch_share";

    //扫描
    public static final String SCAN = "scan";
    /**
     * SCAN, like RECOMMEND, MYWALLET and RESUME further down, has only the screen prefix, while
     * the ids after it add an action suffix to that prefix.
     */
    public static final String SCAN_BACK = "scan_back";
    public static final String SCAN_MYSCAN = "scan_myscan";
    public static final String SCAN_IDCARD = "scan_idcard";
    public static final String SCAN_IDCARD_NEXT = "scan_idcard_next";
    public static final String SCAN_FLASH = "scan_flash";
    public static final String SCAN_ACTION = "scan_action";
    public static final String SCAN_UPLOAD = "scan_upload";
    public static final String SCAN_DELETE = "scan_delete";

    //卡片
    public static final String CARD_BACK = "card_back";
    /**
     * Card detail actions add a _detail part to the card prefix, so they are reported apart from
     * CARD_BACK on the card list.
     */
    public static final String CARD_DETAIL_BACK = "card_detail_back";
    public static final String CARD_DETAIL_SHARE = "card_detail_share";
    public static final String CARD_DETAIL_COMMENT = "card_detail_comment";
    public static final String CARD_DETAIL_REPORT = "card_detail_report";

    //学者帖
    public static final String TOPIC_BACK = "topic_back";
    /**
     * TOPIC_DETAIL_BACK and TOPIC_BACK are separate ids, which lets leaving the detail screen and
     * leaving the list be counted apart.
     */
    public static final String TOPIC_DETAIL_BACK = "topic_detail_back";
    public static final String TOPIC_SHARE = "topic_share";
    public static final String TOPIC_REPORT = "topic_report";
    public static final String TOPIC_RELEASE = "topic_release";

    //友帖
    public static final String FRIEND_BACK = "friend_back";
    public static final String FRIEND_TALK = "friend_talk";

    //阅读雷达
    public static final String READLIST_DETAIL = "readlist_detail";

    //阅读详情
    public static final String READDETAIL_BACK = "readdetail_back";
    /**
     * Like, comment and share exist both here and for the reading club (READNOTICE_*), with
     * different prefixes, so each screen's actions count separately.
     */
    public static final String READDETAIL_NOTICE = "readdetail_notice";
    public static final String READDETAIL_LIKE = "readdetail_like";
    public static final String READDETAIL_COMMENT = "readdetail_comment";
    public static final String READDETAIL_SHARE = "readdetail_share";

    //读书会
    public static final String READ_NOTICE = "read_notice";
    //读书会详情
    public static final String READNOTICE_LIKE = "readnotice_like";
    public static final String READNOTICE_COMMENT = "readnotice_comment";

    //广告页
    public static final String SCREENAD_CLICK = "screenad_click";
    public static final String SCREENAD_SHARE = "screenad_share";
    public static final String SCREENAD_SKIP = "screenad_skip";

    //阅读搜索
    public static final String READ_SEARCH = "read_search";

    //寻找好友
    public static final String SOLLEDOR_FRIENDS = "solledor_friends";

    //推荐人
    public static final String RECOMMEND = "recommend";
    public static final String RECOMMEND_BACK = "recommend_back";
    public static final String RECOMMEND_RECOMMEND = "recommend_recommend";

    //Tab标签
    public static final String TAB_MINE = "tab_mine";

    //消息列表
    public static final String MESSAGE_XIAOLE = "message_xiaole";

    //个人信息
    public static final String XIAOLE_BACK = "xiaole_back";

    //签到
    public static final String ME_SIGN = "me_sign";

    //我的钱包
    public static final String MYWALLET = "mywallet";
    /**
     * The recharge channel ids extend mywallet_recharge with _alipay or _wechat, so the total and
     * each channel can be told apart.
     */
    public static final String MYWALLET_BACK = "mywallet_back";
    public static final String MYWALLET_DETAIL = "mywallet_detail";
    public static final String MYWALLET_WITHDRAW = "mywallet_withdraw";
    public static final String MYWALLET_RECHARGE = "mywallet_recharge";
    public static final String MYWALLET_RECHARGE_ALIPAY = "mywallet_recharge_alipay";
    public static final String MYWALLET_RECHARGE_WECHAT = "mywallet_recharge_wechat";
    public static final String MYWALLET_WITHDRAW_PROBLEM = "mywallet_withdraw_problem";
    public static final String MYWALLET_WITHDRAWMONEY = "mywallet_withdrawmoney";
    /**
     * The string keeps an uppercase F; it is sent exactly as written here.
     */
    public static final String MYWALLET_WITHDRAWFAILED = "mywallet_withdrawFailed";

    //设置
    public static final String ME_SETTING = "me_setting";
    public static final String SETTING_BACK = "setting_back";

    //退出登录
    public static final String ME_QUIT = "me_quit";

    //求职鸟
    public static final String JOB_BACK = "job_back";
    public static final String JOB_SEARCH = "job_search";
    public static final String JOB_LOCATION = "job_location";
    public static final String JOB_JOBTYPE = "job_jobtype";
    public static final String JOB_SHAREJOB = "job_sharejob";
    public static final String JOB_SUBSCRIBE = "job_subscribe";
    public static final String JOB_DELIVERRESUME = "job_deliverresume";

    //打印机
    public static final String PRINTER_BACK = "printer_back";
    public static final String PRINTER_SEARCH = "printer_search";
    public static final String PRINTER_LOCATION = "printer_location";
    public static final String PRINTER_UNFOLLOW = "printer_unfollow";
    public static final String PRINTER_FOLLOW = "printer_follow";
    /**
     * The unfollow flow on the follow screen has three ids: opening it, and then _ok or _cancel
     * for the user's choice.
     */
    public static final String PRINTER_MYFOLLOW = "printer_myfollow"; //我的关注界面
    public static final String PRINTER_MYFOLLOW_UNFOLLOW = "printer_myfollow_unfollow";
    public static final String PRINTER_MYFOLLOW_UNFOLLOW_OK = "printer_myfollow_unfollow_ok";
    public static final String PRINTER_MYFOLLOW_UNFOLLOW_CANCEL = "printer_myfollow_unfollow_cancel";
    public static final String PRINTER_MYFOLLOW_SELECTPRINTER = "printer_myfollow_selectprinter";

    //阅读之信
    public static final String LETTER_STORY_BACK = "letter_story_back";
    /**
     * Previous and next on the story detail screen use the letter_story_detail prefix. They are
     * kept apart from LETTER_STORY on the envelope screen.
     */
    public static final String LETTER_STORY_DETAIL_PRE = "letter_story_detail_pre";
    public static final String LETTER_STORY_DETAIL_NEXT = "letter_story_detail_next";

    //特色物料
    public static final String MATERIEL_BACK = "materiel_back";
    public static final String MATERIEL_PEIJIAN = "materiel_peijian";
    public static final String MATERIEL_LINGJIAN = "materiel_lingjian";
    public static final String MATERIEL_HAOCAI = "materiel_haocai";
    public static final String MATERIEL_LIST_CREATE = "materiel_list_create";
    public static final String MATERIEL_LIST_CART = "materiel_list_cart";
    public static final String MATERIEL_ORDERLIST = "materiel_orderlist";
    public static final String MATERIEL_ADDRESSLIST_BACK = "materiel_addresslist_back";
    public static final String MATERIEL_LIST_CART_CLEAR = "materiel_list_cart_clear";
    public static final String MATERIEL_CREATEORDER_CREATE = "materiel_createorder_create";
    public static final String MATERIEL_CREATEORDER_BACK = "materiel_createorder_back";
    public static final String MATERIEL_CREATEORDER_ADDADDRESS = "materiel_createorder_addaddress";
    public static final String MATERIEL_ADDRESSLIST_ADD = "materiel_addresslist_add";
    public static final String MATERIEL_ADDRESSLIST_EDIT = "materiel_addresslist_edit";
    public static final String MATERIEL_ADDRESSLIST_DEFAULT = "materiel_addresslist_default";
    public static final String MATERIEL_ADDRESS_DEFAULT = "materiel_address_default";
    public static final String MATERIEL_ADDRESS_SAVE = "materiel_address_save";
    public static final String MATERIEL_ADDRESSLIST_DELETE = "materiel_addresslist_delete";

    public static final String MATERIEL_ORDERSUCCESS_BACK = "materiel_ordersuccess_back";

    /**
     * ONEMORE and REC appear both for the order list and for the order detail screen, so the same
     * action is counted per screen where it was taken.
     */
    public static final String MATERIEL_ORDERLIST_ONEMORE = "materiel_orderlist_onemore";
    public static final String MATERIEL_ORDERLIST_BACK = "materiel_orderlist_back";
    public static final String MATERIEL_ORDERLIST_DETAIL = "materiel_orderlist_detail";
    public static final String MATERIEL_ORDERLIST_REC = "materiel_orderlist_rec";

    public static final String MATERIEL_ORDERDETAIL_BACK = "materiel_orderdetail_back";
    public static final String MATERIEL_ORDERDETAIL_COPY = "materiel_orderdetail_copy";
    public static final String MATERIEL_ORDERDETAIL_ONEMORE = "materiel_orderdetail_onemore";
    public static final String MATERIEL_ORDERDETAIL_REC = "materiel_orderdetail_rec";

    //Admin
    public static final String ME_ADMIN = "me_admin";
    public static final String ADMIN_BACK = "admin_back";
    public static final String ADMIN_MAINTAIN_BACK = "admin_maintain_back";
    public static final String ADMIN_MAINTAIN_SUBMIT = "admin_maintain_submit";
    public static final String ADMIN_MATERIEL = "admin_materiel";
    public static final String ADMIN_TERMINAL = "admin_terminal";
    public static final String ADMIN_MAINTAIN_SIGN = "admin_maintain_sign";
    public static final String ADMIN_MAINTAIN_TIANZHI = "admin_maintain_tianzhi";
    public static final String ADMIN_MAINTAIN_CUOZHI = "admin_maintain_cuozhi";
    public static final String ADMIN_MAINTAIN_KAZHI = "admin_maintain_kazhi";
    /**
     * The value, not the constant name, is what gets reported: this one sends
     * admin_maintain_gujia, and ADMIN_MAINTAIN_FNEYE sends admin_maintain_fenye.
     */
    public static final String ADMIN_MAINTAIN_GUIJIA = "admin_maintain_gujia";
    public static final String ADMIN_MAINTAIN_DUANDIAN = "admin_maintain_duandian";
    public static final String ADMIN_MAINTAIN_TIANMO = "admin_maintain_tianmo";
    public static final String ADMIN_MAINTAIN_OTHER = "admin_maintain_other";
    public static final String ADMIN_MAINTAIN_FNEYE = "admin_maintain_fenye";
    public static final String ADMIN_UNMAINTAIN = "admin_unmaintain";
    public static final String ADMIN_UNMAINTAIN_SUBMIT = "admin_unmaintain_submit";

    //认证部分
    public static final String AUTH_BACK = "auth_back";
    public static final String AUTH_SKIP = "auth_skip";
    public static final String AUTH_NEXT = "auth_next";
    public static final String AUTH_COMMIT = "auth_commit";
    public static final String AUTH_UPLOAD_IMG = "auth_upload_img";
    public static final String AUTH_STUDENT = "auth_student";
    public static final String AUTH_TEACHER = "auth_teacher";
    /**
     * The _IN_APP ids repeat the upload, student, teacher, next and commit steps above with an
     * _in_app suffix, so the two auth flows are counted as distinct events. AUTH_RE_APPLY_IN_APP
     * has no form without the suffix.
     */
    public static final String AUTH_UPLOAD_IMG_IN_APP = "auth_upload_img_in_app";
    public static final String AUTH_STUDENT_IN_APP = "auth_student_in_app";
    public static final String AUTH_TEACHER_IN_APP = "auth_teacher_in_app";
    public static final String AUTH_NEXT_IN_APP = "auth_next_in_app";
    public static final String AUTH_COMMIT_IN_APP = "auth_commit_in_app";
    public static final String AUTH_RE_APPLY_IN_APP = "auth_re_apply_in_app";

    //登录注册
    public static final String LOGIN_REGIST = "login_regist";
    public static final String LOGIN_FORGOTPASS = "login_forgotpass";
    public static final String LOGIN_LOGIN = "login_login";
    public static final String LOGIN_QQ = "login_qq";
    public static final String LOGIN_WECHAT = "login_wechat";
    public static final String LOGIN_REGIST_NOSMS = "login_regist_nosms";
    public static final String LOGIN_REGIST_RESENDSMS = "login_regist_resendsms";
    public static final String LOGIN_REGIST_NEXT = "login_regist_next";
    /**
     * QQ and WeChat phone binding each have their own next id, so completions can be compared by
     * login source.
     */
    public static final String LOGIN_BINDPHONE_USERAGENT = "login_bindphone_useragent";
    public static final String LOGIN_BINDPHONE_EXCHANGE = "login_bindphone_exchange";
    public static final String LOGIN_BINDPHONE_QQNEXT = "login_bindphone_qqnext";
    public static final String LOGIN_BINDPHONE_WECHATNEXT = "login_bindphone_wechatnext";
    public static final String LOGIN_FORGOTPASS_NEXT = "login_forgotpass_next";


    //简历
    public static final String RESUME = "resume";
    /**
     * RESUME_HOME_CLICK and RESUME_ME_CLICK record the same feature reached from two entry points.
     */
    public static final String RESUME_BACK = "resume_back";
    public static final String RESUME_HOME_CLICK = "resume_home_click";
    public static final String RESUME_CREATE = "resume_create";
    public static final String RESUME_SAVE = "resume_save";
    public static final String RESUME_ME_CLICK = "resume_me_click";
    public static final String RESUME_ME_LIGHT = "resume_me_light";
    public static final String RESUME_ME_JOB = "resume_me_job";


    //自定义友盟事件
    /**
     * 打开阅读详情
     */
    public static final String STATISTICS_WILL_SHOW_READ_DETAIL = "WillShowReadDetail";

    /**
     * 签到
     */
    public static final String STATISTICS_SIGN_IN = "sign_in";

    /**
     * 右上角分享
     */
    public static final String STATISTICS_SHARE_TO_SNS = "shareToSNS";

    /**
     * 底部分享
     */
    public static final String STATISTICS_SHARE_TO_SOLLEDOR = "shareToSolleDor";

    /**
     * 初始化友盟统计配置
     *
     * @param context:上下文
     */
    public static void initUMConfig(Context context) {
        //设置计时事件的Activity，设置 false 则只调用onResume()和onPause()接口，activity事件由自己灵活选择。
        MobclickAgent.openActivityDurationTrack(false);

        //关闭错误统计
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    /**
     * Turns on MobclickAgent log encryption. It keeps no state here and does not depend on
     * initUMConfig.
     */
    public static void initLEM() {
        MobclickAgent.enableEncrypt(true);//日志加密
    }

    /**
     * 在Activity的onResume()函数中调用
     *
     * @param context:上下文
     * @param activityName:Activity名称
     */
    public static void statsStart(Context context, String activityName) {
        // The page is opened before onResume and, in statsEnd, closed before onPause. initUMConfig
        // turned off automatic activity tracking, so this named pair is what records the screen.
        MobclickAgent.onPageStart(activityName);
        MobclickAgent.onResume(context);
    }

    /**
     * 在Activity的onResume()函数中调用
     *
     * @param context:上下文
     */
    public static void statsStartInFragmentActivity(Context context) {
        // Only session timing is recorded here; the page names for this activity come from its
        // fragments calling statsStartInFragment and statsEndInFragment.
        MobclickAgent.onResume(context);
    }

    /**
     * 在Fragment的onResume()函数中调用
     *
     * @param fragmentName:实现Fragment的Activity名称
     */
    public static void statsStartInFragment(String fragmentName) {
        // The name must match the one later passed to statsEndInFragment, or the page is never
        // closed under that name.
        MobclickAgent.onPageStart(fragmentName);
    }


    /**
     * 在Activity的onPause()函数中调用
     *
     * @param context:上下文
     * @param activityName:Activity名称
     */
    public static void statsEnd(Context context, String activityName) {
        // This mirrors statsStart in reverse order, and activityName must be the same string that
        // was given to statsStart.
        MobclickAgent.onPageEnd(activityName);
        MobclickAgent.onPause(context);
    }

    /**
     * 在Activity的onPause()函数中调用
     *
     * @param context:上下文
     */
    public static void statsEndInFragmentActivity(Context context) {
        // Pairs with statsStartInFragmentActivity. Call it from the same activity's onPause so
        // each onResume has a matching onPause.
        MobclickAgent.onPause(context);
    }

    /**
     * 在Fragment的onPause()函数中调用
     *
     * @param fragmentName:实现Fragment的Activity名称
     */
    public static void statsEndInFragment(String fragmentName) {
        // Closes the page opened by statsStartInFragment with the same fragmentName.
        MobclickAgent.onPageEnd(fragmentName);
    }

    /**
     * 用户账户登录
     *
     * @param ID:用户的账号
     */
    public static void acctStatsStart(String ID) {
        // Signs the profile in with only an account id; use accountWithProviderStatsStart when the
        // login came through a third party.
        MobclickAgent.onProfileSignIn(ID);
    }

    /**
     * 用户通过第三方账号登录
     *
     * @param provider:账号来源，如微信、QQ、新浪微博等
     * @param ID:用户账号
     */
    public static void accountWithProviderStatsStart(String provider, String ID) {
        // The provider string tells third-party sources apart; the same ID under another provider
        // is a separate sign-in record.
        MobclickAgent.onProfileSignIn(provider, ID);
    }

    /**
     * 用户登出
     */
    public static void acctStatsEnd() {
        // Ends the profile session from either sign-in method, so one call covers both.
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 自定义功能统计
     *
     * @param context:上下文
     * @param functionName:功能名称
     */
    public static void functionStats(Context context, String functionName) {
        // functionName is expected to be one of the event constants above; the string is reported
        // exactly as passed.
        MobclickAgent.onEvent(context, functionName);
    }

    /**
     * 在Android中捕获自定义的异常
     *
     * @param context:上下文
     * @param exceptMsg:要捕获的异常信息
     */
    public static void reportError(Context context, String exceptMsg){
        // initUMConfig turned off automatic capture of uncaught exceptions, so a message passed
        // here is how an error reaches the analytics service.
        MobclickAgent.reportError(context, exceptMsg);
    }
}
