package com.allelor.isathub.model;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.StringUtilities;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * This class maintains the singleton instance of GPSDataModel and provides
 * various <b>getter</b> & <b>setter</b> methods to get or set data in it.
 * 
 * 
 */
public class GPSDataModel
{
    public enum GpsStatus
    {
        ALLOWED, BARRED, UNDETERMINED
    }

    /**
     * Visibility of satellite.<br>
     * Possible values
     * <ul>
     * <li>INFO_UNAVAILABLE</li> <li>NOT_VISIBLE</li> <li>VISIBLE</li>
     * </ul>
     * 
     */
    public enum SatelliteVisible
    {
        /** contants */
        INFO_UNAVAILABLE, NOT_VISIBLE, VISIBLE
    }

    /**
     * Type of Gps signal available.<br>
     * Possible values
     * <ul>
     * <li>2D</li> <li>3D</li> <li>ACQUIRING</li> <li>STORED</li>
     * </ul>
     * 
     */
    public enum GpsType
    {
        /** contants */
        _2D, _3D, ACQUIRING, STORED
    }

    /** The instance of GPSDataModel. */
    private static GPSDataModel dataModel;

    /**
     * The status of CREG (registration status). 1 and 5 mark the unit as
     * registered, 0, 2, 3 and 4 as not registered.
     */
    private int m_nCREGStatus = -1;

    /** The CREG set status. */
    private int m_nCREGSetStatus = -1;

    /**
     * The status of auto exit pointing(enabled or disabled)
     * <ul>
     * <li> 0, disabled</li><li> 1, enabled</li>
     * </ul>
     */
    private int m_nExitPointingStatus = -1;

    /** The status of GPS. */
    private GpsStatus m_objGpsStatus = null;

    /** The type of GPS. */
    private GpsType m_objGpsType = null;

    /** The date of Gps. */
    private String m_strGpsDate = null;

    /** Date object to keep check on the timestamp for registration */
    private Date mGpsDate = null;

    /** The time of Gps. */
    private String m_strGpsTime = null;

    /** The latitude. */
    private String m_strLatitude = null;

    /** The longitude. */
    private String m_strLongitude = null;

    /** Double representaion of Latitude */
    private Double mLatitude = null;

    /** Double representaion of Longitude */
    private Double mLongitude = null;

    /** The diagnostic date. */
    private String m_strDiagnosticDt = null;

    /**
     * Hash map, which is being used to keep one time screen loading elements
     * like country code, antena and rctrl status value.
     */
    private Map m_screenLabelsHashMap = null;

    /** Flag holding the registration state derived from the CREG status */
    private boolean isRegistered = false;

    /** private default constructor . */
    private GPSDataModel()
    {
        // Created here so the labels map is never null.
        m_screenLabelsHashMap = new HashMap();
    }

    /**
     * Returns current instance of this model.
     * @return The instance of this model.
     */
    public static GPSDataModel getGPSDataModel()
    {
        // Created on first call and kept for the life of the process.
        if (dataModel == null)
        {
            dataModel = new GPSDataModel();
        }
        return dataModel;
    }/* getter ends */

    /**
     * Returns CREG status.
     * @return The C/GREG status
     */
    public int getCREGStatus()
    {
        return m_nCREGStatus;
    }/* getter ends */

    /**
     * This returns suffix to date.
     * @param dt
     * current day of the month in numeric form
     * @return The date suffix
     */
    private String getDateSuffix(final int dt)
    {
        // An ordinal suffix plus a space, e.g. 1 gives "st ", 22 gives "nd ", 12 gives "th ".
        String suffix = null;
        switch (dt)
        {
        case 1:
        case 21:
        case 31:
        {
            suffix = "st";
            break;
        }
        case 2:
        case 22:
        {
            suffix = "nd";
            break;
        }
        case 3:
        case 23:
        {
            suffix = "rd";
            break;
        }
        // 11, 12 and 13 take "th", not "st", "nd" or "rd".
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        {
            suffix = "th";
            break;
        }
        default:
        {
            suffix = null;
            break;
        }
        }
        return suffix + " ";
    }

