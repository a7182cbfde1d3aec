/*
 * Runs named command sequences against the UT connection. performAction looks up the sequence,
 * checks the connection before each command and calls performCommand. performCommand sends the
 * query through the request processor and maps the returned code to a timeout, a disconnect or a
 * busy state; otherwise it hands the shared response text to the command's own processResponse.
 * Every path through performCommand except the busy case resets the ResponseHolder singleton, and
 * the CommandRegistry entries are dropped on a timeout, a disconnect or a busy result. Timeouts
 * and disconnects are also reported to the rest of the app by broadcast intents.
 */
package com.allelor.isathub.manager;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.communication.ResponseHolder;
import com.allelor.isathub.connection.CheckConnection;
import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.connection.DisconnectManager;
import com.allelor.isathub.manager.cif.ServiceRequestProcessor;
import com.allelor.isathub.model.Sequence;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.exception.CommandTimeoutException;
import com.allelor.isathub.model.commands.exception.UTBusyException;
import com.allelor.isathub.model.commands.exception.UTConnectionException;
import com.allelor.isathub.utils.CommandRegistry;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.profile.SequenceManager;

import java.util.List;
import java.util.Map;

public class ActionManager {
	private Map screenLabelsMap;
	/**
	 * Outcome of the sequence currently running in performAction; it is set to true again at the
	 * start of each run.
	 */
	private boolean actionSucessfull = true;
	private boolean error_flag = false;

	private boolean isError_flag() {
		return error_flag;
	}

	private void setError_flag(boolean error_flag) {
		this.error_flag = error_flag;
	}

	/**
	 * Created eagerly, so every caller of getActionManager shares this one instance and its state.
	 */
	private static ActionManager actionManager = new ActionManager();
	
	private final static String TAG = ActionManager.class.getName();
	
	/**
	 * Set when a command request times out.
	 */
	public static boolean isTimeout = false;
	
	public static ActionManager getActionManager() {
		return actionManager;
	}

	public boolean performCommand(CommandBOImpl command,
			Context appContext) throws CommandTimeoutException,
			UTConnectionException {
		boolean retVal = true;
		
		ApplicationState application = (ApplicationState) appContext
				.getApplicationContext();
		// Clears any earlier error code, so a code read after this call can only come from this
		// command.
		application.setCommandErrorCode(null);
		
		String commandName  = command.getCommandName();
		String commandStr = command.getQueryString(appContext);
		// The timeout is looked up by command name, so different commands can wait for different
		// times.
		int timeout = application.getTimeout(commandName);
		int response = ServiceRequestProcessor.createRequestProcessor()
				.processRequest(commandName,commandStr,timeout);
		// 1: request timed out, 2: socket disconnected, 3: UT busy
		if (response == 1) {
			isTimeout = true;
			CommandRegistry.getCommandRegistry().unRegister(commandName);
			System.out.println("ActionManager.performAction()  Request timed out  ------>   " + commandStr );
			LPLog.e(TAG,"ActionManager.performAction()  Request timed out  ------>   " + commandStr);
			// The response holder is cleared on every exit path except the busy case, so the next
			// command does not read stale text.
			ResponseHolder.getResponseHolder().resetResponse();
			notifyUTOperationTimedout(appContext);	
			return false;
		} else if (response == 2) {
			// A lost connection clears the whole registry, while a timeout or busy reply removes
			// only this command.
			CommandRegistry.getCommandRegistry().resetCommandRegistry();
			System.out.println("ActionManager.performAction()  Lost connection with UT---------------->");
			LPLog.e(TAG,"ActionManager.performAction() before UT disconnect");
			DisconnectManager.getDisconnectManager().notifyAllActors();
			ResponseHolder.getResponseHolder().resetResponse();
			throw new UTConnectionException();
		}
		else if(response == 3){
				CommandRegistry.getCommandRegistry().unRegister(commandName);
				System.out.println("ActionManager.performAction()  UT busy processing request---------------->");
				System.out.println("ActionManager.performAction()  commandStr---------------->" + commandStr );
				// UTBusyException is not in the throws clause, so it is unchecked; performAction
				// catches it separately.
				throw new UTBusyException();
			
		} else {

			// The response is read and the holder cleared before parsing, and any exception from
			// processResponse is logged and turned into false.
			String commandResponse = ResponseHolder.getResponseHolder()
					.getResponse();
			ResponseHolder.getResponseHolder().resetResponse();

			try {
				retVal = command.processResponse(commandResponse, appContext);
				
			} catch (Exception e) {
				LPLog.e(TAG,e.getMessage(),e);
				retVal = false;
			}
		}
		return retVal;

	}
	
