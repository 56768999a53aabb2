/*
 * Gathers the app's shared constants in one interface with no methods. It holds int codes for
 * share targets, login kinds, subject types, file formats, reading modes, gestures, page
 * animations and error results. It also holds string keys for stored settings and intent extras,
 * user-facing prompt text, packed color ints, and enums of setting keys grouped by section. Other
 * code reads these by static reference or by implementing the interface. Nearly every field is a
 * compile-time constant that is inlined into callers, so a changed value only takes effect in
 * callers that are recompiled. KShareDownloadUrl is the only field that reads another class.
 */
package com.fenneLin.config;

import com.fenneLin.application.MyApplication;

/**
 * Every field is implicitly public, static and final whatever modifiers are written, and nested
 * enums are implicitly static. A class implementing this interface can use the names unqualified.
 */
public interface ConstantValues {
	/**
	 * Local kinds run 0, 1, 2 with no gap.
	 */
	public final static int  KLocalType_Import = 0;
	public final static int  KLocalType_Yun = 1;
	public final static int  KLocalType_Shuba = 2; 
	
	/**
	 * Share targets run 0 through 5 and KSHARE_NONE takes the next value, 6. So any int in 0..5
	 * names a real target and 6 means none.
	 */
	public static final int KSHARE_WEIBO = 0;
	public static final int KSHARE_WEIXIN = 1;
	public static final int KSHARE_WEIXINTIMELINE = 2;
	public static final int KSHARE_QQ = 3;
	public static final int KSHARE_QZone = 4;
	public static final int KSHARE_SHUBA = 5;
	public final static int KSHARE_NONE = 6;
	
	public final static String KEY_SHARE_REFRESH_TIME = "share_refresh_time";
	public final static String KSHARE_TIME = "share_time";
	
	/**
	 * The auth names are strings compared by content. The int login codes below run 0 to 2 and are
	 * a separate scheme, not interchangeable with these strings.
	 */
	public static final String KAUTH_ALL = "all";
	public static final String KAUTH_WEIXIN = "weixinx"; 
	public static final String KAUTH_WEIBO = "weibox";
	public static final String KAUTH_QQ = "qq";
	public static final String KAUTH_BAIDU = "baidu";
	public final static int KAUTHORIZATION_LOGIN_WEIXIN = 0;
	public final static int KAUTHORIZATION_LOGIN_WEIBO = 1; 
	public final static int KAUTHORIZATION_LOGIN_QQ = 2; 
	
	public final static int KWEIBO_SHARE = 0;
	public final static int KWEIBO_AUTH = 1;
	
	public static final String KTxtContentsKey =  "contents"; 
	public static final String KParamKey_BookInfo =  "bookinfo"; 
	
	/**
	 * The six intent keys differ only in their numeric suffix and must stay distinct. Several
	 * extras can then travel on one Intent without one overwriting another under the same key.
	 */
	public static final String DEFAULT_INTENT_KEY = "default_intent_key";
	public static final String DEFAULT_INTENT_KEY2 = "default_intent_key2";
	public static final String DEFAULT_INTENT_KEY3 = "default_intent_key3";
	public static final String DEFAULT_INTENT_KEY4 = "default_intent_key4";
	public static final String DEFAULT_INTENT_KEY5 = "default_intent_key5";
	public static final String DEFAULT_INTENT_KEY6 = "default_intent_key6";
	
