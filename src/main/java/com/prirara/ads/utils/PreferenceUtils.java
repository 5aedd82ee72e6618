/*
 * Persists ad display counters and timestamps in the private SharedPreferences file
 * magic_ads_prefs through one shared instance built from the application context. Per-ad keys join
 * an ad type and a pid, while the total count, the day start time and the first-install flag use
 * fixed keys.
 */
package com.prirara.ads.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils
{
	private Context context;
	private SharedPreferences sf;

	private static PreferenceUtils instance;

	private PreferenceUtils(Context context)
	{
		// Holds the application context, so the long-lived singleton keeps no shorter-lived
		// context.
		this.context = context.getApplicationContext();
	}

	public static PreferenceUtils getInstance(Context context)
	{
		if (instance == null)
			synchronized (PreferenceUtils.class)
			{
				instance = new PreferenceUtils(getApplicationContext(context));
			}
		return instance;
	}

	public int getTotalAdShowTimes()
	{
		return getSf().getInt("ad_show_times", 0);
	}

	public void setTotalAdShowTimes(int times)
	{

		SharedPreferences.Editor edit = getSf().edit();
		edit.putInt("ad_show_times", times);
		edit.apply();
	}

	public int getAdShowTimes(String adType, String pid)
	{
		return getSf().getInt(String.format("%s_%s_show_times", adType, pid), 0);
	}

	public void setAdShowTimes(String adType, String pid)
	{
		SharedPreferences.Editor edit = getSf().edit();
		// Adds one to the stored count instead of taking a value: adType reward and pid p1 use the
		// key reward_p1_show_times, which reads 0, then 1, then 2 over two calls.
		edit.putInt(String.format("%s_%s_show_times", adType, pid), getAdShowTimes(adType, pid) + 1);
		edit.apply();
	}

	public long getAdShowTime(String adType, String pid)
	{
		return getSf().getLong(String.format("%s_%s_show_time", adType, pid), 0);
	}

	public void setAdShowTime(String adType, String pid)
	{
		SharedPreferences.Editor edit = getSf().edit();
		// Stores the current wall-clock time in milliseconds; getAdShowTime returns 0 for a type
		// and pid until this has been called for them.
		edit.putLong(String.format("%s_%s_show_time", adType, pid), System.currentTimeMillis());
		edit.apply();
	}

	public long getBeginTimeOfDay()
	{
		return getSf().getLong("ad_begin", 0L);
	}

	public void setBeginTimeOfDay()
	{
		SharedPreferences.Editor edit = getSf().edit();
		edit.putLong("ad_begin", System.currentTimeMillis());
		edit.apply();
	}

	public boolean getFirstInstalledDay()
	{
		return getSf().getBoolean("ad_first_install", false);
	}

	public void setFirstInstalledDay(boolean firstInstalledDay)
	{
		SharedPreferences.Editor edit = getSf().edit();
		edit.putBoolean("ad_first_install", firstInstalledDay);
		edit.apply();
	}

	private static Context getApplicationContext(Context context)
	{
		if (context instanceof Application)
			return context;
		return context.getApplicationContext();
	}

	private SharedPreferences getSf()
	{
		// Opened on first access rather than in the constructor, then reused by every later getter
		// and setter.
		if (sf == null)
			synchronized (PreferenceUtils.class)
			{
				sf = context.getSharedPreferences("magic_ads_prefs", Context.MODE_PRIVATE);
			}
		return sf;
	}

}
