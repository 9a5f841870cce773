/*
 * A single static count shared by the whole process; there is no instance state.
 */
package com.cb.a16.ble;

/**
 * What the last service discovery found.
 */
class GattServiceInfo {
    static int serviceCount;
}