	/**
	 * The strings from here on are lookup keys. Wherever a value has been stored under one,
	 * changing the string leaves that value under the old key, where the new name no longer finds
	 * it.
	 */
	public static final String  KMONITOR_MODE = "monitor_mode";
	public static final String KDLG_TIPS_PIC = "dlg_tips_pic";
	public static final String  KMONITOR_MODE_TIPS_COUNT = "monitor_mode_tips_count";
	public static final String  KIS_SET_FULL_SCREEN = "is_set_full_screen";
	public static final String  KISNOADVIEW = "isNoAdView";
	public static final String  KISFORCELOGIN = "isForceLogin";
	public static final String  KHIDEADINDETAIL = "hideAdInDetail";
	public static final String  KTASK_STATUS = "task_status";
	public static final String  KHAS_SHARE_BOOKCIRCLE = "has_share_bookcircle";
	public static final String  KTASK_ON_DLG_WITH_CONTINUEREAD = "taskondlgwithcontinueread";
	public static final String  KTASK_STATUS_TIME = "task_status_time";
	/**
	 * KTASK_STATUS_TIME_v3 is a different string from KTASK_STATUS_TIME, so anything stored under
	 * each stays separate.
	 */
	public static final String  KTASK_STATUS_TIME_v3 = "task_status_time_v3";
	public static final String  KGDTSDKAPPID = "YOUR_GDT_APP_ID";
	public static final String  KSNSSDKAPPID = "YOUR_SNS_APP_ID";
	public static final String  KREWARD_TITLE = "reward_title";
	public static final String  KCOIN_MODE = "coin_mode";
	public static final String  KHASCOIN = "hascoin";
	public static final String  KDEBUG_MODE = "is_debug_mode";
	public static final String  KLOGIN_PROMPT = "login_prompt";
	public static final String  KINVITE_EXTRA_REWARD = "invite_extra_reward";
	public static final String  KINFO_BUSINESS_VERSION = "info_business_version";
	public static final String  KEXIT_TIPS = "exit_tips";
	public static final String  KMULTI_VALUE = "multi_value";
	public static final String  KMULTI_VALUE_TIME = "multi_value_time";
	public static final String  KREWARD_DESC= "reward_desc";
	public static final String  KREWARD_URL  = "reward_url";
	public static final String  KREWARD_OPEND_COUNT = "reward_opend_count";
	public static final String  KREWARD_URL_TIME  = "reward_url_time";
	public static final String  KREWARD_FAIL_TITLE= "reward_fail_title";
	public static final String  KREWARD_FAIL_DESC= "reward_fail_desc";
	public static final String  KMY_CHANNEL_ID = "my_channel_id";
	public static final String  KNEWPERSON_TIPS = "newperson_tips";
	public static final String  KNEWPERSON_WORDS = "newperson_words";
	public static final String  KNEWPERSON_BANNER = "newperson_banner";
	public static final String  KFREE_SVIP_TIPS = "free_svip_tips";
	public static final String  KFREE_SVIP_URL = "free_svip_url";
	public static final String  KFREE_SVIP_BANNER = "free_svip_banner";
	public static final String  KFREE_SVIP_CONTINUE_BANNER = "free_svip_continue_banner";
	public static final String  KFREE_CONTINUE_SVIP_TIPS = "free_continue_svip_tips";
	public static final String  KFREE_CONTINUE_SVIP_URL = "free_continue_svip_url";
	public static final String  KOPEN_SVIP_TIPS_PIC = "open_svip_tips_pic";
	public static final String  KOPEN_SVIP_TIPS_DES = "open_svip_tips_des";
	public static final String  KOPEN_SVIP_TIPS_CONFIRM = "open_svip_tips_confirm";
	public static final String  KDEBUGTITLE = "<iBook_debug>";
	public static final String  KREAD_H5_TIPS = "read_h5_tips";
	public static final String  KREAD_H5_COMFRIM = "read_h5_confirm";
	public static final String  KREAD_H5_TV = "read_h5_tv";
	public static final String  KREAD_H5_DES = "read_h5_des";
	public static final String  KHEAD_STYLE = "head_style";
	public static final String  KSHUYOUQUAN_URL = "shuyouquan_url";
	public static final String  KDAY_TRY_READ_COUNT = "day_try_read_count";
	public static final String  KTRY_APP_READ_COUNT = "try_app_read_count";
	public static final String  KTRY_APP_READ_TIME = "try_app_read_time";
	public static final String  KEXTRA_REWARD_TIPS = "extra_reward_tips";
	public static final String  KEXTRA_REWARD_TIME = "extra_reward_time";
	public static final String  KEXTRA_REWARD_COUNT = "extra_reward_count";
	public static final String  KNEWUSER_TRY_DAY_TIME = "newuser_try_day_time";
	public static final String  KNEWUSER_TRY_DAY_COUNT = "newuser_try_day_count";
	public static final String  KINH5_URL = "inh5_url";
	public static final String  KPAY_URL = "pay_url";
	public static final String  USER_SIGN_ID = "user_sign_id";
	public static final String  USER_SIGN_NAME = "user_sign_name";
	public static final String  USER_SIGN_COVER = "user_sign_cover";
	public static final int KPRODUCTCODE = 109;
    /**
     * 0x61 is 97 in decimal. If this is used as an activity request code, it comes back with the
     * result and is compared there, so it must differ from other request codes the same screen
     * uses.
     */
    public final static int KNOVELSOURCE_REQUEST_CODE = 0x61;
	public static final String  KEXIT_BANNER = "exit_banner";
    public final static int KMinBookFileSize = 50;
	
