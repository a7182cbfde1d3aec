/*
 * Carries one device's entry in the access list: a MAC, a name and integer flags for MT, MO, data,
 * SMS, access level, blocking and data usage. Android can pass it between components as a
 * Parcelable. The Parcel constructor and writeToParcel must stay mirror images: the MAC string,
 * then the name string, then one twelve-int array whose slot order differs from the field
 * declaration order. Equality and hashing use only the MAC, so two entries with different flags
 * but the same MAC count as one device in collections.
 */
package com.allelor.isathub.model.pluto;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * DeviceStatus model class has all fields required to represent device status to UI model for 
 * IsatHub access list
 */
public class DeviceStatus
        implements Parcelable
{
    private int mt;
    private int mo;
    private int data;
    private int sms;
    private int active;
    private String name;
    private String mac;
    private int accessLevel;
    private int staticPersist;
    private int index;
    private int blocked;

    public DeviceStatus(){

    }

    /**
     * Reached through CREATOR; it reads in exactly the order writeToParcel wrote, so reordering
     * either side silently moves values into the wrong fields.
     */
    public DeviceStatus( Parcel in ){
    	mac  = in.readString();
    	name = in.readString();
    	// The size must equal the twelve ints written below, because readIntArray rejects a stored
    	// length that differs. Adding a field means growing both arrays and giving it the same
    	// slot on both sides.
    	int[] deviceInfo = new int[12];
    	in.readIntArray(deviceInfo);
    	// Slots follow their own map: slot 4 is staticPersist and slot 5 is active, which is not
    	// the order the fields are declared in.
    	mt		   = deviceInfo[0]; 
		mo		   = deviceInfo[1]; 
		data	   = deviceInfo[2]; 
		sms		   = deviceInfo[3]; 
		staticPersist	   = deviceInfo[4]; 
		active	   		   = deviceInfo[5]; 
		accessLevel		   = deviceInfo[6]; 
		index			   = deviceInfo[7]; 
		blocked			   = deviceInfo[8]; 
		dataUsage		   = deviceInfo[9]; 
		maxDataUsage	   = deviceInfo[10]; 
		order			   = deviceInfo[11]; 
    }
    
    @Override
	public void writeToParcel(Parcel dest, int arg1) {
    	dest.writeString(mac);
    	dest.writeString(name);
    	// Uses the same slot order the constructor reads. dataUsage, maxDataUsage and order are
    	// declared further down but still travel in slots 9 to 11.
    	dest.writeIntArray(new int[] {
    			mt		   , 
    			mo		   , 
    			data	   , 
    			sms		   , 
    			staticPersist,
    			active	   , 
    			accessLevel, 
    			index	   , 
    			blocked	   , 
    			dataUsage  , 
    			maxDataUsage,
    			order	    
    	});
    	
	}	

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special content flags to report.
		return 0;
	}
	
	/**
	 * Android looks up this static field by name to rebuild DeviceStatus objects from a Parcel.
	 */
	public static final Parcelable.Creator<DeviceStatus> CREATOR = new Parcelable.Creator<DeviceStatus>(){
		@Override
		public DeviceStatus createFromParcel(Parcel in) {
			return new DeviceStatus(in);
		}

		@Override
		public DeviceStatus[] newArray(int size) {
			return new DeviceStatus[size];
		}
	};
	
	private int dataUsage;

	private int maxDataUsage;
		  
	private int order;

    public int getMt()
    {
        return mt;
    }

    public void setMt( int mt )
    {
        this.mt = mt;
    }

    public int getMo()
    {
        return mo;
    }

    public void setMo( int mo )
    {
        this.mo = mo;
    }

    public int getData()
    {
        return data;
    }

    public void setData( int data )
    {
        this.data = data;
    }

    public int getSms()
    {
        return sms;
    }

    public void setSms( int sms )
    {
        this.sms = sms;
    }

    public int getActive()
    {
        return active;
    }

    public void setActive( int active )
    {
        this.active = active;
    }

    public String getMac()
    {
        return mac;
    }

    public void setMac( String mac )
    {
        this.mac = mac;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public int getAccessLevel()
    {
        return accessLevel;
    }

    public void setAccessLevel( int accessLevel )
    {
        this.accessLevel = accessLevel;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex( int index )
    {
        this.index = index;
    }

    public int getBlocked()
    {
        return blocked;
    }

    public void setBlocked( int blocked )
    {
        this.blocked = blocked;
    }

	public int getDataUsage() {
		return dataUsage;
	}
	
	public void setDataUsage(int dataUsage) {
		this.dataUsage = dataUsage;
	}
	
	public int getMaxDataUsage() {
		return maxDataUsage;
	}
	
	public void setMaxDataUsage(int maxDataUsage) {
		this.maxDataUsage = maxDataUsage;
	}

	public int getOrder() {
		return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}

    public int getStaticPersist() {
		return staticPersist;
	}

	public void setStaticPersist(int staticPersist_) {
		this.staticPersist = staticPersist_;
	}

	@Override
	public int hashCode() {
		// Matches equals: only the MAC feeds the hash, and a null MAC hashes to 0.
		return mac == null ? 0 : mac.hashCode();
	}

	@Override
    public boolean equals( Object object)
    {
    	boolean result = false;
    	
    	// devices are identified by their MAC address
    	if(object!=null && object instanceof DeviceStatus){
    		
    		DeviceStatus poOldDeviceData = (DeviceStatus) object;
    		// A null MAC on the other object gives false even when this MAC is also null, so an
    		// entry without a MAC equals no entry, itself included.
    		if(poOldDeviceData.getMac()!=null){
    			result = poOldDeviceData.getMac().equals(getMac()) ;
    		}
    	} 
    	return result; 
    }
}
