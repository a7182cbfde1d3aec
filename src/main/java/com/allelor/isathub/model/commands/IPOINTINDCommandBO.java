/*
 * Handles the IPOINTIND pointing indication. For READ, the reply's comma-separated fields are
 * copied into the shared PlutoPointingIndication of the application's data model, and a
 * POINTING_UPDATE broadcast is then sent. SET builds "AT_<name>=<value>" from that same model's
 * activate-unsolics value. EXEC and TEST throw CommandTypeNotSupportedException. Error replies go
 * to broadcastError and return false.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.PlutoPointingIndication;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * model class for AT_IPOINTIND command
 *
 */
public class IPOINTINDCommandBO extends CommandBOImpl
{
	private static final String TAG = IPOINTINDCommandBO.class.getName();

	// Locked satellite names, indexed by the reported lock value minus 5
	private static final String[] SAT_NAMES = {"APAC", "EMEA", "AMER"};

	@Override
	public boolean processResponse(final String strResponse, final Context context)
	{
		if (strResponse == null || strResponse.equals(""))
			return false;

		// The English locale makes "12.5" parse with a dot as the decimal separator, whatever the
		// device locale is.
		NumberFormat numberFormatter = NumberFormat.getInstance(Locale.ENGLISH);

		ApplicationState appl = (ApplicationState)context.getApplicationContext();

		PlutoPointingIndication plutoPointingIndication = appl.getPlutoDataModel().getPointingIndication();

		String responseData	=	StringUtilities.removeBeginNewLine(strResponse);

		responseData	=	StringUtilities.removeEndNewLine(responseData);
		responseData	=	StringUtilities.removeEndOK(responseData);

		// The space after the colon stays in the first field; the trim on each field removes it.
		// Example: "_IPOINTIND: 1,0,12.5,13.0,200.1,201.0,S1,6" splits into eight fields.
		responseData	=	StringUtilities.oldReplace(responseData, "_IPOINTIND:", "");

		String strIPOINTIND[] = responseData.split(",");

		LPLog.d(TAG, "IPOINTINDCommandBO.processResponse() "+strIPOINTIND[0]);
		LPLog.d(TAG, "IPOINTINDCommandBO.processResponse() "+strIPOINTIND.length);

		// Error replies are trimmed and broadcast, and nothing is written to the model.
		if (responseData.startsWith("+CME ERROR") || responseData.startsWith("ERROR"))
		{
			if (responseData != null)
			{
				responseData = responseData.trim();
				broadcastError(responseData, context);
			}
			return false;
		}

        if (getCommandType().equals(CommandType.READ))
		{
			try
			{
				// The field order is: 0 activate unsolics, 1 magnetic interference index, 2
				// current elevation, 3 expected elevation, 4 current azimuth, 5 expected azimuth.
				plutoPointingIndication.setActionActivateUnsolics(Integer.parseInt(strIPOINTIND[0].trim()));

				int magneticIntereferencIndex = Integer.parseInt(strIPOINTIND[1].trim());

				// The index is used as a position in the enum's values(). An index out of range
				// throws and is caught below, so fields set earlier stay updated while later ones
				// keep their old values.
				plutoPointingIndication.setMagneticInterference(PlutoPointingIndication.MagneticInterference.values()[magneticIntereferencIndex]);

				plutoPointingIndication.setCurrentElevation(	numberFormatter.parse(strIPOINTIND[2].trim()).doubleValue());

				plutoPointingIndication.setExpectedElevation(	numberFormatter.parse(strIPOINTIND[3].trim()).doubleValue());

				plutoPointingIndication.setCurrentAzimuth(		numberFormatter.parse(strIPOINTIND[4].trim()).doubleValue());

				plutoPointingIndication.setExpectedAzimuth(		numberFormatter.parse(strIPOINTIND[5].trim()).doubleValue());

				// Fields 6 and 7 are optional; when one is absent, its model value is cleared to
				// null.
				if (strIPOINTIND.length > 6)
					plutoPointingIndication.setSatelliteID(strIPOINTIND[6].trim());
				else
					plutoPointingIndication.setSatelliteID(null);

				if (strIPOINTIND.length > 7 && !"".equals(strIPOINTIND[7].trim()))
				{
					// Lock values 5 to 7 map to APAC, EMEA and AMER; for example, 6 gives
					// SAT_NAMES[1], "EMEA". Any other value throws, is caught, and leaves the lock
					// as it was.
					int lockedSat = Integer.parseInt(strIPOINTIND[7].trim());
					plutoPointingIndication.setSatelliteIDLock(SAT_NAMES[lockedSat - 5]);
				}
				else
					plutoPointingIndication.setSatelliteIDLock(null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

            // The broadcast is sent even when parsing stopped part way, so listeners may see a
            // partly updated model.
            context.sendBroadcast(new Intent("com.allelor.intent.POINTING_UPDATE"));
		}

		return true;
	}

    @Override
    public String getQueryString(final Context context)
    {
        StringBuffer queryString = new StringBuffer("AT_" + getCommandName());

        if (CommandType.EXEC.equals(getCommandType()))
        {
            throw new CommandTypeNotSupportedException();
        }
        else if (CommandType.SET.equals(getCommandType()))
        {
            // SET returns at once from its own builder, which reads the current model value.
            return getSetCommandString(context);
        }
        else if (CommandType.TEST.equals(getCommandType()))
        {
            throw new CommandTypeNotSupportedException();
        }
        else if (CommandType.READ.equals(getCommandType()))
        {
            queryString.append("?");
        }

        return queryString.toString();
    }

    public String getSetCommandString(final Context context )
    {
        StringBuffer queryString = new StringBuffer("AT_" + getCommandName());
        ApplicationState appl = (ApplicationState)context.getApplicationContext();
        PlutoPointingIndication pointingIndication = appl.getPlutoDataModel().getPointingIndication();

        // Example: an activate-unsolics value of 1 with command name IPOINTIND gives
        // "AT_IPOINTIND=1".
        queryString.append("=")
                .append(pointingIndication.getActionActivateUnsolics());

        return queryString.toString();
    }
}
