/*
 * Lets the user pick one of two paths with a pair of radio buttons and then go on to the matching
 * screen. The radio buttons' listeners keep the pair mutually exclusive, record the choice in
 * selectedOption as 1 or 2, and enable the next button. Tapping a row checks its radio button.
 * Next goes to the search route for 1 or the net-reset route for 2, and help opens the web route.
 * The activity joins MainActivity.activityStack in onCreate and leaves it in onDestroy.
 */
package com.solravo.phonefilm2.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;

@Route(path = "/app/imagedit/jPrintConfig")
public class JPrintConfigActivity extends BaseActivity {

    public JPrintConfigActivity() {
    }

    @BindView(R.id.rb1)
    public RadioButton rb1;
    @BindView(R.id.rb2)
    public RadioButton rb2;
    @BindView(R.id.bt_next)
    public Button btNext;
    /**
     * Holds 0 until a radio button is checked, then 1 or 2; nothing sets it back to 0, so next
     * stays enabled once a choice is made.
     */
    private int selectedOption;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.activityStack.add(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_activity_j_print_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts. Unchecking rb2 fires rb2's listener with
                // false, which is ignored, so the two listeners do not call each other in a loop.
                if (isChecked) {
                    selectedOption = 1;
                    rb2.setChecked(false);
                    btNext.setEnabled(true);
                }
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedOption = 2;
                    rb1.setChecked(false);
                    btNext.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void initData() {
        // While no option is chosen, next is disabled, which keeps the next branch below from
        // being reached with 0.
        if (selectedOption == 0) {
            btNext.setEnabled(false);
        }
    }

    @OnClick({R.id.back_btn, R.id.ll_select_1, R.id.ll_select_2, R.id.bt_next, R.id.ib_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.ll_select_1:
                // Checking through setChecked fires rb1's listener, which does the selection work,
                // so the row and the radio button behave the same.
                rb1.setChecked(true);
                break;
            case R.id.ll_select_2:
                rb2.setChecked(true);
                break;
            case R.id.bt_next:
                if (selectedOption == 1) {
                    //搜索打印机
                    navigateTo("/app/imagedit/jPrintConfigSearch");
                } else if (selectedOption == 2) {
                    //复位打印机
                    navigateTo("/app/imagedit/jPrintNetReset");
                }
                break;
            case R.id.ib_help:
                // The web route receives its title under "titleStr" and the page address under
                // "h5_xieyi".
                Bundle onlieBundle = new Bundle();
                onlieBundle.putString("titleStr", getString(R.string.ui_sett_help));
                onlieBundle.putString("h5_xieyi", "http://help.vendor.example/dl/help/jprt.html");
                navigateWithBundle("/app/Web", onlieBundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.activityStack.remove(this);
    }
}
