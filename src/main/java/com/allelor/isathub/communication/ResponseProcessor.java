/*
 * Turns each line read from the UT into either part of a reply to the pending command or an
 * unsolicited event. The command being waited for comes from CommandRegistry. Reply lines build up
 * in solicResponse until an OK or ERROR line ends the reply, which is then put into ResponseHolder
 * and announced through RegisteredActor. Lines that belong to no command go to
 * GeneralEventHandler. All state is static and shared, and ResponseReader makes its calls one at a
 * time under its lock. Until a first line containing "OK" completes the handshake, the cached
 * singletons are null, so the handshake must come first.
 */
package com.allelor.isathub.communication;

import android.content.Context;
import android.util.Log;

import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.CommandRegistry;
import com.allelor.isathub.utils.GeneralEventHandler;
import com.allelor.isathub.utils.RegisteredActor;

import java.util.List;

/**
 * Class to handle the responses received for all the commands
 * issued to UT.
 * 
 *
 */
public class ResponseProcessor {

    /**
     * Reply text gathered for the pending command; it is emptied whenever a reply completes or a
     * line arrives while no command is registered.
     */
    private static String solicResponse = "";
    private static GeneralEventHandler eventHandler;
    /**
     * Until this is true, updateResponse only looks for "OK" and drops every other line; the
     * singletons below are fetched at the moment it flips.
     */
    private static boolean s_HandShakeComplete = false;
    /**
     * Loaded lazily from ApplicationState on the first call after the handshake; reset() sets it
     * back to null so it is loaded again.
     */
    private static List<String> unsolicCmdList;
    private static CommandRegistry registry;
    private static ResponseHolder holder;
    private static RegisteredActor registeredActor;
    /**
     * Used only by _handleILOGResponse and kept apart from solicResponse.
     */
    private static StringBuffer buffer = new StringBuffer();
    private static String commandName = null;

    /**
     * This method resets the handshake flag. The flag is set once the
     * handshake with the UT is completed.
     */
    public static void resetHandshake() {
        // Unlike reset(), this leaves solicResponse and the cached singletons as they are.
        s_HandShakeComplete = false;
    }

    /**
     * Gathers lines, each followed by CRLF, until a line that trims to "OK". For example "a", "b",
     * "OK" becomes "a\r\nb\r\nOK". It relies on holder and registeredActor having been set by a
     * completed handshake.
     */
    public static void _handleILOGResponse(String line) {
        if (line.trim().equals("OK")) {
            holder.setResponse(buffer.toString() + line);
            solicResponse = "";
            // Emptied so the next ILOG reply starts from nothing.
            buffer.delete(0, buffer.length());
            registeredActor.notifyResponseArrived();
        } else {
            buffer.append(line);
            buffer.append("\r\n");
        }
    }

