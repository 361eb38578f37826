/*
 * Shows a two-page cover pager whose images come from the server, or goes straight to the main
 * screen. initView hides tvGoOn and calls loadCover. A response with bussData passes its two image
 * URLs to setupPages, while an error or a response missing data opens /app/main and finishes.
 * setupPages inflates one page per URL, sets the adapter, and adds a listener that moves the
 * selected dot and shows tvGoOn only on the second page. Both tvGoOn and tvJump open /app/main and
 * finish this activity.
 */
package com.solravo.phonefilm2;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.net.bean.CoverBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.net.api.ApiClient;

import app.common.core.http.ApiSubscriber;
import common.util.ImageLoader;

import java.util.ArrayList;

@Route(path = "/app/splash")
public class SplashActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.point1)
    public View point1;
    @BindView(R.id.point2)
    public View point2;
    @BindView(R.id.tvGoOn)
    public TextView tvGoOn;
    /**
     * Built in setupPages and handed to ViewPagerAdapter as its fixed page list.
     */
    private ArrayList<View> pageViews;

    private void loadCover(){
        ApiClient.getCover(new ApiSubscriber<CoverBean>(SplashActivity.this) {

            @Override
            public void onError(ApiException ex) {
                navigateTo("/app/main");
                finish();
            }

            @Override
            public void onSuccess(CoverBean bean) {

                // All three levels must be non-null. The two icon strings are not checked and go
                // to ImageLoader as they are.
                if (null != bean && null != bean.getData() && null!= bean.getData().getBussData()) {
                    String picOne   = bean.getData().getBussData().getIconOne();
                    String picTwo = bean.getData().getBussData().getIconTwo();

                    setupPages(picOne,picTwo);
                }else{
                    navigateTo("/app/main");
                    finish();
                }

            }
        });
    }

    private void setupPages(String picOne,String picTwo){
        pageViews = new ArrayList<View>();
        // The pager always has two pages: i = 0 loads picOne and i = 1 loads picTwo, so the
        // default branch never runs.
        for (int i = 0; i < 2; ++i) {
            // Inflated without a parent, because the adapter adds the view to the pager later in
            // instantiateItem.
            View view = LayoutInflater.from(this).inflate(R.layout.fragment_page,
                    null);
            ImageView ivBackGround = view.findViewById(R.id.ivBackGround);
            switch (i) {
                case 0:
                    ImageLoader.loadImage(getContext(),picOne, ivBackGround);
                    break;
                case 1:
                    ImageLoader.loadImage(getContext(),picTwo, ivBackGround);
                    break;
                default:
                    break;
            }
            pageViews.add(view);
        }
        ViewPagerAdapter providerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(providerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Runs only on page changes; the starting state comes from initView hiding tvGoOn.
                // Page 0 selects the first dot and hides tvGoOn, and page 1 selects the second dot
                // and shows it, so tvGoOn can only be pressed on the last page.
                if (arg0 == 0){
                    point1.setBackgroundResource(R.drawable.circle_sel);
                    point2.setBackgroundResource(R.drawable.circle_nor);
                    tvGoOn.setVisibility(View.GONE);
                } else if (arg0 == 1){
                    point1.setBackgroundResource(R.drawable.circle_nor);
                    point2.setBackgroundResource(R.drawable.circle_sel);
                    tvGoOn.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @OnClick({R.id.tvGoOn, R.id.tvJump})
    public void onViewClicked(View view) {
        // Both buttons take the same path: open /app/main and finish.
        switch (view.getId()) {
            case R.id.tvGoOn:
                navigateTo("/app/main");
                finish();
                break;
            case R.id.tvJump:
                //直接进入环境
                navigateTo("/app/main");
                finish();
                break;
        }
    }

    @Override
    public void initListeners() {
        // On API 21 and above, content is laid out under a transparent status bar; older versions
        // are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Hidden until the second page is selected.
        tvGoOn.setVisibility(View.GONE);
        loadCover();


    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_splash;
    }

    /**
     * Serves pre-built views: instantiateItem adds the stored view, and destroyItem removes it.
     * Each page is reused instead of being inflated again.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> datas) {
            this.views = datas;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view found by position in the stored list, which is the same view that
            // instantiateItem returned for that position.
            container.removeView(views.get(position));

        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check, because instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }
    }
}
