package com.allelor.isathub.utils.profile;

import com.allelor.isathub.manager.ApplicationState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties stream of command name to reply timeout in milliseconds into the
 * application state. Commands that are not listed keep the default timeout.
 */
public class ReadTimeouts {

	public ReadTimeouts(InputStream stream, ApplicationState appState) throws IOException {
		Properties timeouts = new Properties();
		timeouts.load(stream);
		stream.close();
		for (String commandName : timeouts.stringPropertyNames()) {
			appState.addTimeout(commandName, Integer.parseInt(timeouts.getProperty(commandName).trim()));
		}
	}
}
