package com.allelor.isathub.utils.profile;

import com.allelor.isathub.manager.ApplicationState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties stream whose values are terminal addresses written "ip,port" into the
 * application state's factory address list. The keys only name the entries.
 */
public class ReadIPs {

	public ReadIPs(InputStream stream, ApplicationState appState) throws IOException {
		Properties addresses = new Properties();
		addresses.load(stream);
		stream.close();
		for (String name : addresses.stringPropertyNames()) {
			appState.addFactoryIP(addresses.getProperty(name).trim());
		}
	}
}
