/*
 * Loads the user's counts for the home screen. On success it caches agent, serial, print and cut
 * figures in SpUtils, sets MyApp.printCharge and fills the remaining-cut and print labels. On
 * failure it rebuilds those labels from the cached values. NET_IS_OK records which handler ran
 * last. onUserDetailLoaded is called from onSuccess only.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.MyApp;
import com.solravo.phonefilm_devia.fragment.HomeFragment;
import com.solravo.phonefilm_devia.net.bean.UserDetailBean;
import com.second.st_phonefilm.R;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;
import app.common.core.util.SpUtils;

public class HomeUserDetailObserver extends ApiCallback<UserDetailBean>{

    public final HomeFragment fragment;

    public HomeUserDetailObserver(HomeFragment fragment, ApiRequestView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException e) {
        //失败,列出缓存数据
        SpUtils.putString("NET_IS_OK", false);

        // cut_all_num and cut_total_num are written by onSuccess; cut_sub_num is only read here.
        int currAllCuttingCount = SpUtils.getInt("cut_all_num");
        int currTotalCuttingCount = SpUtils.getInt("cut_total_num");
        int currSubCuttingCount = SpUtils.getInt("cut_sub_num");

        // A stored -1 counts as nothing subtracted. With cut_total_num 40 and cut_sub_num -1 the
        // residue is 40; with cut_sub_num 5 it is 35.
        if (currSubCuttingCount == -1) {
            //无
            currSubCuttingCount = 0;
        }
        //裁切数为 总数-裁切次数
        HomeFragment.setResidueCount(fragment ,currTotalCuttingCount - currSubCuttingCount);

        // The residue label is set only if that view exists.
        if (fragment.tvResidueNumber != null) {
            fragment.tvResidueNumber.setText("" + HomeFragment.getResidueCount(fragment ));
        }

        //打印收费
        MyApp.printCharge = SpUtils.getBoolean("print_charge");
        //打印总数
        int currTotalPrintCount = SpUtils.getInt("print_total_num");
        //打印余额
        int currBalancePrintCount = SpUtils.getInt("print_balance_num");

        //打印收费
        if (MyApp.printCharge) {
            // With print charging on, the cached print balance is shown under the remaining-prints
            // title. Otherwise cut_all_num is shown under the total-cutting title.
            if (fragment.tvPrintResidueNumber != null) {
                fragment.tvPrintResidueNumber.setText("" + currBalancePrintCount);
                fragment.tv_tvPrintTitle.setText(R.string.home_number_remaining_prints);
            }
        } else {
            if (fragment.tvPrintResidueNumber != null) {
                currAllCuttingCount = SpUtils.getInt("cut_all_num");
                fragment.tvPrintResidueNumber.setText("" + currAllCuttingCount);
                fragment.tv_tvPrintTitle.setText(R.string.home_total_cutting_times);
            }
        }
    }

    /**
     * Any successful reply sets NET_IS_OK to true before the null check, even if its data is
     * empty.
     */
    @Override
    public void onSuccess(UserDetailBean consumerRoot) {
        //请求成功, 记录为true,
        SpUtils.putString("NET_IS_OK", true);
        if (consumerRoot != null && consumerRoot.getData() != null
            && consumerRoot.getData().getBussData() != null ) {

            UserDetailBean.DataBean.BussDataBean bussDataBean = consumerRoot.getData().getBussData();
            //代理商id
            SpUtils.putString("agentId", bussDataBean.getAgentId());
            //代理商序列号
            SpUtils.putString("serialId", bussDataBean.getSerialId());
            //打印余额
            SpUtils.putString("print_balance_num", bussDataBean.getPrintBalanceCount());
            //打印总数
            SpUtils.putString("print_total_num", bussDataBean.getPrintTotalCount());
            //打印收费
            SpUtils.putString("print_charge", bussDataBean.getPrintEnabled());
            // Next, cut_all_num stores the used cuts, useCount minus mayUseCount; for example 100
            // and 40 give 60.
            MyApp.printCharge = bussDataBean.getPrintEnabled();
            //裁切总次数
            SpUtils.putString("cut_all_num", (bussDataBean.getUseCount() - bussDataBean.getMayUseCount() ));
            //裁切总数
            if (fragment.tvResidueNumber != null) {
                //用户裁切数是可用裁切数
                HomeFragment.setResidueCount(fragment , bussDataBean.getMayUseCount());

                // This block runs only when the residue view exists. Without that view,
                // cut_total_num keeps its older cached value, which the failure path then reads.
                fragment.tvResidueNumber.setText("" + bussDataBean.getMayUseCount());

                SpUtils.putString("cut_total_num", bussDataBean.getMayUseCount());
            }

            //打印收费
            if (MyApp.printCharge) {
                if (fragment.tvPrintResidueNumber != null) {
                    fragment.tvPrintResidueNumber.setText("" + bussDataBean.getPrintBalanceCount());
                    fragment.tv_tvPrintTitle.setText(R.string.home_number_remaining_prints);
                }
            } else {
                if (fragment.tvPrintResidueNumber != null) {
                    // Shows the same used-cut figure that was stored in cut_all_num.
                    fragment.tvPrintResidueNumber.setText("" + (bussDataBean.getUseCount() - bussDataBean.getMayUseCount() ));
                    fragment.tv_tvPrintTitle.setText(R.string.home_total_cutting_times);
                }
            }
        }
        // Runs even when the payload was missing.
        HomeFragment.onUserDetailLoaded(fragment );
    }
}
