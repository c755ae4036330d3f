/*
 * Shows offerwall ads in a ListView with a header layout and a load-more footer, driven by an
 * OfferwallLoader that reports back through the OfferWallView methods. The first load starts when
 * the tab first becomes visible. Scrolling to the end while idle asks the loader for the next
 * page, and a tap on the loading view while it is in state 2 reloads. Loaded items pass through
 * the header, which may take some for itself, before the adapter gets the rest. onCreateView must
 * run before the tab is shown or any loader callback arrives, since it creates the views and the
 * loader.
 */
package ads.core;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duapps.ad.offerwall.ui.HeaderLayout;
import com.duapps.ad.offerwall.ui.LoadingView;
import com.duapps.ad.offerwall.ui.PullUpForMore;

import ads.core.nativead.model.LoadedAd;

import java.util.ArrayList;
import java.util.List;

public final class OfferwallFragment extends TabFragment
    implements android.view.View.OnClickListener, OfferWallView
{
    public static final class ItemClickListener
        implements AdapterView.OnItemClickListener
    {

        public final OfferwallFragment owner;

        @Override
        public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
        {
            // Positions count the header rows first, so a tap on the header returns early and j is
            // the adapter index. A tap on the footer gives j at or past the adapter count and is
            // ignored. With one header, position 3 maps to adapter item 2.
            if (i < owner.listView.getHeaderViewsCount())
            {
                return;
            }
            int j = i - owner.listView.getHeaderViewsCount();
            if (j >= owner.adapter.getCount())
            {
                return;
            }
            LoadedAd item = owner.adapter.getItemAt(j);
            // Only NativeAdController items open; other LoadedAd types do nothing. The
            // ClickTracker is built on first use and reused after that.
            if (item instanceof NativeAdController)
            {
                if (owner.detailLauncher == null)
                {
                    owner.detailLauncher = new ClickTracker(owner.appContext);
                }
                owner.detailLauncher.handleClick(new AdData(((NativeAdController)item).adData, "offerwall"));
            }
        }

        public ItemClickListener(OfferwallFragment offerwallfragment)
        {
            owner = offerwallfragment;
        }

    }

    public static final class ScrollListener
        implements AbsListView.OnScrollListener
    {

        public final OfferwallFragment owner;

        @Override
        public final void onScroll(AbsListView abslistview, int i, int j, int k)
        {
            int headerCount = owner.listView.getHeaderViewsCount();
            // With one header, one footer and 7 items, the footer sits at position 8. First
            // visible 5 with 4 visible rows gives 5 + 4 - 2 = 7, equal to itemCount, so the end
            // check passes only once the footer is on screen.
            owner.lastVisiblePosition = i + j - (owner.listView.getFooterViewsCount() + headerCount);
        }

        @Override
        public final void onScrollStateChanged(AbsListView abslistview, int i)
        {
            // load the next page once the last item is reached and scrolling stopped
            if (owner.lastVisiblePosition == owner.itemCount && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && owner.footerView.getFooterViewOptions() != 3)
            {
                owner.loader.loadPage(1 + owner.loader.page);
            }
        }

        public ScrollListener(OfferwallFragment offerwallfragment)
        {
            owner = offerwallfragment;
        }

    }

    /**
     * Posted from onCreateView, so the list scrolls to the top after the current message, once the
     * header and footer are attached.
     */
    public static final class ScrollToTopRunnable
        implements Runnable
    {

        public final OfferwallFragment owner;

        @Override
        public final void run()
        {
            owner.listView.requestFocusFromTouch();
            owner.listView.setSelection(0);
        }

        public ScrollToTopRunnable(OfferwallFragment offerwallfragment)
        {
            owner = offerwallfragment;
        }

    }


    public OfferwallLoader loader;
    public PullUpForMore footerView;
    public LoadingView loadingView;
    public OfferWallAdapter adapter;
    public ListView listView;
    public HeaderLayout headerView;
    public ArrayList<LoadedAd> items;
    /**
     * Updated on every scroll and compared with itemCount to detect the end of the list.
     */
    public int lastVisiblePosition;
    /**
     * The adapter count after the last showItems call; it stays 0 until then.
     */
    public int itemCount;
    /**
     * Cleared when the tab first becomes visible, so loader.load runs once from setTabVisible and
     * later shows only notify the header.
     */
    public boolean firstLoad;
    public ClickTracker detailLauncher;
    /**
     * Shared by onLoadFinished and onInitFinished, so only the first successful one of them
     * reports a timed event.
     */
    public boolean reportFirstLoad;

    public OfferwallFragment()
    {
        items = new ArrayList<>();
        lastVisiblePosition = 0;
        itemCount = 0;
        firstLoad = true;
        reportFirstLoad = true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Relies on onCreateView having run, since the loader, adapter and header are created
        // there.
        loader.destroy();
        adapter.clear();
        headerView.release();
        AdUtils.clearActivityViews(getActivity());
    }

    @Override
    public final void onLoadFinished(boolean flag, int i, long l)
    {
        if (flag)
        {
            loader.loading = false;
            loadingView.setLoadingState(2);
            if (reportFirstLoad)
            {
                reportFirstLoad = false;
                // The event id 1000 * pid + 3 equals the id the loader was created with; for pid 2
                // it is 2003. The "owaf" event passes l and the count i.
                AdReporter.reportTimedEvent(appContext, 1000 * pid + 3, "owaf", l, i);
            }
            return;
        } else
        {
            // A false flag sets footer option 3, which also stops the scroll listener from asking
            // for more pages.
            footerView.setFooterViewOptions(3);
            return;
        }
    }

    @Override
    public final void onInitFinished(boolean flag, long l)
    {
        if (flag)
        {
            loader.loading = false;
            listView.setVisibility(View.VISIBLE);
            loadingView.setLoadingState(0);
            if (reportFirstLoad)
            {
                reportFirstLoad = false;
                AdReporter.reportTimedEvent(appContext, 1000 * pid + 3, "owas", l);
            }
        }
        // The footer is reset to option 0 whatever the flag is, while the list is made visible
        // only on success.
        footerView.setFooterViewOptions(0);
    }

    @Override
    public final void onClick(View view)
    {
        if (view == loadingView && loadingView.getState() == 2)
        {
            loader.load();
        }
    }

    @Override
    public final void onPageError(int i, long l)
    {
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(AdLayoutIds.duapps_ad_offer_wall_apps_layout, viewgroup, false);
        listView = (ListView)view.findViewById(ResourceIds.duapps_ad_offer_wall_lv);
        loadingView = (LoadingView)view.findViewById(ResourceIds.duapps_ad_offer_wall_loading);
        headerView = (HeaderLayout)layoutinflater.inflate(AdLayoutIds.duapps_ad_offer_wall_fragment_header_container, listView, false);
        footerView = (PullUpForMore)layoutinflater.inflate(AdLayoutIds.duapps_ad_offer_wall_load_more_footer, listView, false);
        adapter = new OfferWallAdapter(appContext, items, pid);
        adapter.positionOffset = 10;
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        (new Handler()).post(new ScrollToTopRunnable(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
        loadingView.setOnClickListener(this);
        // The loader id 3 + pid * 1000 is also the event id used by the timed reports.
        loader = new OfferwallLoader(3 + pid * 1000, -1, this, appContext);
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public final void showItems(List<LoadedAd> list)
    {
        // When the header has loaded, the list goes through insertInto with 1. When the header is
        // not showing, it first takes its own items out of the list. Otherwise the header is
        // refreshed and the list reaches the adapter unchanged.
        if (headerView.loaded)
        {
            list = headerView.insertInto(1, list);
        } else
        if (!headerView.isShowing())
        {
            list = headerView.takeHeaderItems(list);
        } else
        {
            headerView.refresh();
        }
        adapter.addItems(list);
        // Refreshed after each add, so the end-of-list check compares against the new total.
        itemCount = adapter.getCount();
    }

    @Override
    public final void appendItems(List<LoadedAd> list)
    {
    }

    @Override
    public final void setLoadingVisible(boolean flag)
    {
        // Hiding is shown as footer option 2 unless the loading view is in state 2. Showing, or
        // hiding while in state 2, puts the loading view in state 1.
        if (!flag && loadingView.getState() != 2)
        {
            footerView.setFooterViewOptions(2);
            return;
        } else
        {
            loadingView.setLoadingState(1);
            return;
        }
    }

    @Override
    public final void setTabVisible(boolean flag)
    {
        // Repeated calls with the same value do nothing, so the first load cannot start twice.
        if (isVisibleTab == flag)
        {
            return;
        }
        isVisibleTab = flag;
        if (flag)
        {
            if (firstLoad)
            {
                firstLoad = false;
                loader.load();
                return;
            } else
            {
                headerView.onShow();
                return;
            }
        } else
        {
            headerView.onHide();
            return;
        }
    }

    @Override
    public final void showNoMoreFooter()
    {
        footerView.setFooterViewOptions(3);
    }
}
