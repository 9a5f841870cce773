package com.cb.a16.ble;

/**
 * Receives the value of a read characteristic together with its channel index.
 */
public interface IndexedDataListener {
    boolean onIndexedData(int type, byte[] value);
}
