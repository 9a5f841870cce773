/*
 * Public static string values used as keys in user data storage. They are not final, so any code
 * can reassign them.
 */
package com.cb.health.utils;

public class UserPrefKeys {

	public static String userSection = "User";
	public static String firstEntry = "FirstEntry";
	public static String preVersion = "PreVer";
	public static String idKey = "id";
	public static String nameKey = "name";
	public static String sexKey = "sex";
	public static String birthdayKey = "birthday";
	public static String heightKey = "height";
	public static String weightKey = "weight";
	public static String goalKey = "goal";
	public static String headUrlKey = "headurl";
	/**
	 * Saved data is keyed by the value "nikename" exactly as written, so changing its spelling
	 * loses access to entries already stored.
	 */
	public static String nicknameKey = "nikename";
	public static String selfInfoNameKey = "selfInfo_name";

}
