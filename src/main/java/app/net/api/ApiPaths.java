/*
 * Holds the server's base URLs and the request paths that ApiService passes to its Retrofit
 * annotations. Fields of an interface are implicitly public static final, so these are
 * compile-time constants that can be used inside annotations. The paths are grouped by server
 * module, and each has a comment naming its action. Paths have no leading slash, so Retrofit
 * resolves them against a base URL ending in a slash, such as BASE_URL, and appends them after the
 * api/ segment. A leading slash would replace that segment. PATH_USER_FIND_DETAIL and
 * PATH_USER_DETAIL hold the same string, so both name one endpoint.
 */
package app.net.api;

/**
 * 全局通用
 */
public interface ApiPaths {
    //请求地址
    String BASE_URL = "https://api.host.example/api/" ;
    /**
     * An absolute address rather than a relative path. ApiService.fetchImgDown repeats this same
     * literal in its annotation instead of referring to this constant, so changing the host here
     * does not move that request.
     */
    String BASE_PRO_URL = "https://www.pro.example/proApi" ;

    //公司配置
    String PATH_COMPANY = "company/find_in_company" ;
    //封面配置
    String PATH_COVER = "cover/find_in_cover" ;
    //系统配置
    String PATH_CONFIG = "sysConfig/find_config" ;

    //设备分页
    String PATH_SYS_DEVICE_PAGE = "sysDevice/find_page" ;
    //PG设备分页
    String PATH_SYS_DEVICE_PG_PAGE = "sysDevicePg/find_page" ;
    //1级分类
    String PATH_CLASS_ONE_LIST = "sysClassOne/find_list" ;
    //2级分类
    String PATH_CLASS_TWO_PAGE = "sysClassTwo/find_page" ;
    //3级分类
    String PATH_CLASS_THREE_PAGE = "sysClassThree/find_page" ;
    //产品列表
    String PATH_PRODUCT_PAGE = "product/find_page" ;
    //产品详情
    String PATH_PRODUCT_DETAIL = "product/find_detail" ;
    //产品使用记录
    String PATH_PRODUCT_RECORD = "useRecord/find_product_record" ;
    //用户使用记录
    String PATH_USE_RECORD_USER2 = "useRecord/find_user_record2" ;
    //日统计数据
    String PATH_USE_RECORD_DAY_STATS = "useRecord/find_day_stats" ;
    //月统计数据
    String PATH_USE_RECORD_MONTH_STATS = "useRecord/find_month_stats" ;

    //保存错误日志
    String PATH_ERROR_SAVE = "app/ver24/save_error_gm" ;
    //查询全部日志内容
    String PATH_ERRORS_FIND = "app/ver24/find_errors_gm" ;
    //正面数据
    String PATH_FRONTS = "app/ver24/fronts" ;
    //扫码使用次数
    String PATH_USER_SCAN_COUNT = "user/scanUseCount" ;
    //减少使用次数
    String PATH_USER_REDUCE_COUNT = "user/reduceUseCount" ;

