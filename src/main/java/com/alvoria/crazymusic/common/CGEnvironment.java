/*
 * Holds the server base address and fills its {ENV} placeholder from init.
 */
package com.alvoria.crazymusic.common;

public class CGEnvironment {

    /**
     * 游戏服务器地址
     */
    public static String API_PREFIX = "http://server{ENV}.example:8080";

    public static void init(String env) {
        // Once replaced, the placeholder is gone, so repeated calls change nothing.
        API_PREFIX = API_PREFIX.replace("{ENV}", env);
    }
}