    /**
     * Returns Exit pointing status.
     * @return The exit arrow status.
     */
    public int getExitPointingStatus()
    {
        return m_nExitPointingStatus;
    }/* getter ends */

    /**
     * Returns GPS Date.
     * @return The Gps status date.
     */
    public String getGpsDate()
    {

        return m_strGpsDate;
    }/* getter ends */

    /**
     * Returns the diagnostic date.
     * @return The diagnostic date.
     */
    public String getDiagnosticDate()
    {
        return m_strDiagnosticDt;
    }/* getter ends */

    /**
     * Returns GPS status.
     * @return GpsStatus.
     */
    public GpsStatus getGpsStatus()
    {
        return m_objGpsStatus;
    }/* getter ends */

    /**
     * Returns GPS Time.
     * @return The Gps status time.
     */
    public String getGpsTime()
    {
        return m_strGpsTime;
    }/* getter ends */

    /**
     * Returns GPS type.
     * @return GpsType.
     */
    public GpsType getGpsType()
    {
        return m_objGpsType;
    }/* getter ends */

    /**
     * Returns the formatted GPS latitude.
     * @return The latitude.
     */
    public String getLatitude()
    {
        return m_strLatitude;
    }/* getter ends */

    /**
     * Returns the formatted GPS longitude.
     * @return The longitude.
     */
    public String getLongitude()
    {
        return m_strLongitude;
    }/* getter ends */

    /**
     * Sets the status of CREG, also sets the isRegistrable value for
     * Registration form
     * @param status
     * The status to be set
     */
    public void setCREGStatus(final int status)
    {
        this.m_nCREGStatus = status;
        // 1 and 5 set isRegistered, 0, 2, 3 and 4 clear it; any other value is stored but leaves
        // isRegistered as it was.
        switch (status)
        {
            case 0 :
                isRegistered = false;
                break;
            case 1 :
                isRegistered = true;
                break;
            case 2 :
                isRegistered = false;
                break;
            case 3 :
                isRegistered = false;
                break;
            case 4 :
                isRegistered = false;
                break;
            case 5 :
                isRegistered = true;
                break;
            default :
                break;
        }
    }/* setter ends */

    /**
     * Sets the Exit arrow status.
     * @param p_nExitPointingStatus
     * the status to be set
     */
    public void setExitPointingStatus(final int p_nExitPointingStatus)
    {
        this.m_nExitPointingStatus = p_nExitPointingStatus;
    }/* setter ends */

