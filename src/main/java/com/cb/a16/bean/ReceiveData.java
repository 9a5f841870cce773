/*
 * Envelope for a server reply: an integer result, a message, an error code string, the server
 * timestamp and a ReceiveBody payload. It only stores and returns these values. Nothing here
 * decides success from result or error, and every field keeps its Java default until set.
 */
package com.cb.a16.bean;

public class ReceiveData {
	private int result;
	private String message;
	
	/**
	 * error code
	 */
	private String error;
	
	/**
	 * server time
	 */
	private long timestamp;
	private ReceiveBody body;

    public ReceiveBody getBody() {
        return body;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBody(ReceiveBody body) {
        this.body = body;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