	public final static int KBOOK_COMMENT_SIGN = -99;
	
	/**
	 * User-facing prompt text is held as literals. Because string constants are inlined, new
	 * wording reaches only the classes recompiled after the edit.
	 */
	public static final String KTTS_OVER_TIP = "想要更多好听有意思的读书声优吗？告诉我们，我们给您及时补上";
	public static final String KTTS_OVER_BTN  = "我要新声优";
	public static final String KCONTINUE_READ  = "continue_read";
	public static final String KAdBrushBaseUrl = "http://speed.adbrush.example";
	public static final String KAdChannalCodeXQY = "xyda20180320xqy";
	public static final String KAdChannalCodeBP = "xyda20180320bp";
	public static final String KAdChannalCodeKP = "xyda20180320kp";
	public static final String KAdChannalCodeFD = "xyda20180320fd";
	public static final String KAdChannalCodeDGY = "xyda20180320dgy";
	public static final String KAdChannalCodeCP = "xyda20180320cp";
	public static final String KAdChannalCodeBR = "xyda20180320ab";
	public static final String KAdChannalCodeICONXXLH5 = "xyda20180409h5xxl";
	public static final String KAdChannalCodePUSHVIDEO = "xyda20181221pushvideo";
	
	/**
	 * As a constant false, any branch testing KUseTestServer in a caller is fixed when that caller
	 * is compiled. Flipping it means rebuilding those callers, not only this file.
	 */
	public final static boolean KUseTestServer = false;  //use test server
	
	/**
	 * There is no trailing slash, so a path appended directly must bring its own leading '/'.
	 */
	final public static String KBaseUrl = "http://api.novelapp.example";
	
	/**
	 * Unless downloadName is a compile-time constant, this field is not inlined like the others.
	 * It is computed once, when the interface is first initialized, and later changes to
	 * downloadName are not seen here.
	 */
	final public static String KShareDownloadUrl = "http://dl.appshare.example/app_download/"+MyApplication.downloadName;
	
	public final static String LOCAL_SHELFT_NAME_OLD = "我的书架";
	final public static String BOOKSHELF_HISTORY = "历史阅读";
	/**
	 * Integer.MIN_VALUE+1 is -2147483647, far below any non-negative id.
	 */
	final public static int BOOKSHELF_CMCC_ID = Integer.MIN_VALUE+1;
	final public static String BOOKSHELF_CMCC = "咪咕书城";
	
	
	public static final String  KPUSH_TYPE = "USER_ID";
	final public static String KBOOKCIRCLE_TIPS = "bookcircle_tips";
	
	/**
	 * The three JSON keys embed 10, 12 and 14, which match KSUBJECT_ID_HB_BANNER,
	 * KSUBJECT_ID_SHELF_BANNER and KSUBJECT_ID_WIN below. Changing a number on one side without
	 * the other breaks that match.
	 */
	public final static String KSUBJECT_JSON_HB_BANNER    = "subjectid_10_json";
	public final static String KSUBJECT_JSON_SHELF_BANNER = "subjectid_12_json";
	public final static String KSUBJECT_JSON_WIN = "subjectid_14_json";
	/**
	 * Subject types run 1 through 15 with no gap, and 0 is not among them.
	 */
	public static final int KSUBJECT_TYPE_SUBJECT = 1;
	public static final int KSUBJECT_TYPE_QZSUBJECT = 2;
	public static final int KSUBJECT_TYPE_SHUBA = 3;
	public static final int KSUBJECT_TYPE_TOPIC = 4;
	public static final int KSUBJECT_TYPE_AD = 5;
	public static final int KSUBJECT_TYPE_PUSHMSG = 6;
	public static final int KSUBJECT_TYPE_WEB = 7;
	public static final int KSUBJECT_TYPE_SPLASH = 8;
	public static final int KSUBJECT_TYPE_EXITMSG = 9;
	public final static int KSUBJECT_TYPE_RECHARGEMSG = 10;
	public final static int KSUBJECT_TYPE_BOOKDETAIL_RECOMMEND = 11;
	public final static int KSUBJECT_TYPE_READER_RECOMMEND = 12;  
	public final static int KSUBJECT_TYPE_ORDER_BANNER = 13;  
	public final static int KSUBJECT_TYPE_READOVERMSG = 14;  
	public final static int KSUBJECT_TYPE_COMMPUSHMSG = 15;  
	
