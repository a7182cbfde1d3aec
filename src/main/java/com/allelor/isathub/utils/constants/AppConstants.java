/*
 * Gathers the app's shared constants in one class: namespaced action and key strings, preference
 * and screen keys, an IPv4 pattern, terminal manufacturer names, and millisecond timeouts and
 * intervals. Nothing here runs logic; other code only reads these static fields. Final String and
 * int fields are compile-time constants that the compiler copies into each class using them, so
 * changing one means rebuilding those classes, while the non-final fields are read at run time.
 */
package com.allelor.isathub.utils.constants;

import java.util.HashMap;

public class AppConstants {
    /**
     * Day, month and four-digit year come first; hh gives the hour in the 1 to 12 range, and the
     * pattern has no AM/PM letter.
     */
    public static final String FORMAT_TIME = "dd-MM-yyyy hh:mm:ss";
    
    public static final int AUTHENTICATION_MODE_ADMIN = 1;
    public static final int AUTHENTICATION_MODE_USER = 2;
    
    /**
     * Service command values use the com.allelor.pluto.service prefix rather than
     * com.allelor.intent, and every value in this class is a distinct string, which any comparison
     * by string depends on.
     */
    public static final String INTENT_SERVICE_START = "com.allelor.pluto.service.START_SERVICE";
    public static final String INTENT_SERVICE_STOP = "com.allelor.pluto.service.STOP_SERVICE";
    public static final String INTENT_SERVICE_PERFORM_ACTION = "com.allelor.pluto.service.PERFORM_ACTION";
    public static final String INTENT_SERVICE_ALARM_SET = "com.allelor.pluto.service.SET_ALARM";
    public static final String INTENT_SERVICE_ALARM_TRIGGER = "com.allelor.pluto.service.TRIGGER_ALARM";
    public static final String INTENT_SERVICE_ALARM_STOP = "com.allelor.pluto.service.STOP_ALARM";
    
    public static final String INTENT_UI_POINTING_UPDATE = "com.allelor.intent.POINTING_UPDATE";
    public static final String EXTRA_POINTING_ASSIST = "com.allelor.key.POINTING";
    /*
     * Actual pointing assistant screen page selection - like devices and pdp profiles
     */
    public static final String EXTRA_POINTING_PAGE_INDEX = "com.allelor.key.POINTING_PAGE_INDEX";
    
    /**
     * Most UI values carry a .ui segment but not all: INTENT_UI_UPDATE_ERROR,
     * INTENT_UI_FIREWALL_UPDATE and INTENT_UI_WIFI_UPDATE do not, so go by the value, not the
     * name, when matching.
     */
    public static final String INTENT_UI_UT_CONNECTED = "com.allelor.intent.ui.UT_CONNECTED";
    public static final String INTENT_UI_UT_REGISTERED = "com.allelor.intent.ui.UT_REGISTERED";
    public static final String INTENT_UI_UT_TIMEOUT = "com.allelor.intent.ui.UT_TIMEOUT";
    public static final String INTENT_UI_DEVICES_UPDATE = "com.allelor.intent.ui.DEVICES_UPDATE";
    public static final String INTENT_UI_DEVICES_UPDATE_SWITCH_ACM = "com.allelor.intent.ui.DEVICES_UPDATE_SWITCH_ACM";
    public static final String EXTRA_DEVICES_TAB = "com.allelor.key.DEVICES_TAB";
    public static final String INTENT_UI_DEVICE_UPDATED = "com.allelor.intent.ui.DEVICE_UPDATED";
    public static final String INTENT_UI_UPDATE_ERROR = "com.allelor.intent.UPDATE_ERROR";
    public static final String INTENT_UI_FIREWALL_UPDATE = "com.allelor.intent.FIREWALL_UPDATE";
    
    public static final String INTENT_UI_USAGE_UPDATE = "com.allelor.intent.USAGE_UPDATE";
    public static final String EXTRA_DATA_USAGE = "com.allelor.key.DATA_USAGE";
    