    //删除使用配置
    String PATH_USE_CONFIG_DELETE = "sysUseConfig/delete" ;
    //更新状态
    String PATH_USE_CONFIG_CHANGE_STATE = "sysUseConfig/change_state" ;
    //查询使用中的配置
    String PATH_USE_CONFIG_IN_USE = "sysUseConfig/find_in_use" ;
    //插入使用配置
    String PATH_USE_CONFIG_INSERT = "sysUseConfig/insert" ;
    //更新使用配置
    String PATH_USE_CONFIG_UPDATE = "sysUseConfig/update" ;
    //查询分页
    String PATH_USE_CONFIG_PAGE = "sysUseConfig/find_page" ;
    //兑换码插入
    String PATH_REDEEM_INSERT = "redeem/insert";
    //验证2级分类密码
    String PATH_CLASS_TWO_VERIFY_PWD = "sysClassTwo/verify_pwd";
    //查找指定序列号详情
    String PATH_SYS_SERIAL_DETAIL = "sysSerial/find_detail";
    //写入序列号
    String PATH_SYS_SERIAL_WRITE = "sysSerial/write";
    //扣减使用次数
    String PATH_BACK_REDUCE_USE_COUNT = "user/backReduceUseCount";
    //绑定PGPID
    String PATH_USER_BIND_PGPID = "user/userBindPgpid";
    //绑定用户
    String PATH_OOT_BIND_USER = "app/ver2409/oot/bindUser";
    //产品报表
    String PATH_OOT_REPORT_PRODUCTS = "app/ver2409/oot/reportProducts";
    //添加记录
    String PATH_OOT_ADD_RECORD = "app/ver2409/oot/addRecord";
    //更新密码
    String PATH_OOT_UPDATE_PWD = "app/ver2409/oot/updatePwd";
    //保存用户信息
    String PATH_OOT_SAVE_USER_INFO = "app/ver2409/oot/saveUserInfo";
    //门店用户列表
    String PATH_OOT_SHOP_USERS = "app/ver2409/oot/shopUsers";
    //门店用户报表
    String PATH_OOT_REPORT_SHOP_USERS = "app/ver2409/oot/reportShopUsers";
    /**
     * Model report under the same app/ver2409/oot prefix as the other shop report paths.
     * ApiService.reportModels sends it shopUserId, day and lang as query parameters.
     */
    String PATH_OOT_REPORT_MODELS = "app/ver2409/oot/reportModels";
    //兑换码充值
    String PATH_OOT_RECHARGE_CODE = "app/ver2409/oot/rechargeCode";

    //查找详情
    String PATH_USER_FIND_DETAIL = "user/find_detail";
    //人员信息
    String PATH_USER_DETAIL = "user/find_detail";
    //更换头像
    String PATH_USER_CHANGE_HEAD = "user/changeHead";
    //退出登陆
    String PATH_USER_OUT_LOGIN = "user/outLogin";
    //登陆
    String PATH_USER_CODE_LOGIN = "user/code_login";
    //首页分类
    String PATH_CATEGORY = "app/ver25/find_category";
    //月份界面
    String PATH_MONTHLY_UI = "app/ver22/find_monthlyUI";


    //查找打印机信息
    String PATH_PRINTER_INFO = "app/ver2312/printer/printerInfo";
    //查询打印充值记录
    String PATH_PRINTER_USER_RECHARGES = "app/ver2312/printer/user_print_recharges";
    //增加打印补充码记录
    String PATH_PRINTER_RECHARGE_PRINT_CODE = "app/ver2312/printer/recharge_print_code";
    //打印图片记录
    String PATH_PRINTER_PRINT_IMAGE = "app/ver2312/printer/printImage";
    //打印机升级
    String PATH_PRINTER_BIN_UPGRADE = "app/ver2312/printer/binUpgrade";

    //打印码明细信息
    String PATH_PRINT_CODE_DETAIL = "redeemPrintCode/find_detail_code";
    //打印码查询
    String PATH_PRINT_CODE_PAGE = "redeemPrintCode/find_page";
    //扫码打印次数
    String PATH_PRINT_CODE_SCAN_COUNT = "redeemPrintCode/scanPrintCount";
    //减少打印次数
    String PATH_PRINT_CODE_REDUCE_COUNT = "redeemPrintCode/reducePrintCount";
    //离线数据更新
    String PATH_OFFLINE_DATAS = "offlineData/appOfflineDatas";
    //兑换码查询
    String PATH_REDEEM_CODE_PAGE = "redeemCode/find_page";
    //兑换码详情
    String PATH_REDEEM_CODE_DETAIL_CODE = "redeemCode/find_detail_code";
    //轮播图
    String PATH_SYS_BANNER_PAGE = "sysBanner/find_page";


}
