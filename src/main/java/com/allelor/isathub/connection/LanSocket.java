package com.allelor.isathub.connection;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.communication.ResponseProcessor;
import com.allelor.isathub.connection.exception.ConnectionException;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.StartupManager;
import com.allelor.isathub.manager.cif.ConditionHandling;
import com.allelor.isathub.utils.CommandRegistry;
import com.allelor.isathub.utils.LPLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * This class provides methods to perform Opening and Closing of socket between UT
 * and APP. It also provides methods to send and receive commands between APP and UT
 * using the socket.
 */
public class LanSocket extends Thread {
	
	private static final String TAG = LanSocket.class.getName();
	/**
	 * Created eagerly; close() nulls it, so later callers must go through createNewLanSocket() to
	 * get a live instance.
	 */
	private static LanSocket lanSock = new LanSocket();
	private Socket sock = null;
	private BufferedReader m_bufferedReader = null;
	private PrintStream m_PrintStream = null;
	private Context context;


	/**
	 * Returns the shared instance, building a new one if close() has cleared it. A Java thread can
	 * be started only once, so a closed instance cannot be reused.
	 */
	public static LanSocket createNewLanSocket() {
		if (lanSock == null)
			lanSock = new LanSocket();
		return lanSock;
	}

	/**
	 * This method takes the command string as an argument from the application and
	 * sends it to the UT through the socket.
	 * 
	 * @param commandString the string command to send to the UT
	 */
	public void sendData(String commandString){
		// Blank or whitespace-only commands are dropped. Requires a successful initialize(), since
		// the print stream is created there.
		if (commandString.trim().length() > 0) {
			m_PrintStream.flush();
			// Each command is ended with a carriage return only, with no line feed.
			m_PrintStream.print(commandString + "\r");
			System.out.println("\n****************************************************************************");
			LPLog.d(TAG, "Command Sent:["+ commandString+"]");
			System.out.println("Command Sent:["+ commandString+"]");
			LPLog.logNetwork("Send", commandString);
			System.out.println("****************************************************************************\n");
		}
	}
	
