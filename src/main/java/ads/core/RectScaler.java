package ads.core;

import android.content.Context;
import android.graphics.Rect;

public final class RectScaler
{
    public final Context context;
    public final Rect bounds;
    public final Rect contentRect;
    public final Rect touchRect;
    public final Rect outlineRect;
    public final Rect insetRect;
    public final Rect marginRect;
    public final Rect paddingRect;
    public final Rect clipRect;

    public RectScaler(Context context1, float f)
    {
        context = context1.getApplicationContext();
        bounds = new Rect();
        paddingRect = new Rect();
        marginRect = new Rect();
        insetRect = new Rect();
        outlineRect = new Rect();
        contentRect = new Rect();
        touchRect = new Rect();
        clipRect = new Rect();
    }

    /**
     * Writes each edge of rect, converted by AdUtils.dpToPx, into rect1. All four values are computed
     * before set is called, so rect and rect1 may be the same object.
     */
    public final void toPixels(Rect rect, Rect rect1)
    {
        rect1.set(AdUtils.dpToPx(context, rect.left), AdUtils.dpToPx(context, rect.top), AdUtils.dpToPx(context, rect.right), AdUtils.dpToPx(context, rect.bottom));
    }
}
