/*
 * Lists a school's classes grouped under grade headers. The user either taps a class to browse its
 * members or, in transfer mode, ticks one class and submits it. Transfer mode is on when launch
 * was given a child bean, which travels under the "join_channel" extra. getClasses flattens the
 * server's grades into dataList and inserts a header entry with class_id "0" before each grade's
 * classes; the adapter and the submit handler both tell headers from classes by that id.
 * checkPosition holds the ticked index, and 0 doubles as "nothing chosen" because index 0 is
 * always a header. A CloseEvent on the bus finishes the screen.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.GradeListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.CloseEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.personalCenter.RequestAimeChild;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择班级
 */

public class ChooseClassActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_submit;
    private String access_token;
    private String school_id;
    private LocalPreferencesHelper localPreferencesHelper;
    private ClassesListAdapter adapter;
    private RecyclerView rv_classes;
    private String school_adress;
    /**
     * True only when a child bean arrived; it turns rows from tap-to-open into checkboxes and
     * shows the submit button.
     */
    private boolean isTransfer = false;
    /**
     * Index of the ticked class in dataList; 0 means nothing is chosen, since that index is a
     * grade header whose class_id is "0".
     */
    private int checkPosition = 0;
    private AccountBean.DataBean.StudentParentBean babybean;
    private String school_name;
    /**
     * Flat list of grade headers and classes in server order, shared by the adapter and onClick.
     */
    private ArrayList<AccountBean.DataBean.ClassesBean> dataList = new ArrayList<>();

    /**
     * @param babybean     跳过来的时候不为空，代表为转班
     */
    public static void launch(Activity context, String access_token, String school_id, String school_adress
            , String school_name, AccountBean.DataBean.StudentParentBean babybean) {
        // The child bean is added only when it is non-null, so its presence in the intent is what
        // onCreate reads as transfer mode.
        Intent it = new Intent(context, ChooseClassActivity.class);
        it.putExtra("access_token", access_token);
        it.putExtra("school_id", school_id);
        it.putExtra("school_adress", school_adress);
        it.putExtra("schoolName", school_name);
        if (babybean != null) {
            it.putExtra("join_channel", babybean);
        }
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseclass);
        EventBus.getDefault().register(this);
        ll_back = (LinearLayout) findViewById(R.id.left_back_layout);
        tv_submit = (TextView) findViewById(R.id.right_next_text_layout);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        rv_classes = (RecyclerView) findViewById(R.id.classlist);
        rv_classes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        access_token = getIntent().getStringExtra("access_token");
        school_id = getIntent().getStringExtra("school_id");
        school_adress = getIntent().getStringExtra("school_adress");
        school_name = getIntent().getStringExtra("schoolName");
        // Transfer mode is detected from the extra alone; babybean is then read from that same
        // extra.
        isTransfer = getIntent().getSerializableExtra("join_channel") != null;
        if (isTransfer) {
            babybean = (AccountBean.DataBean.StudentParentBean) getIntent().getSerializableExtra("join_channel");
        }
        adapter = new ClassesListAdapter();
        rv_classes.setAdapter(adapter);
        if (isTransfer) {
            tv_submit.setVisibility(View.VISIBLE);
        }
        // Without a token or a school id nothing is fetched, and the list stays empty.
        if (access_token != null && school_id != null) {
            getClasses();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.right_next_text_layout:
                // 列表为空时按未选择班级处理
                String classId = dataList.isEmpty() ? "0" : dataList.get(checkPosition).class_id;
                // Headers carry class_id "0", so an untouched or cleared selection also lands
                // here. For example, with a grade header at 0, classes at 1 and 2 and none ticked,
                // checkPosition 0 resolves to "0".
                if ("0".equals(classId)) {
                    ToastUtils.showView(getContext(), "请选择班级");
                    return;
                }
                // Reads babybean, so this path expects transfer mode. A join_channel of 0 sends an
                // empty current class id. Any other value is compared against the child's present
                // class, refuses that same class, and otherwise passes the present class id along.
                if (babybean.join_channel == 0) {
                    RequestAimeChild.launchOther(this, 1, classId, babybean.user_id
                            , school_name, school_adress, dataList.get(checkPosition).class_name, babybean.join_channel, "ChooseClassActivity", "");
                } else {
                    if (classId.equals(babybean.baby_class.class_id)) {
                        ToastUtils.showView(getContext(), "不能转入相同班级");
                        return;
                    }
                    RequestAimeChild.launchOther(this, 1, classId, babybean.user_id
                            , school_name, school_adress, dataList.get(checkPosition).class_name, babybean.join_channel, "ChooseClassActivity", babybean.baby_class.class_id);
                }

                break;
        }
    }

    private void getClasses() {
        UserBusinessController.getInstance().getGradeList(access_token
                , school_id, new Listener<GradeListBean>() {

                    @Override
                    public void onStart(Object... args) {
                        showProgressDialog("正在获取数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(GradeListBean response, Object... args) {
                        dismissProgressDialog();
                        // A null grade list leaves the screen empty with no message. Grades whose
                        // class_list is null are skipped, header included.
                        if (response.data.grade != null) {
                            for (int j = 0; j < response.data.grade.size(); j++) {
                                if (response.data.grade.get(j).class_list != null) {
                                    // 年级名作为标题项，class_id 为 "0"
                                    AccountBean.DataBean.ClassesBean classesBean = new AccountBean.DataBean.ClassesBean();
                                    classesBean.class_name = response.data.grade.get(j).school_grade_name;
                                    classesBean.class_id = "0";
                                    dataList.add(classesBean);
                                    // Each header precedes its classes. Grades G1 {A, B} and G2
                                    // {C} become G1, A, B, G2, C, with headers at 0 and 3.
                                    dataList.addAll(response.data.grade.get(j).class_list);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String message, Object... args) {
                        dismissProgressDialog();
                        ToastUtils.show(getActivity(), message);
                        // An invalid-session message also sends the user to the login screen.
                        if (message.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    /**
     * Two view types with separate layouts, chosen by getItemViewType from class_id.
     */
    class ClassesListAdapter extends RecyclerView.Adapter {
        private int TYPE_TITLE = 1;
        private int TYPE_CLASS = 2;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectclasstitle, parent, false);
                return new TitlrHolder(view);
            } else if (viewType == TYPE_CLASS) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classname, parent, false);
                return new ClassHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Dispatches on the holder class, which matches the view type that getItemViewType
            // chose from class_id.
            if (holder instanceof TitlrHolder) {
                ((TitlrHolder) holder).tv_title.setText(dataList.get(position).class_name);
            } else if (holder instanceof ClassHolder) {
                ((ClassHolder) holder).tv_classMame.setText(dataList.get(position).class_name);//班级名称
                // Checkbox mode keeps the selection in each bean's checked flag and redraws rows
                // from that flag, because a recycled checkbox still shows the state of the row it
                // last displayed.
                if (isTransfer) {
                    //如果isTransfer为true，证明从选择宝宝转班进入，需要展示选择按钮
                    ((ClassHolder) holder).iv_arrow.setVisibility(View.GONE);
                    ((ClassHolder) holder).cb_checkBox.setVisibility(View.VISIBLE);
                    ((ClassHolder) holder).cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Keeps one class ticked at a time. Ticking a new row clears and
                            // redraws the previous one and moves checkPosition there. Unticking
                            // the current row resets checkPosition to 0, meaning none. For
                            // example, with row 1 ticked, ticking row 2 clears row 1 and sets
                            // checkPosition to 2.
                            dataList.get(position).checked = isChecked;
                            if (isChecked && checkPosition != position) {
                                dataList.get(checkPosition).checked = false;
                                adapter.notifyItemChanged(checkPosition);
                                checkPosition = position;
                            } else if (!isChecked && checkPosition == position) {
                                dataList.get(checkPosition).checked = false;
                                adapter.notifyItemChanged(checkPosition);
                                checkPosition = 0;
                            }
                        }
                    });
                    // Restores the box from the row's flag. The listener is already attached, so
                    // any state change here runs it with the row's own value.
                    if (dataList.get(position).checked) {
                        ((ClassHolder) holder).cb_checkBox.setChecked(true);
                    } else {
                        ((ClassHolder) holder).cb_checkBox.setChecked(false);
                    }
                } else {
                    ((ClassHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        // Outside transfer mode, a tap opens the member list of that class, with
                        // from passed as 1.
                        @Override
                        public void onClick(View v) {
                            //从加入班级进入，点击进入下个页面
                            ChooseChildActivity.launch(ChooseClassActivity.this, dataList.get(position).class_id
                                    , dataList.get(position).class_name, school_name, school_adress, 1);
                        }
                    });

                }
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // class_id "0" marks a grade header entry created by getClasses.
            if (dataList.get(position).class_id.equals("0")) {
                return TYPE_TITLE;
            } else {
                return TYPE_CLASS;
            }
        }

        /**
         * Holder for a grade header row, showing the grade name.
         */
        class TitlrHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;

            public TitlrHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.title);
            }
        }

        /**
         * Class row views; onBindViewHolder toggles the checkbox and the arrow according to the
         * mode.
         */
        class ClassHolder extends RecyclerView.ViewHolder {
            public TextView tv_classMame;
            public CheckBox cb_checkBox;
            public ImageView iv_arrow;
            public LinearLayout ll_rootView;

            public ClassHolder(View itemView) {
                super(itemView);
                tv_classMame = (TextView) itemView.findViewById(R.id.classname);
                cb_checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
                iv_arrow = (ImageView) itemView.findViewById(R.id.arrow);
                ll_rootView = (LinearLayout) itemView.findViewById(R.id.rootview);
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
