package ads.core;

/**
 * An action sent by an ad page: an icon with labels and the address it opens.
 */
public final class ActionInfo {
    public String iconUrl;
    public String label;
    public String subLabel;
    public String opUrl;
    public int opType;
    public int pointBase;
    public int pointType;
}
