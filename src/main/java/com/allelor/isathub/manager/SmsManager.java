package com.allelor.isathub.manager;

import android.content.Context;

import com.allelor.isathub.model.commands.CMGSCommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.exception.CommandTimeoutException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.sms.PDUHelper;

import java.util.Set;

/**
 * Lazily created singleton. The busy flag lets only one send run at a time.
 */
public class SmsManager {
	
	private final static String TAG = CMGSCommandBO.class.getName();
	
	private static SmsManager manager;
	private volatile boolean isBusy = false;
	
	public static synchronized SmsManager getInstance() {
		if (manager == null)
			manager = new SmsManager();
		
		return manager;
	}
	
	/**
	 * Returns false without sending while another send is running. Once set, the busy flag is
	 * cleared in finally on every exit path, including early returns.
	 */
	public boolean sendMessage(String message, String pNumber, Context context) {
		// checked outside the try so that a rejected call does not clear the running send's flag
		synchronized (this) {
			if (isBusy())
				return false;
			setBusy(true);
		}
		try {

			WideEyeDataModel wideEyeModel = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();

			CMGSCommandBO cm = new CMGSCommandBO();
			cm.setCommandName("CMGS");
			cm.setOnError(CommandBOImpl.OnError.RETURN);
			cm.setCommandType(CommandBOImpl.CommandType.SET);
			boolean isInternational = isInternational(pNumber);
			String constructCommandString = constructCommandString(pNumber, isInternational, message);

			// The command string is "<pdu length>\r<hex PDU><Ctrl-Z>", so exactly two parts are
			// expected. split[0] is the length sent in the SET step, split[1] the body sent in the
			// RAW step.
			String[] split = constructCommandString.split("\r");
			if (split.length == 2) {
				wideEyeModel.setCmgsInput(split[0]);
				wideEyeModel.setCmgsInputRaw(split[1]);
			} else {
				return false;
			}

			ActionManager am = ActionManager.getActionManager();
			boolean result = am.performCommand(cm, context);
			// The SET step sends the length header, and the RAW step then sends the PDU body.
			if (result) {
				/* to start get raw message */
				cm.setCommandType(CommandBOImpl.CommandType.RAW);
				try {
					result = am.performCommand(cm, context);
				} catch (CommandTimeoutException e) {
					return false;
				}
				if (result) {
					// Waits 2 s after the body before reporting success and releasing the busy
					// flag.
					Thread.sleep(2000);
				} else
					return false;
			} else
				return false;

			return true;
		} catch (Exception e) {
			LPLog.e(TAG, "SmsManager.sendMessage() error ", e);
		} finally {
			setBusy(false);
		}

		return false;
	}

	/**
	 * Every number is tried even after one fails. The result is true only if all sends succeeded.
	 * A null or empty set, or a null or blank message, returns false.
	 */
	public boolean sendMessages(Set<String> numbers, String message, Context inContext) {
		boolean success = true;
		try {
			if (numbers == null || numbers.size() == 0) return false;
			if (message == null) return false;
			if (message.trim().isEmpty()) return false;

			for (String number : numbers) {
				success &= sendMessage(message, number, inContext);
			}
		} catch (Exception e) {
			LPLog.e(TAG, "SmsManager.sendMessages() error ", e);
			success = false;
		}
		return success;
	}

	/**
	 * Only a leading "+" counts as international. A null number throws.
	 */
	public boolean isInternational(String number) {
		if (number.startsWith("+"))
			return true;
		else
			return false;
	}
	
	/**
	 * The "+" is stripped before encoding, and the flag carries it instead. For example, "+441234"
	 * is encoded as "441234" with isInteranational set to true.
	 */
	private String constructCommandString(String pNumber, boolean isInteranational, String message) {
		StringBuffer sb = new StringBuffer();

		byte[] pdu = null;
		if (pNumber.startsWith("+")){
			pdu = PDUHelper.encodePDU(pNumber.substring(1), isInteranational, message);
		}else{
			pdu = PDUHelper.encodePDU(pNumber, isInteranational, message);
		}
		// compute the length excluding the central address
		sb.append(pdu.length).append('\r');
		// add the smsc address of size 0 which means that the default
		// smsc will be used, then terminate with Ctrl-Z
		sb.append("00").append(PDUHelper.toHexString(pdu))
				.append("\u001a");
		
		return sb.toString();
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

}
