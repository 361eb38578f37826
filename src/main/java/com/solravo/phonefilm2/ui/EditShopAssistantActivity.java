/*
 * Manages shop assistant accounts through a remote API. loadUsers fetches the full list, keeps the
 * users with enable 0 for display and caches them as JSON. submitUserUpdate sends an add, an edit
 * or a delete and reloads the list on success. Add and edit share one dialog, whose callback reads
 * currentUser to tell them apart, and a long press leads to a confirm that submits with enable 2.
 * The adapter holds enabledUsers directly, so both lists are refilled in place rather than
 * replaced.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.EditShopUserBean;
import com.solravo.phonefilm2.net.bean.ShopUsersBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import android.graphics.Color;
import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import com.blankj.utilcode.util.GsonUtils;
import app.ui.adapter.ShopUserAdapter;
import app.ui.dialog.ShopAssistantDialog;
import d.p.b.outline.LoadingDialogManager;
import d.p.b.outline.ColorDividerDecoration;
import app.net.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/EditShopAssistant")
public class EditShopAssistantActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.bt_add)
    public Button bt_add;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Every user the server returned, disabled ones included. It is used to find an existing
     * disabled account with the same login name when adding.
     */
    private List<ShopUsersBean.ShopUserBean> allUsers = new ArrayList<ShopUsersBean.ShopUserBean>();
    /**
     * The adapter's backing list, holding only users with enable 0, in server order.
     */
    private List<ShopUsersBean.ShopUserBean> enabledUsers = new ArrayList<ShopUsersBean.ShopUserBean>();

    private ShopAssistantDialog editUserDialog;
    // 当前编辑的店员，新增时为 null
    private ShopUsersBean.ShopUserBean currentUser;
    private ShopUserAdapter assistantAdapter;

    /**
     * user is stored in currentUser before the dialog is shown because the listener is created
     * only once. On each confirm it reads the field, not the user from the first call.
     */
    private void showEditUserDialog(ShopUsersBean.ShopUserBean user) {
        currentUser = user;
        if (editUserDialog == null) {
            editUserDialog = new ShopAssistantDialog(this);
            editUserDialog.setListener(new ShopAssistantDialog.AssistantListener() {
                @Override
                public void onAssistantConfirmed(String id, String loginName, String pwd) {
                    if (currentUser == null) {
                        //新增的时候检查本地有没有重复的,只处理禁用用户的情况
                        for (int i = 0; i < allUsers.size(); i++) {
                            ShopUsersBean.ShopUserBean findUser = allUsers.get(i);
                            if (findUser.getLoginName().equals(loginName) && findUser.getEnable() != 0) {
                                id = findUser.getId();
                            }
                        }
                    }
                    submitUserUpdate(id, loginName, pwd, 0);
                }
            });
        }
        editUserDialog.show();
        editUserDialog.setUser(user);
    }

    private void loadUsers() {
        LoadingDialogManager.getInstance().show(EditShopAssistantActivity.this, getString(R.string.u_msg_wait));
        // On error only the loading dialog is closed, and both lists keep their old contents.
        ApiClient.getShopUserList(new ApiSubscriber<ShopUsersBean>(EditShopAssistantActivity.this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(ShopUsersBean hotPrintBean) {
                LoadingDialogManager.getInstance().dismiss();
                // A response missing data or bussData leaves the lists and the cache unchanged.
                if (null != hotPrintBean && null != hotPrintBean.getData() && null != hotPrintBean.getData().getBussData()) {
                    // clear followed by addAll keeps the same list instances, which the adapter is
                    // built on.
                    allUsers.clear();
                    allUsers.addAll(hotPrintBean.getData().getBussData());

                    //只显示可用用户
                    enabledUsers.clear();
                    for (int i = 0; i < allUsers.size(); i++) {
                        ShopUsersBean.ShopUserBean user = allUsers.get(i);
                        if (user.getEnable() == 0) {
                            enabledUsers.add(user);
                        }
                    }
                    // Relies on assistantAdapter, which initRecyclerView creates during initView.
                    assistantAdapter.notifyDataSetChanged();
                    // The cache under "hotPrinterShopUser" holds only the enabled users.
                    SpUtils.putString("hotPrinterShopUser", GsonUtils.toJson(enabledUsers));
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager manager = new LinearLayoutManager(EditShopAssistantActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        ColorDividerDecoration colorDividerDecoration = new ColorDividerDecoration(this, LinearLayoutManager.VERTICAL);
        colorDividerDecoration.setDividerStyle(Color.parseColor("#cecece"), 1);
        recyclerView.addItemDecoration(colorDividerDecoration);
        // Both overrides go through the static helpers, which call back into this activity's
        // private dialogs.
        assistantAdapter = new ShopUserAdapter(R.layout.list_item_shop_assistant, enabledUsers) {
            @Override
            public void onEditUser(ShopUsersBean.ShopUserBean user) {
                openEditDialog(EditShopAssistantActivity.this, user);
            }

            @Override
            public void onLongPressUser(ShopUsersBean.ShopUserBean user) {
                showDeleteDialog(EditShopAssistantActivity.this, user);
            }

        };
        recyclerView.setAdapter(assistantAdapter);
    }

    /**
     * enable is 0 when called from the edit dialog and 2 when called from the delete confirm.
     */
    private void submitUserUpdate(String id, String loginName, String pwd, int enable) {
        LoadingDialogManager.getInstance().show(EditShopAssistantActivity.this, getString(R.string.u_msg_wait));// 显示请求loading
        ApiClient.editShopUser(id, loginName, pwd, enable, new ApiSubscriber<EditShopUserBean>(EditShopAssistantActivity.this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();// 隐藏请求loading
            }

            @Override
            public void onSuccess(EditShopUserBean hotPrintBean) {
                LoadingDialogManager.getInstance().dismiss();// 隐藏请求loading
                if (null != hotPrintBean && null != hotPrintBean.getData() && null != hotPrintBean.getData().getBussData()) {
                    // A bussData code of 0 triggers a full reload from the server. Any other code
                    // shows the server's message and leaves the list as it is.
                    if (hotPrintBean.getData().getBussData().getCode() == 0) {
                        //成功
                        reloadUsers(EditShopAssistantActivity.this);
                    } else {
                        ToastUtils.showLong(hotPrintBean.getData().getBussData().getMsg());
                    }
                }
            }
        });
    }

    private void onConfirmDelete(ShopUsersBean.ShopUserBean user, DialogInterface dialog, int which) {
        // A delete is an update that resends the user's current id, login name and password with
        // enable 2.
        submitUserUpdate(user.getId(), user.getLoginName(), user.getUserPwd(), 2);
        dialog.dismiss();
    }

    private void showDeleteConfirm(ShopUsersBean.ShopUserBean user) {
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.u_set_config_clerk_del_shop_user))
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onConfirmDelete(user, dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_shop_assistant;
    }

    @Override
    public void initData() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // Finishes every screen registered in MainActivity.activityStack, this one included.
        title.setRightImageClickListener(v -> {
            for (Activity mActivity : MainActivity.activityStack) {
                mActivity.finish();
            }
        });

        // Fetches the list once when the screen opens; later reloads happen only after a
        // successful submit.
        loadUsers();
    }

    private void onAddClicked(View v) {
        showEditUserDialog(null);
    }

    @Override
    public void initView(Bundle state) {
        // Added here and removed in onDestroy, so the home button can finish this screen along
        // with the others in the stack.
        MainActivity.activityStack.add(EditShopAssistantActivity.this);
        initRecyclerView();

        // bt_add always opens the dialog with no user, which puts the callback on the add path.
        bt_add.setOnClickListener(v -> onAddClicked(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.activityStack.remove(EditShopAssistantActivity.this);

    }

    /**
     * The static helpers forward to private members for the adapter subclass and other callers.
     * getAllUsers and getEnabledUsers return the live lists themselves, so changes made through
     * them affect what is shown.
     */
    public static void openEditDialog(EditShopAssistantActivity activity, ShopUsersBean.ShopUserBean user) {
        activity.showEditUserDialog(user);
    }

    public static void showDeleteDialog(EditShopAssistantActivity activity, ShopUsersBean.ShopUserBean user) {
        activity.showDeleteConfirm(user);
    }

    public static List getAllUsers(EditShopAssistantActivity activity) {
        return activity.allUsers;
    }

    public static List getEnabledUsers(EditShopAssistantActivity activity) {
        return activity.enabledUsers;
    }

    public static ShopUserAdapter getAdapter(EditShopAssistantActivity activity) {
        return activity.assistantAdapter;
    }

    public static void submitUser(EditShopAssistantActivity activity, String id, String loginName, String pwd, int enable) {
        activity.submitUserUpdate(id, loginName, pwd, enable);
    }

    public static void reloadUsers(EditShopAssistantActivity activity) {
        activity.loadUsers();
    }
}
