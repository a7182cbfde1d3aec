package com.allelor.isathub.model;

import android.content.Context;

import com.allelor.isathub.model.commands.CommandBOImpl;

/**
 * Interface CommandBO
 * <p>
 * 
 * This Interface is implemented by the Classes who have business objects to
 * store any kind of data
 * 
 * 
 */
public interface CommandBO
{
    /**
     * This method will create the sending string to send the command to UT
     * <p>
     * @return the created string
     */
    public String getQueryString(Context context);

    /**
     * This method will update the Business Object with result data after getting
     * response successful/failure status
     * <p>
     * @param result
     *            - The response from UT
     * @return true , if response is successfully processed, else false
     */
    public boolean processResponse(String result, Context context);

    /**
     * This method will create a string which will be used for pattern matching
     * of the result data
     * <p>
     * @return the created string
     */
    public String getPattern();

    /**
     * This method will set the pattern
     * <p>
     * @param s
     *            - the pattern set to be used for processing
     */
    public void setPattern(final String s);

    /**
     * This method will return the command identification string
     * <p>
     * @return the command name
     */
    public String getCommandName();

    /**
     * Method to get the type of the command
     * <p>
     * @return the command type
     */
    public CommandBOImpl.CommandType getCommandType();
}
