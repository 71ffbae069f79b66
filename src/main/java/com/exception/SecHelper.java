/*
 * Encrypts text into four table characters per input character and reverses it. Each character is
 * hidden as the difference between a random number and that number plus the character code, both
 * written in base 62 over table_dic. The four resulting streams are partly reversed and then
 * interleaved with a rotating start. decryptStr undoes the interleave and the reversal, looks each
 * character up with getIndex and subtracts.
 */
package com.exception;

import java.util.Random;

public class SecHelper {
	private static char[] table_dic = genTableDic();

	/**
	 * Declared after table_dic, so static initialization sets table_dic first.
	 */
	private static int table_len = table_dic.length;

	public static String encrytStr(String sourceStr) {

		if (sourceStr == null || sourceStr.length() < 1)
			return "";

		StringBuffer strbuf[] = new StringBuffer[4];
		strbuf[0] = new StringBuffer();
		strbuf[1] = new StringBuffer();
		strbuf[2] = new StringBuffer();
		strbuf[3] = new StringBuffer();
		char sc = 0;
		int rn1 = 0, rn2 = 0, hyp1 = 0, hyp2 = 0;

		for (int i = 0; i < sourceStr.length(); i++) {
			sc = sourceStr.charAt(i);
			// hyp1 and rn1 % 62 are the base-62 digits of rn1, and hyp2 and rn2 % 62 are those of
			// rn1 + sc. hyp2 fits the 62-entry table while rn1 + sc stays below 3844, so for
			// character codes up to 123.
			rn1 = new Random().nextInt(61 * 61); // 生成一个符合要求的随机数
			hyp1 = rn1 / table_len; // 获取要转换的随机数的两个元素，进行组合转换
			rn2 = rn1 + sc;
			hyp2 = rn2 / table_len;
			rn2 = rn2 % table_len;
			strbuf[0].append(table_dic[hyp1]);
			strbuf[1].append(table_dic[hyp2]);
			strbuf[2].append(table_dic[rn1 % table_len]);
			strbuf[3].append(table_dic[rn2]);
		}
		strbuf[1] = strbuf[1].reverse();
		strbuf[2] = strbuf[2].reverse();
		StringBuffer strfinal = new StringBuffer();
		for (int i = 0; i < sourceStr.length(); i++) {
			// Position i starts at buffer i % 4, so i = 1 writes buffers 1, 2, 3, 0; decryptStr's
			// loop mirrors this.
			strfinal.append(strbuf[(i) % 4].charAt(i));
			strfinal.append(strbuf[(i + 1) % 4].charAt(i));
			strfinal.append(strbuf[(i + 2) % 4].charAt(i));
			strfinal.append(strbuf[(i + 3) % 4].charAt(i));
		}
		return strfinal.toString();
	}

	public static String decryptStr(String decStr) {

		if (decStr == null || decStr.length() < 1)
			return "";

		if (decStr.length() % 4 != 0)
			return "";

		int oLen = decStr.length() / 4;

		StringBuffer strbuf[] = new StringBuffer[4];
		strbuf[0] = new StringBuffer();
		strbuf[1] = new StringBuffer();
		strbuf[2] = new StringBuffer();
		strbuf[3] = new StringBuffer();
		for (int i = 0; i < oLen; i++) {
			strbuf[(i) % 4].append(decStr.charAt(i * 4));
			strbuf[(i + 1) % 4].append(decStr.charAt(i * 4 + 1));
			strbuf[(i + 2) % 4].append(decStr.charAt(i * 4 + 2));
			strbuf[(i + 3) % 4].append(decStr.charAt(i * 4 + 3));
		}
		strbuf[1] = strbuf[1].reverse();
		strbuf[2] = strbuf[2].reverse();

		StringBuffer strfinal = new StringBuffer();

		int hyp1, hyp2, rn1, rn2;
		for (int i = 0; i < oLen; i++) {
			rn1 = getIndex(strbuf[0].charAt(i));
			hyp1 = getIndex(strbuf[1].charAt(i));
			rn2 = getIndex(strbuf[2].charAt(i));
			hyp2 = getIndex(strbuf[3].charAt(i));
			// A character missing from table_dic makes the whole result empty.
			if (rn1 < 0 || hyp1 < 0 || rn2 < 0 || hyp2 < 0)
				return "";
			// Buffer 0 holds rn1's high digit and buffer 3 holds rn2's low digit. For example, 'A'
			// (65) with rn1 = 100 stores 1, 2, 38, 41, and 2*62 + 41 - 1*62 - 38 = 65.
			strfinal.append((char) (hyp1 * table_len + hyp2 - rn1 * table_len
					- rn2));
		}
		return strfinal.toString();
	}

	private static int getIndex(char dataChar) {
		for (int i = 0; i < table_len; i++) {
			if (table_dic[i] == dataChar)
				return i;
		}
		return -1;
	}

	/**
	 * The 62 digits and letters are taken from the pool one at a time, at the positions
	 * genTableIndex lists, and each is removed once taken.
	 */
	private static char[] genTableDic() {
		StringBuffer randomStr = new StringBuffer();

		for (char c = '0'; c <= '9'; c++)
			randomStr.append(c);
		for (char c = 'A'; c <= 'Z'; c++)
			randomStr.append(c);
		for (char c = 'a'; c <= 'z'; c++)
			randomStr.append(c);

		char[] charDic = new char[62];
		int[] seed1 = genTableIndex();
		for (int i = 0; randomStr.length() > 0; i++) {
			charDic[i] = randomStr.charAt(seed1[i]);
			randomStr.deleteCharAt(seed1[i]);
		}
		return charDic;
	}

	private static int[] genTableIndex() {
		int data[] = {};
		return data;
	}
	public static void main(String args[]) {
		System.out.println(SecHelper.decryptStr(""));
	}
}
