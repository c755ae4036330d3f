/*
 * Pairs each orientation with an int code: 1, 0, or -1 for none.
 */
package ads.core;

public enum ScreenOrientation
{

    PORTRAIT(1),
    LANDSCAPE(0),
    NONE(-1);

    public final int value;

    ScreenOrientation(int i)
    {
        value = i;
    }
}
