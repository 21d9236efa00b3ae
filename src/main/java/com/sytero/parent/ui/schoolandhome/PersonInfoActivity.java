/*
 * Shows one child's profile from values passed in the launching Intent: the avatar, and the name
 * as both the label and the screen title. It also offers a button that opens the phone dialer with
 * the passed number. launch() packs five string extras under fixed keys, and onCreate reads them
 * back into fields before building the views. initTitleBarView has to run before initView, because
 * initView sets the title on the title bar it finds. Clicks from the back area and the call button
 * both go to this activity's onClick.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.yg.utils.android.LocalPreferencesHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView iv_personHeader;
    private TextView tv_personName,btn_callPhone;

    private String baby_header,baby_name,class_id,baby_id,phone;

    private TitleBarView tbv_titleBar;

    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * The extra keys must match the ones read in onCreate. The activity is started without a
     * request code, so it returns no result.
     */
    public static void launch(Activity activity, String baby_id, String class_id, String baby_name, String baby_header,String phone) {
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        intent.putExtra("baby_id", baby_id);
        intent.putExtra("class_id", class_id);
        intent.putExtra("baby_name", baby_name);
        intent.putExtra("baby_header", baby_header);
        intent.putExtra("phone",phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_info);

        localPreferencesHelper=new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);

        baby_id = getIntent().getStringExtra("baby_id");
        class_id = getIntent().getStringExtra("class_id");
        baby_name = getIntent().getStringExtra("baby_name");
        baby_header = getIntent().getStringExtra("baby_header");
        phone = getIntent().getStringExtra("phone");

        // Order matters: initView calls setCenterTitle on tbv_titleBar, which stays null until
        // initTitleBarView has run.
        initTitleBarView();
        initView();
    }

    public void initTitleBarView(){
        tbv_titleBar=(TitleBarView)findViewById(R.id.title_bar_view);
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        // The activity itself is the listener, so a back tap reaches onClick, which finishes on
        // the left_back_layout id.
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout,this);
    }

    public void initView(){
        iv_personHeader=(CircleImageView) findViewById(R.id.baby_header);
        tv_personName=(TextView)findViewById(R.id.item_text);

        // baby_header is handed to the shared image loader unchanged as the image source.
        ImageLoaderWrapper.getDefault().displayImage(baby_header,iv_personHeader);
        tv_personName.setText(baby_name);

        tbv_titleBar.setCenterTitle(baby_name);

        btn_callPhone=(TextView)findViewById(R.id.call_phone_text);
        btn_callPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.left_back_layout){
            this.finish();
        }else if (v.getId()==R.id.call_phone_text){
            try{
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call. Any exception from starting it is swallowed, so the screen
                // stays as it is.
                Intent icall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +phone ));
                startActivity(icall);
            }catch(Exception ez){
            }
        }
    }
}