	/**
	 * Reserved ids sit just below Long.MAX_VALUE: BOOKSHELF_NAVI at MAX-7, SHUBA_HOME MAX-6,
	 * SPLASH MAX-5, MONTHPAY_LIST MAX-4, WEB MAX-3, AD MAX-2, BOOKSTORE_NAVI MAX-1. All seven
	 * differ and Long.MAX_VALUE itself is unused. They are declared out of numeric order, so a new
	 * one has to be checked against every existing offset.
	 */
	final public static long KSUBJECT_ID_SHUBA_HOME = Long.MAX_VALUE-6;
	final public static long KSUBJECT_ID_SPLASH = Long.MAX_VALUE-5;
	final public static long KSUBJECT_ID_MONTHPAY_LIST = Long.MAX_VALUE-4;
	final public static long KSUBJECT_ID_WEB = Long.MAX_VALUE-3;
	final public static long KSUBJECT_ID_BOOKSTORE_NAVI = Long.MAX_VALUE-1;
	final public static long KSUBJECT_ID_AD = Long.MAX_VALUE - 2;
	final public static long KSUBJECT_ID_BOOKSHELF_NAVI = Long.MAX_VALUE - 7;
	/**
	 * These three are int, unlike the long reserved ids above; compared with a long they widen
	 * without loss.
	 */
	final public static int KSUBJECT_ID_HB_BANNER  = 10;
	final public static int KSUBJECT_ID_SHELF_BANNER  = 12;
	final public static int KSUBJECT_ID_WIN  = 14;

	final public static String KPrefKey_UsertokenType = "syspref_usertoken_type";
	final public static String KPrefKey_Usertoken = "syspref_usertoken_v4";
	final public static String KPrefKey_UserPinCode = "syspref_pincode";
	final public static String KSKIN_VERSION_TOOLOW  = "syspref_skinversion_toolow";
	final public static String AUTO_SWITCH_DAYNIGHT_KEY = "syspref_autoswitchdaynightskin";
	
	/**
	 * Declaration order is not value order here: PushH is 0 and FlipBook is 1. KGestureEnd is 4,
	 * one past the last real code 3, so 0 <= v < KGestureEnd covers every gesture.
	 */
	final public static int KGestureFlipBook = 1;
	final public static int KGesturePushH = 0;
	final public static int KGestureSlideH = 2;
	final public static int KGestureStop = 3;
	final public static int KGestureEnd = 4;
	
	/**
	 * Read modes take 0..3, and KReadmodeEnd (4) is the exclusive upper bound, the same shape as
	 * the gesture codes.
	 */
	final public static int KReadmodeFlipPage = 0;
	final public static int KReadmodeSmoothScroll = 1;
	final public static int KReadmodeClickPage = 2;
	final public static int KReadmodePushPage = 3;
	final public static int KReadmodeEnd= 4;
	
	/**
	 * Values 0..4 each name an item to show, while KReadInfoNone (5) marks a slot that shows
	 * nothing.
	 */
	final public static int KReadinfoBookName = 0;
	final public static int KReadinfoChapterName = 1;
	final public static int KReadinfoBattery = 2;
	final public static int KReadInfoTime = 3;
	final public static int KReadInfoPercent = 4;
	final public static int KReadInfoNone = 5;
	
	final public static String KSHUBA_SHARE_TIP = "本功能只为VIP用户开放，提供书吧书友分享的免费小说快捷索引，新版上线5星好评即可免费获取本VIP特权";
	final public static String KSHUBA_SHARE_BTN  = "我要VIP特权";

