/*
 * Lets the user type a custom relationship, posts it as a RelationEvent on the default EventBus
 * and closes; the left view closes without posting.
 */
package com.sytero.parent.ui.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldedex.controller.bean.RelationEvent;
import com.sytero.parent.R;
import com.yg.utils.android.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class OtherRelationActivity extends AppCompatActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_relation);
        editText = findViewById(R.id.edit_relation);
        final TextView title = findViewById(R.id.title);
        title.setText("你是宝宝的？");
    }

    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.left: {
                finish();
            }
            break;

            case R.id.right: {
                // Empty input shows a toast and keeps the screen open, so nothing is posted.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.show(OtherRelationActivity.this, "输入不能为空");
                    return;
                }
                // The event is posted before finish, so subscribers on the default bus receive the
                // typed text while this screen closes.
                EventBus.getDefault().post(new RelationEvent(editText.getText().toString()));
                finish();
            }
            break;
        }
    }


    /**
     * Only a RelationshipActivity can open this screen through this helper.
     */
    public static void launch(RelationshipActivity activity) {
        Intent intent = new Intent(activity, OtherRelationActivity.class);
        activity.startActivity(intent);
    }
}
