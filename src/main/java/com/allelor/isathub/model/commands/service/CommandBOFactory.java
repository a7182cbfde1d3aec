package com.allelor.isathub.model.commands.service;

import com.allelor.isathub.model.CommandBO;
import com.allelor.isathub.model.commands.CRSMCommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.utils.LPLog;

/**
 * Singleton factory that turns a command name into its CommandBO by naming convention.
 */
public class CommandBOFactory {
    private static CommandBOFactory m_objCommandBOFactory = new CommandBOFactory();
    public static CommandBOFactory getCommandBOFactory(){
        return m_objCommandBOFactory;
    }

    /**
     * Command is the name of the command, used to resolve its CommandBO class.
     * Pattern is set on the resolved command.
     */
    public CommandBO getCommandBO(String sCommand, CommandBOImpl.CommandType commandType, String Pattern){

        CommandBO objCommandBO = null;
        CommandBO objTempCommandBO = null;
        Class clClassType = null;

        // The name "Foo" resolves to com.allelor.isathub.model.commands.FooCommandBO, a new
        // instance of which gets the command type and pattern.
        try {

            // The command is used to determine what class to call.

            sCommand = "com.allelor.isathub.model.commands." + sCommand + "CommandBO";

            // Get the class type for the command

            clClassType = Class.forName(sCommand);

            // Get a new instance of the command; CRSM is the one built with the application context

            objTempCommandBO = (CommandBO) (clClassType == CRSMCommandBO.class ? new CRSMCommandBO(LPLog.mContext)
                    : clClassType.getDeclaredConstructor().newInstance());

            //Set the current instance of the command

            objCommandBO = objTempCommandBO;

            ((CommandBOImpl) objCommandBO).setCommandType(commandType);

            //Set the pattern for the command

            objCommandBO.setPattern(Pattern);

        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        // This is null when no class has the built name or it cannot be created. The failure is
        // only printed.
        return objCommandBO;
    }
}
