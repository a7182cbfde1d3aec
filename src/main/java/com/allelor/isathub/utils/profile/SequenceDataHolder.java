/*
 * Keeps one process-wide map from sequence reference to Sequence, created on first request.
 * Loaders merge parsed maps into it through addSequenceMap, and lookups go through getSequence.
 */
package com.allelor.isathub.utils.profile;

import com.allelor.isathub.model.Sequence;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SequenceDataHolder {

    /**
     * Keyed by sequence reference. Adding a reference that is already present replaces its
     * sequence.
     */
    private Map<String, Sequence> m_hmpSequenceMap = null;

    private static SequenceDataHolder m_objSequenceDataHolder = null;

    private SequenceDataHolder() {
        m_hmpSequenceMap = new HashMap<String, Sequence>();
    }

    void addSequence(String strSequenceRef, Sequence sequence_p) {

        m_hmpSequenceMap.put(strSequenceRef, sequence_p);

    }

    /**
     * Returns null for a reference that was never added.
     */
    Sequence getSequence(String strSequenceRef) {

        return m_hmpSequenceMap.get(strSequenceRef);

    }

    /**
     * Created lazily on first call, without synchronization.
     */
    public static SequenceDataHolder getSequenceDataHolder() {

        if (m_objSequenceDataHolder == null) {
            m_objSequenceDataHolder = new SequenceDataHolder();
        }
        return m_objSequenceDataHolder;
    }

    /**
     * Copies every entry of the given map into the holder, overwriting entries with equal
     * references.
     */
    public void addSequenceMap(Map<String, Sequence> hmpSequenceRefSequence_p) {

        Iterator<String> itrHmpIterator = hmpSequenceRefSequence_p.keySet()
                .iterator();

        String strSequenceRef = null;
        Sequence objSequence = null;

        while (itrHmpIterator.hasNext()) {
            strSequenceRef = itrHmpIterator.next();
            objSequence = hmpSequenceRefSequence_p.get(strSequenceRef);

            addSequence(strSequenceRef, objSequence);
        }

    }

}
