/*
 * An AdLoader that never yields an ad: createAd returns null, the cache count is zero, and
 * setActive ignores its argument.
 */
package ads.core;

public final class EmptyResult extends AdLoader
{

    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult()
    {
        super(null, 1, 0L, "");
    }

    @Override
    public final Object createAd()
    {
        return null;
    }

    @Override
    public final int countCachedAds()
    {
        return 0;
    }

    @Override
    public final void setActive(boolean flag)
    {
    }

}
