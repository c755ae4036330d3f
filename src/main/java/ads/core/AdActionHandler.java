/*
 * Parses a JSON action description into an ActionInfo. When its icon URL, label, sub-label and
 * operation URL are all non-empty, it hands an icon-load task to the shared TaskExecutor's
 * executor. The UrlCallback gets "OK", or "FAIL" if the JSON cannot be parsed, and the call does
 * not wait for the icon load to run.
 */
package ads.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdActionHandler implements UrlResolver {

    public Context context;

    public AdActionHandler(Context context1) {
        context = context1;
    }

    @Override
    public final void resolve(String str, UrlCallback urlcallback) {
        String callMsg = "OK";
        try {
            JSONObject jsonObject = new JSONObject(str);
            ActionInfo actioninfo = new ActionInfo();
            actioninfo.iconUrl = jsonObject.optString("icUrl");
            actioninfo.label = jsonObject.optString("label");
            actioninfo.subLabel = jsonObject.optString("stLabel");
            // opType falls back to 3 when the key is missing or not a number, and the two point
            // fields fall back to 0.
            actioninfo.opType = jsonObject.optInt("opType", 3);
            actioninfo.opUrl = jsonObject.optString("opUrl");
            actioninfo.pointBase = jsonObject.optInt("pb2", 0);
            actioninfo.pointType = jsonObject.optInt("pt2", 0);
            Context context1 = context;
            // An action missing any of the four strings is dropped silently, and the callback
            // still reports "OK".
            if (!TextUtils.isEmpty(actioninfo.iconUrl) &&
                    !TextUtils.isEmpty(actioninfo.subLabel) &&
                    !TextUtils.isEmpty(actioninfo.label) &&
                    !TextUtils.isEmpty(actioninfo.opUrl)) {
                AdRequestManager requestManager = AdRequestManager.getInstance(context1);
                String iconUrl = actioninfo.iconUrl;
                IconLoadCallback iconCallback = new IconLoadCallback(context1, actioninfo);
                TaskExecutor threadPool = TaskExecutor.getInstance();
                AdRequestManager.LoadIconTask task = new AdRequestManager.LoadIconTask(requestManager, iconUrl, iconCallback);
                threadPool.executor.execute(task);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            callMsg = "FAIL";
        }
        urlcallback.onUrlReady(callMsg);
    }
}
