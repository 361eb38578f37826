/*
 * Runs the home screen. It shows a banner, a two-column grid of categories, the device label, the
 * pairing status and a remaining-cut count. The grid's backing list, categoryList, is filled from
 * up to three pinned classes kept in the local database, the server's home categories (or their
 * cached JSON), and, on first run, the first three classes from the server. fetchUserDetail stores
 * account values in SpUtils and then calls uploadCutLogs. Each successful upload fetches the user
 * detail again, so batches keep going while the stored pending count stays above zero. It also
 * searches for printers and turns each ready device into a PrintJob through a main-thread handler,
 * and over BLE it sends the stored device id once the server reports that serial as writable.
 */
package com.solravo.phonefilm2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solravo.phonefilm2.net.bean.HomeCategoryBean;
import com.solravo.phonefilm2.net.bean.SysBannerBean;
import com.solravo.phonefilm2.net.bean.SysClassOneBean;
import com.solravo.phonefilm2.net.bean.SysSerialGetBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.solravo.phonefilm2.net.db.SysClassOneDB;
import com.solravo.phonefilm2.util.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import com.blankj.utilcode.util.FileUtils;
import modules.tools.android.util.StringCodec;
import app.common.core.http.ApiSubscriber;
import lib.base.common.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import modules.app.core.print.device.job.PrintJob;
import d.p.b.outline.HandshakeCodec;
import app.film.core.device.PrinterConnectHelper;
import com.blankj.utilcode.util.FileUtils;
import lib.rx.permission.android.request.PermissionRequester;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.ui.adapter.HomeCategoryAdapter;
import app.net.api.ApiClient;
import app.db.dao.SysClassOneDao;
import app.ble.connection.BleConnectionManager;

import io.reactivex.annotations.NonNull;

import printer.sdk.ij.core.search.device.callback.PrintCallback;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;

import org.json.JSONObject;

