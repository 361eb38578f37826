/*
 * Holds the string constants shared across the app: keys and default values, slash-led path
 * strings, language codes, and semicolon-delimited command texts. All but one are compile-time
 * constants that callers get inlined. CUTTER_CACHE_DIR is instead computed when the interface is
 * first initialized, from the application's cache directory. LocaleHelper pairs LANGUAGE with the
 * LANGUAGE_* codes to store and restore the chosen locale.
 */
package app.config;

import com.zh.common.base.BaseApplication;

public interface AppConstants {
    String DEFAULT_CODE = "80000001";
    String DEFAULT_DEV_KEY = "dev123";
    /**
     * Not a compile-time constant, so the first read initializes the interface and reads
     * BaseApplication.instance at that moment. That instance must already be set, or interface
     * initialization fails. The value stays fixed after that first evaluation, and it ends with a
     * slash so a file name can be appended directly.
     */
    String CUTTER_CACHE_DIR = BaseApplication.instance.getCacheDir().getPath() + "/cutter/";
    String API_BASE_URL = "http://api.backend.example/api/";
    /**
     * The value, not the constant name, is the text other code sees, so refer to these through the
     * constants rather than retyping the strings.
     */
    String BRIGHTNESS = "Brightness";
    String IS_ANGLE = "IS_angle";
    String IS_MATERIAL = "IS_material";
    String IS_PRINT = "IS_Print";
    String MAX_WIDTH = "MaxWidth";
    String IS_UV_FILM = "IS_UVFlim";
    String COVER_ONE = "cover_one";
    String COVER_TWO = "cover_two";
    String PC_PRINT_PATH = "/app/imagedit/pcprint";
    String CANON_PRINT_PATH = "/app/imageedit/canonprint";
    String EPSON_EDIT_PATH = "/app/imageedit/epson";
    String EPSON_SETTING_PATH = "/app/imageedit/epson/setting";
    String UV_PRINT_PATH = "/app/imageedit/uvprint";
    String CUSTOM_PRINT_PATH = "/app/customprint";
    String PROFILE_CUSTOM_PATH = "/app/profilecustom";
    String DEVICE_ID = "device_id";
    String ID_REGISTERED = "ID_REGISTERED";//已登记
    String ID_ABNORMAL = "ID_abnormal";//异常
    String NET_IS_OK = "NET_IS_OK";//网络状态
    String PRINT_IP = "print_ip";
    String PRINT_PORT = "print_port";
    String PRINT_BALANCE_NUM = "print_balance_num";
    String PRINT_TOTAL_NUM = "print_total_num";
    String PRINT_OFF_NUM = "print_off_num";
    String CUT_TOTAL_NUM = "cut_total_num";
    String CUT_ALL_NUM = "cut_all_num";
    String CUT_SUB_LOG = "cut_sub_log";
    String CUT_SUB_NUM = "cut_sub_num";
    String PRINT_CHARGE = "print_charge";
    String UV_PRINT_IP = "uvprint_ip";
    String UV_PRINT_PORT = "uvprint_port";
    String HARD_SETTING_PATH = "/app/setting/hard";
    String WEB_PATH = "/app/Web";
    String START_ET_LOCK = "START_ET_LOCK";

    //===================================================
    String SVER = "SVER";
    String HVER = "HVER";
    String MODE = "MODE";
    String PGHEAD = "PGHEAD";
    String PID = "PID";

    /**
     * Each read command is the matching name above prefixed with R and wrapped in semicolons, for
     * example HVER and ;RHVER;, so a new pair should follow the same shape.
     */
    String RSVER_CMD = ";RSVER;";
    String RHVER_CMD = ";RHVER;";
    String RMODE_CMD = ";RMODE;";
    String RPGHEAD_CMD = ";RPGHEAD;";
    String RPID_CMD = ";RPID;";

    /**
     * Complete commands end in a semicolon; some also start with one and some do not. That leading
     * semicolon is part of the value, so joining values as written can leave doubled separators,
     * for example BD13_CMD + BD10_CMD gives ;BD:13;;BD:10;.
     */
    String BD13_CMD = ";BD:13;";
    /**
     * A *_PREFIX value ends in a comma rather than a semicolon, so it is incomplete on its own and
     * needs more text appended after it.
     */
    String BD12_PREFIX = "BD:12,";
    String BD10_CMD = ";BD:10;";
    String BD10_2_CMD = ";BD:10,2;";
    String RCMD10_1_CMD = "RCMD=10,1;";
    String RCMD10_0_CMD = "RCMD=10,0;";
    String RCMD11_PREFIX = "RCMD=11,";
    String RCMD12_0_CMD = "RCMD=12,0;";
    String RCMD13_PREFIX = "RCMD=13,";
    String BD9_PREFIX = ";BD:9,";
    String BD100_0_CMD = "BD:100,0;";
    String BD100_1_CMD = "BD:100,1;";
    String BD100_2_CMD = "BD:100,2;";
    String BD100_3_CMD = "BD:100,3;";
    String BD100_4_CMD = "BD:100,4;";
    String BD250_1_CMD = "BD:250,1;";
    String BD100_100_CMD = ";BD:100,100;";
    String BD101_9_CMD = ";BD:101,9;";
    String BD100_16_CMD = "BD:100,16;";
    String BD100_20_0_CMD = "BD:100,20,0;";
    String BD100_11_PREFIX = ";BD:100,11,";
    String BD100_12_PREFIX = ";BD:100,12,";
    String BD100_13_CMD = "BD:100,13;";