	final public static String KREAD_NAVI_TIP = "本功能为阅读进度自定义精确跳转，好评一下，您就可以拥有此特殊神功";
	final public static String KREAD_BATCHDOWN_TIP = "本功能使用需VIP高级特权，您可通过评论方式获取";
	final public static String KREAD_REST_TIP = "读书伤眼，注意休息。好的阅读主题大大降低眼睛疲劳，告诉我们你想要的主题，我们及时给您补上";
	/**
	 * KREAD_RES_TIP and KREAD_RES_BTN each hold one %s placeholder and need one argument formatted
	 * in before display. Shown raw, the "%s" would appear literally.
	 */
	final public static String KREAD_RES_TIP = "想要更独特绚丽的%s吗？告诉我们，我们全力满足你";
	final public static String KBOOK_OVER_TIP = "恭喜您阅读完了一本巨作，我们非常贴心的将书籍给您归类到历史书架中，以备您后续查阅。对于我们的贴心服务，能换您的一个好评吗？";
	final public static String KBOOK_OVER_BTN  = "马上去评论";
	final public static String KCOMMENT_CHECKING  = "评论后3-12小时生效，请稍后再试。若没有正确完成评论，请重新评论";
	final public static String KREAD_BATCHDOWN_BTN  = "5星好评换VIP批量下载特权";
	final public static String KREAD_REST_BTN  = "我要新主题";
	final public static String KREAD_RES_BTN  = "我要新%s";
	final public static String KRemote_NoMoreData = "~没有更多数据~";
	final public static String KRemote_GetDataFail = "获取数据失败，请重试";
	/**
	 * Both defaults are 24-hour "HH:mm" strings, and 21:00 falls later than 07:00 on the same day.
	 */
	final public static String END_TIME_DEFAULT = "21:00";
	final public static String START_TIME_DEFAULT = "07:00";
	final public static String KConfig_TransferSearchKey = "transfersearchkey";
	final public static String KConfig_Key_GestureUseTip = "first_gesture_tip_v2";
	final public static String KConfig_Key_ReaderGuidanceTip = "reader_guidance_tip";
	final public static String KConfig_Key_TtsTip = "tts_guidance_tip";
	final public static String KConfig_Key_ReadGestureTip = "read_gesture_tip_v3";
	final public static String KConfig_Key_SaveTraffic = "savetraffic";
	final public static String KConfig_Key_SplashPath = "splash_path";
	final public static String KConfig_Key_AvaterBgPath = "avater_bg_path";
	final public static String KConfig_Key_SplashTime = "splashtime";
	
	/**
	 * Error codes cluster around KErrCodeBase (-1000). Cancel is just above at -999, while
	 * General, Syntax and NotFound step down to -1001, -1002 and -1003. All are negative, so each
	 * differs from KErrNone (0) by sign.
	 */
	final public static int KErrCodeBase = -1000;
	final public static int KErrCodeCancel = -999;
	final public static int KErrCodeGeneral = -1001;
	final public static int KErrCodeSyntax = -1002;
	final public static int KErrCodeNotFound = -1003;
	
	final public static int KErrNone = 0;
	
	/**
	 * Animations take 0..5 and KPageAninEnd (6) is the exclusive bound. KPageAninOff (5) is itself
	 * a valid choice inside that range.
	 */
	final public static int KPageAninAngle = 1;
	final public static int KPageAninRollHori = 0;
	final public static int KPageAninTranslation = 2;
	final public static int KPageAninFadeIn = 3;
	final public static int KPageAninRoll = 4; 
	final public static int KPageAninOff = 5;
	final public static int KPageAninEnd = 6;
	
	/**
	 * The two percentages are symmetric, each 5 from an end, and they sum to 100.
	 */
	final public static int KPrevFileSecPercent = 5;
	final public static int KNextFileSecPercent = 95;
	final public static int KRoundConorRadius = 4;
	
	final public static int KOnline_NONE = 0;
	final public static int KOnline_CMCC = 1;
	final public static int KOnline_NetDisk = 2;
	final public static int KOnline_OPEN = 3;
	
	final public static int KReserveVisibleWidht = 4;
	
	final public static String KWEB_HISTORY = "web_history";
	final public static String KUPDATE_MENU = "update_menu_time";
	
	/**
	 * Real file formats run 0 through 11 without a gap.
	 */
	public final static int FILE_FORMAT_UMDT = 0;
	public final static int FILE_FORMAT_UMDC = 1;
	public final static int FILE_FORMAT_TXT = 2;
	public final static int FILE_FORMAT_EPUB = 3;
	public final static int FILE_FORMAT_IBE = 4;
	public final static int FILE_FORMAT_IBE_C = 5;
	public final static int FILE_FORMAT_DOC = 6;
    public final static int FILE_FORMAT_XLS = 7;
    public final static int FILE_FORMAT_PPT = 8;
	public final static int FILE_FORMAT_PDF = 9;
	public final static int FILE_FORMAT_MOBI = 10;
	public final static int FILE_FORMAT_AZW = 11;
	
