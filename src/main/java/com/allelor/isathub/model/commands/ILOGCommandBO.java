package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * Encapsulates the business object and all the related logic for command AT_ILOG.
 */
public class ILOGCommandBO extends CommandBOImpl {
    public static boolean bClearCmd = false;
    private static CommandBOImpl m_objCommandBO = null;

    /**
     * Parsing and query building both throw CommandNotImplementedException, so this command cannot
     * be sent through this class.
     */
    public boolean processResponse(String p_strResponse, Context p_ctxContext) {
        throw new CommandNotImplementedException();
    }

    public String getQueryString(Context p_ctxContext) {
        throw new CommandNotImplementedException();
    }
}