    String BD34_CMD = "BD:34;";
    /**
     * Two commands in one string: the BD:34,1; setting followed by the same text as BD34_CMD;
     * BD34_0_CMD has the same shape.
     */
    String BD34_1_CMD = "BD:34,1;BD:34;";
    String BD34_0_CMD = "BD:34,0;BD:34;";

    /**
     * Both STR values share the ;STR=2221, lead and differ only in the text after SR.
     */
    String STR_SR0_CMD = ";STR=2221,SR0;";
    String STR_SR012345678_CMD = ";STR=2221,SR012345678;";

    String USER_BIND_PGPID_CODE = "UserBindPgpidCode";
    String AGENT_CLASS_NAME = "agentClassName";
    String BIND_PGPID_MSG = "BindPgpidMsg";
    String FAULT_CODE = "faultCode";

    String PARAMS_ENCODE = "PARAMS_ENCODE";
    String IS_SWITCH_ANGLE = "IS_Switch_angle";
    String IS_Mirroring = "IS_Mirroring";
    String HANDSHAKE = "Handshake";
    String HANDSHAKE_TYPE = "HandshakeType";
    String QRCODE = "QRCODE";
    String PRINT_TYPE = "PintType";
    String DEVICE_DETAIL_PATH = "/app/device_detail";
    String MATE_DEVICE_PATH = "/app/mate_device";
    String HOME_SEARCH_PATH = "/app/home_search";
    String DEVICE_LIST_SEARCH_PATH = "/app/device_list_or_search";

    String CANON_PRINT_SERIAL_NUMBER = "CanonPintSerialNumber";
    String CANON_PRINT_IP = "CanonPintIp";

    String EPSON_PRINT_SERIAL_NUMBER = "EpsonPintSerialNumber";
    String EPSON_PRINT_SETTINGS = "EpsonPintSettings";
    String EPSON_PRINT_IP = "EpsonPintIp";
    String EPSON_ORIENTATION = "EpsonOrientation";
    String EPSON_SEARCH_BEGIN = "EPSON_SEARCH_BEGIN";
    String EPSON_SEARCH_END = "EPSON_SEARCH_END";

    String UPDATE_DEVICE_PATH = "/app/update_device";
    String THREE_SEARCH_PATH = "/app/three_search";
    String LOGIN_PATH = "/app/login";
    String REGISTER_PATH = "/login/register";
    String REGISTER_NEXT_PATH = "/login/register_next";
    String FORGET_PWD_PATH = "/login/forget_pwd";
    String FORGET_PWD_NEXT_PATH = "/login/forget_pwd_next";
    String RECHARGE_PATH = "/app/recharge";
    String RECHARGE_PRINT_PATH = "/app/recharge/print";
    String STATISTICS_PATH = "/app/statistics";
    String RELATION_PATH = "/app/relation";
    String PHONE_LIST_PATH = "/app/phone_list";
    String PHONE_LIST_THREE_PATH = "/app/phone_list_three";
    String MAIN_PATH = "/app/main";
    String MOBILE = "mobile";//手机号
    String EMAIL = "email";
    String PASSWORD = "password";
    String USER_ID = "userId";
    String SESSION_ID = "sessionId";
    String AGENT_ID = "agentId";
    String SERIAL_ID = "serialId";
    String IS_LOGIN = "isLogin";//是否登陆
    String LOGIN_TIME = "loginTime";//登陆时间
    String PAST_TIME = "pastTime";//登陆经过时间
    String PREPAID_PATH = "/app/prepaid";

    /**
     * Codes use language_COUNTRY form except LANGUAGE_EN. LocaleHelper.currentLocale splits the
     * last five on the underscore, so a code handled that way needs exactly one underscore, e.g.
     * es_ES gives language es and country ES.
     */
    String LANGUAGE_ZH_CN = "zh_CN";
    String LANGUAGE_EN = "en";
    String LANGUAGE_IT_IT = "it_IT";
    String LANGUAGE_FR_FR = "fr_FR";
    String LANGUAGE_DE_DE = "de_DE";
    String LANGUAGE_ES_ES = "es_ES";
    String LANGUAGE_RU_RU = "ru_RU";
    String LANGUAGE_PL_PL = "pl_PL";
    String LANGUAGE_PT_PT = "pt_PT";
    String LANGUAGE_AR_AR = "ar_AR";

    /**
     * Preference key under which LocaleHelper stores one of the LANGUAGE_* codes; an empty value
     * there makes applyLocale fall back to English.
     */
    String LANGUAGE = "language";  //多语言
    String RCBM_CMD = ";RCBM;";

//================================================================================================================================

    String SPLASH_PATH = "/app/splash";
    String QR_SHARE_URL = "https://h5.clewm.net/?url=qr61.cn%2FonCEIN%2FqQpR9W8&hasredirect=1";
    String QR_HELP_URL = "https://h5.clewm.net/?url=qr61.cn%2FonCEIN%2FqQpR9W8&hasredirect=1";
    String ADD_PARAM_PATH = "/app/add_param";
    String EDIT_PARAM_PATH = "/app/edit_param";
    /**
     * Its NAME=value; fields are literal text, not derived from anything else in this code.
     */
    String PGXB_CMD = "PGXB=0;HEADLEN=0066;DATLEN=75347;CHECKSUM=00675501;HDSUM=79ac23f5;";

}
