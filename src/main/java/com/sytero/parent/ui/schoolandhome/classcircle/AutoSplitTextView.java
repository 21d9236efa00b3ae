/*
 * Custom View that draws text wrapped character by character to fit its width. The text is either
 * one plain string or a list of coloured Bean runs, and the runs take precedence when present.
 * onMeasure sets textWidth to the smaller of the text's natural width and the space the parent
 * offers. getViewHeight counts lines by that same width. drawText repeats the same greedy wrap, so
 * a measure must come before a draw. The text setters request a new layout and a redraw, and the
 * size and colour setters also rebuild the paint.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytero.parent.R;
import com.sytero.parent.ui.IShuidiApplication;
import com.yg.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoSplitTextView extends View {

    private boolean showEllipsise;

    /**
     * Width available for text, excluding padding. It is set in onMeasure and used as the wrap
     * limit by getViewHeight and drawText.
     */
    private int textWidth;

    private String mText;

    private int mPaddingTop, mPaddingBottom, mPaddingLeft, mPaddingRight;

    /**
     * Gap added between lines in both height and drawing. Nothing here assigns it, so it keeps the
     * float default of 0.
     */
    private float lineSpace;

    private String contentNormalColor = "#737373";

    private String contentFocuedColor = "#333333";

    private Paint contentPaint;

    /**
     * Height of one line, from the font metrics top to bottom. For example, top -38 and bottom 10
     * give 48.
     */
    private int signleLineHeight;

    private Paint.FontMetricsInt textFm;

    private String textColor;

    private int textSize;

    private float minHeight;

    private float minWidth;

    private String ellipsis;

    // 当前是展开还是收缩
    private int currentTextType;

    // 展开
    public static final int TEXT_TYPE_FOCUED = 2;

    // 收缩
    public static final int TEXT_TYPE_NORMAL = 1;


    // 最大展示行
    private int maxLines;

    // 实际显示行数
    private int realLines;

    private int line;

    /**
     * Coloured runs. When this list is non-empty it replaces mText for measuring and drawing.
     */
    private List<Bean> spanText;

    private boolean isFristload;

    /**
     * Reused buffer holding the runs joined together. onMeasure fills it and getViewHeight reads
     * it, so the height depends on a fresh onMeasure.
     */
    StringBuilder sb = new StringBuilder();

    public AutoSplitTextView(Context context) {
        this(context, null);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These defaults come first, and initAttr then overrides them. The textSize of 40 is always
     * replaced, by the attribute or by 12dp.
     */
    public AutoSplitTextView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentTextType = TEXT_TYPE_NORMAL;
        textSize = 40;
        textColor = "#A4A4A4";
        mText = "测试的文字信息";
        spanText = new ArrayList<>();
        minHeight = 0;
        minWidth = 0;
        maxLines = 0;
        ellipsis = "...";
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AutoSplitTextView);
        mPaddingLeft = a.getDimensionPixelSize(R.styleable.AutoSplitTextView_astPaddingLeft, 0);
        mPaddingRight = a.getDimensionPixelSize(R.styleable.AutoSplitTextView_astPaddingRight, 0);
        mPaddingTop = a.getDimensionPixelSize(R.styleable.AutoSplitTextView_astPaddingTop, 0);
        mPaddingBottom = a.getDimensionPixelSize(R.styleable.AutoSplitTextView_astPaddingBottom, 0);
        String attrText = a.getString(R.styleable.AutoSplitTextView_astText);
        if (attrText != null) {
            mText = attrText;
        }
        // Colours are kept as strings and parsed in init. Color.parseColor throws
        // IllegalArgumentException on a string it cannot read, such as "red1".
        textColor = a.getString(R.styleable.AutoSplitTextView_astTextColor);
        if (textColor == null) {
            textColor = "#A4A4A4";
        }
        textSize = a.getDimensionPixelSize(
                R.styleable.AutoSplitTextView_astTextSize, SizeUtils.dp2px(IShuidiApplication.context, 12));
        a.recycle();
    }

    private void init() {
        contentPaint = new Paint();
        contentPaint.setTextSize(textSize);
        contentPaint.setAntiAlias(true);
        contentPaint.setStrokeWidth(2);
        contentPaint.setColor(Color.parseColor(textColor));
        contentPaint.setTextAlign(Paint.Align.LEFT);
        textFm = contentPaint.getFontMetricsInt();
        // Recomputed on every init, since it depends on the text size set on the paint.
        signleLineHeight = Math.abs(textFm.top - textFm.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so that getMeasuredWidth returns the width the parent offers.
        int parentWidth = getMeasuredWidth();
        if (spanText.isEmpty()){

            if (mText != null) {
                // For example, text measuring 300 px with a parent of 500 and padding 20+20 gives
                // min(300, 460) = 300, one line. Text measuring 800 gives 460 and wraps.
                textWidth = Math.min(
                        (int) Math.ceil(contentPaint
                                .measureText(mText)), parentWidth
                        - mPaddingLeft - mPaddingRight);
            }
        }else{

            // The buffer is emptied and rebuilt on every measure, so changes to the runs are
            // picked up.
            sb.delete(0,sb.length());

            for (Bean text:spanText){

                sb.append(text.text);
            }

            textWidth = Math.min(
                    (int) Math.ceil(contentPaint
                            .measureText(sb.toString())), parentWidth
                    - mPaddingLeft - mPaddingRight);
        }

        // The width is the text plus horizontal padding. The height comes only from the line count
        // and ignores heightMeasureSpec.
        setMeasuredDimension(textWidth + mPaddingLeft + mPaddingRight,
                (int) getViewHeight());
    }

    private float getViewHeight() {
        char[] textChar;

        if (spanText.isEmpty()){
            textChar = mText.toCharArray();
        }else{

            textChar = sb.toString().toCharArray();
        }

        StringBuilder lineTextSb = new StringBuilder();

        int lineNum = 0;
        float currentWidth = 0;

        for (int i = 0; i < textChar.length; i++) {

            String textCharStr = textChar[i] + "";

            float currentSingleLineCharWidth = contentPaint
                    .measureText(textCharStr);

            currentWidth += currentSingleLineCharWidth;

            // Greedy wrap: a character that would pass textWidth starts the next line, and the
            // width restarts from that character. With textWidth 100 and 40 px characters, two fit
            // (80) and the third (120) begins line two.
            if (currentWidth <= textWidth) {

                lineTextSb.append(textChar[i]);
            } else {

                lineNum++;
                lineTextSb = new StringBuilder();
                lineTextSb.append(textChar[i]);
                currentWidth = 0 + currentSingleLineCharWidth;
            }
        }
        // The last partial line is counted. Empty text gives 0 lines, so the height is just the
        // vertical padding while lineSpace is 0.
        if (lineTextSb.toString().length() != 0) {
            lineNum++;
        }

        // For example, 3 lines of 48 px with lineSpace 0 and padding 10+10 give 164.
        return lineNum * (signleLineHeight) + lineSpace
                * (lineNum - 1) + mPaddingBottom + mPaddingTop;
    }

    private void drawText(Canvas canvas) {

        if (!spanText.isEmpty()){

            // The first baseline lies a little more than the font's top distance below the top
            // padding. With top -38 and bottom 10, it is 24 + 24 - 10 = 38 px below the padding.
            float initContentX = 0 + mPaddingLeft, initContentY = 0 + mPaddingTop

                    + signleLineHeight / 2
                    + (textFm.bottom - textFm.top) / 2 - textFm.bottom;

            float contentX = initContentX, contentY = initContentY;
            float currentLineWidth = 0;

            StringBuilder lineTextSb = new StringBuilder();

            for (int i = 0; i < spanText.size(); i++) {

                Bean bean = spanText.get(i);

                // The paint colour switches for each run and stays at the last run's colour
                // afterwards.
                contentPaint.setColor(Color.parseColor(bean.color));

                char[] textChar=bean.text.toCharArray();

                for (int j = 0; j < textChar.length; j++){

                    String textCharStr = textChar[j] + "";

                    float currentSingleLineCharWidth = contentPaint
                            .measureText(textCharStr);

                    // The line width carries across runs, so a run that continues a line wraps at
                    // the same point the height count assumed.
                    currentLineWidth += currentSingleLineCharWidth;

                    if (currentLineWidth <= textWidth) {

                        lineTextSb.append(textChar[j]);
                    } else {

                        canvas.drawText(lineTextSb.toString(), contentX,
                                contentY, contentPaint);
                        lineTextSb = new StringBuilder();

                        // After a wrap, the next line starts back at the left padding.
                        contentY += signleLineHeight + lineSpace;

                        contentX = initContentX;

                        lineTextSb.append(textChar[j]);
                        currentLineWidth = currentSingleLineCharWidth + 0;

                    }
                }

                if (lineTextSb.toString().length()>0){

                    canvas.drawText(lineTextSb.toString(), contentX,
                            contentY, contentPaint);

                    // The tail of a run is drawn at once, and contentX moves past it so the next
                    // run continues on the same line in its own colour.
                    contentX += contentPaint.measureText(lineTextSb.toString());

                    lineTextSb=new StringBuilder();
                }
            }


        }else{

            // 内容部分

            char[] allTextChar = mText.toCharArray();

            StringBuilder textSb = new StringBuilder();

            float initContentX = 0 + mPaddingLeft, initContentY = 0 + mPaddingTop

                    + signleLineHeight / 2
                    + (textFm.bottom - textFm.top) / 2 - textFm.bottom;

            float currentWidth = 0;

            float contentX = initContentX, contentY = initContentY;

            for (int i = 0; i < allTextChar.length; i++) {

                String textCharStr = allTextChar[i] + "";

                float currentSingleLineCharWidth = contentPaint
                        .measureText(textCharStr);

                currentWidth += currentSingleLineCharWidth;

                if (currentWidth <= textWidth) {

                    textSb.append(allTextChar[i]);
                } else {

                    // In plain mode contentX never changes, so every line starts at the left
                    // padding.
                    canvas.drawText(textSb.toString(), contentX, contentY,
                            contentPaint);

                    contentY += signleLineHeight + lineSpace;

                    textSb = new StringBuilder();

                    textSb.append(allTextChar[i]);
                    currentWidth = currentSingleLineCharWidth + 0;

                }

            }
            // The final partial line is drawn after the loop, since only overflow draws inside it.
            if (textSb.toString().length() > 0) {
                canvas.drawText(textSb.toString(), contentX, contentY,
                        contentPaint);
            }
        }
    }

    /**
     * A plain string is shown only while the run list is empty. requestLayout is needed because
     * the size depends on the text.
     */
    public void setText(String mText) {
        this.mText = mText;
        requestLayout();
        invalidate();
    }

    public void setText(List<Bean> spanText){

        // The list is stored, not copied, so later changes to it show up at the next measure and
        // draw.
        this.spanText =spanText ;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int textSize) {
        // init rebuilds the paint, font metrics and line height, which all depend on the size.
        this.textSize = textSize;
        init();
        requestLayout();
        invalidate();
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
        init();
        requestLayout();
        invalidate();
    }

    /**
     * One run of text with its colour string, drawn after the previous run on the same line when
     * it fits.
     */
    static class Bean{

        private String text;

        private String color;

        public Bean(String text, String color) {
            this.text = text;
            this.color = color;
        }

        public String getText() {
            return text==null?"":text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color==null?"":color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }


}
