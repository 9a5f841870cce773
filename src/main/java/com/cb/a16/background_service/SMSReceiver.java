/*
 * Turns each received SMS into an internal broadcast with cmd 0x04, whose content is the sender
 * followed by the message text, with a contact name added when one is found. On every broadcast it
 * reads the address book into a static map and rebuilds the message from its PDUs. It then tries
 * the sender without its first three characters as the lookup key, and the full sender after that.
 */
package com.cb.a16.background_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsMessage;

import com.cb.health.utils.Logger;

import java.util.HashMap;

/**
 * Description: 短信广播接收器
 */
public class SMSReceiver extends BroadcastReceiver {
	
	/**
	 * Maps numbers without spaces to names; it is never cleared, so entries from earlier loads
	 * stay and each load only adds or overwrites.
	 */
	private static HashMap contactNames = new HashMap();
	
	// 获取通话名单列表
	private void loadContacts(Context context) {
		Cursor cursor = null;
		try {
			// A null cursor or a failed query is caught and logged, and the map is left as it was.
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null,null);
			while(cursor.moveToNext()){
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)).replaceAll(" ", "");
				String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				contactNames.put(number, name);
				Logger.debug("A16-notify" ,"本地电话号码列表  name: "+name+" number: "+number );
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
		StringBuffer sender = new StringBuffer();// 短信发件人号码
		StringBuffer body = new StringBuffer(); // 短信内容
		Bundle bundle = intent.getExtras();
		Logger.debug("A16-notify" , "-----------" +intent.getExtras());
		loadContacts(context);
		if (bundle != null) {
			// A long message can arrive split over several PDUs; each one is decoded separately
			// and joined below.
			Object[] mms = (Object[]) bundle.get("pdus");
			SmsMessage[] msg = new SmsMessage[mms.length];
			for (int n = 0; n < mms.length; n++) {
				msg[n] = SmsMessage.createFromPdu((byte[]) mms[n]);
			}
			// The first part's sender address goes to sender, and each part's text to body.
			for (SmsMessage currentMessage : msg) {
				if (sender.length() == 0) {
					sender.append(currentMessage.getDisplayOriginatingAddress());
				}
				body.append(currentMessage.getDisplayMessageBody());
			}
			
			String phone_one = sender.toString();
			// Example: the sender "+99123456" gives phone_one "123456" and phone_two "+99123456";
			// a sender of three characters or fewer is used unchanged for both.
			if (phone_one.length() > 3) {
				phone_one = sender.toString().substring(3);//去掉前三个字符
			}
			String phone_two = sender.toString();
			Logger.debug("A16-notify" , " 短信号码: "+sender.toString() +"  短信内容: "+body.toString());
			
			StringBuffer sb = null;
			if(contactNames.containsKey(phone_one)){
				String name =(String) contactNames.get(phone_one);
				sb = new StringBuffer();
				sb.append(name);
				sb.append(" ");
				sb.append(phone_one);
				sb.append(" ");
				sb.append(body.toString());
				Logger.debug("A16-notify" , "name: "+name +" phone_one: "+phone_one +" sms: "+body.toString() );
			}else if(contactNames.containsKey(phone_two)){
				String name =(String) contactNames.get(phone_two);
				sb = new StringBuffer();
				sb.append(name);
				sb.append(" ");
				sb.append(phone_two);
				sb.append(" ");
				sb.append(body.toString());
				Logger.debug("A16-notify" , "name: "+name +" phone_two: "+phone_two +" sms: "+body.toString());
			}else{
				// With no match, sender and body are joined with no separator, so "555" and "hi"
				// give "555hi".
				sb = new StringBuffer();
				sb.append(sender.toString());
				sb.append(body.toString());
			}
			Logger.debug("A16-notify" , "content: "+sb.toString());
			Intent intent2 = new Intent("com.createbset.wx_qq_face_twit");
			intent2.setPackage(context.getPackageName());
			intent2.putExtra("cmd", (byte)0x04);
			intent2.putExtra("content", sb.toString());
			context.sendBroadcast(intent2);
		}
	}
}
