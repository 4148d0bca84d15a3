// Stand-in for the device-id SDK's MdidSdkHelper. This "device" supports the ids: OAID and VAID are
// random ids made once and kept in the device's preferences, AAID one per app package.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mdid_device_ids", Context.MODE_PRIVATE);
        final String oaid = idFor(prefs, "oaid");
        final String vaid = idFor(prefs, "vaid");
        final String aaid = idFor(prefs, "aaid:" + context.getPackageName());
        if (logEnabled) {
            Log.d("MdidSdkHelper", "OAID " + oaid);
        }
        listener.OnSupport(true, new IdSupplier() {
            public boolean isSupported() {
                return true;
            }

            public String getOAID() {
                return oaid;
            }

            public String getVAID() {
                return vaid;
            }

            public String getAAID() {
                return aaid;
            }
        });
        return 0;
    }

    private static String idFor(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
