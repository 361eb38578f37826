/*
 * Gathers the app's shared constants in one interface whose fields are implicitly public, static
 * and final: storage keys, language codes, route strings, device command strings, endpoint
 * addresses and two Bluetooth UUIDs. LanguageUtil reads and writes KEY_LANGUAGE through SpUtils
 * and stores one of the LANG_ codes under it. Most fields are compile-time string constants that
 * are inlined where they are used. CACHE_CUTTER_PATH and the two UUIDs are computed instead, so
 * the first read of any of these three initializes the interface and runs all three initializers,
 * including the call into BaseApplication.instance.
 */
package app.locale;

import com.zh.common.base.BaseApplication;

import java.util.UUID;

/**
 * Declares no methods and serves only as a constant holder; LanguageUtil reads its fields by
 * qualified name without implementing it.
 */
public interface ApiConstants {

    /**
     * The KEY_ strings are names under which values are stored or looked up. Only the literal
     * value matters for a match, with its exact case and mixed styles such as cut_type,
     * cutTotalNum and IS_Print. Changing a value loses the match with anything already stored
     * under the old one.
     */
    String KEY_SERIAL_TYPE = "serial_type";
    String KEY_FILM_CUT = "filmCut";
    String KEY_CUT_FAVORITE = "CutFavorite";
    String KEY_COVER_ONE = "cover_one";
    String KEY_COVER_TWO = "cover_two";
    String KEY_IS_MIRRORING = "IS_Mirroring";
    String KEY_IS_UV_FILM = "IS_UVFlim";
    String KEY_IS_TOOL_STATISTICS = "IS_tool_statistics";
    String KEY_IS_LAYOUT_SORT = "IS_layout_sort";
    String KEY_IS_ANGLE = "IS_angle";
    String KEY_LAYOUT_SORT_CATEGORY = "layout_sort_category";
    String KEY_IS_MATERIAL = "IS_material";
    String KEY_PRO_FILM_API = "proFilmApi";
    String KEY_XT_API = "xtApi";
    String KEY_XTDZH_API = "xtdzhApi";
    String KEY_CUT_NUM_STATISTICS = "cut_num_statistics";
    String KEY_MONTHLY_DATA_EXPIRE = "monthlyDataExpire";
    String KEY_MODE = "MODE";
    String KEY_PHOTO_PRINT = "photo_print";

    String KEY_PRINT_IP = "print_ip";
    String KEY_UVPRINT_IP = "uvprint_ip";
    String KEY_PRINT_PORT = "print_port";
    String KEY_UVPRINT_PORT = "uvprint_port";

    String KEY_IS_PRINT = "IS_Print";
    String KEY_PRINT_TYPE = "PintType";
    String KEY_UV_SEL_TYPE = "UV_Sel_Type";
    String KEY_PRINT_SEL_TYPE = "Print_Sel_Type";


    String KEY_CUT_OFF_FRONT = "cut_off_front";


    String KEY_CUT_START_TIME = "cut_start_time";
    String KEY_CUT_END_TIME = "cut_end_time";
    String KEY_CUT_TOTAL_NUM = "cut_total_num";
    /**
     * Same words as KEY_CUT_TOTAL_NUM but in camel case, so the two are distinct keys: a value
     * written under one is not found under the other.
     */
    String KEY_CUT_TOTAL_NUM_CAMEL = "cutTotalNum";
    String KEY_CUT_OFF_NUM = "cut_off_num";
    String KEY_CUT_SUB_LOG = "cut_sub_log";
    String KEY_CUT_SUB_NUM = "cut_sub_num";
    String KEY_CUT_ALL_NUM = "cut_all_num";
    String KEY_CUT_TYPE = "cut_type";
    String KEY_PRINT_OFF_NUM = "print_off_num";
    String KEY_PRINT_TOTAL_NUM = "print_total_num";
    String KEY_PRINT_BALANCE_NUM = "print_balance_num";

    String KEY_CUT_HISTORY_DATA = "cut_history_data";

    String KEY_CANON_PRINT_IP = "CanonPintIp";
    String KEY_CANON_PRINT_SERIAL = "CanonPintSerialNumber";

    String KEY_EPSON_PRINT_IP = "EpsonPintIp";
    String KEY_EPSON_PRINT_SERIAL = "EpsonPintSerialNumber";
    String KEY_EPSON_PRINT_SETTINGS = "EpsonPintSettings";
    String KEY_EPSON_ORIENTATION = "EpsonOrientation";


    String KEY_PRINT_COMPATIBLE_MODE_KNS = "print_compatible_mode_kns";
    String KEY_PRINT_COMPATIBLE_MODE_HS = "print_compatible_mode_hs";

