/*
 * Shows a list of new class-circle message entries in a RecyclerView. Entries arrive in one of two
 * ways: as a serialized list inside a "bundle" extra, or as a class_id extra, in which case
 * getMseeageData asks the server for entries newer than a stored time. Fetched entries are
 * appended to newMsgListData, and initData then wraps the list with HEAD and FOOT marker entries,
 * which the adapter shows as header and footer rows. Tapping a message opens
 * ClassCircleDetailActivity, and a result for request 700 with delete=1 removes the matching
 * entries. Foreground time is summed across resume and pause and sent to statistics on destroy.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ClassCircleDeleteMsgEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.common.view.CustomImageView;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassCircleNewMsgListActivity extends BaseActivity {
    /**
     * Adapter and layout manager are created in onCreate before initView attaches them, so the
     * list is wired before any data arrives.
     */
    private RecyclerView rv_newMsgList;
    private NewMsgListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout ll_back;
    //用户持有的接口类
    private UserBusinessController userBusinessController;
    //数据源
    private ArrayList<ClassCircleNewMsgBean.NewMsgBean> newMsgListData = new ArrayList<>();
    /**
     * startTime and endTime bracket a single resume-to-pause span, and totalTime is the running
     * sum in milliseconds across all spans.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private String studentId, class_id;
    /**
     * Wall-clock times when onCreate and onDestroy run, reported as the view begin and end times.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;
    //intent传送的值 从班级圈主页传递过来的数据
    public static void launch(Activity activity, ArrayList<ClassCircleNewMsgBean.NewMsgBean> list, String studentId){
        // The list goes into a nested Bundle under "list", and onCreate reads it back from the
        // "bundle" extra. No class_id is passed here, so no fetch happens.
        Intent intent = new Intent(activity,ClassCircleNewMsgListActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("list",list);
        intent.putExtra("bundle",bundle);
        intent.putExtra("studentId", studentId);
        activity.startActivity(intent);
    }

    //推送过来的数据
    public static void launch(Activity activity,String class_id, String studentId){
        // No list is passed here, so the screen starts empty and depends on the class_id fetch for
        // its entries.
        Intent intent = new Intent(activity,ClassCircleNewMsgListActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("studentId", studentId);
        activity.startActivity(intent);
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcirclenewmsglist);
        //从持有的接口类里获取持有的网络请求接口
        userBusinessController = UserBusinessController.getInstance();
        realStartTime = System.currentTimeMillis();
        //初始化 适配器里
        adapter = new NewMsgListAdapter();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        //从外部获取新消息列表数据
        Bundle bundle = getIntent().getBundleExtra("bundle");
        //外部的studentId的值
        studentId = getIntent().getStringExtra("studentId");
        // When the list overload was used, class_id is null and getMseeageData does nothing.
        class_id = getIntent().getStringExtra("class_id");

        //外部获取的数据有可能是推送过来的 需要根据class_id再发网络请求，
        //也有可能是页面跳转过来的，
        if (bundle !=null&&bundle.getSerializable("list")!=null){
            //将tostring的数据源转换
            newMsgListData.addAll(( ArrayList<ClassCircleNewMsgBean.NewMsgBean>)bundle.getSerializable("list"));

        }

        initView();

        // Called after initView so that a fetch result has an attached adapter to notify.
        getMseeageData();
    }

    /**
     * Runs only when a class_id was given. The start time comes from preferences under the key
     * class_id + CLASS_CIRCLE_LAST_NEW_MSG. If nothing is stored, it falls back to 12 hours before
     * now (12*60*60*1000 = 43,200,000 ms), formatted as "yyyy-MM-dd HH:mm:ss".
     */
    private void getMseeageData(){
        if(!TextUtils.isEmpty(class_id)){
            String last_time = IShuidiApplication.localPreferencesHelper.getString(class_id+
                    LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG);
            if(TextUtils.isEmpty(last_time)){
                last_time = TimeUtils.formatTime((System.currentTimeMillis()-12*60*60*1000),"yyyy-MM-dd HH:mm:ss");
            }

            // The token and user id come from the stored account, and studentId is passed along as
            // received in the intent.
            userBusinessController.getNewMsgList(AccountDataManage.getInstance(this).getToken(),class_id,AccountDataManage.getInstance(this).getUserId(),studentId, last_time ,new Listener<ClassCircleNewMsgBean>() {
                @Override
                public void onStart(Object... objects) {
                    showProgressDialog("获取数据。。。");
                }

                @Override
                public void onComplete(ClassCircleNewMsgBean data, Object... objects) {
                    dismissProgressDialog();
                    // When the response has no data, the progress dialog is still dismissed, but
                    // the list stays unchanged and no header or footer is added.
                    if (data.data != null){
                        newMsgListData.addAll(data.data.notice_list);
                        // Header and footer markers are added only here, so entries handed in
                        // through the bundle alone are shown without them.
                        initData();
                    }
                }

                @Override
                public void onFail(String result, Object... objects) {
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored, so nothing is removed.
        if(resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode){
            // Request code 700 is the only one handled; any other code falls through the switch
            // without effect.
            case 700:
                if (data != null) {
                    String classDynamicId = data.getStringExtra("classDynamicId");
                    int delete = data.getIntExtra("delete", 0);
                    if (delete == 1 && !TextUtils.isEmpty(classDynamicId)) {
                        // After a removal, i is stepped back so that the element shifted into slot
                        // i is checked as well. For example, with [A, X, X] and X matching,
                        // removing index 1 gives [A, X]; i goes back to 0 and then forward to 1,
                        // which catches the second X.
                        for (int i = 0; i < newMsgListData.size(); i++) {
                            if(!TextUtils.isEmpty(newMsgListData.get(i).class_dynamic_id)
                                    && newMsgListData.get(i).class_dynamic_id.equals(classDynamicId)) {
                                newMsgListData.remove(i);
                                i--;
                            }
                        }
                        // Redraws the whole list, since more than one row may have been removed.
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Example: two visits of 2000 ms and 1500 ms give a totalTime of 3500.
        totalTime += endTime - startTime;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // The comparison is strict, so exactly 3000 ms of foreground time sends nothing. view_time
        // is reported in milliseconds.
        if (totalTime > 3*1000){
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "家长");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end",  TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "UnReadMessageList");
            map.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("班级圈未读消息列表", totalTime, map);
        }
        super.onDestroy();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        rv_newMsgList = (RecyclerView) findViewById(R.id.newmsglist);
        rv_newMsgList.setAdapter(adapter);
        rv_newMsgList.setLayoutManager(linearLayoutManager);
        setOnClickListener();
    }

    private void setOnClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, so listeners hear of it even though this
                // screen then closes.
                EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted on the key's down action only, and the call still falls through to
        // super, so the default back handling still closes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //初始化数据源 添加首尾
    private void initData(){
        if(newMsgListData !=null){
            //当作首部
            ClassCircleNewMsgBean.NewMsgBean newMsgBean = new ClassCircleNewMsgBean.NewMsgBean();
            newMsgBean.content = "HEAD";
            newMsgListData.add(0,newMsgBean);
            //当作尾部
            ClassCircleNewMsgBean.NewMsgBean newMsgBean2 = new ClassCircleNewMsgBean.NewMsgBean();
            newMsgBean2.content = "FOOT";
            newMsgListData.add(newMsgBean2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps each entry to a row type: HEAD becomes a header row, FOOT becomes a footer row, and
     * every other entry becomes a message row. Only message rows bind data.
     */
    class NewMsgListAdapter extends RecyclerView.Adapter{
        private static final int HEAD = 1;
        private static final int MSG = 2;
        private static final int FOOT = 3;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType==HEAD){
                return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcirclenewmsglistheader, parent, false));
            }else if(viewType==FOOT){
                return new FootHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcirclenewmsglistfooter, parent, false));
            }else if(viewType==MSG){
                return new NewMsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcirclenewmsglist, parent, false));
            }
            // getItemViewType only ever returns the three types above, so this return is not
            // reached through it.
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof NewMsgHolder){
                NewMsgHolder modelHolder = (NewMsgHolder)holder;
                //设置名字数据
                modelHolder.tv_name.setText(newMsgListData.get(position).user_name);
                //设置文本内容
                modelHolder.tv_content.setText(newMsgListData.get(position).content);

                //设置时间
                String time = newMsgListData.get(position).createtime;
                // Drops the last three characters of createtime, for example "10:15:30" becomes
                // "10:15". createtime must be non-null and at least three characters long.
                String timeStr = time.substring(0,time.length() - 3);
                modelHolder.tv_time.setText(timeStr);
                //设置头像
                if (TextUtils.isEmpty(newMsgListData.get(position).avatar)){
                    modelHolder.cv_userHeader.setImageResource(R.drawable.default_header_icon);
                }else {
                    ImageLoaderWrapper.getDefault().displayImage(newMsgListData.get(position).avatar, modelHolder.cv_userHeader);
                }
                //这里可以判断  extend参数为null的时候 可以给出其余提示
                //扩展类型为图片时
                if (newMsgListData.get(position).extend_type == 1){
                    modelHolder.iv_cover.setVisibility(View.VISIBLE);
                    modelHolder.tv_text.setVisibility(View.GONE);
                    ImageLoaderWrapper.getDefault().displayImage(newMsgListData.get(position).extend,modelHolder.iv_cover);
                }else if (newMsgListData.get(position).extend_type == 2){
                    modelHolder.iv_cover.setVisibility(View.GONE);
                    modelHolder.tv_text.setVisibility(View.VISIBLE);
                    modelHolder.tv_text.setText(newMsgListData.get(position).extend);
                }

                //点击列表跳转到班级圈现场
                modelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when the row was bound. The class id is
                        // wrapped as a one-element bracketed string, for example "42" becomes
                        // ["42"].
                        ClassCircleDetailActivity.launch(getActivity(),newMsgListData.get(position).dynamic_id,"[\""+newMsgListData.get(position).class_id+"\"]",studentId,0,1,newMsgListData.get(position).class_dynamic_id);
                    }
                });

            }
        }

        @Override
        public int getItemViewType(int position) {
            // HEAD is checked before FOOT, and content must be non-null for every entry.
            if(newMsgListData.get(position).content.equals("HEAD")){
                return HEAD;
            }
            if(newMsgListData.get(position).content.equals("FOOT")){
                return FOOT;
            }
            return MSG;
        }

        @Override
        public int getItemCount() {
            return newMsgListData.size();
        }

        class HeadHolder extends  RecyclerView.ViewHolder{

            public HeadHolder(View itemView) {
                super(itemView);
            }
        }

        class FootHolder extends  RecyclerView.ViewHolder{

            public FootHolder(View itemView) {
                super(itemView);
            }
        }

        class NewMsgHolder extends RecyclerView.ViewHolder{
            //头像
            private CustomImageView cv_userHeader;
            //名字
            private TextView tv_name;
            //正文
            private TextView tv_content;
            //时间
            private TextView tv_time;
            //图片内容的覆盖内容（图片模式）
            private ImageView iv_cover;
            //文本内容的覆盖内容（文本模式）
            private TextView tv_text;

            /**
             * Looks up every child view once per holder, so that binding reuses them.
             */
            public NewMsgHolder(View itemView) {
                super(itemView);
                cv_userHeader = (CustomImageView) itemView.findViewById(R.id.userheadericon);
                tv_name = (TextView) itemView.findViewById(R.id.name);
                tv_content = (TextView) itemView.findViewById(R.id.content);
                tv_time = (TextView) itemView.findViewById(R.id.time);
                iv_cover = (ImageView) itemView.findViewById(R.id.cover);
                tv_text = (TextView) itemView.findViewById(R.id.text);

            }
        }
    }
}
