/*
 * Shows one of the signed-in parent's babies: a header with the baby's name, photo, class and
 * school, followed by a list of the parents bound to that baby. On create it reads the access
 * token from local preferences, fetches the baby list, picks one baby and then fetches that baby's
 * parent list, attaching the header and adapter only once that second call returns. Choosing
 * another baby through the title dialog, unbinding the current user, or a CloseEvent or
 * NotifyReceive event removes the header and reruns the same chain, so the header is not attached
 * a second time. Foreground time is summed across resume and pause and reported on destroy.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BabyInfoBean;
import com.caldedex.controller.bean.BabyListBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.NotifyReceive;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.CloseEvent;
import com.caldedex.controller.event.UnBindEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.SelectBabyDialog;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.login.AddSchoolModeActivity;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.qrcodeshare.BabyQRCodeActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoActivity extends BaseActivity {
    /**
     * Babies of the account as returned by getAllBabyList; it is only replaced by a non-empty
     * list, and the title dialog and refreshData index into it by position.
     */
    private List<AccountBean.DataBean.StudentParentBean> babyList;
    /**
     * Parents bound to the shown baby, read by ParentAdapter; null until the first parent fetch
     * returns, and null again when a response has no data, which makes the adapter report zero
     * rows.
     */
    private List<BabyInfoBean.Data.StudentParentBean> parentList;
    private Drawable moreDrawable;
    /**
     * Copy of babyBean.baby_status; initData shows 未加入班级 (not in a class) for -1, 审核中 (under
     * review) for 0, the class for 1 and 审核拒绝 (review refused) for 2.
     */
    private int classStatue;
    private TextView title;
    private TextView foot;
    private CircleImageView babyIcon;
    private TextView babyName;
    private TextView className;
    private TextView schoolName;
    private ListView listView;
    private View headView;
    private ParentAdapter adapter;
    private AccountBean.DataBean.StudentParentBean babyBean;
    /**
     * Index of the shown baby in babyList, set only by refreshData and sent with UnBindEvent after
     * the user unbinds themself.
     */
    private int babyPosition;
    private LocalPreferencesHelper localPreferencesHelper;
    private UserInfoHandler uiHandler;
    private String token;
    private LinearLayout ll_baby_qr;
    private SelectBabyDialog mSelectBabyDialogUtils;
    /**
     * Set by the CloseEvent and NotifyReceive handlers so the next successful baby list fetch also
     * writes the list into ClassroomFragment's shared account and the cached user JSON;
     * initBabyList clears it after one write.
     */
    private boolean isNeedCover = false;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PersonInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info1);
        realStartTime = System.currentTimeMillis();
        // Registered here and unregistered in onDestroy; the two onEventMainThread handlers depend
        // on this to receive CloseEvent and NotifyReceive.
        EventBus.getDefault().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // Read once and reused by every request here except unbind, which rereads it from
        // preferences.
        token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        uiHandler = new UserInfoHandler();
        adapter = new ParentAdapter();
        // initView must run before initBabyList, because the fetch callback ends in initData,
        // which writes to the views found in initView.
        initView();
        initBabyList(false);
    }

    private void initBabyList(final boolean isLast) {
        // The callback acts only on a non-empty list; on failure it shows the error and, for the
        // user-invalid error, opens the login screen.
        UserBusinessController.getInstance().getAllBabyList(token, new Listener<BabyListBean>() {
            @Override
            public void onComplete(BabyListBean object, Object... flag) {
                if (object.data != null && !object.data.isEmpty()) {
                    babyList = object.data;
                    if (isNeedCover) {
                        // Cleared before writing so only the first fetch after an event updates
                        // the cache.
                        isNeedCover = false;
                        //                    更新缓存
                        ClassroomFragment.isUpdateAccount = true;
                        ClassroomFragment.accountBean.data.baby_list = object.data;
                        // Persists the whole shared account object, now holding the new list, as
                        // JSON under USER_INFO_JSON, the same key the unbind path reads back.
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, new Gson().toJson(ClassroomFragment.accountBean));
                    }
                    // isLast picks the newest entry; otherwise the first baby is shown. An empty
                    // list leaves the screen as it was.
                    if (isLast) {
                        babyBean = babyList.get(babyList.size() - 1);
                    } else {
                        babyBean = babyList.get(0);
                    }
                    classStatue = babyBean.baby_status;
                    initData();
                }
            }

            @Override
            public void onFail(String error, Object... flag) {
                ToastUtils.show(PersonInfoActivity.this.getActivity(), error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }

            @Override
            public void onStart(Object... flag) {

            }
        });
    }

    public void initView() {
        // Arrow shown beside the title when there is more than one baby; setCompoundDrawables
        // draws nothing unless bounds are set, hence setBounds to the drawable's own minimum size.
        moreDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_read_more);
        moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
        foot = (TextView) findViewById(R.id.tv_change_class);

        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.list_view);

        // Inflated without a parent and not attached here; initData adds it as the list header
        // after each parent fetch, and every refresh path removes it first.
        headView = LayoutInflater.from(this).inflate(R.layout.view_baby_list_head, null);
        babyIcon = (CircleImageView) headView.findViewById(R.id.baby_header);
        babyName = (TextView) headView.findViewById(R.id.tv_baby_name);
        className = (TextView) headView.findViewById(R.id.tv_class_name);
        ll_baby_qr = (LinearLayout) headView.findViewById(R.id.ll_baby_qr);
        schoolName = (TextView) headView.findViewById(R.id.tv_school_name);
    }

    public void initData() {
        title.setText(babyBean.name);
        babyName.setText(babyBean.name);
        // The default icon is set first so that switching to a baby without head_img does not keep
        // the previous baby's photo.
        babyIcon.setImageResource(R.drawable.baby_icon);
        if (!TextUtils.isEmpty(babyBean.head_img)) {
            ImageLoaderWrapper.getDefault().displayImage(babyBean.head_img, babyIcon);
        }
        title.setCompoundDrawables(null, null, babyList.size() > 1 ? moreDrawable : null, null);
        // Each status sets the class label and the visibility of school name, QR entry and footer
        // button; the footer and QR entry appear only when baby_parent_status is 1. A status
        // outside -1..2 leaves all of these as they were.
        switch (classStatue) {
            case -1:
                className.setText("未加入班级");
                schoolName.setVisibility(View.GONE);
                ll_baby_qr.setVisibility(View.GONE);
                if (babyBean.baby_parent_status == 1) {
                    foot.setText("加入班级");
                    foot.setVisibility(View.VISIBLE);
                } else {
                    foot.setVisibility(View.GONE);
                }
                break;
            case 0:
                className.setText("审核中");
                schoolName.setVisibility(View.GONE);
                ll_baby_qr.setVisibility(View.GONE);
                foot.setVisibility(View.GONE);
                break;
            case 2:
                className.setText("审核拒绝");
                schoolName.setVisibility(View.GONE);
                ll_baby_qr.setVisibility(View.GONE);
                if (babyBean.baby_parent_status == 1) {
                    foot.setText("加入班级");
                    foot.setVisibility(View.VISIBLE);
                } else {
                    foot.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Only this case reads baby_class, so the other statuses work for a baby without a
                // class.
                className.setText(babyBean.baby_class.class_name);
                schoolName.setText(babyBean.baby_class.school_name);
                schoolName.setVisibility(View.VISIBLE);
                if (babyBean.baby_parent_status == 1) {
                    foot.setText("宝贝转班或转学");
                    foot.setVisibility(View.VISIBLE);
                    ll_baby_qr.setVisibility(View.VISIBLE);
                } else {
                    foot.setVisibility(View.GONE);
                    ll_baby_qr.setVisibility(View.GONE);
                }
                break;
        }
        // The header and adapter are attached only once this request returns, so the list stays
        // empty for the new baby until then; on failure the header stays detached.
        UserBusinessController.getInstance().getParentList(token, babyBean.user_id, new Listener<BabyInfoBean>() {
            @Override
            public void onComplete(BabyInfoBean object, Object... flag) {
                parentList = null;
                if (object.data != null) {
                    parentList = object.data.getStudent_parent();
                }
                // Callers remove the header before reaching initData, so it is attached once per
                // load.
                listView.addHeaderView(headView);
                // Setting the adapter again makes the list rebuild with the header and the new
                // parentList.
                listView.setAdapter(adapter);
            }

            @Override
            public void onFail(String error, Object... flag) {
                ToastUtils.show(PersonInfoActivity.this.getActivity(), error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }

            @Override
            public void onStart(Object... flag) {

            }
        });
    }

    /**
     * Dispatches clicks by view id; the baby-specific cases read babyBean, so they expect a baby
     * to have been loaded.
     */
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                AddSchoolModeActivity.launch(getActivity(), null);
                break;
            case R.id.title:
                // With one baby there is nothing to switch to, matching the arrow being hidden in
                // initData.
                if (babyList == null || babyList.size() == 1) {
                    return;
                }
                // The dialog gets uiHandler; UserInfoHandler treats msg.what as the index of the
                // chosen baby and passes it to refreshData.
                mSelectBabyDialogUtils = new SelectBabyDialog(getActivity(), babyBean.user_id, uiHandler, babyList);
                mSelectBabyDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectBabyDialogUtils.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                // 根据x，y坐标设置窗口需要显示的位置
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Offsets the top-anchored dialog by the title's bottom edge within its parent,
                // e.g. a title ending at 120 px puts the dialog at y = 120.
                wl.y = title.getBottom();
                mSelectBabyDialogUtils.onWindowAttributesChanged(wl);
                mSelectBabyDialogUtils.show();
                break;
            case R.id.tv_change_class:
                // A baby already in a class must confirm leaving it; button 1 (继续, continue) marks
                // the join as channel 1 before opening the school flow, while any other status
                // goes straight there with channel 0.
                if (classStatue == 1) {
                    new DialogUtils(this, "center", true)
                            .setMessage("转班或转学操作,宝贝将退出该班级。")
                            .setButtons("取消", "继续", new DialogUtils.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Context c, DialogUtils u, Dialog d, int contentViewId, int buttonId) {
                                    if (buttonId == 1) {
                                        babyBean.join_channel = 1;
                                        AddSchoolModeActivity.launch(getActivity(), babyBean);
                                    }
                                    // Dismissed for either button, so 取消 (cancel) only closes the
                                    // dialog.
                                    d.dismiss();
                                }
                            }).create().show();
                } else {
                    //加入班级渠道自由:0
                    babyBean.join_channel = 0;
                    AddSchoolModeActivity.launch(getActivity(), babyBean);
                }
                break;
            case R.id.rl_baby_info:
                // Sex 0 is sent as 女 (female) and any other value as 男 (male); the from extra is
                // passed on from whatever launched this screen, 0 when absent.
                BabyInfoActivity.launch(getActivity(), babyBean.head_img, babyBean.name, babyBean.sex == 0 ? "女" : "男",
                        babyBean.birthday,
                        getIntent().getIntExtra("from", 0));
                break;
            case R.id.ll_baby_qr:
                // Reads baby_class, which initData relies on only for status 1; the QR entry is
                // visible only for status 1 with baby_parent_status 1.
                BabyQRCodeActivity.launch(getActivity(),
                        babyBean.baby_class.school_id,
                        babyBean.baby_class.school_name,
                        babyBean.baby_class.school_adr,
                        babyBean.baby_class.class_id,
                        babyBean.baby_class.class_name,
                        babyBean.user_id,
                        babyBean.name,
                        babyBean.head_img);
                break;
        }
    }

    /**
     * Switches to the baby at postion, first emptying the old parent rows and detaching the header
     * so nothing stale shows while initData reloads.
     */
    private void refreshData(int postion) {
        babyPosition = postion;
        babyBean = babyList.get(babyPosition);
        classStatue = babyBean.baby_status;
        listView.removeHeaderView(headView);
        if (parentList != null) {
            parentList.clear();
            adapter.notifyDataSetChanged();
        }
        initData();
    }

    /**
     * startTime and endTime bracket one foreground stretch and totalTime sums the stretches;
     * realStartTime and realEndTime mark creation and destruction for the report.
     */
    private long startTime = 0, endTime = 0, totalTime = 0;
    private long realStartTime = 0, realEndTime = 0;
    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // E.g. resumed at 1000 ms and paused at 2500 ms adds 1500 ms; a second 2000 ms stretch
        // brings totalTime to 3500.
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Only visits with more than 3000 ms in the foreground are reported, so 3500 ms is sent
        // and exactly 3000 ms is not.
        if (totalTime > 3000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "家长");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "BabyManage");
            map.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("我的宝宝", totalTime, map);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        listView.removeHeaderView(headView);
        isNeedCover=true;
        if (parentList != null) {
            parentList.clear();
            adapter.notifyDataSetChanged();
        }
        initBabyList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyReceive notifyReceive) {
        listView.removeHeaderView(headView);
        if (babyList != null) {
            babyList.clear();
        }
        isNeedCover = true;
        initBabyList(false);
    }

    /**
     * Created in onCreate with no Looper argument, so it runs on the main thread and refreshData
     * can update views.
     */
    private class UserInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshData(msg.what);
        }
    }

    /**
     * Holds one row's views, stored as the row's tag so a recycled row skips the findViewById
     * calls.
     */
    public class ViewHolder {
        private CircleImageView iv_followHeader;
        private TextView tv_followName;
        private TextView tv_followType;
        private TextView tv_callPhone;
        private TextView tv_unBind;

    }

    private class ParentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Zero rows while parentList is null, so the list can show only the header.
            return parentList == null ? 0 : parentList.size();
        }

        @Override
        public BabyInfoBean.Data.StudentParentBean getItem(int position) {
            return parentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when the list has none to recycle.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_follow, parent, false);
                viewHolder.iv_followHeader = (CircleImageView) convertView.findViewById(R.id.follow_header);
                viewHolder.tv_followName = (TextView) convertView.findViewById(R.id.follow_name);
                viewHolder.tv_followType = (TextView) convertView.findViewById(R.id.follow_type);
                viewHolder.tv_callPhone = (TextView) convertView.findViewById(R.id.phone_text);
                viewHolder.tv_unBind = (TextView) convertView.findViewById(R.id.unbind_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BabyInfoBean.Data.StudentParentBean bean = getItem(position);
            String relationship = null;

            ImageLoaderWrapper.getDefault().displayImage(bean.getHead_img(), viewHolder.iv_followHeader, R.drawable.img_avataremptyround);
            viewHolder.tv_followName.setText(bean.getName());
            // Relationship 0, 1 and 2 show 爸爸 (father), 妈妈 (mother) and 其他 (other); any other
            // value leaves the label empty because relationship stays null.
            switch (bean.getRelationship()) {
                case 0:
                    relationship = "爸爸";
                    break;
                case 1:
                    relationship = "妈妈";
                    break;
                case 2:
                    relationship = "其他";
                    break;
            }
            viewHolder.tv_followType.setText(relationship);
            viewHolder.tv_callPhone.setVisibility(TextUtils.isEmpty(bean.getPhone()) ? View.GONE : View.VISIBLE);
            // Listeners are reattached on every bind so a recycled row acts on its current
            // position, not the one it was created for.
            viewHolder.tv_callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getItem(position).getPhone()));
                    startActivity(intent);
                }
            });
            viewHolder.tv_unBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogUtils(PersonInfoActivity.this, R.style.dialog, "left", true).setTitle("提示").setMessage("是否解除绑定").setButtons("确定", "取消", new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Context c, DialogUtils u, Dialog dialog, int contentViewId, int buttonId) {
                            // Button 0 is 确定 (confirm); the other button only dismisses.
                            if (buttonId == 0) {
                                dialog.dismiss();
                                String token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                                // A baby without a class sends an empty class id.
                                UserBusinessController.getInstance().unBind(token, babyBean.user_id, babyBean.baby_class != null ? babyBean.baby_class.class_id : "",
                                        parentList.get(position).getUser_id(), new Listener<BaseBean>() {
                                            @Override
                                            public void onStart(Object... flag) {
                                                showProgressDialog("正在解除绑定中,请稍候...");
                                            }

                                            @Override
                                            public void onComplete(BaseBean object, Object... flag) {
                                                dismissProgressDialog();
                                                ToastUtils.show(PersonInfoActivity.this, "解除绑定成功");
                                                // If the removed parent is the signed-in user, the
                                                // account loses this baby: when it is the cached
                                                // account's only baby, all activities close and
                                                // login opens; otherwise the baby is dropped
                                                // locally, other screens are notified, and the first
                                                // remaining baby is shown.
                                                if (parentList.get(position).getUser_id().equals(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID))) {
                                                    Gson gson = new Gson();
                                                    AccountBean accountBean = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
                                                    List<AccountBean.DataBean.StudentParentBean> list = accountBean.data.baby_list;

                                                    // The count comes from the cached user JSON rather
                                                    // than babyList, so it reflects the cache as last
                                                    // saved.
                                                    if (list.size() == 1) {
                                                        ActivitiesHelper.getInstance().closeAll();
                                                        EventBus.getDefault().post(new CloseEvent(1));
                                                        LoginActivity.launch(PersonInfoActivity.this, true);
                                                        finish();
                                                    } else {
                                                        AccountDataManage.getInstance(IShuidiApplication.app).deleteBaby(babyBean.user_id);
                                                        EventBus.getDefault().post("add_baby");
                                                        EventBus.getDefault().post(new UnBindEvent(babyBean.user_id, babyPosition));
                                                        // Removed before refreshData(0), which then shows
                                                        // whichever baby is first, e.g. with A, B, C showing
                                                        // B, removing B shows A.
                                                        babyList.remove(babyBean);
                                                        refreshData(0);
                                                    }
                                                } else {
                                                    // Another parent was unbound: only that row
                                                    // disappears and the header and baby stay.
                                                    parentList.remove(position);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onFail(String error, Object... flag) {
                                                dismissProgressDialog();
                                                ToastUtils.show(getActivity(), error);
                                                if (error.equals(ErrorUtil.userInvalid)) {
                                                    LoginActivity.launch(getActivity(), true);
                                                }
                                            }
                                        });
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).create().show();
                }
            });
            return convertView;
        }
    }
}
