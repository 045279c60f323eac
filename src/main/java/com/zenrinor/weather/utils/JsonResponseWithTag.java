/*
 * Pairs a tag string with a JSONObject. The payload is read through getContent, while this
 * object's own JSON content stays empty.
 */
package com.zenrinor.weather.utils;

import org.json.JSONObject;

public class JsonResponseWithTag extends JSONObject {

    private String mTag;
    private JSONObject mJsonObject;

    public JsonResponseWithTag(String tag, JSONObject jsonObject) {
        super();
        mTag = tag;
        mJsonObject = jsonObject;
    }

    public JSONObject getContent() {
        return mJsonObject;
    }

    public String getTag() {
        return mTag;
    }

}
