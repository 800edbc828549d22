/*
 * Declares static native methods that turn one string into an encrypted or decrypted string.
 */
package com.alretra.libcommon.security;

public class SecurityLogic {
	
	public native static String encrypt(String text);
	public native static String decrypt(String text);
}
