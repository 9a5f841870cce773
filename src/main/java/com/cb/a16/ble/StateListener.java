package com.cb.a16.ble;

/**
 * Receives the service's state codes: GATT connection states and the codes 100, 101 and 104.
 */
public interface StateListener {
    void onState(int state);
}
