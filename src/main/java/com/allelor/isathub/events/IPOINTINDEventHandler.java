/*
 * Passes unsolicited IPOINTIND text to a fresh IPOINTINDCommandBO set up as a READ command, whose
 * processResponse does the parsing. A null result is ignored.
 */
package com.allelor.isathub.events;

import android.content.Context;

import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IPOINTINDCommandBO;
import com.allelor.isathub.utils.EventHandler;

public class IPOINTINDEventHandler implements EventHandler {
    @Override
    public void processEvent(Object result, Context context) {
        if(result==null) {
            return;
        }

        // A new business object is built for each event, so nothing carries over between events.
        IPOINTINDCommandBO ipointIndCmdBO = new IPOINTINDCommandBO();
        ipointIndCmdBO.setCommandName("IPOINTIND");
        ipointIndCmdBO.setCommandType(CommandBOImpl.CommandType.READ);
        ipointIndCmdBO.processResponse(result.toString(), context);
    }
}