    String KEY_JPRINT_NAME = "JPRINT_NAME";
    String KEY_JPRINT_MAC = "JPRINT_MAC";
    String KEY_JPRINT_IP = "JPRINT_IP";
    String KEY_H_PRINT_NAME = "h_print_name";
    String KEY_H_PRINT_IP = "h_print_ip";
    String KEY_ID_REGISTERED = "ID_REGISTERED";
    String KEY_START_ET_LOCK = "START_ET_LOCK";
    String KEY_NET_IS_OK = "NET_IS_OK";
    String KEY_ID_ABNORMAL = "ID_abnormal";
    String KEY_HOME_CATEGORY = "HOME_Category";
    String KEY_HOME_CLASS_ID = "HOME_Class_Id";

    String KEY_PRINTER = "printer";
    String KEY_HOT_PRINTER = "hotPrinter";
    String KEY_HOT_PRINTER_SN = "hotPrinterSn";
    String KEY_HOT_PRINTER_PWD = "hotPrinterPwd";
    String KEY_HOT_PRINTER_TOTAL_COUNT = "hotPrinterTotalCount";
    String KEY_HOT_PRINTER_USE_COUNT = "hotPrinterUseCount";
    String KEY_HOT_PRINTER_SHOP_USER = "hotPrinterShopUser";

    String KEY_HOT_PRINTER_DL = "hotPrinterDL";
    /**
     * Not a compile-time constant: it is evaluated once, when the interface is initialized, and
     * needs BaseApplication.instance to be set by then, because getCacheDir is called on it. The
     * trailing slash lets callers append a file name directly.
     */
    String CACHE_CUTTER_PATH = BaseApplication.instance.getCacheDir().getPath() + "/cutter/";
    //高权限密码
    String DEV_PASSWORD = "YOUR_DEV_PASSWORD";

    /**
     * Holds one of the LANG_ codes. getLocale maps an empty or unrecognised value to Simplified
     * Chinese, while applyLocale treats an empty value as English and writes "en".
     */
    String KEY_LANGUAGE = "language";
    /**
     * Each code equals Locale.toString() of the locale LanguageUtil pairs with it; for example,
     * new Locale("es","ES") gives "es_ES". LANG_EN has no country part because Locale.ENGLISH has
     * none.
     */
    String LANG_EN = "en";
    String LANG_ZH_CN = "zh_CN";
    String LANG_IT_IT = "it_IT";
    String LANG_FR_FR = "fr_FR";
    String LANG_DE_DE = "de_DE";
    String LANG_ES_ES = "es_ES";
    String LANG_RU_RU = "ru_RU";
    String LANG_PL_PL = "pl_PL";
    String LANG_PT_PT = "pt_PT";
    String LANG_AR_AR = "ar_AR";
    String LANG_VI_VN = "vi_VN";
    String LANG_JA_JP = "ja_JP";

    /**
     * Route strings grouped under /app or /login. They are matched as exact literals, so case and
     * spelling must be kept as written.
     */
    String PATH_MAIN = "/app/main";
    String PATH_PREPAID = "/app/prepaid";
    String PATH_RELATION = "/app/relation";
    String PATH_PC_PRINT = "/app/imagedit/pcprint";
    String PATH_CANON_PRINT = "/app/imageedit/canonprint";
    String PATH_EPSON = "/app/imageedit/epson";
    String PATH_EPSON_SETTING = "/app/imageedit/epson/setting";
    String PATH_PRINT_SETTING = "/app/imageedit/print_setting";
    String PATH_UV_PRINT = "/app/imageedit/uvprint";
    String PATH_COUM_IMAGE = "/app/coum_image";
    String PATH_REGISTER = "/login/register";
    String PATH_REGISTER_NEXT = "/login/register_next";
    String PATH_NEW_MAIN = "/app/newMain";

    String PATH_FORGET_PWD = "/login/forget_pwd";
    String PATH_FORGET_PWD_NEXT = "/login/forget_pwd_next";
    String PATH_LOGIN = "/app/login";
    String PATH_HARDWARE = "/app/hardware";
    String PATH_STATISTICS = "/app/statistics";
    String PATH_SETTING = "/app/setting";
    String PATH_SPLASH = "/app/splash";
    String PATH_RECHARGE = "/app/recharge";
    String PATH_RECHARGE_PRINT = "/app/recharge/print";