	/**
	 * This method closes the socket connection between UT and APP.
	 */
	public void close(){
		try {
			if (sock != null && !sock.isClosed()) {
				sock.close();				
				if (m_PrintStream != null)
					m_PrintStream.close();
			}
			sock = null;		
			m_bufferedReader = null;
			m_PrintStream = null;			
			// Clearing the shared reference makes the next createNewLanSocket() or startMonitor()
			// build a fresh thread.
			lanSock = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method opens the socket connection between UT and APP with the IP address and
	 * port number provided as method parameter.
	 * 
	 * @param ipaddress the IP address of UT to which the socket is opened
	 * @param port the port number of UT to which the socket is opened
	 * @param context the android app context.
	 */
	public boolean initialize(String ipaddress, String port, Context context){
		this.context = context;
		InputStream in;
		try {
			sock = new Socket();
			SocketAddress sockaddr = new InetSocketAddress(ipaddress, Integer.parseInt(port));
			// The application context must be an ApplicationState. The timeout is in milliseconds,
			// as Socket.connect expects.
			int timeout = ((ApplicationState) context.getApplicationContext()).getMaxTimeout();
			sock.connect(sockaddr, timeout);
			m_PrintStream = new PrintStream(sock.getOutputStream());
			in = sock.getInputStream();			
		} catch (IOException e) {
			LPLog.e(TAG, "LanSocket.initialize() ------ " + e.getMessage());
			return false;
		}
		
		// The reader is only built after connect succeeded, so a failed connect returns false
		// without starting the receive loop.
		m_bufferedReader = new BufferedReader(new InputStreamReader(in));
		// Starts the shared instance's thread only if it is not already running.
		startMonitor();
		return true;
	}	
	
	/**
	 * Runs the current thread.
	 */
	public void run(){
		receive();
	}
	
	/**
	 * Receive the response from UT through the socket in the separate thread which runs 
	 * through the lifecycle of the application. Once a response is received, this method 
	 * calls the Response Processor class to process the response and update the information 
	 * in the model objects.
	 */
	@SuppressWarnings("unused")
	public void receive(){
		String LF = "\r\n";
		String str;
		LPLog.d(TAG, "receive()------------------started");
		char c;

		try{	
			while(true){
				LPLog.d("In LanSocket on receive", "read");
				long timeB4 = System.nanoTime();
				c = (char) m_bufferedReader.read();
				if (c == (char) -1)
				    throw new ConnectionException("");
				long timeAFTER = System.nanoTime();
				LPLog.d("In LanSocket on receive", "read done: " + c + " in " + (timeAFTER-timeB4));
				
				// Lone '?' characters are discarded and never reach the response processor.
				if (c != '?') {
					// A bare '>' from a terminal whose manufacturer name is "Addvalue" is treated
					// as a complete OK response.
					if (c == '>' && 
							((ApplicationState)context).getUtIdentification().getManufactureName() != null &&
							((ApplicationState)context).getUtIdentification().getManufactureName().equalsIgnoreCase("Addvalue")) {
						LPLog.d(TAG, "Response Recd:["+ c +"]");
						String lon = "" + c;
						LPLog.d(TAG, "Single character output from UT -" + c + "-");
						LPLog.logNetwork("Read", lon);
						ResponseProcessor.updateResponse("OK" + LF, context);
					} else {
						// The first character has already been consumed by read(), so it is put
						// back in front of the rest of the line.
						String line = m_bufferedReader.readLine();
						if (line == null)
						    throw new ConnectionException("");
						str = new Character(c).toString()
								+ line;
						// While a terminal log read is outstanding, every line goes to the ILOG
						// handler instead of the normal response path.
						if (CommandRegistry.getCommandRegistry().isTerminalLogFileReadCommandSent()) {
							ResponseProcessor._handleILOGResponse(str);
							LPLog.d(TAG, "LanSocket.run()_handleILOGResponse:"+str+":end");
						} else {
							// readLine() strips the line terminator, so "\r\n" is appended again
							// before handing the line on.
							ResponseProcessor.updateResponse(str + LF, context);
						}
						LPLog.d(TAG, "Response Recd:["+ str +"]");
						LPLog.logNetwork("Read", str);
					}
				} else {
					LPLog.d(TAG, "Character ?");
				}
			}		
		} catch (Exception d){
			// Any exception, including end of stream, ends the loop. The connection flags are
			// reset before the disconnect broadcast, so receivers see the disconnected state.
			LPLog.e(TAG, d.toString(), d);
			((ApplicationState) context).setConnectedToUt(false);
			((ApplicationState) context).setRegistrationFinished(false);
			((ApplicationState) context).setUpdatingMTConnection(false);
			StartupManager.getInstance().reset();
			CommandRegistry.getCommandRegistry().resetCommandRegistry();
			DisconnectManager.getDisconnectManager().notifyAllActors();
			Intent startIntent = new Intent("com.allelor.intent.UT_DISCONNECTED");
			context.sendBroadcast(startIntent);
			// Wakes every thread waiting on the shared condition, so none stays blocked after the
			// link drops.
			sendSignal();
		}
	}
	
	
	private void startMonitor() {
		System.out.println("LanSocket.startMonitor()");
		LPLog.d(TAG, "LanSocket.startMonitor()");
		if(lanSock==null){
			lanSock = new LanSocket();
		}
		if (!lanSock.isAlive())
			lanSock.start();
	}

	private void sendSignal() {
		try {
			// A condition may only be signalled while its lock is held.
			ConditionHandling.createConditionHandler().getLock().lock(); 
			ConditionHandling.createConditionHandler().getCondition().signalAll(); 
		} finally {
			ConditionHandling.createConditionHandler().getLock().unlock();
		}
	}
}
