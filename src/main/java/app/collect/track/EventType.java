package app.collect.track;

/**
 * Codes sent as eventType. 1003 adds ua and imei. In debug, 1004 and 1010 need a userId.
 */
public class EventType {

    public static final int EVENT_DEVICE_INFO = 1003;

    public static final int EVENT_SESSION_START = 1002;

    public static final int EVENT_USER_LOGIN = 1004;

    public static final int EVENT_USER_LOGOUT = 1005;

    public static final int EVENT_GAME_DATA = 1006;

    public static final int EVENT_PAYMENT = 1008;

    public static final int EVENT_LEVEL_UP = 1009;

    public static final int EVENT_USER_ACTION = 1010;

    public static final int EVENT_CUSTOM = 1011;


}