    String PATH_ERROR = "/app/error";
    String PATH_MATE_DEVICE = "/app/mate_device";
    String PATH_PHONE_LIST = "/app/phone_list";
    String PATH_PHONE_LIST_THREE = "/app/phone_list_three";
    String PATH_DEVICE_LIST_OR_SEARCH = "/app/device_list_or_search";
    String PATH_DEVICE_DETAIL = "/app/device_detail";
    String PATH_CUSTOM_PRINT = "/app/customprint";
    String PATH_PROFILE_CUSTOM = "/app/profilecustom";
    String PATH_PROFILE_CUSTOM_CUT = "/app/profilecustomcut";
    String PATH_PROFILE_CUT_LOCATION = "/app/profilecutlocation";
    String PATH_HOME_SEARCH = "/app/home_search";
    String PATH_THREE_SEARCH = "/app/three_search";
    String PATH_PRINT_MAIN = "/app/print_main";
    String PATH_CUT_HISTORY = "/app/cutHistory";
    String PATH_UPDATE_APP = "/app/updateApp";
    String PATH_UPDATE_DEVICE = "/app/update_device";
    String PATH_SETTING_UPDATE = "/app/setting/update";
    String PATH_SETTING_HELP = "/app/setting/help";
    String PATH_SETTING_INTERFACE_SORT = "/app/setting/interface_sort";
    String PATH_HEART_PRINT_STATISTICS = "/app/heart/print/statistics";
    String PATH_SETTING_STATISTICS_LIST = "/app/setting/statistics_list";
    String PATH_COLLECT_DEVICE_LIST = "/app/CollectDeviceList";
    String PATH_HPRT_PRINT = "/app/imagedit/hprtprint";
    String PATH_JPRINT = "/app/imagedit/jprint";
    String PATH_JPRINT_CONFIG = "/app/imagedit/jPrintConfig";
    String PATH_JPRINT_CONFIG_SEARCH = "/app/imagedit/jPrintConfigSearch";
    String PATH_JPRINT_SETTINGS = "/app/imageedit/jPrintSettings";
    String PATH_JPRINT_CHARGE = "/app/imageedit/jPrintCharge";
    String PATH_JPRINT_NET_RESET = "/app/imagedit/jPrintNetReset";
    String PATH_HOT_PRINT_CHARGE = "/app/imageedit/HotPrintCharge";


    String PATH_SETTING_SPEED = "/app/setting/speed";
    String PATH_SETTING_SET_HIGH = "/app/setting/set_high";
    String PATH_WEB = "/app/Web";
    /**
     * Unlike the routes around it, this value has no leading slash and no group segment.
     */
    String PATH_PRINT_API = "printApi";

    /**
     * Despite the PATH_ prefix, these are command fragments in the same BD: form as the CMD_
     * strings below. Whether each one starts or ends with a semicolon or a comma differs per
     * constant and is part of its exact text.
     */
    String PATH_PRINT_CMD_13 = ";BD:13;";
    String PATH_PRINT_CMD_9 = ";BD:9,";
    String PATH_PRINT_CMD_33 = ";BD:33;";
    String PATH_PRINT_CMD_250_1 = "BD:250,1;";
    String PATH_PRINT_CMD_34 = "BD:34;";

    String PATH_CLERK_MODEL_STATISTICS = "/app/ClerkModelStatisticsActivity";
    String PATH_EDIT_SHOP_ASSISTANT = "/app/EditShopAssistant";
    String PATH_EDIT_MATERIAL_SIZE = "/app/editMaterialSize";

    String PATH_OTHER_MAIN = "/app/otherMain";


    String PATH_OTHER_MAIN_CLASS = "/app/otherMainClass";
    String DEVICE_BRAND = "JIYIN";


    String MODE_FLAG_2 = "2";


    String SEARCH_BEGIN_EPSON = "EPSON_SEARCH_BEGIN";
    String SEARCH_END_EPSON = "EPSON_SEARCH_END";

    String VALUE_CODE_80000001 = "80000001";

    /**
     * RCMD=11, and RCMD=13, stop at a comma, unlike RCMD=10,1; and RCMD=12,0;, so on their own
     * they carry no closing semicolon.
     */
    String CMD_RCMD_10_1 = "RCMD=10,1;";
    String CMD_RCMD_10_0 = "RCMD=10,0;";
    String CMD_RCMD_11 = "RCMD=11,";
    String CMD_RCMD_12_0 = "RCMD=12,0;";
    String CMD_RCMD_13 = "RCMD=13,";
    String QR_CODE_KEY = "QRCODE";

