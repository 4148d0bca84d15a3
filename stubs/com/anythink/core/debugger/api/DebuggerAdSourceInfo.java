/*
 * Stand-in for the ad sources of one placement strategy (com.anythink.core.debugger.api): each
 * getter gives one list as a JSON array text, "[]" when the segment has none.
 */
package com.anythink.core.debugger.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebuggerAdSourceInfo {
    private final JSONObject sources;

    public DebuggerAdSourceInfo(JSONObject sources) {
        this.sources = sources == null ? new JSONObject() : sources;
    }

    private String list(String name) {
        JSONArray array = sources.optJSONArray(name);
        return array == null ? "[]" : array.toString();
    }

    public String getNormalUnitGroupListStr() {
        return list("normal");
    }

    public String getDefaultUnitGroupListStr() {
        return list("default");
    }

    public String getC2sHeadBiddingUnitGroupListStr() {
        return list("c2s");
    }

    public String getS2sHeadBiddingUnitGroupListStr() {
        return list("s2s");
    }

    public String getAdxUnitGroupListStr() {
        return list("adx");
    }

    public String getDirectlyUnitGroupListStr() {
        return list("directly");
    }

    public String getAdxOpenUnitGroupListStr() {
        return list("adx_open");
    }

    public String getOnlineUnitGroupListStr() {
        return list("online");
    }

    public String getFbInHouseHeadBiddingUnitGroupListStr() {
        return list("in_house_c2s");
    }

    public String getCustomInHouseHeadBiddingUnitGroupListStr() {
        return list("in_house_s2s");
    }
}
