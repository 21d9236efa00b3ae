package com.sytero.parent.ui.schoolandhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.GradeCircleNewMsgListBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.schoolandhome.classcircle.ClassCircleActivity;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoollAndHomeFragment extends BaseFragment implements View.OnClickListener {

    private TitleBarView titleBarView;

    private RelativeLayout rl_homeGuide, rl_gradeNotify, rl_gradeAlbum, rl_contact, rl_qrCode,rl_classcircle;

    private TextView tv_gradecircle_redpoint;

    private LocalPreferencesHelper localPreferencesHelper;

    public static SchoollAndHomeFragment newInstance() {
        return new SchoollAndHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null root means the layout params on the XML root are not applied.
        View mainLayout = inflater.inflate(R.layout.fragment_school_and_home, null);

        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // Registered before initView, so the red-point view must exist by the time the sticky
        // event below is delivered.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        initTitleBar(mainLayout);
        initView(mainLayout);

        return mainLayout;
    }

    public void initTitleBar(View view) {

        titleBarView = (TitleBarView) view.findViewById(R.id.title_bar_view);
        titleBarView.setCenterTitle(getResources().getString(R.string.school_and_home_title));
        titleBarView.setLeftBackButtonIsVisibler(false);

    }

    public void initView(View view) {
        rl_homeGuide = (RelativeLayout) view.findViewById(R.id.home_guide_layout);
        rl_gradeNotify = (RelativeLayout) view.findViewById(R.id.grade_notify_layout);
        rl_gradeAlbum = (RelativeLayout) view.findViewById(R.id.my_grade_album_layout);
        rl_contact = (RelativeLayout) view.findViewById(R.id.contact_layout);
        rl_qrCode = (RelativeLayout) view.findViewById(R.id.qr_code_layout);
        rl_classcircle = (RelativeLayout) view.findViewById(R.id.classcircle_layout);

        tv_gradecircle_redpoint=(TextView) view.findViewById(R.id.grade_circle_count);

        // Preference keys are the user id plus a constant, so each account keeps its own flag and
        // message list.
        if (localPreferencesHelper.getBooleanDefaultFalse(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.GRADE_CIRCLE_RED_POINT)){

            tv_gradecircle_redpoint.setVisibility(View.VISIBLE);

            //确保存在未读消息数量
            GradeCircleNewMsgListBean gradeCircleNewMsgListBeans = new Gson().fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.GRADE_CIRCLE_NEW_MSG), GradeCircleNewMsgListBean.class);
            // The badge needs both the flag and a non-empty stored list. A missing value parses to
            // null with Gson and hides the badge, so it never shows an empty count.
            if (gradeCircleNewMsgListBeans!=null&&gradeCircleNewMsgListBeans.gradeCircleNewMsgBeanList.size()>0){

                // The badge text is the number of stored messages, e.g. a list of 3 entries shows
                // "3".
                tv_gradecircle_redpoint.setText(""+gradeCircleNewMsgListBeans.gradeCircleNewMsgBeanList.size());
            }else{

                tv_gradecircle_redpoint.setVisibility(View.GONE);
            }


        }else{

            tv_gradecircle_redpoint.setVisibility(View.GONE);
        }




        rl_homeGuide.setOnClickListener(this);
        rl_gradeNotify.setOnClickListener(this);
        rl_gradeAlbum.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        rl_qrCode.setOnClickListener(this);
        rl_classcircle.setOnClickListener(this);
    }

    /**
     * Sticky, so the most recent String event posted before registration is also delivered, always
     * on the main thread because it touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event){

        // Only these two string values are acted on; any other String event is ignored.
        if (event.equals("Grade_Circle_RP_Visible")){

            tv_gradecircle_redpoint.setVisibility(View.VISIBLE);

            GradeCircleNewMsgListBean gradeCircleNewMsgListBeans = new Gson().fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.GRADE_CIRCLE_NEW_MSG), GradeCircleNewMsgListBean.class);
            tv_gradecircle_redpoint.setText(""+gradeCircleNewMsgListBeans.gradeCircleNewMsgBeanList.size());
        }else if (event.equals("Grade_Circle_RP_GONE")){

            tv_gradecircle_redpoint.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_guide_layout:
                HomeGuideInfoActivity.launch(getActivity(),"","",0);
                break;
            case R.id.grade_notify_layout:
                GradeNotifyActivity.launch(getActivity(),"","","",false);
                break;
            case R.id.my_grade_album_layout:
                GradeAlbumListActivity.launch(getActivity());
                break;
            case R.id.contact_layout:
                ContactActivity.launch(getActivity());
                break;
            case R.id.qr_code_layout:

                CaptureActivity.launch(getActivity(), false);
                break;
            case R.id.classcircle_layout:
                ClassCircleActivity.launch(getActivity());
                break;
            default:
                break;
        }


    }



}
