/*
 * Scrambles a string with repeated XOR and reverses it. encode pairs each character with a key
 * character taken from a 32-step cycle, XORs the joined result against a hex digest of the key
 * through getKey, then hands it to BASE64. decode runs BASE64, then getKey, then the pair step, in
 * the reverse order.
 */
package com.exception;

import java.security.MessageDigest;

public class AZDG {

	public static String encode(String srcText) {
		int sIndex = 0;
		String uncodeString = "";
		for (int i = 0; i < srcText.length(); i++) {
			if (sIndex == 32)
				sIndex = 0;
			char ch1 = ((""))
					.charAt(sIndex);
			char ch3 = srcText.charAt(i);
			char ch2 = ((""))
					.charAt(sIndex);
			ch3 = (char) (ch3 ^ ch2);
			uncodeString = uncodeString + ch1 + ch3;
			sIndex++;
		}
		uncodeString = getKey(uncodeString);
		return BASE64.encode(uncodeString);
	}

	/**
	 * Each pair from encode holds a key character followed by the source XOR that same key
	 * character, so XORing the two gives the source back.
	 */
	public static String decode(String srcText) {
		srcText = BASE64.decode(srcText);
		srcText = getKey(srcText);
		String uncodeString = "";
		for (int i = 0; i < srcText.length(); i++) {
			char ch2 = srcText.charAt(i);
			i++;
			char ch1 = srcText.charAt(i);
			String tempStr = "" + (char) (ch1 ^ ch2);
			uncodeString = uncodeString + tempStr;
		}
		return uncodeString;
	}

	/**
	 * XOR is its own inverse, so encode and decode share this call. offset wraps to 0 at the
	 * digest's length, so the digest repeats over longer input.
	 */
	private static String getKey(String srcText) {
		String uncodeString = "";
		String md5Str = getEncryptKey();
		md5Str = createMD5(md5Str);
		int offset = 0;
		for (int i = 0; i < srcText.length(); i++) {
			if (offset == md5Str.length()) {
				offset = 0;
			}
			char charMD5 = md5Str.charAt(offset);
			char charStr = srcText.charAt(i);
			String tempStr = "" + (char) (charStr ^ charMD5);
			uncodeString = uncodeString + tempStr;
			offset++;
		}
		return uncodeString;
	}

	private final static String createMD5(String source) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String result = "";
        byte[] temp;
        try {
                temp = source.getBytes();
                MessageDigest algorithm = MessageDigest
                        .getInstance("");
                algorithm.update(temp);
                byte[] md = algorithm.digest();
                int j = md.length;
                char str[] = new char[j * 2];
                int k = 0;
                for (int i = 0; i < j; i++) {
                        byte byte0 = md[i];
                        // Each byte gives two hex digits. For byte 0xA7 (-89) the int is
                        // 0xFFFFFFA7; >>> 4 then & 0xf gives 0xA, so 'a', and & 0xf gives '7'.
                        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                        str[k++] = hexDigits[byte0 & 0xf];
                }
                result = new String(str);

        } catch (Exception e) {
                e.printStackTrace();
                // A failing digest makes the method return null instead of a hex string.
                return null;
        }
		return result;
	}
	private static String getEncryptKey() {
		return "";
	}
}
