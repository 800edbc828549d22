/*
 * Declares a single static native method that logs a message under a tag.
 */
package com.alretra.libcommon.log;

public class CommonLog {

	public static native void log(String TAG, String message);

}
