/*
 * Shows the members of one class, fetched from the server, as a list sorted by the pinyin initial
 * of each name, with a letter header above the first member of each initial. onCreate reads the
 * class and school extras that launch stores, registers on the EventBus, wires the list and then
 * calls getChildList once. getChildList appends the response to childDataList, gives each entry a
 * sort letter in filledData, sorts the list and refreshes the adapter, which reads that shared
 * list for every row and every header decision. Tapping a member opens RequestAimeChild for that
 * member, the add button opens BabyInfoActivity, and a CloseEvent posted on the bus finishes the
 * screen.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.ContactListBean;
import com.caldedex.controller.bean.ContactsBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.CloseEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.sort.CharacterParser;
import com.sytero.parent.ui.common.sort.PinyinComparator;
import com.sytero.parent.ui.personalCenter.BabyInfoActivity;
import com.sytero.parent.ui.personalCenter.RequestAimeChild;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 根据班级选择成员
 */
@Deprecated
public class ChooseChildActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private ChildListAdapter childListAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Shared by the fetch callback and ChildListAdapter; the adapter renders it by index, so it
     * must be sorted before notifyDataSetChanged or the letter headers would not fall on the first
     * row of each group.
     */
    private ArrayList<ContactsBean> childDataList = new ArrayList<>();//通讯列表集合
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rv_childList;
    private LinearLayout ll_addbaby;
    private LocalPreferencesHelper localPreferencesHelper;
    private String classId;
    private String className;
    private TextView tv_nodata;
    private String schoolName;
    private String address;
    /**
     * Origin code taken from the "from" extra, defaulting to 1; it is passed unchanged to
     * BabyInfoActivity and RequestAimeChild.
     */
    private int type = 1;
    private TextView tv_className;

    /**
     * Packs the arguments into extras that onCreate reads back under the same keys; from ends up
     * in type.
     */
    public static void launch(Activity context, String classId, String className, String school_name,
                              String address, int from) {
        Intent it = new Intent(context, ChooseChildActivity.class);
        it.putExtra("classId", classId);
        it.putExtra("className", className);
        it.putExtra("schoolName", school_name);
        it.putExtra("address", address);
        it.putExtra("from", from);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosechild);
        // Registered so onEventMainThread can close this screen; onDestroy unregisters it again.
        EventBus.getDefault().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        rv_childList = (RecyclerView) findViewById(R.id.childlist);
        type = getIntent().getIntExtra("from", 1);
        tv_nodata = (TextView) findViewById(R.id.nodata);
        tv_className = (TextView) findViewById(R.id.title_center);
        ll_addbaby = (LinearLayout) findViewById(R.id.addbaby);
        ll_back = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_addbaby.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        schoolName = getIntent().getStringExtra("schoolName");
        address = getIntent().getStringExtra("address");
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        tv_className.setText(className);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_childList.setLayoutManager(linearLayoutManager);
        childListAdapter = new ChildListAdapter();
        rv_childList.setAdapter(childListAdapter);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        rv_childList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Fetched last, after the views, adapter, parser and comparator exist, because the
        // callback uses all of them.
        getChildList(classId);
    }

    private void getChildList(String classId) {
        // Requests the members of classId with the access token stored in preferences; the third
        // argument is passed as 0.
        UserBusinessController.getInstance().getClassMember(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN)
                , classId, 0, new Listener<ContactListBean>() {
                    @Override
                    public void onStart(Object... args) {
                        showProgressDialog("正在获取数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(ContactListBean response, Object... args) {
                        dismissProgressDialog();
                        // A null data field is treated as an empty class: the list is hidden, and
                        // the add-baby entry and the no-data text are shown instead.
                        if (response.data != null) {
                            tv_nodata.setVisibility(View.GONE);
                            rv_childList.setVisibility(View.VISIBLE);
                            // Appends rather than replaces, so the list holds whatever earlier
                            // responses added; this screen requests only once, from onCreate.
                            for (int j = 0; j < response.data.size(); j++) {
                                childDataList.add(response.data.get(j));
                            }
                            // Sort letters must be set before sorting, because both the comparator
                            // and the adapter's header logic read them.
                            filledData(childDataList);
                            //按拼音首字母对成员列表进行排序
                            Collections.sort(childDataList, pinyinComparator);
                            childListAdapter.notifyDataSetChanged();
                        } else {
                            ll_addbaby.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            rv_childList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String message, Object... args) {
                        dismissProgressDialog();
                        tv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setText(message);
                        rv_childList.setVisibility(View.GONE);
                        ToastUtils.show(getActivity(), message);
                        // When the server reports the session as invalid, the user is also sent to
                        // the login screen after the message is shown.
                        if (message.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    /**
     * 根据名字的拼音首字母设置排序字母，非英文字母的设为"#"
     *
     * @param date 成员列表
     */
    private List<ContactsBean> filledData(List<ContactsBean> date) {
        // Changes each entry in place and returns the same list. Names that are empty, or exactly
        // the two-character string '', keep whatever sortLetters they already had. Any other name
        // is turned into pinyin and its first character is upper-cased: pinyin starting "zhang"
        // gives "Z", while pinyin starting with a digit or symbol gives "#".
        for (int i = 0; i < date.size(); i++) {
            if (!TextUtils.isEmpty(date.get(i).name)) {
                if (!date.get(i).name.equals("''")) {
                    String pinyin = characterParser.getSelling(date.get(i).name);
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        date.get(i).sortLetters = sortString.toUpperCase();
                    } else {
                        date.get(i).sortLetters = "#";
                    }
                }

            }
        }
        return date;

    }

    @Override
    public void onClick(View v) {
        // Only the back and add-baby views register this listener.
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.addbaby:
                // Hands the current class and school details and the origin code to the add-baby
                // screen.
                BabyInfoActivity.launch(this, classId, schoolName, address, className, type);
                break;
        }
    }

    /**
     * One row layout serves both view types; a title row is a member row with its letter header
     * container made visible.
     */
    class ChildListAdapter extends RecyclerView.Adapter {

        private int TYPE_TITLE = 1;
        private int TYPE_CHILD = 2;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choosechild, parent, false);
            return new ChildHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            // Only the first member of each letter shows a header. For example, sorted letters A,
            // A, B produce headers at positions 0 and 2.
            if (viewType == TYPE_CHILD) {
                ((ChildHolder) holder).ll_titleContainer.setVisibility(View.GONE);
            } else if (viewType == TYPE_TITLE) {
                ((ChildHolder) holder).ll_titleContainer.setVisibility(View.VISIBLE);
                ((ChildHolder) holder).tv_title.setText(childDataList.get(position).sortLetters);
            }
            ((ChildHolder) holder).tv_childName.setText(childDataList.get(position).name);
            ((ChildHolder) holder).tv_sex.setText("1".equals(childDataList.get(position).sex) ? "男" : "女");
            ((ChildHolder) holder).tv_birthday.setText(childDataList.get(position).birthday);
            ((ChildHolder) holder).ll_root.setOnClickListener(new View.OnClickListener() {
                // The position captured at bind time selects whose user_id is sent, together with
                // the class and school details.
                @Override
                public void onClick(View v) {
                    RequestAimeChild.launchOther(ChooseChildActivity.this, type, classId
                            , childDataList.get(position).user_id, schoolName, address, className);
                }


            });

        }

        @Override
        public int getItemCount() {
            return childDataList.size();
        }

        /**
         * A position counts as a title only when it is the first index whose sort letter matches
         * its own. An entry with empty sortLetters falls back to '#' but can never be a title,
         * because getPositionForSection skips empty letters.
         */
        @Override
        public int getItemViewType(int position) {
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                return TYPE_TITLE;
            } else {
                return TYPE_CHILD;
            }
        }

        /**
         * Returns the index of the first entry whose upper-cased first sort character equals
         * section, a char code, or -1 if there is none. This relies on the list being sorted, so
         * that the index starts its group.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = childDataList.get(i).sortLetters;
                if (sortStr != null && sortStr.length() != 0 &&
                        sortStr.toUpperCase().charAt(0) == section) {
                    return i;
                }

            }
            return -1;
        }

        /**
         * Returns the first sort character as an int char code, or '#' when sortLetters is null or
         * empty.
         */
        public int getSectionForPosition(int position) {
            if (!TextUtils.isEmpty(childDataList.get(position).sortLetters)) {
                return childDataList.get(position).sortLetters.charAt(0);
            } else {
                return "#".charAt(0);
            }
        }

        /**
         * Looks up every view a row needs once, so binding only sets text, visibility and the
         * click listener.
         */
        class ChildHolder extends RecyclerView.ViewHolder {
            public TextView tv_childName;
            public TextView tv_birthday;
            public TextView tv_sex;
            public LinearLayout ll_titleContainer;
            public LinearLayout ll_root;
            public TextView tv_title;

            public ChildHolder(View itemView) {
                super(itemView);
                tv_childName = (TextView) itemView.findViewById(R.id.childname);
                tv_birthday = (TextView) itemView.findViewById(R.id.birthday);
                tv_sex = (TextView) itemView.findViewById(R.id.sex);
                ll_titleContainer = (LinearLayout) itemView.findViewById(R.id.titlecontainer);
                ll_root = (LinearLayout) itemView.findViewById(R.id.rootview);
                tv_title = (TextView) itemView.findViewById(R.id.title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        finish();
    }
}