	/**
	 * The three pseudo-formats step down from -1: ImportBook is -1 - 1 = -2 and CmccStore is -2 -
	 * 1 = -3. A test of format >= 0 therefore separates real formats from these.
	 */
	public final static int FILE_FORMAT_FakeBook = -1;
	public final static int FILE_FORMAT_ImportBook = FILE_FORMAT_FakeBook -1;
	public final static int FILE_FORMAT_CmccStore = FILE_FORMAT_ImportBook -1;

	public final static String KUmdCartoonFile = "umdcartoon.jpg";
	/**
	 * 16*1024 = 16384 and 8*1024 = 8192, so a UMD section size is twice the default read size;
	 * both products are folded at compile time.
	 */
	public final static int KUmdSectionCharSize = 16*1024;
	public final static int KDefaultReadSize = 8*1024;
	public final static int KMinCharSize = 800;
	
	/**
	 * These are dots-per-inch values equal to Android's DisplayMetrics constants of the same
	 * names. DENSITY_TV at 213 lies between MEDIUM (160) and HIGH (240), so the list is not in
	 * value order.
	 */
	public static final int DENSITY_XXXHIGH = 640;
	public static final int DENSITY_XXHIGH = 480;
	public static final int DENSITY_XHIGH = 320;
	public static final int DENSITY_HIGH = 240;
	public static final int DENSITY_MEDIUM = 160;
	public static final int DENSITY_LOW = 120;
	public static final int DENSITY_TV = 213;
	
	/**
	 * Each flag is a single bit (2, 4, 256, 512, 1024, 4096) equal to the Android View flag of the
	 * same name. Several can therefore be combined with bitwise OR and tested with AND without
	 * clashing.
	 */
	public static final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;
	public static final int SYSTEM_UI_FLAG_FULLSCREEN = 4;
	public static final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 256;
	public static final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 512;
	public static final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 1024;
	public static final int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 4096;
	
	/**
	 * Colors are packed ARGB ints with alpha in the top byte. This mask has alpha 0x08 over zero
	 * RGB, while the night mask has alpha 0x2F.
	 */
	public static final int KColorClientSegMask = 0x08000000;
	
	public static final int KColorClientSegMask_Night = 0x2F4F5156;
	
	/**
	 * Hex literals above 0x7FFFFFFF, such as 0xFF535353, are legal int literals and hold negative
	 * values. That is why opaque colors elsewhere appear as negative decimals.
	 */
	public final static int KReaderDlgTextColor = 0xFF535353; 
	
	/**
	 * -1 is 0xFFFFFFFF and -16777216 is 0xFF000000. KDefDlgTextColor, KDefDlgTextColorNight and
	 * KDefDlgBtnTextColorNight all share -11776948, which is 0xFF4C4C4C.
	 */
	public final static int KDefBtnTextColor = -1;
	public final static int KDefBtnTextColorNight = -4144960;
	public final static int KDefDlgBoldTextColor = -16777216;
	public final static int KDefDlgBoldTextColorNight = -9671572;
	public final static int KDefDlgBtnTextColor = -16777216;
	public final static int KDefDlgBtnTextColorNight = -11776948;
	public final static int KDefDlgTextColor = -11776948;
	public final static int KDefDlgTextColorNight = -11776948;
	public final static int KDefTagTextColor = -1;
	public final static int KDefTagTextColorNight = -2302756;
	public final static int KDefTitleBookBar = -1;
	public final static int KDefTitleBookBarNight = -4144960;
	public final static int KDefTitleBookList = -10531501;
	public final static int KDefTitleBookListNight = -9482886;
	
