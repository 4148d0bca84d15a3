/*
 * Holds one process-wide LocationHelper that keeps a Context and the last known Location. init,
 * updateLocation and start have empty bodies, so location is never assigned and getLocation
 * returns null.
 */
package app.collect.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {

    private LocationManager locationManager;
    private String provider;
    private Location location;
    private Context context;
    private static volatile LocationHelper instance;
    //单例实现
    public static  LocationHelper getInstance(Context context) {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // ensure that only one instance is constructed. Only the first caller's Context is kept,
        // and later arguments are ignored.
        if(instance == null) {
            synchronized (LocationHelper.class) {
                if(instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    //构造方法初始化
    private LocationHelper(Context context) {
        this.context = context;
        init();
    }


    private void init() {
    }


    private void updateLocation(Location location) {
    }

    public void start() {
    }

    //返回最新位置信息
    public Location getLocation() {
        return location;
    }

}
