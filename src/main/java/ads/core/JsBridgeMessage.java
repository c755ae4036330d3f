/*
 * Models a message passed across a JavaScript bridge, with a handler name, callback and response
 * ids, and data and response payloads. parseList turns a JSON array string into messages, and
 * toJson writes one message back as a JSON object string.
 */
package ads.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsBridgeMessage {
    public String callbackId;
    public String data;
    public String handlerName;
    public String responseData;
    public String responseId;

    public JsBridgeMessage() {
    }

    /**
     * Each absent key leaves its field null. A parse error stops the loop but keeps the messages
     * already read, so a malformed third element returns the first two. An unparsable string
     * returns an empty list, never null.
     */
    public static List<JsBridgeMessage> parseList(String str) {
        List<JsBridgeMessage> list = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JsBridgeMessage jsBridgeMessage = new JsBridgeMessage();
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                jsBridgeMessage.handlerName = jSONObject.has("handlerName") ? jSONObject.getString("handlerName") : null;
                jsBridgeMessage.callbackId = jSONObject.has("callbackId") ? jSONObject.getString("callbackId") : null;
                jsBridgeMessage.responseData = jSONObject.has("responseData") ? jSONObject.getString("responseData") : null;
                jsBridgeMessage.responseId = jSONObject.has("responseId") ? jSONObject.getString("responseId") : null;
                jsBridgeMessage.data = jSONObject.has("data") ? jSONObject.getString("data") : null;
                list.add(jsBridgeMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Null fields are left out of the output, because org.json put with a null value
            // removes the key.
            jSONObject.put("callbackId", this.callbackId);
            jSONObject.put("data", this.data);
            jSONObject.put("handlerName", this.handlerName);
            // A JSONException while parsing responseData makes toJson return null.
            jSONObject.put("responseData", !TextUtils.isEmpty(this.responseData) ? new JSONTokener(this.responseData).nextValue() : this.responseData);
            jSONObject.put("responseId", this.responseId);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
