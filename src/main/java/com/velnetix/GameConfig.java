/*
 * Holds mutable static purchase settings: an integer-keyed SKU map, a key string and a pay-mode
 * switch.
 */
package com.velnetix;

import java.util.HashMap;
import java.util.Map;

public class GameConfig {

    public static Map<Integer,String> SKU_MAP = new HashMap<Integer, String>();

    public static String publicKey = "";

    public static boolean OPEN_PAY_MODE = false;

}