    /**
     * Sets the GPS related information.
     * @param p_strGpsInformation
     * the string response from UT
     * @param context
     * the application context
     */
    public void setGpsInformation(
            final String p_strGpsInformation, Context context)
    {
        // Needs at least four comma-separated fields: latitude, longitude, type, status; fewer
        // throws ArrayIndexOutOfBoundsException, and the print below needs two.
        String[] array = p_strGpsInformation.split(",");
        System.out.println("GPSDataModel.setGpsInformation()" + array[0]
                + "--" + array[1]);
        // At least one integer digit and exactly four decimals: 51.5 becomes "51.5000", -0.127
        // becomes "-0.1270".
        DecimalFormat format = new DecimalFormat("##0.0000");
        // A non-numeric coordinate throws NumberFormatException; latitude may already be updated
        // when longitude fails.
        mLatitude = new Double(array[0]);
        m_strLatitude = format.format(mLatitude);
        mLongitude = new Double(array[1]);
        m_strLongitude = format.format(mLongitude);
        String gpsType = StringUtilities.removeDoubleQuotes(array[2].trim());
        // Enum constants cannot start with a digit, so 2D and 3D map to _2D and _3D; other values
        // must match ACQUIRING or STORED in any case, else valueOf throws
        // IllegalArgumentException.
        m_objGpsType = GpsType.valueOf(((gpsType.equalsIgnoreCase("2D")) || (gpsType
                .equalsIgnoreCase("3D"))) ? "_" + gpsType.toUpperCase()
                : gpsType.toUpperCase());
        // Must be ALLOWED, BARRED or UNDETERMINED in any case, else IllegalArgumentException.
        m_objGpsStatus = GpsStatus.valueOf(StringUtilities.removeDoubleQuotes(
                array[3].toUpperCase().trim()));
        String strDate = "";
        // A literal "" field, or no fifth field, clears the date, time and diagnostic date.
        if (array.length > 4 && !array[4].equalsIgnoreCase("\"\""))
        {
            try
            {
                // The application context must be ApplicationState; a ClassCastException is not
                // caught here.
                ApplicationState appState = (ApplicationState) context.getApplicationContext();
                strDate = StringUtilities.oldReplace(array[4], "\"", "");
                // A sixth field is taken as the time and joined to the date with a space.
                if (array.length > 5)
                {
                    strDate += " " + array[5];
                }

                SimpleDateFormat sdf = appState.getUTBehavior().getGPSInformationDateFormat();

                Date gpsDate = null;
                String formattedGPSDate = null;
                // Any failure with the format from getUTBehavior, including a null formatter,
                // falls back to MM/dd/yyyy HH:mm:ss:SSS.
                try
                {
                    gpsDate = (Date) sdf.parse(strDate);
                    // Output is day, full month name in the default locale, year and 24-hour time.
                    formattedGPSDate = (new SimpleDateFormat(
                            "dd MMMM yyyy HH:mm")).format(gpsDate);
                }
                catch (Exception e)
                {
                    // fall back to the alternative date format
                    if (gpsDate == null)
                        gpsDate = new SimpleDateFormat(
                                "MM/dd/yyyy HH:mm:ss:SSS").parse(strDate);
                    
                    // Reached only with a parsed date; a failing fallback parse skips this and
                    // lands in the outer catch.
                    formattedGPSDate = (new SimpleDateFormat(
                            "dd MMMM yyyy HH:mm")).format(gpsDate);
                }

                // Stored only when a parse succeeded; isRegistrationPossible relies on it.
                mGpsDate = gpsDate;
                m_strGpsDate = formattedGPSDate;
                m_strDiagnosticDt = formattedGPSDate;
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                // mGpsDate keeps its previous value when both formats fail.
                m_strGpsDate = "N/A";
            }
            if (array.length > 5)
            {
                m_strGpsTime = StringUtilities.oldReplace(array[5], "\"", "");
            }
        }
        else
        {
            // mGpsDate is left unchanged, so isRegistrationPossible still uses the last parsed
            // timestamp.
            m_strGpsDate = "";
            m_strGpsTime = "";
            m_strDiagnosticDt = "";
        }

    }

    /**
     * Returns the CREG set status.
     * @return The CREG set status.
     */
    public int getCREGSetStatus()
    {
        return m_nCREGSetStatus;
    }/* getter ends */

    /**
     * Sets the status of CREG set.
     * @param p_nCREGSetStatus
     * The status to be set
     */
    public void setCREGSetStatus(final int p_nCREGSetStatus)
    {
        this.m_nCREGSetStatus = p_nCREGSetStatus;
    }/* setter ends */

    /**
     * return state determining if Registration is allowed considering 14 days
     * validity for GPS data present in GPSDataModel
     * 
     * @return true if current date minus 14 days is lesser than GPS data
     *         timestamp (m_strGpsDate)
     */
    public boolean isRegistrationPossible()
    {
        // No parsed GPS date yet means registration is refused.
        if (mGpsDate == null)
        {
            return false;
        }
        GregorianCalendar cal = new GregorianCalendar();
        // Field 6 is Calendar.DAY_OF_YEAR, so this steps back 14 days; the GPS date must be later
        // than that cutoff, e.g. on day 100 only times after the same moment of day 86 pass.
        cal.add(6, -14);
        return (cal.getTime()
                .getTime() < mGpsDate.getTime());
    }

    /**
     * getter for last GPS date object
     * 
     * @return GPS Date object
     */
    public Date getGpsTimestamp()
    {
        return mGpsDate;
    }

    /**
     * latitude in Double value
     * 
     * @return Double GPS latitude value
     */
    public Double getLatitudeValue()
    {
        return mLatitude;
    }

    /**
     * longitude in Double value
     * 
     * @return Double GPS longitude value
     */
    public Double getLongitudeValue()
    {
        return mLongitude;
    }

}
