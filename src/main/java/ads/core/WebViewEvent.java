/*
 * Names page lifecycle events, each with the JavaScript call to run in the page.
 */
package ads.core;

/**
 * 在页面生命周期事件时执行的 js 脚本。
 */
public enum WebViewEvent {
    WEB_VIEW_DID_APPEAR("webviewDidAppear();"),
    WEB_VIEW_DID_CLOSE("webviewDidClose();");

    public String script;

    WebViewEvent(String script) {
        this.script = script;
    }
}
