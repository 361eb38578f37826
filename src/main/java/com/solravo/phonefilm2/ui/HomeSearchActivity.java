/*
 * Searches second-level category entries by keyword and shows them in a paged list. The server is
 * queried first, and on error the search falls back to the local database. The IME search action
 * or a pull to refresh loads page 1, and load-more asks for the next page. Server pages are saved
 * locally on a background thread, so later local searches can find them. With a positive sid only
 * entries whose show flag is "Y" are listed. Tapping an entry opens the third-level list and
 * closes this screen.
 */
package com.solravo.phonefilm2.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.SysClassTwoBean;
import com.solravo.phonefilm2.net.db.SysClassTwoDB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.ui.adapter.ClassTwoAdapter2;
import app.net.api.ApiClient;
import app.db.dao.SysClassTwoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/home_search")
public class HomeSearchActivity extends BaseActivity {

  @BindView(R.id.title)
  public TitleBarView title;

  @BindView(R.id.etSearch)
  public EditText etSearch;

  @BindView(R.id.tvNoData)
  public TextView tvNoData;

  @BindView(R.id.refreshLayout)
  public SmartRefreshLayout refreshLayout;

  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;

  private ClassTwoAdapter2 adapter;

  /**
   * This is the same list object the adapter was built with, so it is cleared and refilled in
   * place and then followed by notifyDataSetChanged.
   */
  private List<SysClassTwoDB> dataList = new ArrayList<>();

  private SysClassTwoDao sysClassTwoDao;

  /**
   * Reused for every request and cleared at the start of searchRemote, so no keys carry over
   * between searches.
   */
  private Map<String, Object> requestParams = new HashMap<>();
  /**
   * Pages start at 1: a search or refresh resets the counter to 1, and onLoadMore raises it before
   * requesting.
   */
  private int pageIndex = 1;

  @Autowired(name = "classOneId")
  public int classOneId;

  @Autowired(name = "sid")
  public int sid;

  @Override
  public int getLayoutId() {
    return R.layout.activity_home_search;
  }

