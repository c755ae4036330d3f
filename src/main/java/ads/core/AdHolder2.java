package ads.core;

/**
 * Each constructor sets one field, so an instance holds either a primary or a secondary ad, never
 * both.
 */
public final class AdHolder2
{

    public d.d.b.b.a.n.f primaryAd;
    public d.d.b.b.a.n.g secondaryAd;

    public AdHolder2(d.d.b.b.a.n.f f)
    {
        primaryAd = f;
    }

    public AdHolder2(d.d.b.b.a.n.g g)
    {
        secondaryAd = g;
    }

    public final boolean hasPrimary()
    {
        return primaryAd != null;
    }

    public final boolean hasSecondary()
    {
        return secondaryAd != null;
    }
}
