/*
 * Lets the user search schools by name, optionally within one city, and opens ChooseClassActivity
 * for the tapped result. A search starts from the keyboard's search action or the search button
 * and stores the trimmed keyword. It then calls getSchools, which replaces dataList with the
 * server's first page. SchoolAdapter reads dataList directly, so rows change only after
 * notifyDataSetChanged. Picking a city searches again only if the last keyword read was not empty.
 * The screen is registered on EventBus from onCreate to onDestroy so CloseEvent can finish it.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.CityBean;
import com.caldedex.controller.bean.SearchSchoolBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.CloseEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.CitySelectDBUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索学校: finds schools by name, optionally within one city, and opens the class list of the
 * chosen school. The baby passed in (transfer mode) is handed on to ChooseClassActivity.
 */
public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_keyword;
    private TextView tv_city;
    private ListView lv_school;
    private SchoolAdapter adapter;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * The baby given to launch, or null when none was given. It is only forwarded to
     * ChooseClassActivity.
     */
    private AccountBean.DataBean.StudentParentBean babybean;
    /**
     * Backs SchoolAdapter, and ListView positions index straight into it.
     */
    private ArrayList<SearchSchoolBean.Data> dataList = new ArrayList<>();

    /**
     * The last trimmed text read by search. chooseCity tests it to decide whether to search again.
     */
    private String keyword = "";
    // An empty city searches every city.
    private String city = "";

    /**
     * A null baby adds no extra, so getSerializableExtra in onCreate then returns null.
     */
    public static void launch(Activity activity, AccountBean.DataBean.StudentParentBean studentParentBean) {
        Intent intent = new Intent(activity, SearchSchoolActivity.class);
        if (studentParentBean != null) {
            intent.putExtra("join_channel", studentParentBean);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        // Unregistered in onDestroy, so CloseEvent can finish this screen only while it exists.
        EventBus.getDefault().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // The cast holds because launch stores a StudentParentBean under "join_channel".
        babybean = (AccountBean.DataBean.StudentParentBean) getIntent().getSerializableExtra("join_channel");

        et_keyword = (EditText) findViewById(R.id.et_search_keyword);
        tv_city = (TextView) findViewById(R.id.tv_search_city);
        lv_school = (ListView) findViewById(R.id.lv_school);
        findViewById(R.id.left_back_layout).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        tv_city.setOnClickListener(this);
        // Only the IME search action is consumed. Returning false for any other action keeps its
        // default handling.
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        adapter = new SchoolAdapter();
        lv_school.setAdapter(adapter);
        lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows dataList in order with no header, so position maps straight to
                // dataList.
                SearchSchoolBean.Data school = dataList.get(position);
                // The access token is read from local preferences at tap time and passed along
                // with the school's id, address and name.
                ChooseClassActivity.launch(SearchSchoolActivity.this, localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        school.school_id, school.school_adr, school.school_name, babybean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the back layout, the search button and the city text. Any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.tv_search_city:
                chooseCity();
                break;
        }
    }

    private void search() {
        // The keyword is stored before the empty check, so an empty attempt also clears the
        // keyword that chooseCity looks at.
        keyword = et_keyword.getText().toString().trim();
        if (keyword.length() == 0) {
            ToastUtils.show(getContext(), "请输入学校名称");
            return;
        }
        // The keyboard is hidden only when a search actually goes out.
        hideSoftInput();
        getSchools();
    }

    /**
     * Picks a city from the bundled region database; the first item clears the city.
     */
    private void chooseCity() {
        // The constructor sets the database path the static queries read.
        new CitySelectDBUtils(this);
        final List<CityBean> citys = CitySelectDBUtils.getAllCitys();
        if (citys == null || citys.isEmpty()) {
            ToastUtils.show(getContext(), "城市数据加载失败");
            return;
        }
        // Has one slot more than there are cities, because index 0 is the all-cities entry. With 3
        // cities, names has length 4 and city i sits at i + 1.
        String[] names = new String[citys.size() + 1];
        names[0] = "全部城市";
        for (int i = 0; i < citys.size(); i++) {
            names[i + 1] = citys.get(i).name;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择城市")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index is shifted back by one, so which 2 picks citys.get(1).
                        // which 0 sets the empty city, which searches everywhere, and tv_city then
                        // shows empty text.
                        city = which == 0 ? "" : citys.get(which - 1).name;
                        tv_city.setText(city);
                        // Changing the city alone starts no search while there is no keyword.
                        if (keyword.length() > 0) {
                            getSchools();
                        }
                    }
                })
                .show();
    }

    /**
     * Asks for the first page of matches; each search replaces the list.
     */
    private void getSchools() {
        // The page is fixed at 1 here, so only the first page of results is requested.
        UserBusinessController.getInstance().getSearchSchoolList(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                keyword, 1, city, new Listener<SearchSchoolBean>() {
                    @Override
                    public void onStart(Object... args) {
                        showProgressDialog("正在搜索中,请稍候...");
                    }

                    @Override
                    public void onComplete(SearchSchoolBean response, Object... args) {
                        dismissProgressDialog();
                        // Clearing first means a new search never mixes with old results. A null
                        // data leaves the list empty, which shows the not-found toast below.
                        dataList.clear();
                        if (response.data != null) {
                            dataList.addAll(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        if (dataList.isEmpty()) {
                            ToastUtils.show(getContext(), "没有找到相关学校");
                        }
                    }

                    @Override
                    public void onFail(String message, Object... args) {
                        dismissProgressDialog();
                        ToastUtils.show(getActivity(), message);
                        // When the failure message equals ErrorUtil.userInvalid, the login screen
                        // is opened on top of this one.
                        if (message.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closed together with the other join-school screens once a request has been sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        finish();
    }

    /**
     * Reads the outer dataList directly, so changes appear only after notifyDataSetChanged.
     */
    class SchoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and the platform two-line layout is inflated only when
            // there is no row to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // The school name goes in the first text line and the address in the second.
            SearchSchoolBean.Data school = dataList.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(school.school_name);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(school.school_adr);
            return convertView;
        }
    }
}
