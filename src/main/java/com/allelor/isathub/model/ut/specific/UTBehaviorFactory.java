/*
 * Picks the terminal behavior from the manufacturer name in ApplicationState's identification,
 * comparing names without regard to case. Each call builds a new instance, so its counters start
 * fresh at -1.
 */
package com.allelor.isathub.model.ut.specific;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;
import com.allelor.isathub.utils.StringUtilities;

/**
 * This class represents the UTBehavior factory the application works on various UtBehavirs
 */
public class UTBehaviorFactory {
    public static UTBehavior getUTBehavior(Context context) {
        UTBehavior behavior = null;

        ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
        UTIdentification utIdentification = applicationState.getUtIdentification();
        UTDetails utDetails = applicationState.getUtDetails();

        // Null is returned when there is no identification, the manufacturer name is empty, or it
        // matches none of the names below, so callers must handle null.
        if (utIdentification == null || StringUtilities.isNullOrEmpty(utIdentification.getManufactureName())) {
            return behavior;
        } else {

            // "Hughes" and "HNS" both map to the same behavior.
            if (utIdentification.getManufactureName().equalsIgnoreCase("Hughes") || utIdentification.getManufactureName().equalsIgnoreCase("HNS")) {
                behavior = new HNSBehavior(utDetails, utIdentification);
            } else if (utIdentification.getManufactureName().equalsIgnoreCase("Thrane & Thrane")) {
                behavior = new ThraneBehavior(utDetails, utIdentification);
            } else if (utIdentification.getManufactureName().equalsIgnoreCase("AddValue")) {
                behavior = new PlutoBehavior(utDetails, utIdentification);
            }
        }
        return behavior;
    }

}
