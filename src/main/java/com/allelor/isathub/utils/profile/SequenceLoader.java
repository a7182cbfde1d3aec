/*
 * Loads command sequences into the shared SequenceDataHolder. Only the discovery sequence is
 * loaded from a bundled asset; the other two entry points throw CommandNotImplementedException.
 */
package com.allelor.isathub.utils.profile;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class SequenceLoader {

    /**
     * A non-null name throws CommandNotImplementedException after obtaining the holder. A null
     * name returns without doing anything.
     */
    static void loadActionSequences_utbrandname(String strUTBrandName_p)
            throws FileNotFoundException {

        if (strUTBrandName_p != null) {
            SequenceDataHolder.getSequenceDataHolder();

            throw new CommandNotImplementedException();

        }

    }

    /**
     * Throws CommandNotImplementedException for any argument.
     */
    static void loadActionSequences_utname(String strUTFileName_p) {

        throw new CommandNotImplementedException();

    }

    /**
     * Method which intends to load the Discovery specific Action Sequences from
     * the configuration file
     * 
     */
    static void loadUTDiscoveryCommandSequence(Context context)
            throws IOException, ParserConfigurationException, SAXException {

        SequenceDataHolder sequenceDataHolder = SequenceDataHolder
                .getSequenceDataHolder();

        // Reads the asset file, passes the stream to SaxSequenceReader, and merges the resulting
        // map into the holder. Errors from opening or parsing reach the caller unchanged.
        sequenceDataHolder.addSequenceMap(SaxSequenceReader
                .parseCmdSequenceXML(context.getResources().getAssets()
                        .open("resource/UTDiscovery-command-sequence.xml")));

    }

}
