/*
 * Integer codes passed as eventType to EventPayload.buildEventJson. The login and game codes
 * trigger its debug userId check, and the device-info code adds ua and imei.
 */
package app.collect.track;

public class EventType {

    public static final int EVENT_DEVICE_INFO = 1003;

    public static final int EVENT_SESSION_START = 1002;

    public static final int EVENT_USER_LOGIN = 1004;

    public static final int EVENT_PAGE = 1005;

    public static final int EVENT_CUSTOM = 1006;

    public static final int EVENT_ERROR = 1008;

    public static final int EVENT_EXTRA_PARAMS = 1009;

    public static final int EVENT_GAME = 1010;

    public static final int EVENT_REGISTER = 1011;


}