  @Override
  public void initData() {

    // 下拉刷新
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新
        pageIndex = 1;
        searchRemote();
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        searchRemote();
      }
    });

    // adapter is created in initView, so initView must run before initData or this line throws a
    // NullPointerException.
    adapter.setItemClickListener(i -> openClassTwo(i));

    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return onSearchAction(v, actionId, event);
      }
    });

  }

  @Override
  public void initView(Bundle savedInstanceState) {
    title.setCenterText(getString(R.string.search));

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new ClassTwoAdapter2(R.layout.item_device_list, (List<SysClassTwoDB>) dataList);
    recyclerView.setAdapter(adapter);

    sysClassTwoDao = MyApp.appDatabase.getSysClassTwoDao();

  }

  /**
   * 过滤本地数据库，实现搜索
   */
  private void searchLocal(){
    if (etSearch == null){
      return;
    }

    if (TextUtils.isEmpty(etSearch.getText().toString())){
      return;
    }
    // Wraps the trimmed keyword for a contains-match, e.g. "case" becomes "%case%"; the emptiness
    // check above uses the untrimmed text, so spaces-only input searches "%%".
    String keyword = "%" + etSearch.getText().toString().trim() + "%";
    if (sysClassTwoDao != null){
      // The database query runs on a new thread, and dataList and the views change only inside
      // runOnUiThread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          List<SysClassTwoDB> searchList = new ArrayList<>();
          if (SpUtils.getString("language").equals("zh_CN")){
            searchList.addAll(sysClassTwoDao.findByChinaName(keyword));
          }
          else {
            searchList.addAll(sysClassTwoDao.findByEnglishName(keyword));
          }
          List<SysClassTwoDB> resultList = new ArrayList<>();
          for (int i = 0; i < searchList.size(); i++){
            SysClassTwoDB sysClassTwoDB = searchList.get(i);
            // With a positive sid only entries with show "Y" are kept; with sid 0 or below every
            // match is listed.
            if (sid > 0){
              if ("Y".equals(sysClassTwoDB.getShow())){
                resultList.add(sysClassTwoDB);
              }
            }
            else {
              resultList.add(sysClassTwoDB);
            }
          }
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Local results replace the whole list, whichever page was being loaded.
              dataList.clear();
              dataList.addAll(resultList);
              adapter.notifyDataSetChanged();
              if (dataList.size() <= 0){
                tvNoData.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
              }
              else {
                tvNoData.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
              }
            }
          });

        }
      }).start();
    }

  }

  /**
   * 保存列表数据到本地数据库
   */
  private void saveToDb(List<SysClassTwoDB> list) {
    // Inserts one row at a time off the UI thread; the list passed in is the server's unfiltered
    // page.
    if (sysClassTwoDao != null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          for (SysClassTwoDB sysClassTwo : list) {
            sysClassTwoDao.insertOne(sysClassTwo);
          }
        }
      }).start();

    }
  }

  private void openClassTwo(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("id", dataList.get(position).getId());
    bundle.putInt("sid", sid);
    // classOneId is held as a string and parsed here, so a non-numeric value throws
    // NumberFormatException; position must index the current dataList.
    bundle.putInt("classOneId", Integer.parseInt(dataList.get(position).getClassOneId()));
    if (SpUtils.getString("language").equals("zh_CN"))
      bundle.putString("title", dataList.get(position).getChinaName());
    else
      bundle.putString("title", dataList.get(position).getEnglishName());
    bundle.putString("classTwoName", dataList.get(position).getChinaName());
    bundle.putString("classTwoEnName", dataList.get(position).getEnglishName());
    navigateWithBundle("/app/phone_list_three", bundle);
    finish();
  }

  private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
    // Only the IME search action is consumed; other actions return false so default handling
    // applies.
    if (actionId == EditorInfo.IME_ACTION_SEARCH){
      // 搜索
      pageIndex = 1;
      searchRemote();
      return true;
    }
    return false;
  }

  /**
   * 根据关键字联网搜索
   */
  private void searchRemote() {
    String keyword = etSearch.getText().toString().trim();
    // An empty keyword stops the indicator and undoes the load-more increment, e.g. page 3 goes
    // back to 2.
    if (TextUtils.isEmpty(keyword)){
      finishRefresh(refreshLayout, pageIndex == 1);
      if (pageIndex > 1){
        pageIndex--;
      }
      return;
    }
    requestParams.clear();
    requestParams.put("pageIndex", pageIndex);
    requestParams.put("pageSize", "20");
    requestParams.put("classOneId", classOneId);
    requestParams.put("sid", sid);
    if (SpUtils.getString("language").equals("zh_CN")){
      requestParams.put("chinaNameLike", keyword);
    }
    else {
      requestParams.put("englishNameLike", keyword);
    }
    ApiClient.getSysClassTwo(requestParams, new ApiSubscriber<SysClassTwoBean>(this) {
      @Override
      public void onSuccess(SysClassTwoBean sysClassTwoBean) {
        // Stops the refresh or load-more indicator first; the second argument says whether this
        // was page 1.
        finishRefresh(refreshLayout, pageIndex == 1);
        if (sysClassTwoBean != null && sysClassTwoBean.getData() != null && sysClassTwoBean.getData().getBussData() != null){
          // Page 1 replaces the list, and later pages append to it.
          if (pageIndex == 1){
            dataList.clear();
          }
          // 先刷新服务器数据
          List<SysClassTwoDB> serverList = sysClassTwoBean.getData().getBussData();
          for (int i = 0; i < serverList.size(); i++){
            SysClassTwoDB sysClassTwoDB = serverList.get(i);
            if (sid > 0){
              if ("Y".equals(sysClassTwoDB.getShow())){
                dataList.add(sysClassTwoDB);
              }
            }
            else {
              dataList.add(sysClassTwoDB);
            }
          }
          adapter.notifyDataSetChanged();
          // Saves the full server page, hidden entries included, and only when it is non-empty.
          if (sysClassTwoBean.getData().getBussData().size() > 0){
            saveToDb(sysClassTwoBean.getData().getBussData());
          }
          if (dataList.size() <= 0){
            tvNoData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
          }
          else {
            tvNoData.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
          }

        }
      }
      @Override
      public void onError(ApiException e) {
        // On failure the keyword is searched locally instead, and that result replaces the list
        // rather than adding a page.
        finishRefresh(refreshLayout, pageIndex == 1);
        searchLocal();
      }
    });
  }
}
