/*
 * Mutable bean for one ad slot's settings: numeric id and type, firm and pid strings, a limit (200
 * unless set), an interval (0 unless set) and an ecpm, each read and written through plain getters
 * and setters.
 */
package com.prirara.ads.utils;

public class AdConfig
{
	private int id, type;
	private String firm;
	private String pid;
	private int limit = 200;
	private int interval = 0;
	private int ecpm;

	public void setLimit(int limit)
	{
		this.limit = limit;
	}
	public void setInterval(int interval)
	{
		this.interval = interval;
	}
	public int getLimit()
	{
		return limit;
	}
	public int getInterval()
	{
		return interval;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public void setFirm(String firm)
	{
		this.firm = firm;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public void setPid(String pid)
	{
		this.pid = pid;
	}
	public void setEcpm(int ecpm)
	{
		this.ecpm = ecpm;
	}
	public int getId()
	{
		return id;
	}

	public String getFirm()
	{
		return firm;
	}

	public int getType()
	{
		return type;
	}

	public String getPid()
	{
		return pid;
	}
	public int getEcpm()
	{
		return ecpm;
	}
	
	@Override
	public String toString()
	{
		// Only type 2 prints as Reward; every other type value, including the default 0, prints as
		// Interstitial.
		return String.format("AdConfig [id=%d, type=%s, firm=%s, pid=%s, limit=%d, interval=%d, ecpm=%d]",
				id, type == 2?"Reward":"Interstitial", firm, pid, limit, interval, ecpm);
	}
}