	public final static int KBottomDlgBtnEmpBgColor = -1162694;
	public final static int KBottomDlgBtnNormalBgColor = -1;
	public final static int KBottomDlgBtnNormalBgColorNight = -12500671;
	/**
	 * 536870912 is 0x20000000: alpha 0x20 over zero RGB.
	 */
	public final static int KBottomDlgBtnPressBgColor = 536870912;
	public final static int KBottomDlgBtnTextColor = -11776948;
	/**
	 * Disabled text keeps the normal RGB with alpha 0x7F instead of 0xFF. KBottomDlgBtnTextColor
	 * -11776948 is 0xFF4C4C4C against 2135706700, which is 0x7F4C4C4C. At night, -7829368 is
	 * 0xFF888888 against 2139654280, which is 0x7F888888.
	 */
	public final static int KBottomDlgBtnTextColorDisable = 2135706700;
	public final static int KBottomDlgBtnTextColorDisableNight = 2139654280;
	public final static int KBottomDlgBtnTextColorEmp = -1;
	public final static int KBottomDlgBtnTextColorEmpNight = -2302756;
	public final static int KBottomDlgBtnTextColorNight = -7829368;
	
	/**
	 * Each path starts and ends with '/', so root + path + file name needs no added separator.
	 */
	public final  static String KFONTPATH = "/iBook/fonts/";
	public final static String KWIFIPATH = "/iBook/wifi/";
	public final static String KDOWNLOADPATH = "/iBook/downbooks/";
	
	/**
	 * Enum ordinals follow declaration order, so inserting or moving a constant changes ordinal()
	 * for every constant after it. name() follows the identifier, so renaming changes it.
	 */
	public static enum SYSTEM_SEC_KEYS {
		/**************System_Sec***************/
		systemSec,
		
		/**
		 * systemSec comes first with ordinal 0, so the syspref_ keys start at ordinal 1.
		 */
		syspref_booksorttype,   
		syspref_bookshelfviewtype,
		syspref_beginsearchpath,   //导入书籍时的默认搜索目录
		syspref_appfullscreen2,
		syspref_toolbarvisible,
		syspref_bookascend,
		syspref_showlastreadbar,
		syspref_wifisyncpath,
		syspref_activityanimstyle,
		syspref_yunfilefolderordertype,     //yun存储配置是否文件夹优先
		syspref_yunsorttype,          //yun模式下的排序类型
		syspref_backgroundlock,
		syspref_yunsortascend,        //yun模式下的升序降序
		syspref_namematchmode,
		syspref_smartscan,
		syspref_sharebooksort,
	}

	/**
	 * Same layout as the system keys: filemanSec has ordinal 0 and the fm_ keys follow from 1. The
	 * trailing comma before the closing brace is legal in an enum list.
	 */
	public static enum FILEMAN_SEC_KEYS {
		/**************Fileman_Sec***************/
		filemanSec,
		fm_lastdir,
		fm_userinitdir,
		fm_viewtype,
		
		fm_backaction3,
		fm_sysbackuptype,
		fm_shakefunctype,
		fm_shakefuncsens,
		fm_filefolderordertype,
		fm_sorttype,
		fm_sortascend,
		fm_toolbarvisible,
		
		fm_hidefilesvisible,
		fm_lockstart,
		fm_lastfocusIndex,
		
	}
	public final static String KMyBook_Arrange_Sequence = "my_book_arrange_sequence";
	/**
	 * Unlike the two enums above, this one has no leading section constant, so
	 * filepref_showonlysdcardfile has ordinal 0.
	 */
	public static enum STATIC_FILEMAN_SEC_KEYS{
		filepref_showonlysdcardfile,  //文件过滤只显示sd卡文件
		filepref_showhidefile,
	}
	
