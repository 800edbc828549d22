/*
 * Declares static native methods that get, set and remove string values by key.
 */
package com.alretra.libcommon.localStorage;

public class LocalStorageLogic {

	public static native String get(String key);
	public static native void set(String key, String value);
	public static native void remove(String key);

}
