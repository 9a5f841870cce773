package com.cb.a16.ble;

/**
 * Receives data sent by the device; returning true stops further dispatch.
 */

public interface DataListener {
    /**
     * May also receive synthetic two-byte frames {command, -1} that did not come from the device.
     */
    public boolean onData(byte[] data);
}
