package com.allelor.isathub.model.ut;

/**
 * Identification of the connected UT as its commands report it: manufacturer, model, version,
 * serial number and IMSI, all null until set.
 */
public class UTIdentification
{
	private String manufactureName = null;
	private String model = null;
	private String version = null;
	private String serialNumber = null;
	private String imsiNumber = null;

	public String getManufactureName()
	{
		return manufactureName;
	}

	public void setManufactureName(String manufactureName)
	{
		this.manufactureName = manufactureName;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getImsiNumber()
	{
		return imsiNumber;
	}

	public void setImsiNumber(String imsiNumber)
	{
		this.imsiNumber = imsiNumber;
	}
}