@Route(path = "/app/main")
public class MainActivity extends BaseActivity {
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.recyclerViewLeft)
    public RecyclerView recyclerViewLeft;
    @BindView(R.id.refreshLayoutLeft)
    public SmartRefreshLayout refreshLayoutLeft;
    @BindView(R.id.tvDeviceCode)
    public TextView tvDeviceCode;
    @BindView(R.id.tvDeviceStatus)
    public TextView tvDeviceStatus;
    @BindView(R.id.tvResidueNumber)
    public TextView tvResidueNumber;
    @BindView(R.id.tv_h_ble)
    public ImageView tv_h_ble;
    // 左侧的list数据
    private HomeCategoryAdapter leftAdapter;
    private String tag = this.getClass().getSimpleName();

    /**
     * Assigned at the end of initView; the database helpers below check it for null before use.
     */
    private SysClassOneDao classDao;
    /**
     * The same list instance is handed to leftAdapter in initView, so every change must be
     * followed by notifyDataSetChanged on the UI thread. Pinned classes get sort values i - 100
     * (-100, -99, -98), which places them ahead of any entry with a larger sort after the list is
     * sorted by sort.
     */
    private List<HomeCategoryBean.BussData> categoryList = new ArrayList<>();
    /**
     * Latest class list from the server or, when offline, from the database; deleteStaleClasses
     * keeps only database rows whose id appears here.
     */
    private List<SysClassOneDB> classOneList = new ArrayList<>();
    /**
     * Reset to 1 on pull-to-refresh and raised on load-more. fetchClassList does not send it; it
     * only tells finishRefresh whether this was a first-page load.
     */
    private int pageIndex = 1;

    public static ArrayList<Activity> activityStack = new ArrayList<>();

    /**
     * Builds the upload body from the pending cut log set. Each entry is split on '-' into dt and
     * id, an optional appUuid, and an optional encoded JSON map whose fields are merged in.
     * Example: "A-B" becomes {dt=A, id=B}, and "A-B-C" also adds appUuid=C. An entry with any
     * other part count ends the method before anything is uploaded.
     */
    private void uploadCutLogs() {
        int subNum = SpUtils.getInt("cut_sub_num");
        Set<String> linkedHashSetStr = SpUtils.getStringSet("cut_sub_log");//从set中取出String
        ArrayList<Map<String, String>> logList = new ArrayList<>();
        boolean isSubNum = false;
        if (linkedHashSetStr != null) {
            List<String> cutLogs = new ArrayList<>(linkedHashSetStr);
            // With 20 or more pending, only one batch of 20 is sent; otherwise every entry in the
            // set is sent.
            if (subNum >= 20) {
                isSubNum = true;
                for (int j = 0; j < 20; j++) {
                    String log = cutLogs.get(j);
                    // Each batched entry is removed from the in-memory set, so after a successful
                    // submit the set holds only what is still unsent.
                    linkedHashSetStr.remove(log);
                    Map<String, String> logMap = new HashMap<>();
                    String[] cutPrintLog = log.split("-");
                    if (cutPrintLog.length == 4) {
                        logMap.put("appUuid", cutPrintLog[2]);
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        // The fourth part is decoded by StringCodec into a JSON object of string
                        // pairs and parsed with Gson into extra fields for this entry.
                        Map<String, String> mainValues = new Gson().fromJson(new String(StringCodec.decode(cutPrintLog[3])), type);
                        logMap.putAll(mainValues);
                    } else if (cutPrintLog.length == 3) {
                        logMap.put("appUuid", cutPrintLog[2]);
                    } else if (cutPrintLog.length != 2) {
                        return;
                    }
                    // dt and id are put after putAll, so they override any keys of the same name
                    // that came from the decoded map.
                    logMap.put("dt", cutPrintLog[0]);
                    logMap.put("id", cutPrintLog[1]);
                    logList.add(logMap);
                }
            } else {
                for (int i = 0; i < cutLogs.size(); i++) {
                    String[] cutPrintLog = cutLogs.get(i).split("-");
                    Map<String, String> logMap = new HashMap<>();
                    if (cutPrintLog.length == 4) {
                        logMap.put("appUuid", cutPrintLog[2]);
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        Map<String, String> mainValues = new Gson().fromJson(new String(StringCodec.decode(cutPrintLog[3])), type);
                        logMap.putAll(mainValues);
                    } else if (cutPrintLog.length == 3) {
                        logMap.put("appUuid", cutPrintLog[2]);
                    } else if (cutPrintLog.length != 2) {
                        return;
                    }
                    logMap.put("dt", cutPrintLog[0]);
                    logMap.put("id", cutPrintLog[1]);
                    logList.add(logMap);
                }
            }

        }
        String cutLogJson = GsonUtils.toJson(logList);
        // Nothing is submitted when the stored count is zero or negative, which is what ends the
        // upload and refetch cycle.
        if (subNum > 0) {
            // A final copy is needed because the anonymous subscriber reads it later.
            boolean finalIsSubNum = isSubNum;
            ApiClient.submitPrintJson(subNum, cutLogJson, new ApiSubscriber<CustomBean>(this) {

                @Override
                public void onError(ApiException e) {
                    Log.v("qaz", e.getMessage());
                }

                @Override
                public void onSuccess(CustomBean bean) {
                    if (bean != null && bean.getData() != null && bean.getData().isBussData()) {
                        // Batched upload: store the leftover set and its size as the new pending
                        // count, so the next round sends the next batch.
                        if (finalIsSubNum) {
                            SpUtils.putInt("cut_sub_num", linkedHashSetStr.size());
                            SpUtils.putStringSet("cut_sub_log", linkedHashSetStr);//保存到set
                        } else {
                            SpUtils.putInt("cut_sub_num", 0);
                            SpUtils.putStringSet("cut_sub_log", null);//保存到set
                        }
                        // Refreshes the account; its success path calls uploadCutLogs again, which
                        // picks up the next batch if any remain.
                        fetchUserDetail();
                    }
                }
            });
        }

    }

    private void clearPrintJobs() {
        printJobs.clear();
    }

    /**
     * Runs on saveClassesToDb's worker thread. Each database row is kept only if a class with an
     * equal id is in classOneList. Ids are compared with equals because they are boxed values and
     * == would compare references.
     */
    private void deleteStaleClasses() {
        if (classDao != null) {
            List<SysClassOneDB> dbList = classDao.getAll();
            for (int i = 0; i < dbList.size(); i++) {
                boolean exist = false;
                for (int j = 0; j < classOneList.size(); j++) {
                    if (classOneList.get(j).getId().equals(dbList.get(i).getId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist && classDao.deleteClassOne(dbList.get(i)) > 0) {
                    i--;
                }
            }
        }
    }

    /**
     * Offline fallback used when the class request fails. It reads all database rows on a worker
     * thread, then on the UI thread replaces classOneList. On first run (no pinned ids stored
     * yet), it also pins the first three classes into the grid.
     */
    private void syncLocalClasses() {
        if (classDao != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<SysClassOneDB> locals = classDao.getAll();
                    // An empty database leaves the screen and the pinned ids untouched.
                    if (locals.size() > 0) runOnUiThread(() -> {
                        classOneList.clear();
                        classOneList.addAll(locals);
                        String ids = "";
                        // An empty stored id string marks a first run; only then are classes
                        // pinned.
                        boolean empty = TextUtils.isEmpty(SpUtils.getString("HOME_Class_Id", ""));
                        for (int i = 0; i < locals.size(); i++) {
                            SysClassOneDB item = locals.get(i);
                            if (empty && i < 3) {
                                // Pinned rows use type "class", so a tap opens the phone list;
                                // their sort i - 100 keeps them first.
                                categoryList.add(new HomeCategoryBean.BussData(0l, "class", item.getEnglishName(), item.getChinaName(), item.getEnglishIcon(), item.getIcon(), i - 100, item.getId().intValue(), item.getAgentId()));
                                // Ids are joined with commas after index 0 and 1. For example, ids
                                // 5, 7, 9 give "5,7,9", and only two rows give "5,7,". The
                                // trailing comma is harmless because split drops trailing empty
                                // strings.
                                ids += item.getId();
                                if (i != 2) {
                                    ids += ",";
                                }
                            }
                        }
                        if (categoryList.size() > 0) {
                            Collections.sort(categoryList, new Comparator<HomeCategoryBean.BussData>() {
                                @Override
                                public int compare(HomeCategoryBean.BussData o1, HomeCategoryBean.BussData o2) {
                                    return o1.getSort() - o2.getSort();
                                }
                            });
                        }
                        // This block already runs on the UI thread, so the adapter is notified
                        // directly.
                        if (empty) {
                            // Notifying and saving only on first run keeps an already-chosen pin
                            // set from being replaced.
                            leftAdapter.notifyDataSetChanged();
                            SpUtils.putString("HOME_Class_Id", ids);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Rebuilds the grid from scratch. The pinned database rows and the server categories load in
     * parallel and both append to categoryList. Each path re-sorts by sort before notifying, so
     * whichever finishes last still leaves a correctly ordered merge.
     */
    private void loadHomeCategories() {
        categoryList.clear();
        leftAdapter.notifyDataSetChanged();
        // Comma-separated class ids written on first run by fetchClassList or syncLocalClasses.
        final String myCategoryIds = SpUtils.getString("HOME_Class_Id", "");
        if (!TextUtils.isEmpty(myCategoryIds)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Long> longIds = new ArrayList<>();
                    String[] idStr = myCategoryIds.split(",");
                    for (int i = 0; i < idStr.length; i++) {
                        // A non-numeric id here would throw on the worker thread; the stored
                        // string is only ever built from numeric ids.
                        longIds.add(Long.parseLong(idStr[i]));
                    }
                    List<SysClassOneDB> mys = classDao.getByIds(longIds);
                    // Puts the rows in the order of the stored string. The cast boxes the id to
                    // Long so indexOf matches the list's Long elements. Example: "9,5" puts row 9
                    // before row 5.
                    Collections.sort(mys, (a, b) -> longIds.indexOf((long) a.getId()) - longIds.indexOf((long) b.getId()));
                    // The list is shared with the adapter, so it is only changed on the UI thread.
                    runOnUiThread(() -> {
                    for (int i = 0; i < mys.size(); i++) {
                        SysClassOneDB item = mys.get(i);
                        categoryList.add(new HomeCategoryBean.BussData(0l, "class", item.getEnglishName(), item.getChinaName(), item.getEnglishIcon(), item.getIcon(), i - 100, item.getId().intValue(), item.getAgentId()));
                    }
                    // Server categories may already be listed, so the pinned rows are sorted in.
                    Collections.sort(categoryList, (a, b) -> a.getSort() - b.getSort());
                    leftAdapter.notifyDataSetChanged();
                    });
                }
            }).start();
        }
        // Server categories are appended on top of the pinned rows; categoryList was already
        // cleared at the start of this method.
        ApiClient.getHomeCategories(new ApiSubscriber<HomeCategoryBean>(this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                // On a network error, the last successful response cached by cacheCategories is
                // used; with no cache, only pinned rows remain.
                String categories = SpUtils.getString("HOME_Category", "");
                if (!TextUtils.isEmpty(categories)) {
                    Type type = new TypeToken<List<HomeCategoryBean.BussData>>() {
                    }.getType();
                    List<HomeCategoryBean.BussData> data = new Gson().fromJson(categories, type);
                    categoryList.addAll(data);
                    if (categoryList.size() > 0) {
                        Collections.sort(categoryList, new Comparator<HomeCategoryBean.BussData>() {
                            @Override
                            public int compare(HomeCategoryBean.BussData o1, HomeCategoryBean.BussData o2) {
                                return o1.getSort() - o2.getSort();
                            }
                        });
                    }
                    leftAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(HomeCategoryBean bean) {
                if (bean != null && bean.getData() != null
                        && bean.getData().getBussData() != null) {
                    categoryList.addAll(bean.getData().getBussData());
                    Collections.sort(categoryList, new Comparator<HomeCategoryBean.BussData>() {
                        @Override
                        public int compare(HomeCategoryBean.BussData o1, HomeCategoryBean.BussData o2) {
                            return o1.getSort() - o2.getSort();
                        }
                    });
                    leftAdapter.notifyDataSetChanged();
                    // The JSON cache is written off the UI thread; it is the fallback for the two
                    // branches that read HOME_Category.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            cacheCategories(bean.getData().getBussData());
                        }
                    }).start();
                } else {
                    // A response without data is treated like a network error and uses the cache.
                    String categories = SpUtils.getString("HOME_Category", "");
                    if (!TextUtils.isEmpty(categories)) {
                        Type type = new TypeToken<List<HomeCategoryBean.BussData>>() {
                        }.getType();
                        List<HomeCategoryBean.BussData> data = new Gson().fromJson(categories, type);
                        categoryList.addAll(data);
                        if (categoryList.size() > 0) {
                            Collections.sort(categoryList, new Comparator<HomeCategoryBean.BussData>() {
                                @Override
                                public int compare(HomeCategoryBean.BussData o1, HomeCategoryBean.BussData o2) {
                                    return o1.getSort() - o2.getSort();
                                }
                            });
                        }
                        leftAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Saves the server's class list on a worker thread, then prunes rows no longer listed. It
     * relies on classOneList having already been replaced with the same list by the caller.
     */
    private void saveClassesToDb(List<SysClassOneDB> classes) {
        if (classDao != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (SysClassOneDB classOneDB : classes) {
                        classDao.insertClassOne(classOneDB);
                    }
                    deleteStaleClasses();
                }
            }).start();
        }
    }

    /**
     * Runs 200 ms after initData. A printer search starts only when the IS_Print flag is set. The
     * two working folders under appDataDir are created if missing and then emptied, so files from
     * a previous session are removed.
     */
    private void initStorageAndPrinter() {
        if (SpUtils.getBoolean("IS_Print")) {
            connectPrinter();
        }
        String unboundSharingPath = MyApp.appDataDir + "UnboundedSharing/";
        FileUtils.createOrExistsDir(unboundSharingPath);
        FileUtils.deleteAllInDir(unboundSharingPath);
        String editPath = MyApp.appDataDir + "editImage/";
        FileUtils.createOrExistsDir(editPath);
        FileUtils.deleteAllInDir(editPath);
    }
    /**
     * A full refresh: account, grid categories and class list, with pageIndex back to the first
     * page.
     */
    private void onPullToRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        fetchUserDetail();
        loadHomeCategories();
        fetchClassList();
    }

    /**
     * Only advances pageIndex and refetches classes; the request itself does not carry the page.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        fetchClassList();
    }

    /**
     * Opens the screen for the tapped category by its type. The size check ignores stale positions
     * after the list was cleared. An unmatched type does nothing.
     */
    private void onCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        if (categoryList != null && categoryList.size() > 0 && categoryList.size() > position) {
            String type = categoryList.get(position).getType();
            Bundle b = new Bundle();
            switch (type) {
                case "print":
                    navigateTo("/app/print_main");
                    break;
                case "custom":
                    b.putString("productId", "10");
                    navigateWithBundle("/app/customprint", b);
                    break;
                // "class" and "pri" both open the phone list with id, agentId and a title chosen
                // by the stored language. "pri" additionally passes sid.
                case "class":
                    b.putInt("id", (int) categoryList.get(position).getId());
                    b.putString("agentId", categoryList.get(position).getAgentId());
                    // Only the exact value "zh_CN" selects the Chinese name; any other language
                    // uses the English name.
                    if (SpUtils.getString("language").equals("zh_CN")) {
                        b.putString("title", categoryList.get(position).getNameCn());
                    } else {
                        b.putString("title", categoryList.get(position).getNameEn());
                    }
                    navigateWithBundle("/app/phone_list", b);
                    break;
                case "pri":
                    b.putInt("id", (int) categoryList.get(position).getId());
                    b.putString("agentId", categoryList.get(position).getAgentId());
                    if (SpUtils.getString("language").equals("zh_CN")) {
                        b.putString("title", categoryList.get(position).getNameCn());
                    } else {
                        b.putString("title", categoryList.get(position).getNameEn());
                    }
                    b.putInt("sid", (int) categoryList.get(position).getSid());
                    navigateWithBundle("/app/phone_list", b);
                    break;
                case "collect":
                    navigateTo("/app/CollectDeviceList");
                    break;
                case "other":
                    navigateTo("/app/otherMainClass");
                    break;
            }
        }
    }

    /**
     * Callback target for the connection check in initView; the pairing screen opens only when the
     * check reports true.
     */
    private void openMateDeviceIfOpen(boolean isOpen) {
        if (isOpen) {
            navigateTo("/app/mate_device");
        }
    }

    /**
     * Requests classes using the stored "MaxWidth" value as the version (a stored -1 is sent as 0)
     * and the device id. On failure it falls back to the database. On success it replaces
     * classOneList, pins the first three on first run, saves to the database and stores the server
     * time.
     */
    private void fetchClassList() {
        int versionCode = SpUtils.getInt("MaxWidth");
        if (-1 == versionCode) {
            versionCode = 0;
        }
        String macAddress = "" + DeviceUtils.getDeviceId(getContext());

        ApiClient.getSysClassOneByVersion(""+versionCode, macAddress, new ApiSubscriber<SysClassOneBean>(this) {
            @Override
            public void onError(ApiException e) {
                // The refresh indicator is finished on both outcomes, using pageIndex to say
                // whether this was a first-page load.
                finishRefresh(refreshLayoutLeft, pageIndex == 1);
                if (NetworkUtils.isConnected()) {
                    // A 401, either as the HTTP code or the result code, asks the user to log in
                    // again, but only while the network is up.
                    if (e.getCode() == 401 || e.getResultCode() == 401) {
                        ToastUtils.showLong(getString(R.string.please_login_again));
                    }
                }
                syncLocalClasses();
            }

            @Override
            public void onSuccess(SysClassOneBean bean) {
                finishRefresh(refreshLayoutLeft, pageIndex == 1);
                if (bean != null
                        && bean.getData() != null
                        && bean.getData().getBussData() != null) {
                    classOneList.clear();
                    classOneList.addAll(bean.getData().getBussData());
                    String ids = "";
                    boolean empty = TextUtils.isEmpty(SpUtils.getString("HOME_Class_Id", ""));
                    for (int i = 0; i < classOneList.size(); i++) {
                        SysClassOneDB item = classOneList.get(i);
                        if (empty && i < 3) {
                            categoryList.add(new HomeCategoryBean.BussData(0l, "class", item.getEnglishName(), item.getChinaName(), item.getEnglishIcon(), item.getIcon(), i - 100, item.getId().intValue(), item.getAgentId()));
                            ids += item.getId();
                            if (i != 2) {
                                ids += ",";
                            }
                        }
                    }
                    if (categoryList.size() > 0) {
                        Collections.sort(categoryList, new Comparator<HomeCategoryBean.BussData>() {
                            @Override
                            public int compare(HomeCategoryBean.BussData o1, HomeCategoryBean.BussData o2) {
                                return o1.getSort() - o2.getSort();
                            }
                        });
                    }
                    // Only the first-run path changed categoryList here, so only it needs a notify
                    // and the saved pin ids.
                    if (empty) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                leftAdapter.notifyDataSetChanged();
                            }
                        });
                        SpUtils.putString("HOME_Class_Id", ids);
                    }
                    // An empty server list skips the save, so the database is neither refilled nor
                    // pruned and stays as the offline fallback.
                    if (bean.getData().getBussData().size() > 0) {
                        saveClassesToDb(bean.getData().getBussData());
                    }
                    SpUtils.putLong("sysDt", bean.getData().getSysDt());
                }
            }
        });
    }

    /**
     * Remaining cuts last shown: cut_total_num minus the pending upload count.
     */
    private int residueCount = 0;
    /**
     * Fetches the account and caches it in SpUtils for other screens, then always calls
     * uploadCutLogs, even when the response had no data.
     */
    private void fetchUserDetail() {
        ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this) {
            @Override
            public void onError(ApiException e) {
                // On failure, the label is rebuilt from cached values and NET_IS_OK records that
                // the last fetch failed.
                SpUtils.putBoolean("NET_IS_OK", false);
                String cut_type = SpUtils.getString("cut_type");
                // cut_type "0" hides the remaining count entirely, offline and online alike.
                if (!TextUtils.isEmpty(cut_type) && "0".equals(cut_type)){
                    if (tvResidueNumber != null) {
                        tvResidueNumber.setVisibility(View.GONE);
                    }
                } else {
                    // Example: 50 allowed cuts with 3 logs still pending shows 47. A negative
                    // pending count is treated as 0 so it cannot raise the figure.
                    int useCount = SpUtils.getInt("cut_total_num");
                    int mayUseCount = SpUtils.getInt("cut_sub_num");
                    if (mayUseCount < 0) {
                        mayUseCount = 0;
                    }
                    residueCount = useCount - mayUseCount;
                    if (tvResidueNumber != null)
                        tvResidueNumber.setText(getString(R.string.home_number_remaining_cuts) + ": " + String.format(getString(R.string.home_number), residueCount));
                }

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(UserDetailBean bean) {
                SpUtils.putBoolean("NET_IS_OK", true);
                if (bean != null
                        && bean.getData() != null
                        && bean.getData().getBussData() != null) {
                    UserDetailBean.DataBean.BussDataBean data = bean.getData().getBussData();
                    MyApp.agentClassName = bean.getData().getBussData().getAgentClassName();
                    SpUtils.putString("agentId", data.getAgentId());
                    SpUtils.putString("serialId", data.getSerialId());
                    SpUtils.putInt("print_balance_num", data.getPrintBalanceCount());
                    SpUtils.putInt("print_total_num", data.getPrintTotalCount());

                    // cut_all_num stores useCount minus mayUseCount, while cut_total_num stores
                    // mayUseCount; the remaining count below is derived from cut_total_num.
                    SpUtils.putInt("cut_all_num", data.getUseCount() - data.getMayUseCount());
                    SpUtils.putInt("cut_total_num", data.getMayUseCount());
                    SpUtils.putString("cut_type", data.getCutType());
                    SpUtils.putLong("cut_start_time", data.getCutStartTimeNum());
                    SpUtils.putLong("cut_end_time", data.getCutEndTimeNum());
                    SpUtils.putInt("cut_off_num", data.getCutOffNum());
                    SpUtils.putInt("cutTotalNum", data.getCutTotalNum());
                    SpUtils.putString("photo_print", data.getPhotoPrint());
                    SpUtils.putLong("sysDt", bean.getData().getSysDt());
                    SpUtils.putString("serial_type", data.getSerialType());
                    MyApp.printEnabled = data.getPrintEnabled();
                    if (tvResidueNumber != null) {

                        if (!TextUtils.isEmpty(data.getCutType()) && "0".equals(data.getCutType())){
                            tvResidueNumber.setVisibility(View.GONE);
                        }else {
                            residueCount = data.getMayUseCount();
                            int useCount = SpUtils.getInt("cut_total_num");
                            int mayUseCount = SpUtils.getInt("cut_sub_num");
                            if (mayUseCount < 0) {
                                mayUseCount = 0;
                            }
                            // Read back from the value stored just above, so the online and
                            // offline paths compute the count the same way.
                            residueCount = useCount - mayUseCount;
                            tvResidueNumber.setText(getString(R.string.home_number_remaining_cuts) + ": " + String.format(getString(R.string.home_number), residueCount));
                        }
                    }
                    // The config string is optional JSON. Only keys that are present are copied; a
                    // missing or malformed config is logged and the other stored values remain.
                    JSONObject config;
                    try {
                        config = new JSONObject(data.getConfig());
                        if (config.has("frontCut")) {
                            SpUtils.putString("cut_off_front", config.getString("frontCut"));
                        }
                        if (config.has("cutPosition")) {
                            SpUtils.putString("cutPosition", config.getString("cutPosition"));
                        }
                        if (config.has("monthlyDataExpire")) {
                            SpUtils.putString("monthlyDataExpire", config.getString("monthlyDataExpire"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadCutLogs();
            }
        });
    }

    /**
     * Stores the server category list as JSON for the offline fallback in loadHomeCategories.
     */
    private void cacheCategories(List<HomeCategoryBean.BussData> data) {
        SpUtils.putString("HOME_Category", new Gson().toJson(data));
    }

    private void setChildrenSelected(View v, boolean selected) {
        if (v != null && v instanceof LinearLayout) {
            LinearLayout ll = ((LinearLayout) v);
            for (int i = 0, c = ll.getChildCount(); i < c; i++) {
                ll.getChildAt(i).setSelected(selected);
            }
        }
    }

    /**
     * Created during construction on the main thread, so posts and messages run on the main
     * looper.
     */
    private Handler handler = new MyHandler();
    private static final int MSG_PRINTER_READY = 1;
    private static final int MSG_PRINTER_DISCONNECT = 2;

    /**
     * Every device found since the last connect or disconnect, both of which clear it.
     */
    public final List<PrintJob> printJobs = new ArrayList<>();

    /**
     * The label shows device_id when it is longer than one character, otherwise the email. The
     * colour is the normal title colour when device_id equals the email, red when they differ, and
     * yellow when there is no device id.
     */
    private void updateDeviceCodeText() {
        String deviceId = SpUtils.getString("device_id");
        String mail = SpUtils.getString("email");
        String device_info;
        if (deviceId != null && deviceId.length() > 1) {
            device_info = deviceId;
        } else {
            device_info = mail;
        }
        tvDeviceCode.setText(getString(R.string.u_device_name) + ": " + device_info);
        if (deviceId != null && deviceId.length() > 1) {
            if (deviceId.equals(mail)) {
                tvDeviceCode.setTextColor(getResources().getColor(R.color.color_title_text));
            } else {
                tvDeviceCode.setTextColor(Color.RED);
            }
        } else {
            tvDeviceCode.setTextColor(Color.YELLOW);
        }
    }

    /**
     * Configures the banner to rotate every 3000 ms with Glide loading, then fetches the banner
     * list. Items are sorted by their own natural order before their detail icons are shown. On
     * error the banner stays visible but empty.
     */
    private void loadBanners() {
        banner.setVisibility(View.VISIBLE);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        banner.setImageLoader(new GlideImageLoader());
        ApiClient.getSysBanners(new ApiSubscriber<SysBannerBean>(this) {

            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(SysBannerBean bean) {
                if (bean != null
                        && bean.getData() != null
                        && bean.getData().getBussData() != null) {
                    List<SysBannerBean.DataBean.BussDataBean> data = bean.getData().getBussData();
                    Collections.sort(data);
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        images.add(data.get(i).getDetailIcon());
                    }
                    banner.setImages(images);
                    banner.start();
                }
            }
        });
    }


    /**
     * Static, so it holds no reference to the activity. A ready message shows its PrintJob; a
     * disconnect message stops the device search.
     */
    public static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRINTER_READY:
                    ((PrintJob) msg.obj).display();
                    break;

                case MSG_PRINTER_DISCONNECT:
                    CanonPrintDeviceBase.stopSearch();
                    break;
            }
        }

    }

    private void bindUserPgpid() {
        LogUtils.v("------userBindPgpid");
        String pgpid = SpUtils.getString("PID");
        String deviceInfo = ApiClient.getDeviceInfo();
        ApiClient.reportPgpInfo(pgpid, deviceInfo, new ApiSubscriber<CustomBean>(this) {

            @Override
            public void onError(ApiException e) {
                LogUtils.v("------", e.getMessage());
            }

            @Override
            public void onSuccess(@NonNull CustomBean bean) {
                int resultCode = bean.getData().getResultCode();
                LogUtils.v("------" + bean.toString());
                if (200 == resultCode) {
                    if (bean.getData().isBussData()) {
                        SpUtils.putInt("UserBindPgpidCode", 0);
                        LogUtils.v("------1");
                    } else {
                        LogUtils.v("------2");
                        SpUtils.putInt("UserBindPgpidCode", 1);
                        CommonDialog msgDialog = new CommonDialog.CommonDialogBuilder(getContext())
                                .setTitle(getString(R.string.tips))
                                .setMessage(getString(R.string.u_dlg_msg_noorid))
                                .setNegativeButton(getString(R.string.cancel), (dialog, whichButton) -> dialog.dismiss())
                                .create();
                        msgDialog.show();
                    }
                }

            }
        });
    }

    /**
     * Starts a fresh device search. Each ready device is wrapped in a PrintJob on the main thread,
     * given localized texts and recorded in printJobs. Only then is a ready message queued, so
     * display runs in a later handler turn, after the job is in the list.
     */
    public void connectPrinter() {
        clearPrintJobs();
        CanonPrintDeviceBase.startSearch(getBaseContext(), new PrintCallback() {

            @Override
            public void onDeviceReady(final CanonPrintDeviceBase printDevice) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final PrintJob job = new PrintJob(printDevice);
                        job.finishText = getString(R.string.u_prepare_finish);
                        job.waitText = getString(R.string.u_prepare_wait);
                        printJobs.add(job);

                        Message msg = handler.obtainMessage(MSG_PRINTER_READY, job);
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onStatus(boolean available) {
            }
        });
    }

    /**
     * View changes go through runOnUiThread, so callers on other threads can use this. new
     * Handler() needs a Looper on the calling thread. One second later the device label is
     * refreshed, and if connected with userBindCode 0 the device id is sent to the printer.
     */
    public void updateMateStatus(boolean isMate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources resources = getResources();
                tvDeviceStatus.setText(String.format(getString(R.string.home_mate_status), isMate ? getString(R.string.already_mate) : getString(R.string.not_mate)));
                if (isMate) {
                    // The BLE icon is decoded from resources on each call, on or off according to
                    // isMate.
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.u_ble_on);
                    tv_h_ble.setImageBitmap(bitmap);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.u_ble_off);
                    tv_h_ble.setImageBitmap(bitmap);
                }
                tvDeviceStatus.setTextColor(isMate ? Color.GREEN : Color.RED);
            }
        });
        LogUtils.v("------------------------------------------0");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(SpUtils.getString("device_id"))) {
                            if (tvDeviceCode != null)
                                tvDeviceCode.setText(getString(R.string.u_device_name) + ": " + SpUtils.getString("device_id"));
                        } else {
                            if (tvDeviceCode != null)
                                tvDeviceCode.setText(getString(R.string.u_device_name) + ": " + SpUtils.getString("email"));
                        }
                    }
                });
                LogUtils.v(MyApp.hasMateAttempt + "------------------------------------------01---" + MyApp.userBindCode);
                // Only while BLE is connected. A bind code of 0 stores 0 and sends the device id.
                // Any other code also stores 0, except -1 after a pairing attempt, which leaves
                // the stored value as it was.
                if (MyApp.isBleConnected) {
                    if (MyApp.userBindCode == 0) {
                        SpUtils.putInt("UserBindPgpidCode", 0);
                        sendDeviceIdToPrinter();
                    } else if (-1 != MyApp.userBindCode || !MyApp.hasMateAttempt) {
                        SpUtils.putInt("UserBindPgpidCode", 0);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Stops the device search and drops all recorded jobs; called from onDestroy.
     */
    public void disconnectPrinter() {
        clearPrintJobs();
        CanonPrintDeviceBase.stopSearch();
    }


    @Override
    public void onDestroy() {
        // The static reference is cleared first so nothing else reaches this activity while it is
        // being torn down.
        MyApp.mainActivity = null;
        disconnectPrinter();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of leaving the home screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on each resume so changes made on other screens, such as a new device id, show
        // up.
        updateDeviceCodeText();

        fetchUserDetail();
        updateMateStatus(MyApp.isBleConnected);
    }

    @OnClick({R.id.tv_h_ble, R.id.tv_h_sett})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_h_ble:
                navigateTo("/app/mate_device");
                break;
            case R.id.tv_h_sett:
                navigateTo("/app/setting");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // Folder cleanup and the optional printer search are deferred 200 ms; the loads below
        // start at once.
        new Handler().postDelayed(()->{
            initStorageAndPrinter();
        }, 200);

        // These loads use leftAdapter and classDao, which initView sets up.
        loadBanners();
        loadHomeCategories();
        fetchClassList();
        refreshLayoutLeft.setOnRefreshListener(refreshLayout -> this.onPullToRefresh(refreshLayout));
        refreshLayoutLeft.setOnLoadMoreListener(refreshLayout -> this.onLoadMore(refreshLayout));
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.onCategoryClick(adapter, view, position);
        });
        // Same label rule as updateMateStatus: device_id if set, otherwise the email.
        if (!TextUtils.isEmpty(SpUtils.getString("device_id"))) {
            tvDeviceCode.setText(getString(R.string.u_device_name)+ ": " + SpUtils.getString("device_id"));
        } else {
            tvDeviceCode.setText(getString(R.string.u_device_name)+ ": " + SpUtils.getString("email"));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Published so other parts of the app can reach this screen until onDestroy clears it.
        MyApp.mainActivity = this;
        // The request's result is received but not acted on; the screen continues either way.
        new PermissionRequester(this).request(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA).subscribe(permission -> {
            boolean granted = permission.granted;
        });
        // With no BLE connection and no saved device name, a connection check runs and opens the
        // pairing screen if it reports true.
        if (!MyApp.isBleConnected && TextUtils.isEmpty(SpUtils.getString("device_name"))) {
            PrinterConnectHelper.getInstance().checkConnection(getContext(), false, (isOpen) -> {
                openMateDeviceIfOpen(isOpen);
            });
        }
        // Shows zero until fetchUserDetail supplies a real count.
        tvResidueNumber.setText(getString(R.string.home_number_remaining_cuts) + ": " + String.format(getString(R.string.home_number), 0));
        recyclerViewLeft.setLayoutManager(new GridLayoutManager(getContext(), 2));
        try {
            FileUtils.createOrExistsDir(MyApp.appDataDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter wraps categoryList itself, so later changes to that list are what it
        // displays.
        leftAdapter = new HomeCategoryAdapter(R.layout.item_home_left_list, categoryList);
        recyclerViewLeft.setAdapter(leftAdapter);
        tvDeviceStatus.setText(String.format(getString(R.string.home_mate_status), getString(R.string.not_mate)));
        updateMateStatus(MyApp.isBleConnected);
        // Assigned last; the loads that need it start from initData.
        classDao = MyApp.appDatabase.getSysClassOneDao();
    }

    /**
     * Requests the custom detail for the stored serialId; both outcomes only write log lines.
     */
    public void checkSerialStatus() {
        LogUtils.v("------------------------------------------2" +SpUtils.getString("serialId"));
        ApiClient.getCustomDetail(SpUtils.getString("serialId"),
                new ApiSubscriber<CustomBean>(this) {

                    @Override
                    public void onError(ApiException e) {
                        LogUtils.v("------------------------------------------3" +SpUtils.getString("serialId"));
                    }

                    @Override
                    public void onSuccess(@NonNull CustomBean bean) {
                        LogUtils.v("------------------------------------------4" +SpUtils.getString("serialId"));
                    }
                });
    }
    /**
     * Asks the server whether the stored serial may be written. Status must be 0 or 1 and
     * writeStatus must be 0; otherwise the user sees an unavailable message and nothing is sent.
     * Example: status 1 with writeStatus 0 sends, while status 2 or writeStatus 1 only shows the
     * message.
     */
    public void sendDeviceIdToPrinter(){
        LogUtils.v("------------------------------------------1");
        ApiClient.getSerialDetail(SpUtils.getString("serialId"),
                new ApiSubscriber<SysSerialGetBean>(this) {

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(@NonNull SysSerialGetBean bean) {
                        if(bean == null || bean.getData() == null || bean.getData().getBussData() == null){
                            return;
                        }
                        SysSerialGetBean.DataBean.BussDataBean data = bean.getData().getBussData();
                        LogUtils.v(data.getStatus()+"------------------------------------------1" + data.getWriteStatus());
                        if(((0 != data.getStatus()) && (1 != data.getStatus())) || (0 != data.getWriteStatus())){
                            ToastUtils.showLong(R.string.log_dev_id_unavailable);
                        }else {
                            String myDeviceId = SpUtils.getString("email");
                            // The payload is the email, '#', and HandshakeCodec's encoding of the
                            // email with the PID after its ';' characters are removed, since ';'
                            // ends each BLE message written below.
                            String final_pgpid = myDeviceId + "#" + HandshakeCodec.encode(myDeviceId, SpUtils.getString("PID").replaceAll(";",""));
                            String message = "STR=10," + final_pgpid;
                            // The email becomes the stored device_id, so the label no longer falls
                            // back to the email.
                            SpUtils.putString("device_id", myDeviceId);
                            LogUtils.v("------------------------------------------1");
                            BleConnectionManager.getInstance().writeData((message + ";").getBytes(Charset.forName("UTF-8")));
                            MyApp.deviceBindPending = false;
                            // One second after the id is written, a second fixed command is
                            // written over the same connection.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.v("------------------------------------------1--31");
                                    BleConnectionManager.getInstance().writeData(";BD:31,0;".getBytes(Charset.forName("UTF-8")));
                                }
                            }, 1000);
                        }
                    }
                });
    }
}
