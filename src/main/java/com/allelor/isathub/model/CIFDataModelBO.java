package com.allelor.isathub.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is the Business Object to store the input data & command response
 * from UT.

 */
public class CIFDataModelBO
{

    /** The instance of CIFDataModel. */
    private static CIFDataModelBO bo = new CIFDataModelBO();

    /** The input data list. */
    private ArrayList<String> inputDataList = new ArrayList<String>();

    /** The command response map. */
    private HashMap<String, String> commandResponseMap = new HashMap<String, String>();

    /** The IASETMODE response list. */
    private List IASETMODEResponse = new ArrayList();


    /**
     * @return the IASETMODEResponse
     */
    public List getIasetmodeResponse()
    {
        // Returns the live list, not a copy; callers' changes show here.
        return IASETMODEResponse;
    }/* getter ends */

    /**
     * @param iasetmodeResponse
     *            the IASETMODEResponse to set
     */
    public void setIasetmodeResponse(List iasetmodeResponse)
    {
        IASETMODEResponse = iasetmodeResponse;
    }/* setter ends */

    /**
     * Gets the single instance of CIFDataModel.
     * 
     * @return single instance of CIFDataModel
     */
    public static CIFDataModelBO getCIFDataModelBO()
    {

        // Built once at class load and shared by all callers.
        return bo;
    }

    /**
     * Sets the input data value.
     * 
     * @param values
     *            the new input data value
     */
    public void setInputData(String[] values)
    {
    	
        // The same list object is refilled, so lists already returned by getInputData see the new
        // values; a null array throws at values.length.
        inputDataList.clear();
        for (int i = 0; i < values.length; i++)
        {
            String value = values[i];
            inputDataList.add(value);
        }
    }

    /**
     * Gets the input data.
     * 
     * @return the input data
     */
    public ArrayList<String> getInputData()
    {
        System.out.println("INPUT DATA LIST ::: "+this.inputDataList);
        return inputDataList;
    }

    /**
     * This method will clear the command response map.
     */
    public void clearResponseMap()
    {
        commandResponseMap.clear();
    }

    /**
     * This method will add key and value to the command response map.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void addKeyValue(String key, String value)
    {
    	
        // An existing key has its value replaced.
        commandResponseMap.put(key, value);
    }

    /**
     * This method will return the command response map.
     * 
     * @return HashMap, the response map
     */
    public HashMap<String, String> getResponseMap()
    {
        return commandResponseMap;
    }

}
