/*
 * Shows the class contact list for the selected child: members whose user_type is "2" go to a
 * teacher list inside the list header, and all others go to a letter-indexed main list. Loading a
 * child first reads a per-class JSON cache file and fills both lists, then asks
 * UserBusinessController for the class members. A non-empty reply replaces both lists, is written
 * back to the cache and saves the returned dataversion in preferences, while an empty reply
 * deletes the cache. Picking another child in the title dialog posts its index to UIHandler, which
 * clears the lists and reruns initData. Lifecycle callbacks add up foreground time and report a
 * page event on destroy.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ContactListBean;
import com.caldedex.controller.bean.ContactsBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.common.localStore.LocalStoreTools;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.common.sort.CharacterParser;
import com.sytero.parent.ui.common.sort.PinyinComparator;
import com.sytero.parent.ui.common.sort.SideBar;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.view.StatueView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;
import com.yg.utils.java.NetWorkUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * contactData and teacherData belong to the activity and both adapters read them directly, so
 * every change to either list must be followed by notifyDataSetChanged on the matching adapter.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_leftBack;
    private TextView tv_centerTitle;
    private FrameLayout fl_titleLayout;
    private ListView lv_contact;
    private ListView lv_teacher;
    private LocalPreferencesHelper localPreferencesHelper;
    private String dataversion;
    private String classId;
    private String token;
    private AccountBean accountBean;
    private AccountBean.DataBean.StudentParentBean studentParentBean;
    /**
     * user_id of the child currently shown, set in initData and handed to SelectBabyDialogUtils
     * when the title is tapped.
     */
    private String baby_id = "";
    private ArrayList<ContactsBean> contactData = new ArrayList<>();
    private ArrayList<ContactsBean> teacherData = new ArrayList<>();
    private ContactsAdapter adapter;
    private TeacherAdapter teacherAdapter;
    private StatueView statueView;
    private View headerView;
    /**
     * Built in initData from classId; the remote callback reads this field when the reply arrives,
     * to save or delete the cache.
     */
    private String filePath = "";
    /**
     * Starts true and is set to false once a cache file has been shown; nothing here sets it back,
     * so later fetches run without the progress dialog.
     */
    private boolean isShowLoading = true;
    private Drawable moreDrawable;
    private boolean isAccessable;
    private SelectBabyDialogUtils mSelectBabyDialogUtils;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private TextView mDialogText;
    private SideBar mSideBar;
    /**
     * Index into accountBean.data.baby_list of the child being shown; 0 on first load, then
     * replaced by UIHandler.
     */
    private int position;
    /**
     * startTime and endTime bound one resume-to-pause span, totalTime sums those spans, and the
     * real times cover creation to destruction for the report.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ContactActivity.class));
    }
    private UIHandler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Taken before any loading, so the reported begin time is when the screen was created.
        realStartTime = System.currentTimeMillis();
        uiHandler = new UIHandler();
        accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
        // Used only for the title text in initTitleBarView; initData reads the child from
        // baby_list by index instead.
        studentParentBean = (AccountBean.DataBean.StudentParentBean) AccountDataManage.getInstance(IShuidiApplication.app).getObjectFromShare(LocalPreferencesHelper.AT_USER_BABY);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        dataversion = localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + classId + LocalPreferencesHelper.GRADE_CONTACT_DATAVERSION);
        token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // Must run before initTitleBarView and initData, which use tv_centerTitle, lv_contact,
        // statueView and both adapters set up here.
        initView();//初始化控件
        initTitleBarView();
        initData(false, position);
    }

    /**
     * 初始化BarTitileView
     */
    public void initTitleBarView() {
        // With several children the title shows the child's name, stays clickable and gets the
        // arrow icon, so the title branch in onClick can open the picker; with one child the title
        // is fixed text and not clickable.
        if (accountBean.data.baby_list.size() > 1) {
            tv_centerTitle.setText(studentParentBean.name);
            tv_centerTitle.setClickable(true);
            tv_centerTitle.setCompoundDrawables(null, null, moreDrawable, null);
        } else {
            tv_centerTitle.setText("通讯录");
            tv_centerTitle.setClickable(false);
            tv_centerTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        moreDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_read_more);
        // setCompoundDrawables draws a drawable only inside its bounds, so the icon gets its
        // minimum size here first.
        moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        statueView = (StatueView) findViewById(R.id.sv_view);
        fl_titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        // The header holds the teacher ListView and is added to lv_contact below, so the teachers
        // scroll above the letter-sorted members.
        headerView = LayoutInflater.from(this).inflate(R.layout.contact_header_view, null);
        lv_teacher = (ListView) headerView.findViewById(R.id.teacher_list);
        teacherAdapter = new TeacherAdapter();
        lv_teacher.setAdapter(teacherAdapter);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mDialogText = (TextView) findViewById(R.id.dialog);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        mSideBar.setTextView(mDialogText);
        //设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (contactData != null && contactData.size() > 0) {
                    // An empty letter jumps to the top; otherwise the list jumps to the first row
                    // whose sortLetters starts with the touched letter, and a -1 result leaves the
                    // scroll where it is.
                    if (s.equals("")) {
                        lv_contact.setSelection(0);
                    } else {
                        // The character is widened to its int code, e.g. touching "B" searches for
                        // section 66.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            lv_contact.setSelection(position);
                        }
                    }
                }
            }
        });


        lv_contact = (ListView) findViewById(R.id.lv_contact);
        // Added before setAdapter, the order ListView needs for header views.
        lv_contact.addHeaderView(headerView);
        adapter = new ContactsAdapter();
        lv_contact.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    public void initData(boolean isChangeClass, int position) {
        // Uses the local child taken from baby_list by position, not the studentParentBean field;
        // only baby_status 1 counts as accessible.
        AccountBean.DataBean.StudentParentBean studentParentBean = accountBean.data.baby_list.get(position);
        baby_id = studentParentBean.user_id;
        isAccessable = studentParentBean.baby_status == 1;
        if (accountBean.data.baby_list.size() > 1) {
            tv_centerTitle.setText(studentParentBean.name);
        }
        // Only a non-empty remote reply sets the list VISIBLE again; until then statueView shows
        // the state chosen below.
        lv_contact.setVisibility(View.GONE);
        // Without network the method stops before reading the cache or requesting data, leaving
        // the offline state visible.
        if (!NetWorkUtils.isEnable(getContext())) {
            statueView.setVisibility(View.VISIBLE);
            statueView.setData(StatueView.Statue.没网);
            return;
        }

        // Each known status picks a placeholder; status 1 shows the empty-list notice, which stays
        // until a non-empty reply hides statueView. Any other value leaves statueView as it was.
        switch (studentParentBean.baby_status) {
            case -1:
                statueView.setData(StatueView.Statue.未加入班级);
                statueView.setVisibility(View.VISIBLE);
                break;
            case 0:
                statueView.setVisibility(View.VISIBLE);
                statueView.setData(StatueView.Statue.审核中);
                statueView.getCheckMsg(token, studentParentBean.user_id);
                break;
            case 1:
                statueView.setData(StatueView.Statue.没数据);
                statueView.setNotice("暂无联系人");
                statueView.setVisibility(View.VISIBLE);
                break;
            case 2:
                statueView.setData(StatueView.Statue.未加入班级);
                statueView.setVisibility(View.VISIBLE);
                break;
        }

        // Only status 1 goes on to read the cache and ask the server.
        if (!isAccessable) {
            return;
        }

        classId = accountBean.data.baby_list.get(position).baby_class.class_id;
        dataversion = localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + classId + LocalPreferencesHelper.GRADE_CONTACT_DATAVERSION);
        // For example, classId "42" gives <app files dir>/ishuidi/parent/contact/_42.txt.
        filePath = getFilesDir().toString() + "/ishuidi/parent/contact/_" + classId + ".txt";
        // A null result is treated as no cache: both lists are emptied instead.
        ContactListBean contactListBean = new LocalStoreTools<ContactListBean>().getJavaBean(ContactListBean.class, filePath);
        if (contactListBean != null) {
            contactData.clear();
            teacherData.clear();
            for (int i = 0; i < contactListBean.data.size(); i++) {
                // "2" marks a teacher; every other value goes to the main list.
                if (contactListBean.data.get(i).user_type.equals("2")) {
                    teacherData.add(contactListBean.data.get(i));
                } else {
                    contactData.add(contactListBean.data.get(i));
                }
            }
            // filledData writes sortLetters, which the sort and the adapter's section and header
            // logic depend on.
            filledData(contactData);
            Collections.sort(contactData, pinyinComparator);
            adapter.notifyDataSetChanged();
            //重新计算listview的高度
            setListViewHeightBasedOnChildren(lv_teacher);
            teacherAdapter.notifyDataSetChanged();
            // A cache hit means the remote refresh below runs without the blocking dialog.
            isShowLoading = false;
        } else {
            contactData.clear();
            teacherData.clear();
            adapter.notifyDataSetChanged();
            teacherAdapter.notifyDataSetChanged();
        }
        // Returns to the top, so a class switch does not keep the old scroll offset.
        lv_contact.setSelection(0);
        // The server is asked even after a cache hit, so cached rows are refreshed by the reply.
        getRemoteData(isShowLoading, isChangeClass);
    }

    /**
     * 获取后台的数据
     */
    public void getRemoteData(final boolean isShowDialog, final boolean isChange) {
        UserBusinessController.getInstance().getClassMember(token, classId, 2, new Listener<ContactListBean>() {
            @Override
            public void onStart(Object... objs) {
                // The dialog opens only for the first load without a cache.
                if (isShowDialog) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(final ContactListBean t, Object... objs) {
                dismissProgressDialog();
                // Saved under the same user id + classId + suffix key that initData reads from.
                dataversion = t.dataversion;
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + classId + LocalPreferencesHelper.GRADE_CONTACT_DATAVERSION, dataversion);
                // A non-empty reply replaces both lists in the same way as the cache path, then
                // shows the list and hides the status view.
                if (t.data != null && t.data.size() > 0) {
                    lv_contact.setVisibility(View.VISIBLE);
                    contactData.clear();
                    teacherData.clear();
                    for (int i = 0; i < t.data.size(); i++) {
                        if (t.data.get(i).user_type.equals("2")) {
                            teacherData.add(t.data.get(i));
                        } else {
                            contactData.add(t.data.get(i));
                        }
                    }
                    filledData(contactData);
                    Collections.sort(contactData, pinyinComparator);
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(lv_teacher);
                    teacherAdapter.notifyDataSetChanged();
                    Log.e("contact", "后台数据刷新成功");
                    // The whole reply is stored as JSON, so the next initData for this class reads
                    // it back as a ContactListBean.
                    String json = new Gson().toJson(t);
                    FileUtils.saveFile(json, filePath);
                    statueView.setVisibility(View.GONE);
                } else {
                    // When switching children, the member list is emptied and the placeholder set
                    // in initData is shown; teacherData was already cleared by UIHandler.
                    if (isChange) {  //切换班级
                        contactData.clear();
                        adapter.notifyDataSetChanged();
                        statueView.setVisibility(View.VISIBLE);
                    }
                    // Deleted so the next visit does not show members the server no longer
                    // returns.
                    File cacheFile = new File(filePath);
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                }
            }

            @Override
            public void onFail(String error, Object... objs) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), error);
                // After the toast, a userInvalid error also opens LoginActivity.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.title_center:
                // The dialog gets uiHandler, so the chosen child comes back through
                // UIHandler.handleMessage.
                mSelectBabyDialogUtils = new SelectBabyDialogUtils(getActivity(), R.style.dialog, baby_id,uiHandler,"center");
                mSelectBabyDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectBabyDialogUtils.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // With TOP gravity, y is measured from the top of the window, so the dialog opens
                // right under the title bar.
                params.y = fl_titleLayout.getBottom();
                mSelectBabyDialogUtils.onWindowAttributesChanged(params);
                mSelectBabyDialogUtils.show();
                break;
        }
    }
    /**
     * Works on the list in place and returns it. Names that are empty or exactly two single quotes
     * are skipped and keep their old sortLetters, possibly null, which getSectionForPosition turns
     * into '#'. For the others the first pinyin letter is uppercased: a name whose pinyin starts
     * "zh" gets "Z", and one whose first character is not A to Z gets "#".
     */
    private List<ContactsBean> filledData(List<ContactsBean> date) {
        for (int i = 0; i < date.size(); i++) {
            if (TextUtils.isEmpty(date.get(i).name) || date.get(i).name.equals("''")) {
                continue;
            }
            String pinyin = characterParser.getSelling(date.get(i).name);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                date.get(i).sortLetters = sortString.toUpperCase();
            } else {
                date.get(i).sortLetters = "#";
            }
        }
        return date;
    }


    /**
     * 为ListView填充数据
     */

    private class ContactsAdapter extends BaseAdapter implements SectionIndexer {

        /**
         * Counts only members; the teacher header is not included.
         */
        @Override
        public int getCount() {
            return contactData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each row shows a letter header when it is the first row of its section, and hides its
         * divider when the next row starts a new section or when it is the last row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact, null, false);
                viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.item_text);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.v_line = convertView.findViewById(R.id.v_line);
                viewHolder.ll_contact = (LinearLayout) convertView.findViewById(R.id.contact_layout);
                viewHolder.iv_babyHeader = (CircleImageView) convertView.findViewById(R.id.baby_header);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ContactsBean contactsBean = contactData.get(position);
            viewHolder.tv_userName.setText(contactsBean.name);
            // For sorted letters A, A, B: row 0 has section 'A' and getPositionForSection('A') is
            // 0, so it shows "A"; row 1 hides its header; row 1 also hides its divider because row
            // 2 is in section 'B'.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.tv_title.setText(contactsBean.sortLetters);
            } else {
                viewHolder.tv_title.setVisibility(View.GONE);
            }
            if(position<(contactData.size()-1)) {
                if (section != getSectionForPosition(position + 1)) {
                    viewHolder.v_line.setVisibility(View.GONE);
                } else {
                    viewHolder.v_line.setVisibility(View.VISIBLE);
                }
            }
            if(position==(contactData.size()-1)){
                viewHolder.v_line.setVisibility(View.GONE);
            }
            ImageLoaderWrapper.getDefault().displayImage(contactData.get(position).head_img, viewHolder.iv_babyHeader);
            // The listener is rebuilt on each bind, so a reused row opens the person it currently
            // shows.
            viewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonInfoActivity.launch(ContactActivity.this, contactData.get(position).user_id, classId, contactData.get(position).name, contactData.get(position).head_img, contactData.get(position).phone);
                }
            });
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getSectionForPosition(int arg0) {
            // The section is the char code of the first sort letter, e.g. 'A' gives 65, and '#' is
            // used when sortLetters is null or empty.
            if (!TextUtils.isEmpty(contactData.get(arg0).sortLetters)) {
                return contactData.get(arg0).sortLetters.charAt(0);
            } else {
                return ("#").charAt(0);
            }
        }

        @Override
        public int getPositionForSection(int section) {
            // Linear scan that returns the first row with a matching uppercased first letter, or
            // -1 when none matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = contactData.get(i).sortLetters;
                if (sortStr != null && sortStr.length() != 0 && (sortStr.toUpperCase().charAt(0) == section)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 提取英文的首字母，非英文字母用#代替。
         */
        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }
    }

    /**
     * 老师列表适配器
     */

    private class TeacherAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public int getCount() {
            return teacherData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Same view-holder reuse as the member adapter with the teacher layout; tapping a teacher
         * opens PersonInfoActivity with that teacher's details and the current classId.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.teacher_item, null, false);
                viewHolder.ll_teacher = (LinearLayout) convertView.findViewById(R.id.teacher_layout);
                viewHolder.tv_teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
                viewHolder.iv_teacherHeader = (CircleImageView) convertView.findViewById(R.id.teacher_header);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_teacherName.setText(teacherData.get(position).name);
            ImageLoaderWrapper.getDefault().displayImage(teacherData.get(position).head_img, viewHolder.iv_teacherHeader);
            viewHolder.ll_teacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonInfoActivity.launch(ContactActivity.this, teacherData.get(position).user_id, classId, teacherData.get(position).name, teacherData.get(position).head_img, teacherData.get(position).phone);
                }
            });
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getSectionForPosition(int arg0) {
            if (!TextUtils.isEmpty(contactData.get(arg0).sortLetters)) {
                return contactData.get(arg0).sortLetters.charAt(0);
            } else {
                return ("#").charAt(0);
            }
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = contactData.get(i).sortLetters;
                if (sortStr != null && sortStr.length() != 0 && (sortStr.toUpperCase().charAt(0) == section)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 提取英文的首字母，非英文字母用#代替。
         */
        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }
    }

    /**
     * Built in onCreate on the main thread, so it handles messages on that thread and can touch
     * views.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both lists are emptied and redrawn first, because initData can return early for no
            // network or an inactive child and would otherwise leave the previous child's rows on
            // screen.
            contactData.clear();
            teacherData.clear();
            adapter.notifyDataSetChanged();
            teacherAdapter.notifyDataSetChanged();
            // msg.obj must be an Integer index into baby_list; it is kept in the field as well as
            // passed on.
            position = (int) msg.obj;
            initData(true, position);
        }
    }

    /**
     * Shared by both adapters; each fills only the fields for its own row layout and leaves the
     * others null.
     */
    public class ViewHolder {
        private LinearLayout ll_contact;
        private LinearLayout ll_teacher;
        private TextView tv_userName;
        private TextView tv_teacherName;
        private CircleImageView iv_babyHeader;
        private CircleImageView iv_teacherHeader;
        private TextView tv_title;
        private View v_line;
    }

    @Override
    protected void onResume() {
        // Marks the start of one visible span; onPause closes it.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Adds up across every resume and pause, e.g. 2000 ms plus 1500 ms makes 3500 ms.
        totalTime += endTime - startTime;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // A page event is sent only when total visible time is over 3000 ms, with begin and end
        // times formatted as yyyy-MM-dd HH:mm:ss and the total time in milliseconds.
        if (totalTime > 3000) {
            Map<String, String> data = new HashMap<>();
            data.put("user_type", "家长");
            data.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            data.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            data.put("custom_page_name", "Contacts");
            data.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("通讯录", totalTime, data);

        }

        super.onDestroy();
    }
}
