/*
 * Checks the last written command: if it is still in commandQueue when this runs, the command is
 * dropped and writing is cleared. For commands 87 and 83, listeners receive a made-up two-byte
 * frame. The write queue is then resumed.
 */
package com.cb.a16.ble;

import com.cb.health.utils.Logger;

import java.util.Iterator;

class CommandCheckRunnable implements Runnable {
    final BluetoothLeService service;

    CommandCheckRunnable(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // This loop only logs the pending commands and leaves the queue as it is.
        Iterator commandIterator = this.service.commandQueue.iterator();

        while(commandIterator.hasNext()) {
            int command = (Integer)commandIterator.next();
            Logger.info("A16", "BluetoothLeService mCheckRunnable cmd:" + command);
        }

        // GattCallback removes a command from commandQueue when a matching notification arrives,
        // so finding lastCommand here means no such notification has come in for it.
        if(this.service.commandQueue.contains(Integer.valueOf(this.service.lastCommand))) {
            this.service.writing = false;
            this.service.commandQueue.remove(Integer.valueOf(this.service.lastCommand));
            byte[] data;
            Iterator listenerIterator;
            // Only commands 87 and 83 get a frame: the command byte followed by -1 (0xFF). Other
            // commands are dropped silently. As with live data, dispatch stops at the first
            // listener that returns true.
            if(this.service.lastCommand == 87) {
                data = new byte[]{87, -1};
                data[0] = 87;
                listenerIterator = this.service.listeners.iterator();

                while(listenerIterator.hasNext()) {
                    DataListener listener = (DataListener)listenerIterator.next();
                    if(listener.onData(data)) {
                        Logger.debug("A16", "BluetoothLeService mCheckRunnable  onReceiverData");
                        break;
                    }
                }
            }else if(this.service.lastCommand == 83) {
                data = new byte[]{83, -1};
                listenerIterator = this.service.listeners.iterator();
                while(listenerIterator.hasNext()) {
                    DataListener listener = (DataListener)listenerIterator.next();
                    if(listener.onData(data)) {
                        Logger.debug("A16", "BluetoothLeService mCheckRunnable  onReceiverData");
                        break;
                    }
                }
            }
            // In every case where the command was still pending, the next queued write is started,
            // because ServiceHandler runs processWriteQueue for 10008.
            this.service.handler.sendEmptyMessage(10008);
        }

    }
}