    public static final String INTENT_UI_DIAGNOSTICS_UPDATE = "com.allelor.intent.ui.DIAGNOSTICS_UPDATE";
    public static final String INTENT_INSERT_PIN = "com.allelor.intent.INSERT_PIN";
    public static final String INTENT_INSERT_PUK = "com.allelor.intent.INSERT_PUK";
    public static final String INTENT_UI_EMERGENCY_UPDATE = "com.allelor.intent.EMERGENCY_UPDATE";
    /**
     * Named without the INTENT_ prefix, yet its value sits in the same com.allelor.intent
     * namespace as the actions around it.
     */
    public static final String UT_DISCONNECTED = "com.allelor.intent.UT_DISCONNECTED";
    public static final String INTENT_UPDATE_STATUS_CONTROL = "com.allelor.intent.UPDATE_STATUS_CONTROL";

    public static final String INTENT_DEVICE_NOT_SUPPORTED = "com.allelor.intent.DEVICE_NOT_SUPPORTED";
    public static final String INTENT_LOGIN_REQUIRED = "com.allelor.intent.LOGIN_REQUIRED";
    public static final String INTENT_WIZARD_REQUIRED = "com.allelor.intent.WIZARD_REQUIRED";
    public static final String INTENT_POINTING_REQUIRED = "com.allelor.intent.POINTING_REQUIRED";
    public static final String INTENT_REGISTRATION_UPDATE = "com.allelor.intent.REGISTRATION_UPDATE";
    public static final String INTENT_UT_STATUS_UPDATE = "com.allelor.intent.STATUS_UPDATE";
    public static final String INTENT_SEQ_ACTION_COMPLETED = "com.allelor.intent.SEQ_ACTION_COMPLETED";
    public static final String INTENT_SEQ_ACTION_ERROR = "com.allelor.intent.SEQ_ACTION_ERROR";
    public static final String INTENT_UI_SEQ_ACTION_ERROR = "com.allelor.intent.ui.SEQ_ACTION_ERROR";
    public static final String INTENT_COMMAND_ERROR = "com.allelor.intent.COMMAND_ERROR";
    /**
     * These two differ only by the .ui segment in the value, as do INTENT_SEQ_ACTION_ERROR and
     * INTENT_UI_SEQ_ACTION_ERROR.
     */
    public static final String INTENT_MT_CONN_STATUS_UPDATE = "com.allelor.intent.MT_CONNECTION_STATUS_UPDATE";
    public static final String INTENT_UI_MT_CONN_STATUS_UPDATE = "com.allelor.intent.ui.MT_CONNECTION_STATUS_UPDATE";
    public static final String INTENT_UI_WIFI_UPDATE = "com.allelor.intent.WIFI_UPDATE";
    
    public static final String INTENT_APN_RESPONSE_ARRIVED = "com.allelor.intent.ui.APN_RESPONSE_ARRIVED";
    public static final String INTENT_UI_STATUS_BAR_UPDATE = "com.allelor.intent.ui.STATUS_BAR_UPDATE";

    public static final String INTENT_ACTION_START_PDP_POLL = "com.allelor.intent.PDP_START_POLL";
    
    public static final String INTENT_UT_STATUS_CHANGED = "com.allelor.intent.UT_STATUS_CHANGED";
    public static final String INTENT_ACTION_IMMEDIATE_DISCONNECT = "com.allelor.intent.IMMEDIATE_DISCONNECT";
    
    /* Data usage warnings/limits */
    public static final String INTENT_UI_DATA_LIMIT_REACHED = "com.allelor.intent.ui.DATA_LIMIT_REACHED";
    public static final String INTENT_UI_DATA_WARNING_REACHED = "com.allelor.intent.ui.DATA_WARNING_REACHED";
    public static final String KEY_PREF_USAGE_WARNING_LIMIT_SHOWN = "com.allelor.prefs.usage.warning_limit_shown";
    public static final String KEY_PREF_USAGE_WARNING_SHOWN = "com.allelor.prefs.usage.warning_shown";
    
    public static final String INTENT_UI_FEEDBACK_UPDATE = "com.allelor.intent.FEEDBACK_UPDATE";
    
    public static final String INTENT_UT_DISCOVERED = "com.allelor.intent.UT_DISCOVERED";
    public static final String INTENT_UT_HIGH_TEMP = "com.allelor.intent.UT_HIGH_TEMP";
    
    /**
     * From here on many fields are static but not final, so any code can reassign them, and each
     * use reads the current value rather than one fixed at compile time.
     */
    public static String KEY_PREF_LANGUAGE = "com.allelor.prefs.language";
    
    public static String KEY_QOS = "com.allelor.prefs.pdp.qos";
    /**
     * The entry is the String "1", not an int, so comparisons against it need string equality.
     */
    public static String QOS_ENTRY_BACKGROUND = "1";
    