    /**
     * This method is responsible to handle the UT's responses. For normal
     * command it will set the responses received for a command to the
     * ResponseHolder which is used by ILOG/Normal command. It also handles the
     * unsolicited alerts raised by UT
     * 
     * @param pResponse
     *            Response received from UT
     * @param context
     */
    public static void updateResponse(String pResponse, Context context) {
        if (!s_HandShakeComplete) {
            // Matches "OK" anywhere in the line, not just at the start.
            if (pResponse.indexOf("OK") >= 0) {
                s_HandShakeComplete = true;
                registry = CommandRegistry.getCommandRegistry();
                holder = ResponseHolder.getResponseHolder();
                registeredActor = RegisteredActor.getRegisteredActor();
                eventHandler = GeneralEventHandler.getHandler();
                holder.setResponse(solicResponse + pResponse);
                solicResponse = "";
                // Wakes the thread waiting for the handshake reply, for example
                // LanConnection.doHandShake.
                registeredActor.notifyResponseArrived();
            }
            // Lines before the handshake that contain no "OK" are discarded.
            return;
        }
        if (unsolicCmdList == null) {
            // The context must be the ApplicationState instance, or the cast throws
            // ClassCastException.
            ApplicationState appState = (ApplicationState) context;
            unsolicCmdList = appState.getUtDetails().getUnsolicCommandList();
        }

        String commandIssued = registry.getRegisteredCommand();

        // With no command pending, every line is either a stray status line or an unsolicited
        // event.
        if (commandIssued == null || commandIssued.length() == 0) {
            if (pResponse.indexOf("OK") >= 0 || pResponse.trim().length() == 0) {
                solicResponse = "";
                return;
            }
            // ERROR at index 0 to 5 counts as a status line: "+CME ERROR: 3" has it at 5 and
            // matches, while "TEXT TEXT ERROR" has it at 10 and does not.
            if (pResponse.indexOf("ERROR") >= 0
                    && pResponse.indexOf("ERROR") <= 5) {
                solicResponse = "";
                return;
            }
            if (pResponse.trim().length() > 0) {
                try {
                    // The event name is the text before the first ':', for example "_IGPS" from
                    // "_IGPS: 1". A line with no ':' makes substring throw, which leads to the
                    // catch below.
                    eventHandler.handleUnsolic(pResponse,
                            pResponse.substring(0, pResponse.indexOf(":")),
                            context);
                } catch (Exception e) {
                    Log.e("Exception",
                            "Closing connection: " + e.getMessage(), e);
                    // Any failure while parsing or handling an unsolicited line closes the whole
                    // UT connection.
                    ConnectionFactory.closeConnection();
                }
            }
            return;
        } else if (pResponse.trim().length() == 0 || pResponse.equals("\r")) {
            solicResponse = solicResponse + pResponse;
            return;
        } else if (pResponse.indexOf(commandIssued) == 0
                || pResponse.indexOf("+" + commandIssued) == 0
                || pResponse.indexOf("_" + commandIssued) == 0) {
            solicResponse = solicResponse + pResponse;
            return;
        } else if (pResponse.indexOf("OK") == 0) {
            holder.setResponse(solicResponse + "OK\r\n");
            solicResponse = "";
            registeredActor.notifyResponseArrived();
            return;
        } else if (pResponse.indexOf("ERROR") >= 0
                && pResponse.indexOf("ERROR") <= 5) {
            // While an SMS is being sent, or for a CPMS command, a line starting with "ERROR" is
            // dropped and nobody is notified. "+CMS ERROR: 500" still falls through and is
            // reported.
            if (registry.isSendingSMS() || commandIssued.indexOf("CPMS") >= 0) {
                if (pResponse.startsWith("ERROR")) {
                    solicResponse = "";
                    return;
                }
            }
            // The holder gets only the error line; lines gathered before it are discarded.
            holder.setResponse(pResponse);
            solicResponse = "";
            registeredActor.notifyResponseArrived();
            return;
        } else if (pResponse.startsWith("_ILOG:")
                && commandIssued.indexOf("ILOG") == -1) {
            return;
        } else {
            try {
                if (unsolicCmdList != null) {
                    // A name from the unsolicited list turns the line into an event even while a
                    // command is pending. A line with no ':' throws here; the empty catch swallows
                    // it and the line is treated as reply text.
                    commandName = pResponse.substring(0,
                            pResponse.indexOf(":")).trim();
                    if (unsolicCmdList.contains(commandName)) {
                        eventHandler.handleUnsolic(pResponse, commandName,
                                context);
                        return;
                    }
                } else {
                    // Only reached if ApplicationState supplied a null list; then these tracking
                    // lines are dropped.
                    if (pResponse.startsWith("_ISIG")
                            || pResponse.startsWith("_IPOINT")
                            || pResponse.startsWith("_IPOINTIND"))
                        return;
                }
            } catch (Exception e) {
            }

            // Any remaining line counts as reply text, except _ILOG lines.
            if (!pResponse.startsWith("_ILOG:") && commandIssued.length() > 0) {
                solicResponse = solicResponse + pResponse;
            }
            if (commandIssued != null && !commandIssued.isEmpty()
                    && commandIssued.equals("CMGS")) {
                // For CMGS, a '>' text prompt ends the wait without putting anything into the
                // holder, so the caller can send the message body.
                if (solicResponse != null && solicResponse.contains(">")) {
                    solicResponse = "";
                    registeredActor.notifyResponseArrived();
                }
            }

            return;
        }
    }

    /**
     * Method to reset the values to null or False for each Flag of the
     * response processor
     */
    public static void reset() {
        // Clears everything, including the cached singletons, so the next handshake fetches them
        // again. The ILOG buffer is not cleared.
        s_HandShakeComplete = false;
        solicResponse = "";
        unsolicCmdList = null;
        registry = null;
        holder = null;
        registeredActor = null;
        eventHandler = null;
    }
}
