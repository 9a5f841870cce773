/*
 * Converts between ints and bytes and formats bytes as hex. intToBytes and readIntLittleEndian put
 * the lowest byte first, while intArrayToBytes and bytesToIntArray put the highest byte first, so
 * results from one pair don't match the other.
 */
package com.cb.health.utils;

import android.annotation.SuppressLint;

public class ByteUtils {

	/**
	 * Reads four bytes from offset, lowest first: 01 02 00 00 gives 513. Needs offset + 3 inside
	 * the array.
	 */
	public static int readIntLittleEndian(byte[] buffer, int offset) {
		int result = (buffer[offset + 0] & 0xFF) | (buffer[offset + 1] & 0xFF) << 8 | (buffer[offset + 2] & 0xFF) << 16 | (buffer[offset + 3] & 0xFF) << 24;
		return result;
	}

	@SuppressLint("DefaultLocale")
	public static String bytesToHex(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			String hexString = Integer.toHexString(bytes[i] & 0xFF);
			if (hexString.length() == 1) {
				hexString = '0' + hexString;
			}
			result += hexString.toUpperCase() + " ";
		}
		return result;
	}

	/**
	 * int转换byte数组
	 * 小端在前
	 */
	public static byte[] intToBytes(int n) {
		byte[] b = new byte[4];
		b[3] = (byte) (n >> 24 & 0xFF);
		b[2] = (byte) (n >> 16 & 0xFF);
		b[1] = (byte) (n >> 8 & 0xFF);
		b[0] = (byte) (n & 0xFF);
		return b;
	}

	/**
	 * Bytes past the end of src come out as zero: with a 20-byte src, offset 15 and length 15, 5
	 * bytes are copied and 10 are zero.
	 */
	public static byte[] copyPadded(byte[] src, int offset, int length) {
		byte[] buffer = new byte[length];

		for (int i = 0; i < buffer.length; i++) {
			if ((offset + i) < src.length)
				buffer[i] = src[offset + i];
			else
				buffer[i] = 0;
		}

		return buffer;
	}

	/**
	 * Null input gives null; each int takes four bytes, most significant first.
	 */
	public static byte[] intArrayToBytes(int[] intArray) {
		byte[] bytes = null;
		if (null != intArray) {
			bytes = new byte[intArray.length * 4];
			for (int i = 0; i < intArray.length; i++) {
				bytes[i * 4] = (byte) (intArray[i] >> 24 & 0xFF);
				bytes[i * 4 + 1] = (byte) (intArray[i] >> 16 & 0xFF);
				bytes[i * 4 + 2] = (byte) (intArray[i] >> 8 & 0xFF);
				bytes[i * 4 + 3] = (byte) (intArray[i] & 0xFF);
			}
		}
		return bytes;
	}

	public static int[] bytesToIntArray(byte[] bytes) {
		int[] intArray = null;
		// Null input, or a length that is not a multiple of four, gives null instead of dropping
		// the leftover bytes.
		if(bytes != null && bytes.length % 4 == 0){
			intArray = new int[bytes.length / 4];
			for (int i = 0; i < intArray.length; i++) {
				intArray[i] = ((bytes[i*4] & 0xFF) << 24) | ((bytes[i*4 + 1] & 0xFF) << 16) | ((bytes[i*4 + 2] & 0xFF) << 8) | (bytes[i*4 + 3] & 0xFF);
			}
		}
		return intArray;
	}
}
