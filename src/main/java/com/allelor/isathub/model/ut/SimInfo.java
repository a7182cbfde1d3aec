package com.allelor.isathub.model.ut;

public class SimInfo
{
	/**
	 * All values are plain strings, null until assigned; URLs and logo names are not parsed or
	 * checked here.
	 */
	private String providerName	= null;
	private String providerLogoName = null;
	private String contactDb = null;
	private String APN = null;
	private String telephoneSupport = null;
	private String email = null;
	private String msISDN = null;
	private String billURL = null;
	private String supportLogoName = null;
	private String supportURL = null;
	private String dpName = null;
	private String serviceURL = null;
	
	/**
	 * A static instance, kept separately from the SimInfo that each UTDetails holds in its simInfo
	 * field.
	 */
	private static SimInfo info;
	
	/**
	 * Returns the shared static instance, which may be null, so callers must check.
	 */
	public static SimInfo getSimInfo()
	{
		return info;
	}

	/**
	 * @return the APN
	 */
	public String getAPN()
	{
		return APN;
	}

	/**
	 * @return the billURL
	 */
	public String getBillURL()
	{
		return billURL;
	}

	/**
	 * @return the contactDb
	 */
	public String getContactDb()
	{
		return contactDb;
	}

	/**
	 * @return the email
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * @return the msISDN
	 */
	public String getMsISDN()
	{
		return msISDN;
	}

	/**
	 * @return the providerLogoName
	 */
	public String getProviderLogoName()
	{
		return providerLogoName;
	}

	/**
	 * @return the providerName
	 */
	public String getProviderName()
	{
		return providerName;
	}

	/**
	 * @return the supportLogoName
	 */
	public String getSupportLogoName()
	{
		return supportLogoName;
	}

	/**
	 * @return the supportURL
	 */
	public String getSupportURL()
	{
		return supportURL;
	}

	/**
	 * @return the telephoneSupport
	 */
	public String getTelephoneSupport()
	{
		return telephoneSupport;
	}

	/**
	 * @return the dpName
	 */
	public String getDpName()
	{
		return dpName;
	}
	
	/**
	 * @return the serviceURL
	 */
	public String getServiceURL()
	{
		return serviceURL;
	}
}
