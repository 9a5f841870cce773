/*
 * Re-broadcasts the start and end of incoming calls to this app only, showing the caller by
 * contact name when the number is in the address book. A ringing state sends one ordered broadcast
 * with state 100 and sets the static inCall flag. The next idle or off-hook state clears the flag
 * and sends state 200 carrying the same caller text, kept in callerInfo. Outgoing calls are only
 * logged.
 */
package com.cb.a16.background_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import com.cb.health.utils.Logger;

import java.util.HashMap;

/**
 * Turns phone-state broadcasts into in-app com.norrifen.callphone broadcasts. Ring state is
 * static so that it is shared across receiver instances.
 */
public class CallPhoneReceiver extends BroadcastReceiver  {
	private static TelephonyManager telephonyManager = null;
	// 号码 -> 联系人姓名
	private static HashMap contactNames = new HashMap();
	private static boolean inCall = false;
	private static String incomingNumber = null;
	private static String callerInfo = null;
	private boolean pendingFlag = false;	
	/**
	 * Per-instance flag that is set only once a contact row has been read, so an empty address
	 * book causes a reload on every broadcast.
	 */
	private boolean contactsLoaded = false;
	
	//获取手机通讯录信息
	private void loadContacts(Context context) {
		Cursor cursor = null;
		try {
			Logger.debug("A16-notify","initPhoneList");
			// Clearing first means a reload drops contacts deleted since the last one; a null
			// cursor or a failed query is caught and leaves the map empty.
			contactNames.clear();
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null,null);
			while(cursor.moveToNext()){
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)).replaceAll(" ", "");
				String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				contactNames.put(number, name);
				contactsLoaded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("A16/Phone", "CallPhoneReceiver action = " + intent.getAction());
		if(contactsLoaded == false){
			loadContacts(context);
		}

		Intent callPhoneIntent = new Intent("com.norrifen.callphone");
		callPhoneIntent.setPackage(context.getPackageName());
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// 去电
			Logger.info("A16/Phone","call OUT:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		} else { // 来电
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				Logger.info("A16/Phone","RINGING :" + incomingNumber);
				// Further RINGING broadcasts before an idle or off-hook one send nothing more.
				if (!inCall) {
					inCall = true;
					callPhoneIntent.putExtra("state", 100);
					if (contactNames.containsKey(incomingNumber)) {
                        String name = (String) contactNames.get(incomingNumber);
                        // Example: a known number "123" for the contact "Home" gives "Home 123 ",
                        // with a trailing space.
                        callPhoneIntent.putExtra("number", name + " " + incomingNumber + " ");
                        callerInfo = name + " " + incomingNumber + " ";
                    } else {
                        callPhoneIntent.putExtra("number", incomingNumber);
                        callerInfo = incomingNumber;
                    }
					Logger.debug("A16-call", " receiver 来电号码: " + incomingNumber);
					context.sendOrderedBroadcast(callPhoneIntent, null);
				}
				break;
			// Idle falls through to off-hook, so answering and hanging up are both reported as
			// state 200.
			case TelephonyManager.CALL_STATE_IDLE:

			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (inCall) {
					Logger.info("A16/Phone","incoming end");
					inCall = false;
					
					callPhoneIntent.putExtra("number", callerInfo);
					callPhoneIntent.putExtra("state", 200);
					Logger.debug("A16-call", "接听或者挂断： " + callerInfo);
					context.sendBroadcast(callPhoneIntent);
				}
				break;
			}
		}
	}

}
