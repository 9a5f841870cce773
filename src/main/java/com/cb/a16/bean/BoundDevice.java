/*
 * Records the Bluetooth device the app is bound to (address, name, model number, firmware version)
 * and saves it with Java serialization through PrefsHelper under "BoundDevice.dat". getInstance
 * reloads the file on each call and falls back to an object whose four strings are empty.
 * saveBoundDevice ignores null; for any other argument it logs the version and writes that object.
 */
package com.cb.a16.bean;

import com.cb.health.utils.Logger;
import com.cb.health.utils.PrefsHelper;

import java.io.Serializable;

public class BoundDevice implements Serializable {

    private String address;
    private String name;

    private String modelNumber;

    /**
     * 固件版本
     */
    private String version;


    private static BoundDevice instance = null;

    public BoundDevice() {
        address = "";
        name = "";
        modelNumber = "";
        version = "";
    }

    /**
     * Leaves modelNumber and version null, whereas the no-argument constructor sets all four
     * strings to empty.
     */
    public BoundDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public static synchronized BoundDevice getInstance() {
        instance = (BoundDevice) PrefsHelper.readObject("BoundDevice.dat");
        if (instance == null) {
            instance = new BoundDevice();
        }
        return instance;
    }

    /**
     * A null argument is skipped entirely, so both the static instance and the file stay as they
     * were.
     */
    public void saveBoundDevice(BoundDevice info) {
        if (info != null) {
            instance = info;
            Logger.debug("A16-firm", " bound::saveBoundDevice: " + info.getVersion());
            PrefsHelper.writeObject("BoundDevice.dat", instance);
        }
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setVersion(String version) {
        Logger.debug("A16-firm", "vresion: " + version);
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