	//阅读界面
	public static enum READER_SEC_KEYS {
		/**************系统字段***************/
		readerSec,
		/**
		 * readerSec holds ordinal 0, so rd_version is ordinal 1 and every later rd_ key shifts if
		 * one is inserted above it.
		 */
		rd_version,
		rd_nightmode,
		rd_fontunderline, 
		rd_fontitalic,
		rd_fontantialias,
		rd_fontshadow,
		rd_fontshadowxoffset,
		rd_fontshadowyoffset,
		rd_fontshadowradius,
		rd_fontbold,
		rd_fontheight,
		rd_readinfofontheight,
		rd_readtitlefontheight,
		rd_lineheight,
		rd_paraspacerate,
		rd_chardistance,
		rd_pagetopmargin,
		rd_pagebottommargin,
		rd_pageanim,
		rd_pagegesture,
		rd_fontshadowcolor,
		rd_textcolor,
		rd_bgcolor,
		rd_nighttextcolor,
		rd_nightbgcolor,
		rd_brightness2,
		rd_autobrightness,
		rd_ttsidlequit,
		rd_ttsidlequitalways,
		rd_ttsidleexitmode3,
		rd_ttsidleexittype,
		rd_ttsidleexittime, //TTS闲置退出时间
		rd_ttsautostop, //tts到达一定时间后自动停止
		rd_ttsautoresume,
		rd_ttstimequitonlyone,//tts定时退出是否只有一次
		rd_ttsfloatbtnhide,//tts播放时是否隐藏悬浮球
		rd_defaultremarkcolor,//默认标注颜色
		rd_ttsfilterenable,//朗读过滤开关
		rd_ttsfilterchars,//朗读过滤符号
		rd_ttsspeakrate,//朗读速度
		rd_xunfeittsspeakrate, //讯飞朗读速度
		rd_ttsfloatbtnpos,//悬浮球位置
		rd_nightbrightness2,
		rd_fontscalex,
		rd_horizontalmargin, //页面左右内侧边距
		rd_useimgbg, //日间模式背景类型
		rd_fullscreen,
		rd_singlelinetoolbar,
		rd_readbgimg, //日间图片背景模式时背景图片路径
		rd_nightuseimgbg,
		rd_nightreadbgimg,
		rd_fontname,
		rd_themestyletype, //视觉样式类型   
	}
	
	
	//静态字段
	public static enum STATIC_READER_SEC_KEYS {
		/**
		 * This enum also lacks a section constant, so srdpref_reserveline is ordinal 0.
		 */
		srdpref_reserveline,
		srdpref_pageedgeenable,
		srdpref_charpternewbegin,
		srdpref_newprginded,
		srdpref_removeerrbreak_v2, //是否自动移除错误换行
		srdpref_onelinebreak,
		srdpref_infobarclickable, //顶底部栏点击是否有效
		srdpref_pageanimon, //动画开关
		srdpref_filterspline, //阅读界面过滤换页线
		srdpref_topreadinfo, //顶部readinfo位置索引
		srdpref_bottomreadinfo, //底部readinfo位置索引
		srdpref_keepscreenon, //保持常亮
		srdpref_directtoread, //直接进入阅读界面
		srdpref_keyboardlighton, //键盘背光灯
		srdpref_gravity, //体感效果
		srdpref_longpressresp, //长按是否有效
		srdpref_pulldownresp,
		srdpref_pullupresp,
		srdpref_layoutorientation, //布局水平|垂直
		srdpref_layoutrotation, //是否支持屏幕旋转
		srdpref_rotationorientation, //屏幕旋转时候的翻转方向
		srdpref_edgeregionwidth_2,
		srdpref_respfirststep,
		srdpref_lastbookshelfindex,
		srdpref_resttime,
		srdpref_resttimeselected,
		srdpref_layoutpanelastindex,
		srdpref_autoreaddelay,
		srdpref_autoreadtype,
		srdpref_idleexitmode2,
		srdpref_idleexitmodeselected,
		srdpref_readmode2,
		srdpref_gesturetype,
		srdpref_pageedgeon,
		srdpref_pagebywire,
		srdpref_movepageaction,
		srdpref_volumepageaction,
		srdpref_deftts,
		srdpref_xunfeittsvoicename,
		srdpref_booknamestyle,
		srdpref_booknamescope,
		srdpref_bookpercentstyle,
		srdpref_bookdefaultcoverstyle,
		srdpref_pageanimtime,
		srdpref_readinfoconfig,
	}
	
	/**
	 * 0xFFFFFFFF is the same int as -1, the value of KDefBtnTextColor.
	 */
	public final static int KTextPressColor =  0xFFFFFFFF;
	public final static int KTextPressColorNight = 0xFFD4CA94;

    /**
     * Day and night bookmark colors hold the same value.
     */
    public final static int KBookmarkColor =  0xFF7C7C7C;
    public final static int KBookmarkColorNight =  0xFF7C7C7C;


    public final static int KShubaSubColorAlpha = 80;
    
    public static final int KReadVersion = 2;

	public static final int KHeadEmphasisBgColor  = 0xFF63B8F4; 
	
	public static final int KGridItemColorSelected  = 0xFFD66921; 
    		
	/**
	 * Script types run 0, 1, 2 with no gap.
	 */
	final public static int KSCRIPTTYPE_AD  = 0;
	final public static int KSCRIPTTYPE_LABEL  = 1;
	final public static int KSCRIPTTYPE_BANNER  = 2;

}
