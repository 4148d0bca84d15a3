/*
 * Receives identifier callbacks from the MdidSdk and publishes the OAID into CollectConfig.oaid,
 * which DeviceInfo.getDeviceId reads on Android Q and later. initOaid registers this object as the
 * listener, and OnSupport logs the three ids and passes the support flag and OAID to saveOaid.
 * Until the callback arrives, getDeviceId finds no usable OAID and falls back to DeviceIdUtil.
 */
package app.collect.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.collect.track.CollectConfig;

public class OaidListener implements IIdentifierListener {

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(idSupplier.isSupported() ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        Log.d("SdkDemo: ", builder.toString());
        //保存oaid
        saveOaid(idSupplier.isSupported(),oaid);
    }


    /**
     * 初始化 OAID SDK
     */
    public void initOaid(Context context) {
        try {
            // Any exception is swallowed, so CollectConfig.oaid is simply never set by this
            // listener.
            MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
        }
    }
    /**
     * When unsupported, "" is stored instead of the supplied value, so getDeviceId falls back to
     * the stored UUID. A supported but null or empty OAID leads to the same fallback.
     */
    public  void saveOaid(boolean isSupported,String oaid){
        if (isSupported) {
            CollectConfig.oaid = oaid;
            Log.d("OAID","支持OAID:--------"+oaid);

        }
        else {
            CollectConfig.oaid = "";
            Log.d("OAID","不支持OAID:--------"+oaid);
        }
    }
}
