package ads.core;

/**
 * Adds only a title to AdViewBase.
 */
public final class AdTitleHolder extends AdViewBase {

    public String title;

}