	public boolean performAction(String prerequisiteCommandName,
			Context appContext) {

		// Returns false without running anything when there is no connection, it is closed, or the
		// sequence name is unknown.
		if (ConnectionFactory.getCurrentConnection() == null
				|| ConnectionFactory.getCurrentConnection().isClosed()) {
			return false;
		}

		Sequence commandSequence = SequenceManager.getSequenceManager()
				.getSequence(prerequisiteCommandName);
		if (commandSequence == null)
			return false;
		List<CommandBOImpl> commandSequenceList = commandSequence
				.getCommandActionBOist();

		actionSucessfull = true;

		LPLog.d("info", "In performAction: performing "
				+ prerequisiteCommandName + " sequence");
		// The connection is checked again before each command, so a close in the middle of the
		// sequence ends the loop with false.
		for (CommandBOImpl commandAction : commandSequenceList) {
			if (ConnectionFactory.getCurrentConnection() == null
					|| ConnectionFactory.getCurrentConnection().isClosed()) {
				actionSucessfull = false;
				break;
			} else {

				try 
				{
					boolean returnVal = performCommand(commandAction, appContext);

					// A false result stops the sequence only under OnError RETURN; otherwise the
					// loop goes on and the flag stays true, so A failing with CONTINUE and then B
					// succeeding gives true.
					if (!returnVal && commandAction.getOnError().equals(CommandBOImpl.OnError.RETURN))
					{
						return false;
					}
				} 
				catch (CommandTimeoutException e) 
				{
					LPLog.e(TAG,e.toString());
					// A timeout on a live connection is broadcast and skips to the next command
					// only under CONTINUE; if the connection is gone, it is handled as a
					// disconnect.
					boolean connectionStatus = CheckConnection.connectionStatus();
					System.out.println("ActionManager.performAction()  Request timed out---------status------->" + connectionStatus );
					if(connectionStatus){
						notifyUTOperationTimedout(appContext);
						actionSucessfull = false;
						if (! commandAction.getOnError().equals(CommandBOImpl.OnError.CONTINUE)) return false;
					}
					else
					{
						DisconnectManager.getDisconnectManager().notifyAllActors();
						notifyUTDisconnected(appContext);
						actionSucessfull = false;
						return false;
					}
				} 
				catch (UTConnectionException e) 
				{
					LPLog.e(TAG,e.toString());
					DisconnectManager.getDisconnectManager().notifyAllActors();
					notifyUTDisconnected(appContext);
					actionSucessfull = false;
					return false;
				}
				catch (UTBusyException e) 
				{
					LPLog.e(TAG,e.toString());
					actionSucessfull = false;
					// Busy ends the loop with break instead of return, but the result is still
					// false.
					break;
				}
				catch (Exception e) 
				{
					LPLog.e(TAG,e.toString());
					actionSucessfull = false;
					return false;
				}
			}
		}// end for
		return actionSucessfull;

	}// end performAction

	public void notifyUTDisconnected(Context appContext){
		((ApplicationState) appContext.getApplicationContext()).setConnectedToUt(false);
		Intent intentUTDisConnected = new Intent("com.allelor.intent.UT_DISCONNECTED");
		appContext.sendBroadcast(intentUTDisConnected);
	}
	
	public void notifyUTOperationTimedout(Context appContext){
		// Only broadcasts the timeout; the connection state is left unchanged.
		Intent intentUTDisConnected = new Intent("com.allelor.intent.ui.UT_TIMEOUT");
		appContext.sendBroadcast(intentUTDisConnected);
	}
	

}
