package ads.core;

/**
 * Adds only the HTML to render to InterstitialRenderer.
 */
public final class HtmlRenderer extends InterstitialRenderer {

    public String htmlData;

}
