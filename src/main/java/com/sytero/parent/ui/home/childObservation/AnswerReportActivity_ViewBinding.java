/*
 * Connects AnswerReportActivity to its layout. It fills seven view fields and routes taps on the
 * record, answer-again and report-close views to onViewClicked along with the tapped view. unbind
 * reverses each of these steps. Views are found under the given root, or under the window's decor
 * view when only the activity is passed.
 */
package com.sytero.parent.ui.home.childObservation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.home.childObservation.widget.DividerTextView;

public class AnswerReportActivity_ViewBinding implements Unbinder {
  private AnswerReportActivity target;

  private View btnRecordView;

  private View btnAnswerAgainView;

  private View imageReportCloseView;

  @UiThread
  public AnswerReportActivity_ViewBinding(AnswerReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerReportActivity_ViewBinding(final AnswerReportActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout, and the typed form also
    // throws on a wrong view type, so a layout mismatch fails here at once.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.resultReport = Utils.findRequiredViewAsType(source, R.id.result_report, "field 'resultReport'", ScrollView.class);
    target.llReportContent = Utils.findRequiredViewAsType(source, R.id.ll_report_content, "field 'llReportContent'", LinearLayout.class);
    target.txtReportResult = Utils.findRequiredViewAsType(source, R.id.txt_report_result, "field 'txtReportResult'", DividerTextView.class);
    // btn_record is both a field and a click target. It is looked up once, cast for the field, and
    // kept in btnRecordView so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", Button.class);
    btnRecordView = view;
    // The debounced listener drops taps that follow a previous one too quickly, and passes on the
    // tapped view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same pattern as btn_record: one lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_answer_again, "field 'btnAnswerAgain' and method 'onViewClicked'");
    target.btnAnswerAgain = Utils.castView(view, R.id.btn_answer_again, "field 'btnAnswerAgain'", Button.class);
    btnAnswerAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A plain field with no click handler, so no extra view reference is kept.
    target.txtLastTime = Utils.findRequiredViewAsType(source, R.id.txt_last_time, "field 'txtLastTime'", TextView.class);
    // image_report_close has no field. imageReportCloseView is the only reference to it, kept so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.image_report_close, "method 'onViewClicked'");
    imageReportCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the check and the clearing use one reference; a second call
    // finds null and throws.
    AnswerReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from pointing at views after unbinding.
    target.rcv = null;
    target.resultReport = null;
    target.llReportContent = null;
    target.txtReportResult = null;
    target.btnRecord = null;
    target.btnAnswerAgain = null;
    target.txtLastTime = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    btnRecordView.setOnClickListener(null);
    btnRecordView = null;
    btnAnswerAgainView.setOnClickListener(null);
    btnAnswerAgainView = null;
    imageReportCloseView.setOnClickListener(null);
    imageReportCloseView = null;
  }
}
