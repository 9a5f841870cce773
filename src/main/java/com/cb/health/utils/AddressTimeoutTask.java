package com.cb.health.utils;

/**
 * Runs when the 10-second timeout fires and reports "", the same value as a disabled provider.
 */
class AddressTimeoutTask implements Runnable {
	private final StringCallback callback;

	AddressTimeoutTask(StringCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onResult("");
	}

}
