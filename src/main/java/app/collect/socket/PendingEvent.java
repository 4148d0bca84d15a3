/*
 * Holds one socket event's name and JSON parameters so SessionManager can emit it later. Both
 * fields are mutable and may be null.
 */
package app.collect.socket;

import com.alibaba.fastjson.JSONObject;

public class PendingEvent {
    private  String name;

    private JSONObject params;

    public PendingEvent(String name, JSONObject params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject getParams() {
        return params;
    }
}
