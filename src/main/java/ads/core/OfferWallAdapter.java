/*
 * Backs a list view with the LoadedAd entries in items, the same list object passed to the
 * constructor, which clear and addItems change in place. Each change ends with
 * notifyDataSetChanged so the list redraws, and getView binds one row per position, reusing a
 * recycled row view when one is given.
 */
package ads.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ads.core.nativead.model.LoadedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer wall's list rows, one per ad in items: icon, title and call to action. Each added ad
 * takes the next position from positionOffset on.
 */
public final class OfferWallAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<LoadedAd> items;
    /**
     * Added to each new ad's position; stays 0 unless a caller sets it before addItems.
     */
    public int positionOffset;

    public OfferWallAdapter(Context context, ArrayList<LoadedAd> items, int pid) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public LoadedAd getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<LoadedAd> list) {
        // Each ad must be a NativeAdController, or the cast throws. Its position is taken before
        // it is added: with positionOffset 20 and 3 rows already held, the next ads get 23, 24 and
        // so on.
        for (LoadedAd ad : list) {
            ((NativeAdController) ad).adData.position = positionOffset + items.size();
            items.add(ad);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AdLayoutIds.duapps_ad_offer_wall_topic_list_item, parent, false);
        }
        LoadedAd ad = items.get(i);
        ImageView icon = view.findViewById(ResourceIds.icon);
        // Resets a recycled row's icon to the placeholder first, so the previous row's image does
        // not show while the new one loads.
        icon.setImageResource(AdDrawables.ad_icon_bg);
        ImageLoader.getInstance().display(ad.getImageUrl(), icon, ImageLoader.getInstance().emptyCallback);
        ((TextView) view.findViewById(ResourceIds.title)).setText(ad.getTitle());
        ((TextView) view.findViewById(ResourceIds.btn)).setText(ad.getAdCallToAction());
        return view;
    }
}
