/*
 * Wraps the app's server endpoints and its file downloads as static helpers. Most request methods
 * follow one pipeline: create an ApiService proxy from RetrofitClient, pass the sessionId read
 * from SpUtils with the call's own arguments, compose RxSchedulers.io2Main and RxHandler's
 * handleResult, then subscribe the caller's ApiSubscriber, so results and errors reach the caller
 * only through that subscriber. Two download paths sit beside them: a blocking downloadFile on the
 * class's own OkHttpClient, and downloadResumable, which sends a Range header through
 * RetrofitManager and records progress per URL in SpUtils so a later call can resume. Both write
 * to a name ending in .tmp and rename it with moveFile when the transfer ends.
 */
package app.net.api;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cut.cutjni.JniUtils;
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
import com.zh.common.R;
import com.zh.common.base.CustomBean;
import com.zh.common.base.CustomIntBean;
import com.zh.config.UserBean;

import app.common.core.download.DownloadListener;
import app.common.core.download.DownloadService;
import app.common.core.download.RetrofitManager;
import app.common.core.handler.RxHandler;
import app.common.core.http.ApiSubscriber;
import app.common.core.http.ParamUtils;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.rx.RxSchedulers;
import app.common.core.util.SpUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {
    /**
     * Built once when the class loads and used in this class only by the blocking downloadFile;
     * the Retrofit calls go through RetrofitClient and RetrofitManager instead.
     */
    private static OkHttpClient httpClient;

    static {
        // Java evaluates arguments left to right, so createSslSocketFactory runs and fills
        // trustManagers before trustManagers[0] is read. If that method caught an exception,
        // trustManagers can still be null, and the index throws, which makes the class fail to
        // initialize.
        httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(createSslSocketFactory(), (X509TrustManager) ApiClient.trustManagers[0])
                .addInterceptor(RetrofitClient.HOST_INTERCEPTOR)
                .build();
    }

    /**
     * Declared after the static block but without an initializer, so the value set during the
     * block survives; adding "= null" here would wipe it after the block has run.
     */
    public static TrustManager[] trustManagers;

    /**
     * Sets up an SSLContext with the platform's default trust managers and returns its socket
     * factory, or null if any step throws. It also publishes the trust managers through the static
     * field, because OkHttp's sslSocketFactory needs the matching X509TrustManager alongside the
     * factory.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // platform default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Kept in the static field so the static block can pass the first entry, the
            // X509TrustManager a default factory yields, to OkHttp.
            trustManagers = trustManagerFactory.getTrustManagers();
            sslContext.init(null, trustManagers, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    // 同步下载
    public static boolean downloadFile(final String url, final String destFileDir, final String destFileName) {
        // Blocking download: runs the request on the calling thread and returns true only when the
        // whole body arrived and the .tmp file was renamed to destFileName. Any exception, a
        // non-successful response or a short body yields false.
        Request request = new Request.Builder().url(url).build();
        LogUtils.i("url="+url);
        okhttp3.Call call = null;
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        boolean isSuccess = false;
        try {
            call = httpClient.newCall(request);
            // execute() blocks, so this method must not run on a thread that cannot wait for the
            // network.
            okhttp3.Response response = call.execute();
            if (response.isSuccessful()) {
                //拿到字节流
                is = response.body().byteStream();
                int currentLength = 0;
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Writing under a .tmp suffix keeps a partial file from ever carrying the final
                // name.
                File destFile = new File(dir, destFileName+".tmp");
                fos = new FileOutputStream(destFile);

                // OkHttp reports -1 when the server sends no length; then currentLength never
                // equals it and the method returns false even after a full read.
                long totalLength = response.body().contentLength();
                while ((len = is.read(buf)) != -1) {
                    //写出去
                    currentLength += len;
                    fos.write(buf, 0, len);
                    // Example: 2048 of 8192 bytes gives floor(0.25 * 100) = 25 in the log.
                    LogUtils.i("下载进度"+(int)Math.floor((currentLength / (double)totalLength) * 100d));
                }
                fos.flush();
                // A body that ended early leaves the .tmp file in place and isSuccess false.
                if (currentLength == totalLength) {
                    // When the rename fails, destFile is handed to FileUtils.delete and false is returned.
                    File result = moveFile(destFile, destFileName);
                    if (result != null) {
                        isSuccess = true;
                    } else {
                        FileUtils.delete(destFile);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("error:", e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                    LogUtils.i("关闭 is");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                    LogUtils.i("关闭 fos");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Cancelled on every exit path, including after an exception partway through the body.
            if (call != null) {
                call.cancel();
            }
        }
        return isSuccess;
    }

    /**
     * Public entry to the private moveFile, with the same null rules.
     */
    public static File renameFile( File oldFile, String newName) {
        return moveFile( oldFile, newName);
    }

    /**
     * Renames oldFile to newName inside its own directory and returns the new File. Returns null
     * when oldFile is null or missing, StringUtils.isSpace(newName) is true, the name is unchanged, or the rename
     * fails; on null, oldFile stays where it was.
     */
    private static File moveFile( File oldFile, String newName) {
        if (oldFile == null) {
            return null;
        }
        if (!oldFile.exists()) {
            return null;
        }
        if (StringUtils.isSpace(newName)) {
            return null;
        }
        if (newName.equals(oldFile.getName())) {
            return null;
        }
        // 构造的新文件路径
        File newFile = new File(oldFile.getParent() + File.separator + newName);
        // File.renameTo may not replace an existing target on some platforms, so any old file
        // under the new name is removed first.
        if (newFile.exists()) {
            newFile.delete();
        }
        // 重命名旧文件
        boolean result = !newFile.exists() && oldFile.renameTo(newFile);
        if (result) {
            return newFile;
        } else {
            return null;
        }
    }

    // 异步下载
    public static Call downloadResumable(final String url, final String destDir, final String fileName, final DownloadListener listener) {
        // Resumable download: the .tmp file plus the byte count saved in SpUtils under this url
        // decide where the request starts. The returned Call can be cancelled; it is null when the
        // saved state shows the file already complete, in which case no request is made.
        LogUtils.d("url = " + url);
        File tempFile = new File(destDir, fileName+".tmp");

        long downloadedLength = 0;
        // Because a fresh download presizes the .tmp file to the full length, an equal saved count
        // means every byte was written. Example: saved 5000, file 5000, so the file is renamed and
        // reported. A saved count of 0 with a non-empty file deletes it and starts over; any other
        // count resumes from that count.
        if (tempFile.exists() && tempFile.length() > 0) {
            downloadedLength = SpUtils.getDownloadedLength(url);
            if (downloadedLength == 0) tempFile.delete();
            if (downloadedLength != 0 && downloadedLength == tempFile.length()) {
                File result = moveFile(tempFile, fileName);
                if (result != null) {
                    // If the rename fails here, the method still returns null and the listener
                    // gets no callback.
                    listener.onSuccess(result);
                }
                return null;
            }
        }
        final long startRange = downloadedLength;
        LogUtils.d("range = " + startRange);
        // Example: a fresh start sends "bytes=0-"; resuming with 1000 saved and a 5000-byte .tmp
        // file sends "bytes=1000-5000".
        String endRange = "-";
        if (tempFile.exists()) {
            endRange = "-" + tempFile.length();
        }
        Call<ResponseBody> call = RetrofitManager.getInstance()
                .create(ApiService.class)
                .downloadStreaming("bytes=" + startRange + endRange, url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A new thread per response keeps stream reading and file writing off the thread
                // that delivers the Retrofit callback; every listener call below comes from this
                // thread.
                new Thread(() -> {
                    long downloadedLength = startRange;
                    int percentLength = 0;
                    RandomAccessFile randomAccessFile = null;
                    InputStream is = null;
                    byte[] buff = new byte[1024 * 5];
                    try {
                        // The body holds only the requested range, so its length is added to the
                        // start. Example: start 1000 plus 4000 gives 5000. A non-successful
                        // response gives a null body in Retrofit, and the exception here ends in
                        // onError.
                        long totalLength = startRange + response.body().contentLength();
                        is = response.body().byteStream();
                        File destFile = new File(destDir, fileName+".tmp");
                        File dir = new File(destDir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // "rwd" mode writes file content to storage synchronously on each write,
                        // so the saved count never runs ahead of the bytes on disk.
                        randomAccessFile = new RandomAccessFile(destFile, "rwd");
                        // Only a fresh download presizes the file; a resumed one already has its
                        // full length, and seek moves to the first missing byte.
                        if (downloadedLength == 0) {
                            randomAccessFile.setLength(totalLength);
                        }
                        randomAccessFile.seek(downloadedLength);
                        int num;
                        // Stops at totalLength even if the stream has more, or at end of stream;
                        // the rename below runs in both cases.
                        while (downloadedLength != totalLength && (num = is.read(buff)) != -1) {
                            randomAccessFile.write(buff, 0, num);
                            downloadedLength += num;
                            // Saved after every chunk of up to 5 KB, so an interrupted transfer
                            // resumes from the last chunk written.
                            SpUtils.setDownloadedLength(url, downloadedLength);
                            // Measured against the file length, which equals totalLength after
                            // presizing. Example: 2560 of 5120 gives 50.
                            int currentPercent = (int) (downloadedLength * 100 / randomAccessFile.length());
                            // Together these conditions mean a rise: each percent above 0 is
                            // reported at most once, and 0 is never reported.
                            if (currentPercent > 0 && currentPercent != percentLength && currentPercent >= percentLength) {
                                listener.onProgress(currentPercent,downloadedLength, randomAccessFile.length());
                            }
                            percentLength = currentPercent;
                        }

                        File newFile = renameFile(destFile, fileName);
                        // A failed rename becomes an exception so the caller hears of it through
                        // onError rather than silence.
                        if (newFile == null) {
                            throw new FileNotFoundException("newFile is null");
                        }
                        listener.onSuccess(newFile);
                    } catch (Exception e) {
                        listener.onError(e.getMessage());
                        e.printStackTrace();
                    }  finally {
                        try {
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }

                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // toString includes the throwable's class name as well as its message.
                listener.onError(t.toString());
            }
        });
        return call;
    }

    /**
     * Sends the sessionId and date with the "language" value stored in SpUtils to reportShopUsers;
     * the bean reaches aSubscriber only after handleResult has processed the response.
     */
    public static void getShopUserReport(String date,ApiSubscriber<ReportShopUsersBean> aSubscriber){
        String language = SpUtils.getString("language");
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .reportShopUsers( SpUtils.getString("sessionId"),date, language)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }



    /**
     * The String arguments go to saveUserInfo in this order after the sessionId and before the
     * stored language; since all but enable are Strings, the compiler cannot catch a swapped pair.
     */
    public static void editShopUser(String shopUsId,String loginName,String password,int enable,ApiSubscriber<EditShopUserBean> aSubscriber){
        String language = SpUtils.getString("language");
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .saveUserInfo( SpUtils.getString("sessionId"),shopUsId,loginName,password,enable, language)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }


    /**
     * Sends only the sessionId and the stored language to findShopUsers.
     */
    public static void getShopUserList(ApiSubscriber<ShopUsersBean> aSubscriber){
        String language = SpUtils.getString("language");
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findShopUsers( SpUtils.getString("sessionId"), language)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Unlike the neighbouring shop-user calls, no language value is sent; only the sessionId and
     * pwd go to updateHotPrintPwd.
     */
    public static void bindHotPrint(String pwd,ApiSubscriber<BindHotPrintBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .updateHotPrintPwd( SpUtils.getString("sessionId"),pwd)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The map becomes one JSON string through ParamUtils.toJson and is placed before the
     * sessionId, the reverse of most calls here, so the order follows insertRedeem's signature.
     */
    public static void submitForm(Map<String,Object> map,ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .insertRedeem(ParamUtils.toJson(map), SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * headPortrait is forwarded as given after the sessionId to changeHeadPortrait.
     */
    public static void updateHeadPortrait(String headPortrait, ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .changeHeadPortrait( SpUtils.getString("sessionId"),headPortrait)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Calls outLogin with only the stored sessionId and hands its CustomBean to aSubscriber.
     */
    public static void getCustomInfo(ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .outLogin( SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Pgpid goes first and the sessionId second in findProductDetail.
     */
    public static void getProductDetail(String Pgpid,ApiSubscriber<ProductDetailBean> aSubscriber){
        // When NetworkUtils.isConnected() returns false, StringUtils.getString(R.string.no_network) is passed to
        // ToastUtils.showLong. The request below is still made either way, and the same holds for the
        // other methods with this check.
        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findProductDetail( Pgpid,SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The query map is serialised by ParamUtils.toJson and placed before the sessionId.
     */
    public static void getProductPage(Map<String,Object> maps,ApiSubscriber<ProductPageBean> aSubscriber){
        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findProductPage(ParamUtils.toJson(maps), SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * lang comes from the caller here rather than from the stored "language" value; the sessionId
     * goes first, then PgIds.
     */
    public static void getSysClassOne(String PgIds, String lang, ApiSubscriber<SysClassOneBean> aSubscriber){
        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findSysClassOneList( SpUtils.getString("sessionId"), PgIds,  lang)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }
    /**
     * Same arguments and order as getSysClassOne; only the endpoint, findMonthlyUi, differs.
     */
    public static void getSysClassOneByVersion(String PgIds, String lang, ApiSubscriber<SysClassOneBean> aSubscriber){
        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findMonthlyUi(SpUtils.getString("sessionId"),PgIds,  lang)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }


    /**
     * Map JSON first and sessionId second, as findSysClassThreePage expects.
     */
    public static void getSysClassThree(Map<String,Object> maps,ApiSubscriber<SysClassThreeBean> aSubscriber){
        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findSysClassThreePage( ParamUtils.toJson(maps),SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }


    /**
     * Same shape as getSysClassThree, sent to findSysClassTwoPage.
     */
    public static void getSysClassTwo(Map<String,Object> maps,ApiSubscriber<SysClassTwoBean> aSubscriber){
        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findSysClassTwoPage( ParamUtils.toJson(maps), SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The device JSON is built at call time, so it carries whatever SpUtils and AppUtils hold at
     * that moment; if building it fails, getDeviceInfo's initial value is sent instead.
     */
    public static void getUserDetail(ApiSubscriber<UserDetailBean> aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findUserDetailByInfo(SpUtils.getString("sessionId"), getDeviceInfo())
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * No version comparison happens in this method; the model, channel and version go to
     * upgradePrinterBin as given.
     */
    public static void upgradePrinterBin(String printerPnoModel, String channel, String version,
                         ApiSubscriber<PrinterBinUpgradeBean> aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .upgradePrinterBin(SpUtils.getString("sessionId"), printerPnoModel, channel, version)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Looks the printer up by serial number, sessionId first.
     */
    public static void getPrinterInfo(String printerSerialNumber, ApiSubscriber<PrinterInfo> aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findPrinterInfo(SpUtils.getString("sessionId"), printerSerialNumber)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The same argument pair as getPrinterInfo, sent to findUserPrintRecharges.
     */
    public static void getUserPrintRecharges(String printerSerialNumber,ApiSubscriber<UserPrintRecharges> aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findUserPrintRecharges(SpUtils.getString("sessionId"), printerSerialNumber)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * printerNo, x and lang pass through in order after the sessionId; lang comes from the caller,
     * not SpUtils.
     */
    public static void submitRecharge(String printerNo, String x, String lang, ApiSubscriber<RechargePrintCode> aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .rechargePrintCode( SpUtils.getString("sessionId"), printerNo, x, lang)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * price goes first and the sessionId second; redeemCode and verifyRedeemCode differ only in
     * endpoint, findRedeemCodeDetail here.
     */
    public static void redeemCode(String price, ApiSubscriber<RedeemCodeBean>  aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findRedeemCodeDetail(price, SpUtils.getString("sessionId")   )
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Same shape as redeemCode but sent to findPrintCodeDetail.
     */
    public static void verifyRedeemCode(String price, ApiSubscriber<RedeemCodeBean>  aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findPrintCodeDetail(price, SpUtils.getString("sessionId")   )
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }


    /**
     * Builds a JSON object of nine device and app fields from SpUtils and AppUtils. A null value leaves
     * its key out, since org.json's put removes the mapping for null. On JSONException, device
     * keeps its initial value.
     */
    public static String getDeviceInfo() {
        String device = "", mode, sver, hver, appver, pid, channel, pghead, devno, compno;
        try {
            mode = SpUtils.getString("MODE");
            sver = SpUtils.getString("SVER");
            hver = SpUtils.getString("HVER");
            appver = AppUtils.getAppVersionName();
            pid = SpUtils.getString("PID");
            channel = AppUtils.getAppPackageName();
            pghead = SpUtils.getString("PGHEAD");
            devno = SpUtils.getString("device_id");
            compno = SpUtils.getString("agentId");
            // Key names differ from their sources: channel is filled from the package name, and
            // devno and compno from the stored device_id and agentId values.
            JSONObject object = new JSONObject();
            object.put("mode", mode);
            object.put("sver", sver);
            object.put("hver", hver);
            object.put("appver",appver);
            object.put("pid",pid);
            object.put("channel",channel);
            object.put("pghead",pghead);
            object.put("devno",devno);
            object.put("compno",compno);
            device = object.toString();
        } catch (JSONException e) {
        }
        return device;
    }

    /**
     * deviceId goes first and the sessionId second to reducePrintCount.
     */
    public static void submitDetails(String deviceId, ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .reducePrintCount(deviceId, SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The locale field joins language and country with an underscore. Example: zh and CN give
     * "zh_CN"; a locale with no country gives "en_". Version name, package name, PGHEAD and SVER
     * follow.
     */
    public static void reportProductUse(String Pgid,String buy_price,ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .reduceUseCount(SpUtils.getString("sessionId"),  Pgid, buy_price, "1", Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry(), AppUtils.getAppVersionName(), AppUtils.getAppPackageName(),SpUtils.getString("PGHEAD"),SpUtils.getString("SVER"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Sends exactly the same reduceUseCount request as reportProductUse; there is no separate
     * endpoint for this name.
     */
    public static void reportCut(String Pgid,String buy_price,ApiSubscriber<CustomBean> aSubscriber){
        reportProductUse(Pgid, buy_price, aSubscriber);
    }

    /**
     * imgCount is sent as an int after printNo and pgId.
     */
    public static void postMessage(String printNo,String pgId,int imgCount,ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .saveErrorGm(SpUtils.getString("sessionId"),  printNo, pgId,  imgCount)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }


    /**
     * printNo goes before the sessionId to scanPrintCount.
     */
    public static void getImgDown(String printNo,ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .scanPrintCount(printNo, SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Same shape as getImgDown, sent to scanUseCount.
     */
    public static void queryCode(String printNo,ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .scanUseCount(printNo, SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }
    /**
     * The sessionId comes first, then the nine parameters in declaration order; all are Strings,
     * so a swapped pair would compile and go out silently.
     */
    public static void uploadPrintImage(String printSerialNumber,String fileBmd5,String productId,String company,String model,String pno,String sver,String fileBmd5Str,String backuuid,ApiSubscriber<PrintImage> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .printImage(SpUtils.getString("sessionId"),printSerialNumber,fileBmd5,productId,company,model,pno,sver,fileBmd5Str,backuuid)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Only the sessionId is sent.
     */
    public static void getInUseConfig(ApiSubscriber<InUseConfigBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findInUseConfig(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * asSoftWareVer follows the sessionId to findOfflineData.
     */
    public static void getDataUpdate(String asSoftWareVer,ApiSubscriber<DataUpdateBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findOfflineData(SpUtils.getString("sessionId"),asSoftWareVer)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The second argument is fixed at 0; callers cannot choose another value.
     */
    public static void checkUpdate(ApiSubscriber<UpdateBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findConfig(SpUtils.getString("sessionId"), 0)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }


    /**
     * Adds the stored userId after the sessionId and then the same trailing locale, version,
     * package, PGHEAD and SVER fields as reportProductUse.
     */
    public static void submitPrintJson(int currPageIndex,String keyword,ApiSubscriber<CustomBean> aSubscriber){

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .backReduceUseCount(SpUtils.getString("sessionId"),SpUtils.getString("userId"),currPageIndex,keyword,"1", Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry(), AppUtils.getAppVersionName(), AppUtils.getAppPackageName(),SpUtils.getString("PGHEAD"),SpUtils.getString("SVER"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * Always asks for pageIndex 1 with pageSize 6; here the JSON string comes after the sessionId.
     */
    public static void getSysBanners(ApiSubscriber<SysBannerBean> aSubscriber){
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 6);
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findSysBanners(SpUtils.getString("sessionId"), ParamUtils.toJson(map))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The only call here that sends a sign from JniUtils; it sends no stored sessionId, only wid,
     * two fixed literals, the stored language, the version name and the package name.
     */
    public static void login(String wid,ApiSubscriber<UserBean> userBeanApiSubscriber) {
        LogUtils.e("AppUtils:"+AppUtils.getAppPackageName());
        RetrofitClient.getInstance().create(ApiService.class).loginByCode(wid, "dev123", SpUtils.getString("language")
                , AppUtils.getAppVersionName(), AppUtils.getAppPackageName(),"1", JniUtils.encryptSign())
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * sessionId first, then the map JSON, for findDevicePage.
     */
    public static void updateDevice(Map<String ,Object> maps,ApiSubscriber<DeviceUpdateBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findDevicePage(SpUtils.getString("sessionId"),ParamUtils.toJson(maps))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * id follows the sessionId to writeSerial.
     */
    public static void getCustomDetail(String id,ApiSubscriber<CustomBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).writeSerial(SpUtils.getString("sessionId"),id)
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }


    /**
     * findCompany receives only the sessionId.
     */
    public static void getCompanyInfo(ApiSubscriber<CompanyBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findCompany(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }


    /**
     * Overload of the blocking downloadFile that uses DownloadService; with no io2Main step, no
     * scheduler switch is composed before subscribe, though handleResult still applies.
     */
    public static void downloadFile(String url, ApiSubscriber<ResponseBody> apiSubscriber) {
        RetrofitClient.getInstance()
                .create(DownloadService.class)
                .download(url)
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(apiSubscriber);
    }

    /**
     * pgID follows the sessionId to findSerialDetail.
     */
    public static void getSerialDetail(String pgID,ApiSubscriber<SysSerialGetBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findSerialDetail(SpUtils.getString("sessionId"),pgID)
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * num and count come first and the sessionId last.
     */
    public static void updateState(int num,String count,ApiSubscriber<CustomBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).changeUseConfigState(num,count,SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * id goes before the sessionId to deleteUseConfig.
     */
    public static void submitNumber(int id,ApiSubscriber<CustomBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).deleteUseConfig(id,SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * Map JSON first, then the sessionId, for findUseConfigPage.
     */
    public static void getUseConfig(Map<String,Object> map,ApiSubscriber<UseConfigBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findUseConfigPage(ParamUtils.toJson(map),SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * findErrorsGm receives only the sessionId.
     */
    public static void getErrors(ApiSubscriber<ErrorBean> userBeanApiSubscriber) {
        RetrofitClient.getInstance().create(ApiService.class).findErrorsGm(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * findCover receives only the sessionId.
     */
    public static void getCover(ApiSubscriber<CoverBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findCover(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * Sends the map JSON to insertUseConfig and yields a CustomIntBean, while postMapData sends
     * the same shape to updateUseConfig and yields a CustomBean.
     */
    public static void queryCount(Map<String,Object> map,ApiSubscriber<CustomIntBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).insertUseConfig(ParamUtils.toJson(map),SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }


    /**
     * Shares DayStatsBean with getMonthStats; only the endpoint differs.
     */
    public static void getDayStats(ApiSubscriber<DayStatsBean> userBeanApiSubscriber) {

        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance().create(ApiService.class).findDayStats(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * Map JSON first, then the sessionId, for updateUseConfig.
     */
    public static void postMapData(Map<String,Object> map,ApiSubscriber<CustomBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).updateUseConfig(ParamUtils.toJson(map),SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }


    /**
     * Goes to findUserDetail with only the sessionId, unlike getUserDetail, which uses
     * findUserDetailByInfo and adds the device JSON.
     */
    public static void sendSession(ApiSubscriber<CustomBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findUserDetail(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * pgpid and appInfo follow the sessionId to bindPgpid.
     */
    public static void reportPgpInfo(String pgpid,String appInfo,ApiSubscriber<CustomBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).bindPgpid(SpUtils.getString("sessionId"),pgpid,appInfo)
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * Same bean and network check as getDayStats, sent to findMonthStats.
     */
    public static void getMonthStats(ApiSubscriber<DayStatsBean> userBeanApiSubscriber) {

        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance().create(ApiService.class).findMonthStats(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * The int code and pwd come first, the sessionId last.
     */
    public static void verifyPassword(int code,String pwd,ApiSubscriber<PwdSuccessBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).verifyClassTwoPassword(code,pwd,SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * customDto is passed as an object rather than turned into JSON with ParamUtils.toJson.
     */
    public static void submitRecord(UserRecord2Body customDto, ApiSubscriber<RecordBean> userBeanApiSubscriber) {

        if(!NetworkUtils.isConnected())
            ToastUtils.showLong(StringUtils.getString(R.string.no_network));
        RetrofitClient.getInstance().create(ApiService.class).findUserRecords(SpUtils.getString("sessionId"),customDto)
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * findFronts receives only the sessionId.
     */
    public static void getFronts(ApiSubscriber<FrontsBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findFronts(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * Picks the stored base value from pgid's prefix, ignoring case. With isPro: "h" gives
     * xtdzhApi, anything else printApi. Without: "HF2" gives xtApi, "F3" proFilmApi, "h9"
     * xtdzhApi, others printApi. A null pgid throws at toLowerCase.
     */
    public static void getImgDownWithApi(boolean isPro,String pgid,ApiSubscriber<ImgDownBean> userBeanApiSubscriber) {
        String apiStr = SpUtils.getString("printApi");
        if(isPro){
            // Locale.ROOT keeps lowercasing independent of the device language, so a prefix such
            // as "H" lowercases to "h" on any locale.
            if (pgid.toLowerCase(Locale.ROOT).startsWith("h")){
                apiStr = SpUtils.getString("xtdzhApi");
            } else if (pgid.toLowerCase(Locale.ROOT).startsWith("g")){
                apiStr = SpUtils.getString("printApi");
            }
        } else {
            // "hf" must be tested before "h" because every "hf" id also starts with "h" and would
            // otherwise get xtdzhApi.
            if (pgid.toLowerCase(Locale.ROOT).startsWith("hf")){
                apiStr = SpUtils.getString("xtApi");
            } else if (pgid.toLowerCase(Locale.ROOT).startsWith("f")){
                apiStr = SpUtils.getString("proFilmApi");
            } else if (pgid.toLowerCase(Locale.ROOT).startsWith("h")) {
                apiStr = SpUtils.getString("xtdzhApi");
            } else if (pgid.toLowerCase(Locale.ROOT).startsWith("g")){
                apiStr = SpUtils.getString("printApi");
            }
        }
        // No sessionId is sent; the chosen value goes first, then pgid.
        RetrofitClient.getInstance().create(ApiService.class).downloadFromUrl(apiStr,pgid)
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * Sends exactly the same request as getImgDownWithApi.
     */
    public static void getImageByCode(boolean isPro,String pgid,ApiSubscriber<ImgDownBean> userBeanApiSubscriber) {
        getImgDownWithApi(isPro, pgid, userBeanApiSubscriber);
    }

    /**
     * Sends only pgid to fetchImgDown, with no prefix-based selection and no sessionId.
     */
    public static void getImgDownInfo( String pgid,ApiSubscriber<ImgDownBean> userBeanApiSubscriber) {
        RetrofitClient.getInstance().create(ApiService.class).fetchImgDown(pgid)
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }


    /**
     * Map JSON first, then the sessionId, for findProductRecords.
     */
    public static void getRecords(Map<String,Object> map,ApiSubscriber<RecordBean> userBeanApiSubscriber) {

        RetrofitClient.getInstance().create(ApiService.class).findProductRecords(ParamUtils.toJson(map),SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main()).compose(RxHandler.getInstance().handleResult())
                .subscribe(userBeanApiSubscriber);
    }

    /**
     * findHomeCategories receives only the sessionId.
     */
    public static void getHomeCategories(ApiSubscriber<HomeCategoryBean> aSubscriber) {

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .findHomeCategories(SpUtils.getString("sessionId"))
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * The request goes to addRecord with pgpid, imgMd5, brand and pNO in order, then the stored
     * language.
     */
    public static void bindShopUser(String pgpid,String imgMd5,String brand,String pNO,ApiSubscriber<BindHotPrintBean> aSubscriber) {
        String language = SpUtils.getString("language");
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .addRecord(SpUtils.getString("sessionId"),  pgpid, imgMd5, brand, pNO,  language)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }


    /**
     * shopCode follows the sessionId to bindUser; no language is sent.
     */
    public static void getBindHotPrint(String shopCode,ApiSubscriber<BindHotPrintBean> aSubscriber) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .bindUser(SpUtils.getString("sessionId"), shopCode )
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * serialNumber and the stored language follow the sessionId to rechargeByCode.
     */
    public static void getRechargeCode(String serialNumber,ApiSubscriber<RechargePrintCode> aSubscriber) {
        String language = SpUtils.getString("language");
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .rechargeByCode( SpUtils.getString("sessionId"), serialNumber, language)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * shopCode and date come before the stored language in reportModels.
     */
    public static void getShopUserModels(String shopCode,String date,ApiSubscriber<ReportShopUserModelsBean> aSubscriber) {
        String language = SpUtils.getString("language");
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .reportModels( SpUtils.getString("sessionId"), shopCode ,date, language)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }

    /**
     * date and the stored language follow the sessionId to reportProducts.
     */
    public static void getProductReport(String date,ApiSubscriber<ReportProductsBean> aSubscriber){
        String language = SpUtils.getString("language");
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .reportProducts( SpUtils.getString("sessionId"),date, language)
                .compose(RxSchedulers.io2Main())
                .compose(RxHandler.getInstance().handleResult())
                .subscribe(aSubscriber);
    }
}
