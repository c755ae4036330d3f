package ads.core;

import android.content.Context;

import java.util.List;

/**
 * The blocked-package filter applied to fetched ads before they are kept. No package is blocked
 * here, so every item stays.
 */
public final class BlockedPackageFilter {
    public static void filterBlocked(Context context, List<AdItem> items) {
    }
}
