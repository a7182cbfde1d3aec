package com.allelor.isathub.model;

/**
 * This class is used to hold the data related to the Tele Class .
 * Class x is used in the services telephony.
 * 
 *
 */
public class TELClassX {
	
	/**
	 * It holds the value of class.
	 */
	private String m_strClassXValue;
	/**
	 * It holds the display name of the class.
	 */
	private String m_strClassXName;
	
	
	/**
	 * It is a generic constructor, it passes class value and class name.
	 * @param ClassXvalue
	 * @param ClassXName
	 */
	public TELClassX(String ClassXvalue,String ClassXName){
		// The value comes first and the display name second, the reverse of the field
		// declarations.
		this.m_strClassXName=ClassXName;
		this.m_strClassXValue=ClassXvalue;
		
	}
	
	/**
	 * @return 
	 * 	value of class.
	 */
	public String getClassX(){
		return this.m_strClassXValue;
	}
	
	/**
	 * It retirves the class display name.
	 * @return
	 * 		Class display name
	 */
	public String getClassXName(){
		return this.m_strClassXName;
	}
	
	/**
	 * This method return only class display name.
	 */
	public String toString(){
		return this.m_strClassXName;
	}
}
