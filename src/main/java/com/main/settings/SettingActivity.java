/*
 * Preference screen loaded from an XML resource, plus static accessors that read and write server
 * address settings in the app's default SharedPreferences. Every port is stored as a string and
 * parsed back with Integer.parseInt, so a stored non-numeric value makes its getter throw
 * NumberFormatException. Each getter falls back to a fixed default string when its key is absent,
 * and each setter commits synchronously.
 */
package com.main.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.main.R;

public class SettingActivity extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
	
	/**
	 * 获取地址
	 * @param context
	 * @return
	 */
	public static String getIp(Context context){
		return (PreferenceManager.getDefaultSharedPreferences(context).getString("set_ip","192.168.2.19"));
	}
	/**
	 * 设置地址
	 */
	public static void setIp(Context context,String ip)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("set_ip",ip).commit();
	}
	
	/**
	 * 获取端口
	 * @param context
	 * @return
	 */
	public static int getPort(Context context){
		// Stored under set_port as text; setPort writes String.valueOf, so the pair round-trips,
		// e.g. port 4001 is saved as "4001" and read back as 4001.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("set_port","4001"));
	}
	
	/**
	 * 设置端口
	 */
	public static void setPort(Context context,int port)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("set_port",String.valueOf(port)).commit();
	}

	public static int getGoPort(Context context){
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("set_goPort","7006"));
	}

	public static void setGoPort(Context context,int port){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("set_goPort",String.valueOf(port)).commit();
	}

	public static String getQRIp(Context context) {
		return (PreferenceManager.getDefaultSharedPreferences(context).getString("set_qrip","0.0.0.0"));
	}

	public static void setQRIp(Context context, String qrip) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("set_qrip", qrip).commit();
	}

	public static int getQRPort(Context context) {
		// When set_qrport is absent, this reads as 0.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("set_qrport", "0"));
	}

	public static void setQRPort(Context context, int qrport) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("set_qrport", String.valueOf(qrport)).commit();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		// Returning false marks no click as handled, which leaves every preference click to the
		// default handling.
		return false;
	}


}
