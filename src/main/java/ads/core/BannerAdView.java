/*
 * Shows loaded ads as a swipeable banner that turns to the next page every five seconds. Ads enter
 * the shared ads list through filter, replaceNativeData, setNativeData or prependItems, and each
 * of these sets attached. createView inflates the layout, wires the ViewPager and calls refresh.
 * refresh hands the list to BannerPagerAdapter and restarts rotation, but only while attached is
 * set. The adapter reports a large page count and maps pages back to ads by modulo, so the pager
 * wraps around. Touches and onHidden/onShown pause and resume autoScrollHandler.
 */
package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.duapps.ad.DuAdMediaView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import ads.core.nativead.model.LoadedAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BannerAdView extends BaseAdView {
    public BannerAdView(Context context) {
        super(context);
    }

    /**
     * Built in createView; refresh, setData's callers and the page listener use it, so they rely
     * on createView having run first.
     */
    public BannerPagerAdapter adapter;

    // 当前ViewPager已滚动到的位置
    public int currentPosition = 0;

    public ViewPager viewPager;
    public LinearLayout indicatorLayout;

    /**
     * Cleared on touch down or move and set again on touch up or cancel; the handler re-posts its
     * advance message only while this is true and touching is false.
     */
    public boolean autoScroll = true;
    // 用户是否正在滚动ViewPager
    public boolean touching = false;

    // 位置偏移量
    public int posOffset2 = 0;

    // 自动滚动
    public Handler autoScrollHandler = new Handler() {
        // Message 0 advances one page and re-posts itself five seconds later. Message 1 only
        // schedules that advance, so rotation resumes after a full delay. removeMessages first
        // drops any pending copy of the same message, so repeated posts do not stack into faster
        // scrolling.
        @Override
        public void handleMessage(Message msg) {
            this.removeMessages(msg.what);
            if (msg.what == 0) {
                // The page index just keeps growing; getCount's 2000 pages and the modulo mapping
                // in the adapter make it look like a loop.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                if (autoScroll && !touching) {
                    this.sendEmptyMessageDelayed(0, 5000);
                }
            } else if (msg.what == 1) {
                if (autoScroll && !touching) {
                    this.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            // Stored so onClick and the next setData know which page is on screen.
            currentPosition = pos;
            // 改变指示灯状态
            int activeIndicator = pos % adapter.getItemCount();
            int indicatorCount = indicatorLayout.getChildCount();
            for (int i = 0; i < indicatorCount; i++) {
                indicatorLayout.getChildAt(i).setBackgroundResource(i == activeIndicator ?
                        AdDrawables.duapps_ad_offer_wall_banner_indicator_bg_selected : AdDrawables.duapps_ad_offer_wall_banner_indicator_bg_normal);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    @Override
    public List<LoadedAd> filter(List<LoadedAd> ads) {
        // Takes a new ad only while no native ad is already held; otherwise the caller's list
        // comes back untouched.
        if (!isReady()) {
            attached = true;
            int nativeCount = 0;
            for (LoadedAd item : this.ads) {
                if (item instanceof NativeAdController) {
                    nativeCount++;
                }
            }
            // isReady is false here, so nativeCount is 0 and order starts at 1; at most one ad
            // moves from the argument into this.ads.
            int order = 1 - nativeCount;
            // Only one item allowed.
            for (Iterator<LoadedAd> iter = ads.iterator(); iter.hasNext() && order > 0; ) {
                LoadedAd ad = iter.next();
                // The ad taken gets the next running position from posOffset2 and is reported with
                // it. It is then removed from the caller's list, so the caller keeps only unused
                // ads.
                NativeAdController item = (NativeAdController) ad;
                AdItem info = item.adData;
                info.position = posOffset2;
                AdReporter.report(context, new AdData(info, ""), posOffset2);
                this.ads.add(ad);
                iter.remove();
                order--;
                posOffset2++;
            }
        }
        return ads;
    }

    /**
     * 用新的广告替换之前的广告
     *
     * @param ads 待展示的广告列表
     * @return 返回未使用的广告列表
     */
    public List<LoadedAd> replaceNativeData(List<LoadedAd> ads) {
        // Unlike filter, this always empties the current list first, so the single ad taken here
        // replaces whatever was shown.
        if (ads == null || ads.size() == 0) {
            throw new IllegalArgumentException("You should not pass empty data to this method.");
        }

        attached = true;
        // Clear ads
        this.ads.clear();

        int order = 1;
        // Only one item allowed.
        for (Iterator<LoadedAd> iter = ads.iterator(); iter.hasNext() && order > 0; ) {
            LoadedAd ad = iter.next();
            NativeAdController item = (NativeAdController) ad;
            AdItem info = item.adData;
            info.position = posOffset2;
            AdReporter.report(context, new AdData(info, ""), posOffset2);
            this.ads.add(ad);
            iter.remove();
            order--;
            posOffset2++;
        }
        return ads;
    }

    /**
     * 创建广告默认视图
     *
     * @return 视图
     */
    public BaseAdView createView() {
        // setData takes 1000 modulo the ad count, which would fail on zero, so at least one ad is
        // required.
        if (this.ads.size() == 0) {
            throw new IllegalArgumentException("The data empty, you should call <setData> before <createView>.");
        }
        // Inflates into this view itself, so the pager and the indicator row are found below as
        // its children.
        LayoutInflater.from(context).inflate(AdLayoutIds.duapps_ad_offer_wall_topic_banner, this);
        adapter = new BannerPagerAdapter(context);
        viewPager = findViewById(ResourceIds.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        indicatorLayout = findViewById(ResourceIds.indicator);
        // When a data method has set attached, this builds the pages and dots at once.
        refresh();
        return this;
    }

    @Override
    public void refresh() {
        // attached works as a dirty flag: any data method sets it, and only then is the adapter
        // rebuilt. Clearing it makes a second refresh without new data do nothing.
        if (!attached) {
            return;
        }
        attached = false;
        adapter.setData(this.ads);
        // Drops pending advances before scheduling message 1, so a rebuild never leaves two timers
        // running.
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.sendEmptyMessageAtTime(1, 5000);
    }

    @Override
    public boolean isReady() {
        // Counts held ads of type NativeAdController; any one makes the banner ready, which also
        // stops filter from adding more.
        int nativeCount = 0;
        for (LoadedAd ad : this.ads) {
            if (ad instanceof NativeAdController) {
                nativeCount++;
            }
        }
        return nativeCount > 0;
    }

    /**
     * 清空队列，并将原生广告内容放到队列头部展示。
     *
     * @param data 待展示的广告数据
     */
    public void setNativeData(List<LoadedAd> data) {
        // Unlike replaceNativeData, the ad taken here is neither given a position nor reported.
        if (data == null || data.size() == 0) {
            throw new IllegalArgumentException("You should not pass empty data to this method.");
        }

        attached = true;
        // Clear ads
        ads.clear();

        int order = 1;
        // Only one item allowed.
        for (Iterator<LoadedAd> iter = data.iterator(); iter.hasNext() && order > 0; ) {
            LoadedAd ad = iter.next();
            // Inserted at index 0; with order capped at 1, only one ad moves per call.
            ads.add(0, ad);
            iter.remove();
            order--;
        }
    }

    /**
     * 追加原生广告内容到队列头部，在列表头部展示该广告。
     *
     * @param data 待展示的广告数据
     */
    public void prependItems(List<LoadedAd> data) {
        // attached is set even when data is empty, so the next refresh rebuilds the same pages.
        attached = true;

        int order = 1;
        // Only one item allowed.
        for (Iterator<LoadedAd> iter = data.iterator(); iter.hasNext() && order > 0; ) {
            LoadedAd ad = iter.next();
            ads.add(0, ad);
            iter.remove();
            order--;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 用户正在滚动广告
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Pauses rotation and drops any scheduled advance while a finger is on the banner.
            autoScroll = false;
            touching = true;
            autoScrollHandler.removeCallbacksAndMessages(null);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 继续轮播
            autoScroll = true;
            touching = false;
            autoScrollHandler.removeCallbacksAndMessages(null);
            // Message 1 waits the full five seconds before the next advance, so the page the user
            // landed on stays visible.
            autoScrollHandler.sendEmptyMessage(1);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the flags change here. An advance still queued would move one page but not
            // re-post itself, because autoScroll is false.
            autoScroll = false;
            touching = false;
        }
        // Always passes the event on, so the pager still handles the swipe itself.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onHidden() {
        // 停止广告轮播
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Queues message 1, which only schedules an advance; the handler still checks autoScroll and
     * touching before re-posting.
     */
    @Override
    public void onShown() {
        // 开始广告轮播
        autoScrollHandler.sendEmptyMessageAtTime(1, 5000);
    }

    /**
     * Resets the running position that filter and replaceNativeData assign to each new ad, keeping
     * the base class in step.
     */
    @Override
    public void setPosOffset(int posOffset) {
        super.setPosOffset(posOffset);
        this.posOffset2 = posOffset;
    }

    /**
     * Builds one view per ad up front and reuses those views for every page; a page maps to its ad
     * by position modulo the ad count.
     */
    public final class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
        public Context context;
        public List<LoadedAd> items = new ArrayList<>();
        public List<View> itemViews = new ArrayList<View>();

        public BannerPagerAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<LoadedAd> ads) {
            // Holds the outer view's list itself, not a copy, so getCount and onClick see that
            // list as it currently is.
            this.items = ads;
            itemViews.clear();
            createItemViews();

            super.notifyDataSetChanged();
            // Dots are rebuilt to match the new count; with one ad none are added, which matches
            // getCount returning 1 and no wrapping.
            indicatorLayout.removeAllViews();
            int count = items.size();
            // 一个广告时，不显示指示灯
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    inflate(context, AdLayoutIds.duapps_ad_offer_wall_topic_banner_indicator, indicatorLayout);
                }
            }
            // 首次从中间位置开始，之后恢复之前的位置
            if (currentPosition == 0) {
                // Starts near the middle of the 2000 pages, on a multiple of the count, so the
                // first ad shows and swiping works both ways. With 3 ads: 1000 - 1000 % 3 = 999,
                // and 999 % 3 = 0.
                viewPager.setCurrentItem(1000 - (1000 % count));
            } else {
                viewPager.setCurrentItem(currentPosition);
            }
        }

        public void createItemViews() {
            View itemView;
            for (LoadedAd ad : items) {
                // Inflated without a parent, because instantiateItem attaches it to the pager
                // later.
                itemView = LayoutInflater.from(context).inflate(AdLayoutIds.duapps_ad_offer_wall_topic_banner_item, null);
                TextView title = itemView.findViewById(ResourceIds.banner_title);
                TextView desc = itemView.findViewById(ResourceIds.banner_desc);
                TextView cta = itemView.findViewById(ResourceIds.banner_btn);
                title.setText(ad.getTitle());
                desc.setText(ad.getBody());
                cta.setText(ad.getAdCallToAction());
                ImageView icon = itemView.findViewById(ResourceIds.banner_icon);
                ImageView coverImage = itemView.findViewById(ResourceIds.banner_img);
                DuAdMediaView videoAd = itemView.findViewById(ResourceIds.media_view);
                // Facebook ads play in the media view and take clicks through registerView, with
                // an AdChoices icon. Other ads show a cover image and route clicks to onClick.
                boolean isFacebook = AdUtils.isFacebookAdsAvailable() && ((ad instanceof FacebookNativeAd));
                icon.setBackgroundResource(AdDrawables.ad_icon_bg);
                ImageLoader iconLoader = ImageLoader.getInstance();
                iconLoader.display(ad.getImageUrl(), icon, iconLoader.emptyCallback);
                if (isFacebook) {
                    coverImage.setVisibility(View.GONE);
                    videoAd.setVisibility(View.VISIBLE);
                    videoAd.setAutoPlay(true);
                    videoAd.setNativeAd(ad);
                    ad.registerView(itemView);
                    NativeAd nativeAd = (NativeAd) ad.getAdObject();
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    LinearLayout adChoicesContainer = itemView.findViewById(ResourceIds.banner_fb_adchoices_view);
                    // Add the AdChoices icon
                    adChoicesContainer.addView(adChoicesView);
                } else {
                    coverImage.setVisibility(View.VISIBLE);
                    videoAd.setVisibility(View.GONE);
                    coverImage.setBackgroundResource(AdDrawables.ad_image_bg);
                    ImageLoader coverLoader = ImageLoader.getInstance();
                    coverLoader.display(ad.getCoverImageUrl(), coverImage, coverLoader.emptyCallback);

                    LinearLayout adChoicesContainer = itemView.findViewById(ResourceIds.banner_fb_adchoices_view);
                    // Empties the AdChoices slot, so no icon appears on non-Facebook ads.
                    adChoicesContainer.removeAllViews();
                    itemView.setOnClickListener(this);
                }
                itemViews.add(itemView);
            }
        }

        public int getItemCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Many page positions share one view; with 3 ads, pages 999 and 1002 both use view 0.
            // The view is therefore detached from wherever it sits before being added.
            int finalPos = position % getItemCount();
            View view = itemViews.get(finalPos);
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Views stay in itemViews and instantiateItem detaches them as needed, so nothing is
         * removed here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 条目视图会被复用，无需销毁
        }

        @Override
        public int getCount() {
            int itemCount = getItemCount();
            // Two or more ads get 2000 pages to allow wrapping. Zero or one ad gives that exact
            // count, so a single banner cannot be swiped.
            return itemCount > 1 ? 2000 : itemCount; // 这里设置一个大整数支持轮播
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void onClick(View v) {
            // Uses the selected page, mapped by modulo to its ad, instead of looking up the
            // clicked view; an empty list passes null to showAd.
            int position = currentPosition;
            LoadedAd ad;
            if (this.items.size() == 0) {
                ad = null;
            } else {
                List<LoadedAd> items = this.items;
                ad = items.get(position % items.size());
            }
            BannerAdView.this.showAd(ad);
        }
    }
}
