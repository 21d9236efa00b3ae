/*
 * Opens the questionnaire screen with a courseware id, answers every question with its first
 * option and submits through the progress view. It then checks that the report shows and names the
 * score. The question list has to be measured and laid out by hand before its rows and their
 * option lists can be reached.
 */
package com.sytero.parent.ui.home.childObservation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerReportActivityTest {

    @Test
    public void answeredQuestionnaireShowsTheReport() throws Exception {
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        // the intent of the observation push (type 56) and of the home page's navigate call
        Intent push = new Intent(main, AnswerReportActivity.class).putExtra("courseware_id", 1);
        AnswerReportActivity answer = Robolectric.buildActivity(AnswerReportActivity.class, push).setup().get();
        TestBackend.idle();
        RecyclerView questions = answer.findViewById(R.id.rcv);
        // With EXACTLY specs and a height of 5000 px, the header and all three question rows get
        // laid out, so getChildAt can reach them.
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 5000);

        // questions are rows 1 to 3 after the header; each answered "经常" (first option)
        for (int row = 1; row <= 3; row++) {
            // Each question row holds its own option list under the same id, rcv, so it is looked
            // up inside the row and not on the activity.
            RecyclerView options = questions.getChildAt(row).findViewById(R.id.rcv);
            options.getChildAt(0).findViewById(R.id.answer_option).performClick();
        }
        // Once every question is answered, the tip must show the get-report text before
        // submitting.
        assertEquals("获取报告", ((TextView) answer.findViewById(R.id.txt_tip)).getText().toString());
        answer.findViewById(R.id.answer_progress).performClick();
        TestBackend.idle();

        assertEquals(View.VISIBLE, answer.findViewById(R.id.result_report).getVisibility());
        String report = ((TextView) answer.findViewById(R.id.txt_report_result)).getText().toString();
        // The report text is passed as the assertion message, so a failure prints all of it.
        assertTrue(report, report.contains("李小明本次观察得分9/9"));
    }
}
