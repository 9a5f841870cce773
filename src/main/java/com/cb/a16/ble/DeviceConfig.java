/*
 * Static settings: the model names listed as supported, and a shared mutable attempts counter that
 * starts at zero.
 */
package com.cb.a16.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceConfig {
    public static final List supportedModels = new ArrayList(Arrays.asList(new String[]{"XMD-7", "Z9Plus", "A16", "A18", "A19"}));
    public static int attempts = 0;
}
