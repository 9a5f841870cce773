/*
 * Receives broadcasts for the whole application and forwards phone notifications and call events
 * to the band through the application's CommandSender. It sends only when BleManager reports the
 * device ready and the matching switch in DeviceSettingInfo is on. When a connection state of 0
 * arrives and auto-reconnect is enabled, it reconnects the saved device. A removal broadcast
 * restarts MyListenerService. It reads app.bleManager and app.notifier, so it depends on
 * BaseApplication.onCreate having set both.
 */
package com.cb.a16.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cb.a16.background_service.MyListenerService;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.health.utils.Logger;

class ApplicationReceiver extends BroadcastReceiver {

    final BaseApplication app;

    ApplicationReceiver(BaseApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.createbset.wx_qq_face_twit".equals(action)) { // 通知信息to 手环
            // A missing "cmd" reads as 0, which matches no case below, so nothing is sent.
            byte cmd = intent.getByteExtra("cmd", (byte) 0x00);
            String content = intent.getStringExtra("content");
            Logger.debug("A16-notify", "QQ_notify: " + content.toString());
            if (app.bleManager.isDeviceReady()) {
                // Each cmd value checks its own setting. Values 4 to 8 are sent unchanged as the
                // command byte, while 9 is sent as 5, so it reaches the band with the same byte as
                // cmd 5.
                switch (cmd) {
                    case 4:
                        if (DeviceSettingInfo.getInstance().isMessageNotice())
                            app.notifier.sendCommand(cmd, content);
                        break;
                    case 5:
                        if (DeviceSettingInfo.getInstance().isQqNotice())
                            app.notifier.sendCommand(cmd, content);
                        break;
                    case 6:
                        if (DeviceSettingInfo.getInstance().isWxNotice())
                            app.notifier.sendCommand(cmd, content);
                        break;
                    case 7:
                        if (DeviceSettingInfo.getInstance().isFacebookNotice())
                            app.notifier.sendCommand(cmd, content);
                        break;
                    case 8:
                        if (DeviceSettingInfo.getInstance().isTwitterNotice())
                            app.notifier.sendCommand(cmd, content);
                        break;
                    case 9:
                        if (DeviceSettingInfo.getInstance().isWhatappNotice())
                            app.notifier.sendCommand((byte) 5, content);
                        break;
                    default:
                        break;
                }

            }

        } else if ("com.norrifen.qq_wx_notify_A16".equals(action)) {
            intent.getByteExtra("data", (byte) 0x02);

        } else if ("com.norrifen.callphone".equals(action)) {
            int state = intent.getIntExtra("state", 0);
            String number = intent.getStringExtra("number");
            if (app.bleManager.isDeviceReady()) {
                if (DeviceSettingInfo.getInstance().isComingCallNotice()) {
                    // State 100 sends command byte 1 and state 200 sends byte 2, each with the
                    // caller's number. Any other state, including a missing extra read as 0, sends
                    // nothing.
                    switch (state) {
                        case 100:
                            Logger.debug("A16-call", "ringing number : " + number);
                            app.notifier.sendCommand((byte) 1, number);
                            break;
                        case 200:
                            Logger.debug("A16-call", "receiver or cut : " + number);
                            app.notifier.sendCommand((byte) 2, number);
                            break;

                        default:
                            break;
                    }
                }
            }
        } else if (action.equals("com.android.phone.NotificationMgr.MissedCall_intent")) {
            // This branch only logs the missed-call count and sends nothing to the band.
            int MissedCallnumbers = intent.getExtras().getInt("MissedCallNumber");
            Logger.debug("A16-call", "miss call: " + MissedCallnumbers + "");

		} else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {// 设备连接状态发生改变
            // The unusual default keeps a missing extra from matching state 0, so it never
            // triggers a reconnect.
            int state = intent.getIntExtra("state", 111111);
            String address = BoundDevice.getInstance().getAddress();
            Logger.debug("A16-auto", "Applicaiton state: " + state + " Applicaiton address: " + address);
            // Reconnecting needs a nonempty saved address and the "auto_reconnect" preference,
            // which defaults to false; only state 0 acts.
            if (((address != null) && !TextUtils.isEmpty(address))
                    && BaseApplication.dataStore.getBoolean("auto_reconnect", false)) {
                switch (state) {
                    case 0:
                        Logger.debug("A16-auto", "start Service to connect the ble");
                        app.bleManager.connectSavedDevice();
                        break;
                }
            }
        } else if (action.equals("com.norrifen.wwqq_remove")) {
            Logger.debug("A16-notify", "the nofication was removed ");
            // Each removal broadcast starts MyListenerService again; startService on a service
            // that is already running does not create a second instance.
            context.startService(new Intent(context,MyListenerService.class) );
        }
    }
}
