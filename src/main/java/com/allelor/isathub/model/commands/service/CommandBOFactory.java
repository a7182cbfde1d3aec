package com.allelor.isathub.model.commands.service;

import com.allelor.isathub.model.CommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.utils.ReflectionUtil;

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

        // The name "Foo" resolves to com.allelor.isathub.model.commands.FooCommandBO. That class
        // must expose a static getInstance taking a CommandType.
        try {

            // The command is used to determine what class to call.

            sCommand = "com.allelor.isathub.model.commands." + sCommand + "CommandBO";

            // Get the class type for the command

            clClassType = Class.forName(sCommand);

            // Get the instance of the command

            objTempCommandBO = (CommandBO) ReflectionUtil.callStaticMethod(clClassType,"getInstance", commandType);

            //Set the current instance of the command

            objCommandBO = objTempCommandBO;

            //Set the pattern for the command

            objCommandBO.setPattern(Pattern);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // This is null when no class has the built name. The lookup failure is only printed.
        return objCommandBO;
    }
}
