/*
 * Entry point for other code to load and look up command sequences. It passes loading to
 * SequenceLoader and lookups to SequenceDataHolder, so a sequence can be found only after a load
 * has added it.
 */
package com.allelor.isathub.utils.profile;

import android.content.Context;

import com.allelor.isathub.model.Sequence;
import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A Singleton class containing the methods to load and look up command
 * sequences.
 * 
 */

public class SequenceManager {

    /**
     * Created eagerly when the class loads, so getSequenceManager never returns null.
     */
    private static SequenceManager m_objSequenceManager = new SequenceManager();

    /**
     * Returns null until a load has added this reference.
     */
    public Sequence getSequence(String strSequenceRef) {

        return SequenceDataHolder.getSequenceDataHolder().getSequence(
                strSequenceRef);

    }

    /**
     * Not implemented; always throws.
     */
    public void loadSequences() {

        throw new CommandNotImplementedException();

    }

    /**
     * Delegates to SequenceLoader.loadActionSequences_utname, which throws
     * CommandNotImplementedException.
     */
    public void loadSequence(String strSequenceRef) {

        SequenceLoader.loadActionSequences_utname(strSequenceRef);

    }

    /**
     * The only loading path here that actually fills the holder.
     */
    public void loadUTDiscoveryCommandSequence(Context context)
            throws IOException, ParserConfigurationException, SAXException {

        SequenceLoader.loadUTDiscoveryCommandSequence(context);
    }

    public static SequenceManager getSequenceManager() {

        return m_objSequenceManager;

    }
}
