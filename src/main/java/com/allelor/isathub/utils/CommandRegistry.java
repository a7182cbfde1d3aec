/*
 * Tracks pending commands in a first-in, first-out list that every queue method locks, alongside
 * two plain flags marking a terminal log read and an SMS send in progress. Callers add commands at
 * the tail, peek at or drop the head, remove a specific entry, or clear the list.
 */
package com.allelor.isathub.utils;

import java.util.Vector;

public class CommandRegistry {
	private boolean flag = false;
	private String registeredCommand;
	private static CommandRegistry registry = new CommandRegistry();

	/**
	 * Static, so all callers share one queue; it is also the lock object for every queue
	 * operation.
	 */
	private static Vector<String> registeredCommandList = new Vector<String>();
	// Set while the terminal log file is being read.
	private boolean readingLog = false;
	
	private boolean sendingSMS = false;
	
	public static CommandRegistry getCommandRegistry(){
		return registry;
	}
	
	/**
	 * Drops the head; e.g. after register("A") and register("B"), this removes A and
	 * getRegisteredCommand then returns B. Does nothing on an empty list.
	 */
	public void resetRegisteredCommand(){
		synchronized (registeredCommandList) {
			if(registeredCommandList.size()>0){
				registeredCommand = registeredCommandList.remove(0);
			}
		}
	}

	public void resetCommandRegistry(){
		synchronized(registeredCommandList){
			registeredCommandList.clear();
		}
	}

	public String getRegisteredCommand(){
		synchronized (registeredCommandList){
			if(registeredCommandList.size()>0){
				registeredCommand = registeredCommandList.get(0);
				return registeredCommand;
			} else {
				return "";
			}
		}
	}

	public void register(String command){
		synchronized (registeredCommandList) {
			registeredCommandList.add(command);
		}
	}
	
	/**
	 * Removes the first registered entry equal to the given command.
	 * @param command
	 */
	public void unRegister(String command){
		synchronized (registeredCommandList) {
			flag = registeredCommandList.remove(command);
		}
	}
	
	public void registerTerminalReadLogCommand()
	{
		readingLog = true;
	}
	
	public void unregisterTerminalReadLogCommand()
	{
		readingLog = false;
	}
	
	public boolean isTerminalLogFileReadCommandSent()
	{
		return readingLog;
	}
	
	public void registerSMSSendCommand()
	{
		sendingSMS = true;
	}
	
	public void unregisterSMSSendCommand()
	{
		sendingSMS = false;
	}
	
	public boolean isSendingSMS()
	{
		return sendingSMS;
	}
}
