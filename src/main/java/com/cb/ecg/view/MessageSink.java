/*
 * Message handler whose handleMessage(what, msg) does nothing until it is overridden.
 */
package com.cb.ecg.view;

/**
 * 消息处理器
 *
 */
public class MessageSink {

	public void handleMessage(int what, String msg) {
		
	}
}
