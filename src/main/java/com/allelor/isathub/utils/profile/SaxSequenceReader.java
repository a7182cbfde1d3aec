package com.allelor.isathub.utils.profile;

import com.allelor.isathub.model.Sequence;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.service.CommandBOFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a command sequence XML with SAX. Each SEQUENCE element, keyed by its ref attribute, holds
 * its COMMAND elements in order; a command gives its name, its type (READ, SET, TEST, EXEC or
 * RAW), an optional pattern and an optional onerror (CONTINUE or RETURN, RETURN when absent).
 * Every command is a fresh BO, so sequences share no state.
 */
public class SaxSequenceReader {

	public static Map<String, Sequence> parseCmdSequenceXML(InputStream stream)
			throws ParserConfigurationException, SAXException, IOException {
		final Map<String, Sequence> sequences = new HashMap<String, Sequence>();

		SAXParserFactory.newInstance().newSAXParser().parse(stream, new DefaultHandler() {

			private SequenceImpl sequence = null;

			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if (qName.equals("SEQUENCE")) {
					sequence = new SequenceImpl();
					sequence.setSequenceRef(attributes.getValue("ref"));
					sequences.put(sequence.getSequenceRef(), sequence);
				} else if (qName.equals("COMMAND")) {
					String name = attributes.getValue("name");
					String onError = attributes.getValue("onerror");
					CommandBOImpl command = (CommandBOImpl) CommandBOFactory.getCommandBOFactory().getCommandBO(name,
							CommandBOImpl.CommandType.valueOf(attributes.getValue("type")), attributes.getValue("pattern"));
					command.setCommandName(name);
					command.setOnError(onError == null ? CommandBOImpl.OnError.RETURN : CommandBOImpl.OnError.valueOf(onError));
					sequence.addCommandAction(command);
				}
			}
		});
		return sequences;
	}
}
