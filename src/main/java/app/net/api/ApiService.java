/*
 * Declares the app's HTTP endpoints for Retrofit. Each method becomes one call whose path comes
 * from ApiPaths, and arguments are sent as query parameters, a JSON-style RequestBody or headers.
 * Every method except loginByCode, fetchImgDown and the two @Url download methods sends the
 * session in a "sessionId" header, so callers must log in first to have one. Most methods return
 * an RxJava Observable of a response bean. downloadStreaming instead returns a Call of the raw
 * ResponseBody, marked @Streaming, so the body is read from the connection and not buffered in
 * memory. For example, findConfig("s1", 2) posts to sysConfig/find_config?type=2 with the header
 * sessionId: s1.
 */
package app.net.api;

import com.solravo.phonefilm2.net.bean.BindHotPrintBean;
import com.solravo.phonefilm2.net.bean.CompanyBean;
import com.solravo.phonefilm2.net.bean.CoverBean;
import com.solravo.phonefilm2.net.bean.DataUpdateBean;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.solravo.phonefilm2.net.bean.DeviceUpdateBean;
import com.solravo.phonefilm2.net.bean.EditShopUserBean;
import com.solravo.phonefilm2.net.bean.ErrorBean;
import com.solravo.phonefilm2.net.bean.FrontsBean;
import com.solravo.phonefilm2.net.bean.HomeCategoryBean;
import com.solravo.phonefilm2.net.bean.ImgDownBean;
import com.solravo.phonefilm2.net.bean.InUseConfigBean;
import com.solravo.phonefilm2.net.bean.PrintImage;
import com.solravo.phonefilm2.net.bean.PrinterBinUpgradeBean;
import com.solravo.phonefilm2.net.bean.PrinterInfo;
import com.solravo.phonefilm2.net.bean.ProductDetailBean;
import com.solravo.phonefilm2.net.bean.ProductPageBean;
import com.solravo.phonefilm2.net.bean.PwdSuccessBean;
import com.solravo.phonefilm2.net.bean.RechargePrintCode;
import com.solravo.phonefilm2.net.bean.RecordBean;
import com.solravo.phonefilm2.net.bean.RedeemCodeBean;
import com.solravo.phonefilm2.net.bean.ReportProductsBean;
import com.solravo.phonefilm2.net.bean.ReportShopUserModelsBean;
import com.solravo.phonefilm2.net.bean.ReportShopUsersBean;
import com.solravo.phonefilm2.net.bean.ShopUsersBean;
import com.solravo.phonefilm2.net.bean.SysBannerBean;
import com.solravo.phonefilm2.net.bean.SysClassOneBean;
import com.solravo.phonefilm2.net.bean.SysClassThreeBean;
import com.solravo.phonefilm2.net.bean.SysClassTwoBean;
import com.solravo.phonefilm2.net.bean.SysSerialGetBean;
import com.solravo.phonefilm2.net.bean.UpdateBean;
import com.solravo.phonefilm2.net.bean.UseConfigBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.solravo.phonefilm2.net.bean.UserPrintRecharges;
import com.solravo.phonefilm2.net.bean.UserRecord2Body;
import com.zh.common.base.CustomBean;
import com.zh.common.base.CustomIntBean;
import com.zh.config.UserBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    //首页分类
    @POST(ApiPaths.PATH_CATEGORY)
    Observable<HomeCategoryBean> findHomeCategories(@Header("sessionId") String sessionId);

    //设备分页
    @POST(ApiPaths.PATH_SYS_DEVICE_PAGE)
    Observable<DeviceUpdateBean> findDevicePage(@Header("sessionId") String sessionId, @Body RequestBody body);

    //公司配置
    @POST(ApiPaths.PATH_COMPANY)
    Observable<CompanyBean> findCompany(@Header("sessionId") String sessionId);
    //封面配置
    @POST(ApiPaths.PATH_COVER)
    Observable<CoverBean> findCover(@Header("sessionId") String sessionId);
    //系统配置
    @POST(ApiPaths.PATH_CONFIG)
    Observable<UpdateBean> findConfig(@Header("sessionId") String sessionId, @Query("type") int type);

    //月份界面
    @POST(ApiPaths.PATH_MONTHLY_UI)
    Observable<SysClassOneBean> findMonthlyUi(@Header("sessionId") String sessionId,@Query("maxWidth") String maxWidth,
                                     @Query("appVersion") String appVersion);

    //正面数据
    @POST(ApiPaths.PATH_FRONTS)
    Observable<FrontsBean> findFronts(@Header("sessionId") String sessionId);


    //1级分类
    @POST(ApiPaths.PATH_CLASS_ONE_LIST)
    Observable<SysClassOneBean> findSysClassOneList(@Header("sessionId") String sessionId,
                                          @Query("maxWidth") String maxWidth,
                                          @Query("appVersion") String appVersion);
    //2级分类
    @POST(ApiPaths.PATH_CLASS_TWO_PAGE)
    Observable<SysClassTwoBean> findSysClassTwoPage(@Body RequestBody body, @Header("sessionId") String sessionId);
    //3级分类
    @POST(ApiPaths.PATH_CLASS_THREE_PAGE)
    Observable<SysClassThreeBean> findSysClassThreePage(@Body RequestBody body, @Header("sessionId") String sessionId);

    //产品列表
    @POST(ApiPaths.PATH_PRODUCT_PAGE)
    Observable<ProductPageBean> findProductPage(@Body RequestBody body, @Header("sessionId") String sessionId);
    //产品详情
    @POST(ApiPaths.PATH_PRODUCT_DETAIL)
    Observable<ProductDetailBean> findProductDetail(@Query("id") String id,@Header("sessionId") String sessionId);

    //用户使用记录
    @POST(ApiPaths.PATH_USE_RECORD_USER2)
    Observable<RecordBean> findUserRecords(@Header("sessionId") String sessionId, @Body UserRecord2Body body);

    //产品使用记录
    @POST(ApiPaths.PATH_PRODUCT_RECORD)
    Observable<RecordBean> findProductRecords(@Body RequestBody body, @Header("sessionId") String sessionId);

    //日统计数据
    @POST(ApiPaths.PATH_USE_RECORD_DAY_STATS)
    Observable<DayStatsBean> findDayStats(@Header("sessionId") String sessionId);
    //月统计数据
    @POST(ApiPaths.PATH_USE_RECORD_MONTH_STATS)
    Observable<DayStatsBean> findMonthStats(@Header("sessionId") String sessionId);

    //查询使用配置页
    @POST(ApiPaths.PATH_USE_CONFIG_PAGE)
    Observable<UseConfigBean> findUseConfigPage(@Body RequestBody body, @Header("sessionId") String sessionId);
    //查询使用中的配置
    @POST(ApiPaths.PATH_USE_CONFIG_IN_USE)
    Observable<InUseConfigBean> findInUseConfig(@Header("sessionId") String sessionId);
    //插入使用配置
    @POST(ApiPaths.PATH_USE_CONFIG_INSERT)
    Observable<CustomIntBean> insertUseConfig(@Body RequestBody body, @Header("sessionId") String sessionId);
    //更新使用配置
    @POST(ApiPaths.PATH_USE_CONFIG_UPDATE)
    Observable<CustomBean> updateUseConfig(@Body RequestBody body, @Header("sessionId") String sessionId);
    //更改使用配置状态
    @POST(ApiPaths.PATH_USE_CONFIG_CHANGE_STATE)
    Observable<CustomBean> changeUseConfigState(@Query("id") int id, @Query("state") String state, @Header("sessionId") String sessionId);
    //删除使用配置
    @POST(ApiPaths.PATH_USE_CONFIG_DELETE)
    Observable<CustomBean> deleteUseConfig(@Query("id") int id, @Header("sessionId") String sessionId);
    //兑换码插入
    @POST(ApiPaths.PATH_REDEEM_INSERT)
    Observable<CustomBean> insertRedeem(@Body RequestBody body, @Header("sessionId") String sessionId);
    //验证2级分类密码
    @POST(ApiPaths.PATH_CLASS_TWO_VERIFY_PWD)
    Observable<PwdSuccessBean> verifyClassTwoPassword(@Query("id") int id, @Query("password") String password,
                                             @Header("sessionId") String sessionId);
    //根据序列号获取详细信息
    @POST(ApiPaths.PATH_SYS_SERIAL_DETAIL)
    Observable<SysSerialGetBean> findSerialDetail(@Header("sessionId") String sessionId, @Query("id") String id);
    //写入序列号
    @POST(ApiPaths.PATH_SYS_SERIAL_WRITE)
    Observable<CustomBean> writeSerial(@Header("sessionId") String sessionId, @Query("id") String id);
    //扣减使用次数
    @POST(ApiPaths.PATH_BACK_REDUCE_USE_COUNT)
    Observable<CustomBean> backReduceUseCount(@Header("sessionId") String sessionId, @Query("userId") String userId,
                                     @Query("num") int num, @Query("details") String details,
                                     @Query("cutType") String cutType, @Query("appLang") String appLang,
                                     @Query("appVersion") String appVersion, @Query("channel") String channel,
                                     @Query("pgHeadType") String pgHeadType, @Query("pgVersion") String pgVersion);
    //绑定PGPID
    @POST(ApiPaths.PATH_USER_BIND_PGPID)
    Observable<CustomBean> bindPgpid(@Header("sessionId") String sessionId, @Query("pgpid") String pgpid,
                                       @Query("appInfo") String appInfo);
    //绑定用户
    @POST(ApiPaths.PATH_OOT_BIND_USER)
    Observable<BindHotPrintBean> bindUser(@Header("sessionId") String sessionId, @Query("serialNum") String serialNum);
    //添加记录
    @POST(ApiPaths.PATH_OOT_ADD_RECORD)
    Observable<BindHotPrintBean> addRecord(@Header("sessionId") String sessionId,
                                  @Query("uuid") String uuid,
                                  @Query("productId") String productId,
                                  @Query("shopUserId") String shopUserId,
                                  @Query("code") String code,
                                  @Query("lang") String lang);

    //密码变更
    @POST(ApiPaths.PATH_OOT_UPDATE_PWD)
    Observable<BindHotPrintBean> updateHotPrintPwd(@Header("sessionId") String sessionId,
                                          @Query("pwd") String pwd);
    //修改用户数据
    @POST(ApiPaths.PATH_OOT_SAVE_USER_INFO)
    Observable<EditShopUserBean> saveUserInfo(@Header("sessionId") String sessionId,
                                     @Query("id") String id,
                                     @Query("loginName") String loginName,
                                     @Query("userPwd") String userPwd,
                                     @Query("enable") int enable,
                                     @Query("lang") String lang);
    //门店用户列表
    @POST(ApiPaths.PATH_OOT_SHOP_USERS)
    Observable<ShopUsersBean> findShopUsers(@Header("sessionId") String sessionId, @Query("lang") String lang);
    //门店用户报表
    @POST(ApiPaths.PATH_OOT_REPORT_SHOP_USERS)
    Observable<ReportShopUsersBean> reportShopUsers(@Header("sessionId") String sessionId,
                                           @Query("day") String day,
                                           @Query("lang") String lang);
    //产品报表
    @POST(ApiPaths.PATH_OOT_REPORT_PRODUCTS)
    Observable<ReportProductsBean> reportProducts(@Header("sessionId") String sessionId,
                                         @Query("day") String day,
                                         @Query("lang") String lang);
    //型号报表
    @POST(ApiPaths.PATH_OOT_REPORT_MODELS)
    Observable<ReportShopUserModelsBean> reportModels(@Header("sessionId") String sessionId,
                                          @Query("shopUserId") String shopUserId,
                                          @Query("day") String day,
                                          @Query("lang") String lang);
    //兑换码充值
    @POST(ApiPaths.PATH_OOT_RECHARGE_CODE)
    Observable<RechargePrintCode> rechargeByCode(@Header("sessionId") String sessionId,
                                        @Query("code") String code,
                                        @Query("lang") String lang);

    //查找打印机信息
    @POST(ApiPaths.PATH_PRINTER_INFO)
    Observable<PrinterInfo> findPrinterInfo(@Header("sessionId") String sessionId,
                                @Query("printerSerialNum") String printerSerialNum);

    //查询打印充值记录
    @POST(ApiPaths.PATH_PRINTER_USER_RECHARGES)
    Observable<UserPrintRecharges> findUserPrintRecharges(@Header("sessionId") String sessionId,
                                                 @Query("printerSerialNum") String printerSerialNum);

    //打印机升级
    @POST(ApiPaths.PATH_PRINTER_BIN_UPGRADE)
    Observable<PrinterBinUpgradeBean> upgradePrinterBin(@Header("sessionId") String sessionId,
                                               @Query("printerSerialNum") String printerSerialNum,
                                               @Query("channel") String channel,
                                               @Query("versionStr") String versionStr);

    //打印图片记录
    @POST(ApiPaths.PATH_PRINTER_PRINT_IMAGE)
    Observable<PrintImage> printImage(@Header("sessionId") String sessionId,
                             @Query("printerSerialNum") String printerSerialNum,
                             @Query("printerBrand") String printerBrand,
                             @Query("printerModel") String printerModel,
                             @Query("printerState") String printerState,
                             @Query("imageMd5Hex") String imageMd5Hex,
                             @Query("uuid") String uuid,
                             @Query("productId") String productId,
                             @Query("remark") String remark,
                             @Query("moreInfo") String moreInfo);
    //增加打印补充码记录
    @POST(ApiPaths.PATH_PRINTER_RECHARGE_PRINT_CODE)
    Observable<RechargePrintCode> rechargePrintCode(@Header("sessionId") String sessionId,
                                           @Query("printerSerialNum") String printerSerialNum,
                                           @Query("code") String code,
                                           @Query("lang") String lang);

    //打印码详情
    @POST(ApiPaths.PATH_PRINT_CODE_DETAIL)
    Observable<RedeemCodeBean> findPrintCodeDetail(@Query("code") String code,@Header("sessionId") String sessionId);
    //扫码打印次数
    @POST(ApiPaths.PATH_PRINT_CODE_SCAN_COUNT)
    Observable<CustomBean> scanPrintCount(@Query("code") String code,@Header("sessionId") String sessionId);
    //减少打印次数
    @POST(ApiPaths.PATH_PRINT_CODE_REDUCE_COUNT)
    Observable<CustomBean> reducePrintCount(@Query("details") String details,@Header("sessionId") String sessionId);
    //兑换码详情
    @POST(ApiPaths.PATH_REDEEM_CODE_DETAIL_CODE)
    Observable<RedeemCodeBean> findRedeemCodeDetail(@Query("code") String code, @Header("sessionId") String sessionId);
    //人员信息
    @POST(ApiPaths.PATH_USER_DETAIL)
    Observable<CustomBean> findUserDetail(@Header("sessionId") String sessionId);
    //扫码使用
    @POST(ApiPaths.PATH_USER_SCAN_COUNT)
    Observable<CustomBean> scanUseCount(@Query("code") String code, @Header("sessionId") String sessionId);
    //减少使用次数
    @POST(ApiPaths.PATH_USER_REDUCE_COUNT)
    Observable<CustomBean> reduceUseCount(@Header("sessionId") String sessionId,
                                 @Query("productId") String productId,
                                 @Query("appUuid") String appUuid,
                                 @Query("cutType") String cutType,
                                 @Query("appLang") String appLang,
                                 @Query("appVersion") String appVersion,
                                 @Query("channel") String channel,
                                 @Query("pgHeadType") String pgHeadType,
                                 @Query("pgVersion") String pgVersion);
    //离线数据更新
    @POST(ApiPaths.PATH_OFFLINE_DATAS)
    Observable<DataUpdateBean> findOfflineData(@Header("sessionId") String sessionId,@Query("verNo") String verNo);
    //查询全部日志内容
    @POST(ApiPaths.PATH_ERRORS_FIND)
    Observable<ErrorBean> findErrorsGm(@Header("sessionId") String sessionId);
    //保存错误日志
    @POST(ApiPaths.PATH_ERROR_SAVE)
    Observable<CustomBean> saveErrorGm(@Header("sessionId") String sessionId,
                              @Query("id") String id,
                              @Query("msg") String msg,
                              @Query("productId") int productId);
    //图片下载
    @POST("https://www.pro.example/proApi")
    Observable<ImgDownBean> fetchImgDown(@Query("name") String name);

    //退出登陆
    @POST(ApiPaths.PATH_USER_OUT_LOGIN)
    Observable<CustomBean> outLogin(@Header("sessionId") String sessionId);

    //登陆
    @POST(ApiPaths.PATH_USER_CODE_LOGIN)
    Observable<UserBean> loginByCode(@Query("serialNum") String serialNum,
                            @Query("code") String code,
                            @Query("appLang") String lang,
                            @Query("appVersion") String ver,
                            @Query("channel") String channel,
                            @Query("cutType") String cutType,
                            @Query("sign") String sign);

    //得到自己信息
    @POST(ApiPaths.PATH_USER_FIND_DETAIL)
    Observable<UserDetailBean> findUserDetailByInfo(@Header("sessionId") String sessionId, @Query("appinfo") String appinfo);
    //修改头像
    @POST(ApiPaths.PATH_USER_CHANGE_HEAD)
    Observable<CustomBean> changeHeadPortrait(@Header("sessionId") String sessionId, @Query("headPortrait") String path);

    //轮播图
    @POST(ApiPaths.PATH_SYS_BANNER_PAGE)
    Observable<SysBannerBean> findSysBanners(@Header("sessionId") String sessionId, @Body RequestBody body);

    //按Range分段流式下载
    @GET
    @Streaming
    Call<ResponseBody> downloadStreaming(@Header("Range") String range, @Url String fileUrl);


    //从指定地址下载
    @POST
    Observable<ImgDownBean> downloadFromUrl(@Url String url, @Query("number") String number);
}
