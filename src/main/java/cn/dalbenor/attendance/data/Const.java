/*
 * Shared string constants for the whole app. The KEY_ names are Settings keys or intent extras,
 * and their values are the stored keys. The ring and map names double as stored values and as
 * shown text.
 */
package cn.dalbenor.attendance.data;

// Setting keys, intent extras, ring names and map names
public class Const {
    /**
     * Keys for Settings, where every value is stored as text.
     */
    public static final String KEY_CONNECT_PHONE_ALARM = "connect_phone_alarm";
    public static final String KEY_CONNECT_TAG_ALARM = "connect_tag_alarm";
    public static final String KEY_DISCONN_PHONT_ALARM = "disconnect_phone_alarm";
    public static final String KEY_TAG_BUTTON_FUNCTION = "tag_button_function";
    public static final String KEY_SAFE_DISTANCE = "safe_distance";
    public static final String KEY_RING_NAME = "ring_name";
    public static final String KEY_ALARM_TIME = "alarm_time";
    public static final String KEY_VIBRATE = "vibrate";
    public static final String KEY_FLASH_LIGHT = "flash_light";
    public static final String KEY_MAP_CHOOSE = "map_choose";

    /**
     * Intent extras that Activity_tagDetail reads to know which tag to show.
     */
    public static final String KEY_DEVICES_MAC = "devices_mac";
    public static final String KEY_DEVICES_NAME = "devices_name";

    /**
     * Values stored under KEY_RING_NAME. Utils.getRingRes maps each to a raw sound, and anything
     * else maps to Ring01's.
     */
    public static final String Ring01 = "Ring01";
    public static final String Ring02 = "Ring02";
    public static final String Ring03 = "Ring03";
    public static final String Ring04 = "Ring04";

    /**
     * Values stored under KEY_MAP_CHOOSE, also shown as the rows' text in Adapter_mapList.
     */
    public static final String MAP_GOOGLE = "Google";
    public static final String MAP_GAODE = "GaoDe";
}
