/*
 * Encrypts and decrypts strings with the RC4 cipher under one process-wide key, and carries the
 * ciphertext as lowercase hex text. setKey must run before encrypt or decrypt, because both build
 * the key from sKey's bytes on every call. encrypt turns text bytes into cipher bytes and then
 * into hex. decrypt reverses this through hexStringToBytes. Any exception, including one from an
 * unset key or null text, is logged as a warning and gives null instead of being thrown.
 */
package com.sp.payment.utils;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ServerVerifySecurity {
	private static String TAG = "ServerVerifySecurity";
	/**
	 * Shared by every call and null until setKey runs.
	 */
	private static String sKey;
	
	public static void setKey(String key) {
		sKey = key;
	}
	
	public static String encrypt(String text) {
		String ret = null;
		try {
			SecretKey deskey = new SecretKeySpec(sKey.getBytes(), "RC4");   //生成密钥
 		    Cipher c1 = Cipher.getInstance("RC4");   //生成Cipher对象，使用RC4算法
		    c1.init(Cipher.ENCRYPT_MODE, deskey);   //用密钥初始化Cipher对象
		    // Both this getBytes and new String in decrypt use the platform default charset, so
		    // round trips agree only when that charset is the same on both sides.
		    byte[] cipherByte = c1.doFinal(text.getBytes());
		    // An empty text gives no cipher bytes, which bytesToHexString turns into null.
		    ret = bytesToHexString(cipherByte);
		}
		catch (Exception ex) {
			Log.w(TAG, "encrypt exception: " + ex.getMessage());
			ret = null;
		}		
		return ret;
	}
	
	public static String decrypt(String text) {
		String ret = null;	
		try {
			// A null or empty text parses to a null array, so doFinal then throws and the catch
			// returns null.
			byte[] cipherByte = hexStringToBytes(text);
			SecretKey deskey = new SecretKeySpec(sKey.getBytes(), "RC4");   //生成密钥
 		    Cipher c1 = Cipher.getInstance("RC4");   //生成Cipher对象，使用RC4算法
		    c1.init(Cipher.DECRYPT_MODE, deskey);   //用密钥初始化Cipher对象
		    byte[] clearByte = c1.doFinal(cipherByte);
		    ret = new String(clearByte);
		}
		catch (Exception ex) {
			Log.w(TAG, "decrypt exception: " + ex.getMessage());
			ret = null;
		}
		return ret;
	}
	
	// Lowercase hex, two digits per byte; null for null or empty input
	private static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		String ret;
		if (src != null && src.length > 0) {
			for (int i = 0; i < src.length; i++) {
				// The 0xff mask undoes sign extension, so byte -1 becomes 255 and gives "ff"
				// rather than "ffffffff".
				int v = src[i] & 0xff;
				String hv = Integer.toHexString(v);
				// Values below 16 give a single digit, so 10 gives "a", which is padded to "0a".
				if (hv.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
			}
			ret = stringBuilder.toString();
		} else {
			ret = null;
		}
		return ret;
	}
	
	// Parses pairs of hex digits; a trailing odd digit is ignored
	private static byte[] hexStringToBytes(String hexString) {
		byte[] d;
		if (hexString != null && !hexString.equals("")) {
			// Uppercasing lets the lowercase output of bytesToHexString match the uppercase digit
			// table in charToByte.
			String upper = hexString.toUpperCase();
			int length = upper.length() / 2;
			char[] hexChars = upper.toCharArray();
			d = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i * 2;
				// The high digit is shifted four bits and ORed with the low digit, so "3F" gives
				// 3<<4 | 15 = 63.
				d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
			}
		} else {
			d = null;
		}
		return d;
	}
	
	private static byte charToByte(char c) {
		// A digit's index in the table is its value, so 'C' gives 12.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
}