    String CMD_STR_2221_SR0 = ";STR=2221,SR0;";
    String CMD_STR_2221_SR012345678 = ";STR=2221,SR012345678;";
    String CMD_RPID = ";RPID;";
    String CMD_RPGHEAD = ";RPGHEAD;";
    String CMD_BD_10 = ";BD:10;";
    String CMD_BD_10_2 = ";BD:10,2;";
    /**
     * Like CMD_BD_100_11 and CMD_BD_100_12, it ends at a comma rather than a semicolon, and it
     * also has no leading semicolon.
     */
    String CMD_BD_12 = "BD:12,";
    String CMD_RSVER = ";RSVER;";
    String CMD_RHVER = ";RHVER;";
    String CMD_BD_100_11 = ";BD:100,11,";
    String CMD_BD_100_12 = ";BD:100,12,";
    String CMD_BD_100_13 = "BD:100,13;";
    String CMD_BD_100_100 = ";BD:100,100;";
    /**
     * Every field in this header, including HEADLEN, DATLEN, CHECKSUM and HDSUM, is a fixed
     * literal; none of them is computed from any data.
     */
    String CMD_PGXB_HEADER = "PGXB=0;HEADLEN=0066;DATLEN=75347;CHECKSUM=00675501;HDSUM=79ac23f5;";
    String CMD_100_0 = "BD:100,0;";
    String CMD_100_1 = "BD:100,1;";
    String CMD_100_2 = "BD:100,2;";
    String CMD_100_3 = "BD:100,3;";
    String CMD_100_4 = "BD:100,4;";
    String CMD_BD_100_16 = "BD:100,16;";
    String CMD_100_20 = "BD:100,20,0;";

    String CMD_BD_101_9 = ";BD:101,9;";
    String CMD_RMODE = ";RMODE;";
    String CMD_RCBM = ";RCBM;";

    /**
     * Each value holds two BD:34 commands back to back: the first with an argument of 1 or 0, the
     * second with none.
     */
    String CMD_BD_34_1_BD_34 = "BD:34,1;BD:34;";
    String CMD_BD_34_0_BD_34 = "BD:34,0;BD:34;";

    String PRODUCT_CODE_2 = "YOUR_PRODUCT_CODE_2";
    String PRODUCT_CODE_1 = "YOUR_PRODUCT_CODE_1";
    String MODEL_NUMBER = "DHP511";
    String KEY_SESSION_ID = "sessionId";
    String HANDSHAKE = "Handshake";
    String HANDSHAKE_TYPE = "HandshakeType";

    String KEY_PID = "PID";
    String KEY_SVER = "SVER";
    String KEY_HVER = "HVER";
    String KEY_MAX_WIDTH = "MaxWidth";
    String KEY_BRIGHTNESS = "Brightness";
    String KEY_PGHEAD = "PGHEAD";

    /**
     * Ends with a slash, so relative endpoint paths are appended without adding one.
     */
    String URL_BASE_API = "http://api.example/api/";
    String KEY_USER_ID = "userId";
    String KEY_MOBILE = "mobile";
    String KEY_EMAIL = "email";
    String KEY_PASSWORD = "password";
    String KEY_AGENT_ID = "agentId";
    String KEY_IS_LOGIN = "isLogin";
    String KEY_SERIAL_ID = "serialId";
    String KEY_CUT_POSITION = "cutPosition";

    String URL_REGISTER_BOOK = "http://api.example/api/register-book.html";
    String URL_AGREEMENT = "http://203.0.113.1/agreement.html";
    /**
     * Both follow the Bluetooth base UUID layout 0000xxxx-0000-1000-8000-00805f9b34fb, with short
     * values ffe0 and ffe1. UUID.fromString parses them during interface initialization, so a
     * malformed literal here would make that initialization fail.
     */
    UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    String KEY_SYS_DT = "sysDt";
    String KEY_BIND_PGPID_MSG = "BindPgpidMsg";
    String KEY_USER_BIND_PGPID_CODE = "UserBindPgpidCode";
    String KEY_FAULT_CODE = "faultCode";
    String KEY_PRINT_TOTAL_COUNT = "print_total_count";
    String KEY_PRINT_SURPLUS_COUNT = "print_surplus_count";
    String KEY_PAST_TIME = "pastTime";
    String KEY_LOGIN_TIME = "loginTime";
    String KEY_DEVICE_ID = "device_id";

    String KEY_PARAMS_ENCODE = "PARAMS_ENCODE";
    /**
     * Kept as one unbroken line with no header, footer or line breaks, so whatever parses it
     * receives this text exactly as written.
     */
    String PUBLIC_KEY_RSA = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlzSqy3sC/XraxG/JHT7jkG1B+b4jh1tHrRmV/S7vfc+2GNFQgU9F3oQTBoQUsE3hC750iOux+zak8Skq94F1Fzx616XVswZ0js4usuHlVPopgAKLKjWOxdqn/TmgjVQPhL/JVvMeFsuKoniI6EEI6OUwOoKM2q6PPjA/lLSS1wL5/AwyTjSqj4Q6mKH5R9J15zFOXVn8XSvP6D1qJHZQDE0RglD48SaNAvBeJNgk2x3tboBZid6LUwS96J+TTpBf+rdWtlQeaBAnqaX7HbLmcdpA8R37phHmPf2D1qx/cd/ErsN0gLo5Zz08Ww7t8uHKY28kSuWKStd+q4kSAwE/GwIDAQAB";
}
