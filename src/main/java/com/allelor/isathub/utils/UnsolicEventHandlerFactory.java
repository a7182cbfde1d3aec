package com.allelor.isathub.utils;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UnsolicEventHandlerFactory {
	private static UnsolicEventHandlerFactory factory;

	public static UnsolicEventHandlerFactory getFactory() {
		if (factory == null) {
			factory = new UnsolicEventHandlerFactory();
		}
		return factory;
	}

	/**
	 * Instantiates the unsolicited EventHandler class mapped for the given service.
	 * 
	 * @param serviceName name of the service whose handler is loaded
	 * @param context context used to read the path mapping
	 * @return EventHandler
	 * @throws ClassNotFoundException 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public EventHandler getEventHandler(String serviceName, Context context)
			throws ClassNotFoundException, FileNotFoundException, IOException {
		try {
			EventHandlerPathMapping eventHandlerPathMapping = new EventHandlerPathMapping();
			// The mapped path is a class-name prefix. With prefix "a.b." and service "Foo" the
			// class loaded is "a.b.FooEventHandler".
			String filePath = eventHandlerPathMapping.read(serviceName, context);
			filePath += serviceName + "EventHandler";
			System.out.println("UnsolicEventHandler filepath---------"+filePath);
			// The class needs an accessible no-arg constructor. A class that is not an
			// EventHandler raises a ClassCastException, which is not rewrapped.
			EventHandler eventHandler = (EventHandler) Class.forName(
					filePath).newInstance();
			return eventHandler;

		} catch (ClassNotFoundException e) {
			// Every reflection failure becomes ClassNotFoundException("MMI_9002") without its
			// cause. A missing mapping file becomes "MMI_9001", and other I/O failures become
			// "MMI_9005".
			e.printStackTrace();
			throw new ClassNotFoundException("MMI_9002");
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new ClassNotFoundException("MMI_9002");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new ClassNotFoundException("MMI_9002");
		} catch (FileNotFoundException e) {
			throw new FileNotFoundException("MMI_9001");
		} catch (IOException e) {
			throw new IOException("MMI_9005");
		}

	}
}
