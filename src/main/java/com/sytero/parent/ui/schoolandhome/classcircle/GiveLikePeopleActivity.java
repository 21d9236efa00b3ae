/*
 * Shows the likers of one class-circle post in a vertical RecyclerView. Callers start it with
 * launch, which puts the post into the intent under "class_circle_data". onCreate reads the post
 * back under the same key and hands its like_list to the adapter. The left header layout closes
 * the screen.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;

public class GiveLikePeopleActivity extends BaseActivity {
    @BindView(R.id.left_next_text_layout)
    LinearLayout leftNextTextLayout;
    @BindView(R.id.classname)
    TextView classname;
    @BindView(R.id.classliststatue)
    ImageView classliststatue;
    @BindView(R.id.right_next_text_layout)
    ImageView rightNextTextLayout;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private GiveLikePeopleAdpter giveLikePeopleAdpter;
    private ClassCircleMainListBean.DataBean dataBean;

    /**
     * The DataBean travels as a Serializable extra, so the key string here must match the one
     * onCreate reads or the screen opens with no list.
     */
    public static void launch(Activity fromActivity, ClassCircleMainListBean.DataBean data) {
        Intent intent = new Intent(fromActivity, GiveLikePeopleActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("class_circle_data", data);
        intent.putExtras(args);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_like_people);
        // Binding must follow setContentView, because the generated binding looks the annotated
        // views up in the inflated layout; before it, every @BindView field is null.
        ButterKnife.bind(this);
        dataBean = (ClassCircleMainListBean.DataBean) getIntent().getSerializableExtra("class_circle_data");
        // With no post in the intent, the adapter and layout manager are never attached, so the
        // list stays empty, but the back handler below is still installed.
        if (dataBean != null) {
            this.giveLikePeopleAdpter = new GiveLikePeopleAdpter(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(giveLikePeopleAdpter);
            giveLikePeopleAdpter.setList(dataBean.like_list);
        }

        leftNextTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
