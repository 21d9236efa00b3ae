/*
 * Shows a paged image carousel on a ViewPager, with a title bar laid over its bottom edge. update
 * copies the image URLs, titles and colours, rebuilds the pages through BannerAdapter and restarts
 * the auto-play timer. Each page change, whether from a swipe or from the timer, calls
 * showPageInfo to redraw the title and the indicator. The three lists are read by index, so titles
 * and bgColors may be shorter than imageUrls; missing entries show as empty text or a transparent
 * background. The timer runs on the main looper and stops when the view leaves its window.
 */
package com.sytero.parent.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page banner: one page per image, each on its own background colour (hex without '#'),
 * with a title bar at the bottom that holds the title and the page indicator. Positions are
 * counted from 1, as in the banner libraries the home page was written against.
 * Styles: 0 no indicator, 1 dots, 2 "1/3", 3 "1/3" with title, 4 and 5 dots with title.
 * Indicator gravity: 5 left, 6 centre, 7 right.
 */
public class BannerView extends FrameLayout {

    /**
     * Milliseconds between automatic page changes, and before the first change after update or
     * startAutoPlay.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private ViewPager viewPager;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_indicator;

    private int bannerStyle = 1;
    private BannerImageUtils.BannerImageLoader imageLoader = new BannerImageUtils.BannerImageLoader();
    private List<String> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> bgColors = new ArrayList<>();

    /**
     * Bound to the main looper so that the timer runs on the UI thread, where the ViewPager may be
     * touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the runnable does not post itself again, so auto-play ends
            // until startAutoPlay is called. The modulo wraps from the last page to the first:
            // with 3 pages, item 2 becomes (2 + 1) % 3 = 0.
            if (imageUrls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 8 dp converted to pixels, e.g. 16 px at density 2.0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        rl_title = new RelativeLayout(context);
        rl_title.setPadding(padding, padding, padding, padding);
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl_title.addView(tv_title, titleParams);
        tv_indicator = new TextView(context);
        tv_indicator.setTextColor(Color.WHITE);
        rl_title.addView(tv_indicator, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must come after tv_indicator is added to rl_title, because setIndicatorGravity casts and
        // edits the layout params that addView has just set; 7 puts the indicator on the right.
        setIndicatorGravity(7);
        addView(rl_title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }
        });
    }

    public BannerView setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        // Redraws at once, so a style change shows without waiting for the next page change.
        showPageInfo(viewPager.getCurrentItem());
        return this;
    }

    public BannerView setImageLoader(BannerImageUtils.BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public BannerView setIndicatorGravity(int indicatorGravity) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_indicator.getLayoutParams();
        // All three rules are cleared first, so only the rule of the latest call applies; any
        // value other than 5 or 6 falls to the right.
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (indicatorGravity == 5) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (indicatorGravity == 6) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        tv_indicator.setLayoutParams(params);
        return this;
    }

    /**
     * Shows the given pages from the first one and starts playing them in turn.
     */
    public BannerView update(List<String> imageUrls, List<String> titles, List<String> bgColors) {
        // Copies, so later changes to the caller's lists do not reach the adapter until the next
        // update; a null list becomes an empty one.
        this.imageUrls = imageUrls != null ? new ArrayList<>(imageUrls) : new ArrayList<String>();
        this.titles = titles != null ? new ArrayList<>(titles) : new ArrayList<String>();
        this.bgColors = bgColors != null ? new ArrayList<>(bgColors) : new ArrayList<String>();
        // Because getItemPosition returns POSITION_NONE, the pager drops each existing page and
        // builds it again from the new lists.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Called directly because onPageSelected may not fire when the pager is already on page 0.
        showPageInfo(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending autoPlay post, so repeated calls do not speed
        // up the rotation.
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, AUTO_PLAY_DELAY);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    /**
     * The current page, counted from 1.
     */
    public int getPositionItem() {
        return viewPager.getCurrentItem() + 1;
    }

    public RelativeLayout getRl_title() {
        return rl_title;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so that it no longer posts page changes once the view is off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void showPageInfo(int position) {
        int count = imageUrls.size();
        // Styles 3 and above show the title; a position past the end of titles gives an empty
        // title.
        boolean withTitle = bannerStyle >= 3;
        tv_title.setVisibility(withTitle ? VISIBLE : GONE);
        tv_title.setText(withTitle && position < titles.size() ? titles.get(position) : "");
        // Dots cover every style other than 0, 2 and 3. For example, 3 pages on position 1 give
        // "○●○", while style 2 gives "2/3".
        if (bannerStyle == 0 || count == 0) {
            tv_indicator.setText("");
        } else if (bannerStyle == 2 || bannerStyle == 3) {
            tv_indicator.setText((position + 1) + "/" + count);
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < count; i++) {
                dots.append(i == position ? "●" : "○");
            }
            tv_indicator.setText(dots);
        }
    }

    private int parseColor(int position) {
        try {
            // Entries are hex without '#'; text that Color.parseColor rejects gives a transparent
            // background.
            return Color.parseColor("#" + bgColors.get(position));
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows imageUrls only; titles and bgColors are consulted per index.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Colours are optional per page; a missing index gives a transparent background behind
            // the image.
            imageView.setBackgroundColor(position < bgColors.size() ? parseColor(position) : Color.TRANSPARENT);
            imageLoader.displayImage(getContext(), imageUrls.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
