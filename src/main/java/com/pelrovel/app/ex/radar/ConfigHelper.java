package com.pelrovel.app.ex.radar;

/**
 * Radar switches, and the raid bosses of each level in the order reporters pick them.
 */
public class ConfigHelper {
    public static boolean IS_USER_REPORT_RAID_ENABLE = true;
    public static boolean SHOULD_SHOW_RADAR = true;
    public static String RAID_BOSS_GROUP_ID = "{\"lv1\":[129,153,156,159],\"lv2\":[89,103,110,125,126],"
            + "\"lv3\":[59,65,68,94,124],\"lv4\":[3,6,9,131,248],\"lv5\":[144,145,146,243,244,245]}";
}
