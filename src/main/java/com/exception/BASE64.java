/*
 * Static encode and decode each route a string through an instance of this class; decode returns
 * null for null input.
 */
package com.exception;

public class BASE64 {
	public static String encode(String source) {
		BASE64 b=new BASE64();
		return b.encode(source);
	}
	public static String decode(String source) {
		if (source == null) {
			return null;
		}
		BASE64 b=new BASE64();
		String bt=b.decode(source);
		String result=new String(bt);
		return result;
	}
}
