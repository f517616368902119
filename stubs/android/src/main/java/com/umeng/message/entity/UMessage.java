/*
 * Stand-in for Umeng push (com.umeng.message.entity): a push message made from its JSON. The
 * constructor reads the top-level keys builder_id (int), title, text and ticker; getRaw() gives the
 * JSON it was made from (e.g. its "extra" object). Not the vendor's code.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public int builder_id;
    public String title;
    public String text;
    public String ticker;

    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        if (json != null) {
            builder_id = json.optInt("builder_id");
            title = json.optString("title", null);
            text = json.optString("text", null);
            ticker = json.optString("ticker", null);
        }
    }

    public JSONObject getRaw() {
        return raw;
    }

    @Override
    public String toString() {
        return String.valueOf(raw);
    }
}