    /**
     * There is no initializer, so the map is null until some code assigns it, and a get call
     * before then throws a NullPointerException.
     */
    public static HashMap<String, String> QOS_MAP;
    
    /* Change password screen */
    public static final String INTENT_UI_ADMINPWD_UPDATE = "com.allelor.intent.ADMIN_PWD_UPDATE";

    /**
     * 24 * 60 * 60 * 1000 is 86,400,000 ms, one day; the product is computed in int and then
     * widened to long, which works because it stays below the int limit of 2,147,483,647.
     */
    public static final long LOCATION_EXPIRATION_TIME = 24 * 60 * 60 * 1000;
    
    /* Logging screens */
    public static String KEY_PREF_LOGOUT = "com.allelor.prefs.logout";
    public static String LOG_EMAIL = "com.allelor.prefs.logging_email";
    public static String LOG_DELETE = "com.allelor.prefs.logging_delete";
    public static String LOG_SIZE_CHANGE = "com.allelor.prefs.logging_size";
    public static String REBOOT = "com.allelor.prefs.reboot";
    
    public static String KEY_FIREWALL_SCREEN = "com.allelor.prefs.screen.firewall";
    public static String KEY_EMERGENCY_SCREEN = "com.allelor.prefs.screen.emergency";
    public static String KEY_ESSENTIALS_SCREEN = "com.allelor.prefs.screen.essentials";
    public static String KEY_DEVICES_SCREEN = "com.allelor.prefs.screen.devices";
    public static String KEY_PROFILES_SCREEN = "com.allelor.prefs.screen.profiles";
    public static String KEY_USAGE_SCREEN = "com.allelor.prefs.screen.usage";
    public static String KEY_POINTING_SCREEN = "com.allelor.prefs.screen.pointing";
    public static String KEY_WIFI_SCREEN = "com.allelor.prefs.screen.wifi";
    
    public static String KEY_PREF_HUGHESAC_SCREEN = "com.allelor.prefs.screen.hughes";
    public static String KEY_PREF_HUGHESAC_SWITCH = "com.allelor.prefs.acswitch";
    public static String KEY_PREF_HUGHESAC_PROFILE = "com.allelor.prefs.hughesac.pdp.profile";
    
    /**
     * Unlike the screen keys around it, this one is final and so a compile-time constant.
     */
    public static final String KEY_FEEDBACK_SCREEN = "com.allelor.prefs.screen.feedback";
    public static String KEY_SCREEN_ABOUT = "com.allelor.prefs.screen.about";
    public static String KEY_PREF_STATS_SCREEN = "com.allelor.prefs.screen.statistics";
    public static String KEY_PREF_STATS_SESSION = "com.allelor.prefs.stats_session";
    public static String KEY_PREF_STATS_TOTAL = "com.allelor.prefs.stats_total";
    public static String KEY_PREF_AUTHENTICATION_MODE = "com.allelor.prefs.auth.mode";
    public static String KEY_MANIFEST_BETATESTING = "com.allelor.betatesting";

    public static String REGEX_IP = "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
        + "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
        + "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
        + "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
    
    public static final String KEY_PREF_NUMBERS = "com.allelor.prefs.EMERGENCY_NUMBERS";
    public static final String KEY_EMERGENCY_MESSAGE = "com.allelor.prefs.EMERGENCY_MESSAGE";
    public static final String KEY_EMERGENCY_MESSAGE_NUMBER = "com.allelor.prefs.EMERGENCY_MESSAGE_NUMBER";
    public static final String KEY_CANCEL_MESSAGE = "com.allelor.prefs.CANCEL_MESSAGE";
    public static final String KEY_CANCEL_MESSAGE_NUMBER = "com.allelor.prefs.CANCEL_MESSAGE_NUMBER";
    /**
     * The wizard keys lack the com.allelor.prefs prefix; their values are used exactly as spelled
     * here, and a changed spelling is a different key.
     */
    public static String KEY_WIZARD_STEP= "wizard_step";
    public static String KEY_WIZARD_COMPLETED = "wizard_compleded";
    public static String KEY_WIZARD_FINISHED_1ST_PART = "wiazrd_first_part"; 
    
