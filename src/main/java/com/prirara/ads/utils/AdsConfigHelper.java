/*
 * Process-wide holder for two AdConfig lists, interstitial and reward, filled by fastjson from
 * JSON text; init must run before getInstance returns anything but null.
 */
package com.prirara.ads.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class AdsConfigHelper
{
	private static AdsConfigHelper instance;
	private List<AdConfig> interstitialAds = new ArrayList<>();
	private List<AdConfig> rewardAds = new ArrayList<>();

	private AdsConfigHelper()
	{
	}

	public void setInterstitialAds(List<AdConfig> interstitialAds)
	{
		this.interstitialAds = interstitialAds;
	}

	public void setRewardAds(List<AdConfig> rewardAds)
	{
		this.rewardAds = rewardAds;
	}

	public List<AdConfig> getInterstitialAds()
	{
		return interstitialAds;
	}

	public List<AdConfig> getRewardAds()
	{
		return rewardAds;
	}

	public static AdsConfigHelper init(String text)
	{
		// Only the first call parses; later calls ignore their text and return the same object.
		if (instance == null)
			instance = JSON.parseObject(text, AdsConfigHelper.class);
		return instance;
	}

	public static AdsConfigHelper getInstance()
	{
		return instance;
	}
}
