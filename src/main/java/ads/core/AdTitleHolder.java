package ads.core;

/**
 * Adds only the HTML to render to AdViewBase.
 */
public final class AdTitleHolder extends AdViewBase {

    public String htmlData;

}