    public static String KEY_SIM_APN = "com.allelor.prefs.sim.apn";
    public static String KEY_CURRENT_APN = "com.allelor.prefs.current.apn";
    public static String KEY_CURRENT_USER = "com.allelor.prefs.current.user";
    public static String KEY_PROFILE_SAVED = "com.allelor.prefs.profile.saved";
    
    public static String KEY_PREF_AUTHENTICATION_PASSWORD = "com.allelor.prefs.auth.password";
    public static String KEY_ADMINPWD_SCREEN = "com.allelor.prefs.screen.adminpwd";
    public static String KEY_POLLING_INTERVAL = "com.allelor.prefs.connection.polling_interval";
    
    public static String KEY_DEVICE_MANUFACTURER = "com.allelor.prefs.device_manufacturer";
    public static String KEY_DEVICE_MODEL = "com.allelor.prefs.device_model";
    public static String KEY_DEVICE_IMSI = "com.allelor.prefs.device_imsi";
    
    public static final String KEY_PREF_LAST_MESSAGE_DATE = "com.allelor.prefs.usage.last_message_date";
    public static final String KEY_PREF_LAST_SESSION_DATA = "com.allelor.prefs.usage.last_session_data";
    public static final String KEY_PREF_USAGE_IMETER_STORED = "com.allelor.prefs.usage.imeter";
    public static final String KEY_PREF_USAGE_SESSION_IMETER = "com.allelor.prefs.usage.session_imeter";

    public static final String KEY_PREF_USAGE_WARNING = "com.allelor.prefs.usage.warning";
    public static final String KEY_PREF_USAGE_THRESHOLD = "com.allelor.prefs.usage.threshold";

    public static final String EXTRA_MESSAGE = "com.allelor.key.MESSAGE";
    public static final String EXTRA_MESSAGE_NUMBER = "com.allelor.key.MESSAGE_NUMBER";
    public static final String EXTRA_SEQUENCE = "com.allelor.extra.SEQUENCE";

    /**
     * Timeouts are ints in milliseconds, with the 1000 factor turning seconds into milliseconds:
     * 10 * 1000 is 10,000 ms, ten seconds.
     */
    public static final int TIMEOUT_SEND_COMMAND = 10 * 1000;
    
    public static final int TIME_INTERVAL_DEVICES_POLL = 20 * 1000;
    /**
     * The initial delay of 200 ms is a hundredth of the 20,000 ms regular interval.
     */
    public static final int TIME_INTERVAL_DEVICES_POLL_INITIAL = 200;
    
    public static final int TIMEOUT_UT_CONNECT = 20 * 1000;
    public static final int TIMEOUT_MT_CONNECT = 20 * 1000;
    public static final int TIMEOUT_MT_DISCONNECT = 20 * 1000;

    /** Terminal manufacturer names */
    public static final String MANUFACTURER_NERA = "Nera";
    public static final String MANUFACTURER_THRANE = "Thrane & Thrane";
    public static final String MANUFACTURER_ADDVALUE = "AddValue";
    
    /**
     * Two spellings are kept as separate constants, so a check meant to cover both must test each
     * one.
     */
    public static final String MANUFACTURER_HNS = "Hughes";
    public static final String MANUFACTURER_HNS2 = "HNS";
    
    /**
     * 1 * 60 * 1000 is 60,000 ms, one minute.
     */
    public static final int TIMEOUT_IDLE_CONNECTION_CLOSE = 1 * 60 * 1000;
    
    /**
     * 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, ten days, held in an int; int tops out at
     * 2,147,483,647, about 24.8 days, so a longer span would overflow unless computed as long, for
     * instance with 1000L.
     */
    public static final int TIMEOUT_TEN_DAYS = 10 * 24 * 60 * 60 * 1000;
    
    public static final int REGISTER_CHECK_ATTEMPTS = 5;
    
    public static final int TIMEOUT_DELAY_REGISTER_CHECK_INTERVAL = 2000;
    public static final int TIMEOUT_DELAY_DISCOVERY_AFTER_REBOOT = 10000;
    /**
     * These delays are plain literals, 45,000 ms and 10,000 ms, not written as seconds times 1000
     * like the timeouts above.
     */
    public static final int TIMEOUT_DELAY_REBOOT_DONE = 45000;
    public static final int TIMEOUT_DELAY_PDP_CHECK_AC = 10000;
    /**
     * The PDP poll interval, 30,000 ms, is three times the 10,000 ms PDP check delay above it.
     */
    public static final int TIME_INTERVAL_PDP_POLL = 30000;
}
