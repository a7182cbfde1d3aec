/*
 * Static logging front end that sends each message, prefixed with the caller's name, to the
 * Android log under APPTAG and also appends it with a timestamp to Allelor.log in the app's
 * external files directory. getOrCreateLogFile resolves that file from mContext, so mContext must
 * be assigned before any logging call. logSize caps the file for messages carrying a throwable,
 * and checkAndTruncateLog reloads that cap from preferences and empties an oversized file;
 * logNetwork writes to its own file.
 */
package com.allelor.isathub.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.allelor.isathub.utils.constants.AppConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LPLog {
    public static final String APPTAG = "AllelorClient";

    public static Context mContext;
    /**
     * Bytes: 20 * 1024 * 1024 = 20971520, the same 20 MB that checkAndTruncateLog uses as its
     * default.
     */
    public static int logSize = 20971520;
    /**
     * Timestamp pattern: date, 24-hour time with milliseconds, then the zone offset.
     */
    public static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

    public static int i(String logName, String logMessage) {
        int status = 0;
        String message = logName + ": " + logMessage;

        // Only when the platform allows INFO for APPTAG is the message logged and written to the
        // file; otherwise nothing happens and 0 is returned.
        if (Log.isLoggable(APPTAG, Log.INFO)) {
            status = Log.i(APPTAG, message);
            appendLog(message);
        }
        return status;
    }

    public static int d(String logName, String logMessage) {
        int status = 0;
        String message = logName + ": " + logMessage;

        status = Log.d(APPTAG, message);
        appendLog(message);
        return status;
    }

    public static int e(String logName, String logMessage) {
        int status = 0;
        String message = logName + ": " + logMessage;
        status = Log.e(APPTAG, message);
        appendLog(message);
        return status;
    }

    public static int d(String logName, String logMessage, Throwable tr) {
        int status = 0;
        String message = logName + ": " + logMessage;
        status = Log.d(APPTAG, message, tr);
        appendLog(message, tr);
        return status;
    }

    public static int e(String logName, String logMessage, Throwable tr) {
        int status = 0;
        String message = logName + ": " + logMessage;
        status = Log.e(APPTAG, message, tr);
        appendLog(message, tr);
        return status;
    }

    public static int w(String logName, String logMessage, Throwable tr) {
        int status = 0;
        String message = logName + ": " + logMessage;

        status = Log.w(APPTAG, message, tr);
        appendLog(message, tr);
        return status;
    }

    public static int v(String logName, String logMessage) {
        int status = 0;
        String message = logName + ": " + logMessage;
        status = Log.v(APPTAG, message);
        appendLog(message);

        return status;
    }

    /**
     * Appends message to logfile
     *
     * @param message to log
     */
    public static void appendLog(String message) {

        // Unlike the overload with a throwable, this one doesn't check logSize before writing.
        File logFile = getOrCreateLogFile();
        if (logFile == null) {
            // Without a file the message still reaches the Android log, a second time.
            Log.d(APPTAG, message);
            return;
        }

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(logFile, true));
            bw.append(df.format(new Date()) + ": " + message);
            bw.newLine();
            bw.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After a successful close this second close does nothing; it matters when append or
            // newLine throws and the writer is still open.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void appendLog(String message, Throwable tr) {
        File logFile = getOrCreateLogFile();

        // Returns quietly when the file can't be created; the length test uses the logSize last
        // set, e.g. 20971520 by default.
        if(logFile == null || logFile.length() > logSize)
            return;
        //don't write once the file has grown beyond logSize

        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(logFile, true));
            pw.append(df.format(new Date()) + ": " + message);
            pw.println();
            // The full stack trace follows the message line, one frame per line.
            tr.printStackTrace(pw);
            pw.flush();
            pw.close();


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }

    }


    /**
     * Returns null only when createNewFile throws; an existing file is reused and opened for
     * append by the writers.
     */
    public static File getOrCreateLogFile() {

        // The log lives under the app's external files directory in Allelor/Allelor.log. mkdirs
        // does nothing when the folder already exists.
        String logDirPath = mContext.getExternalFilesDir(null) + "/Allelor/";
        File logDirFile = new File(logDirPath);
        logDirFile.mkdirs();

        File logFile = new File(logDirPath, "Allelor.log");

        // Create client log file and directory structure if not already existing
        if (!logFile.exists())
            try {
                logFile.createNewFile();

            } catch (IOException e1) {

                e1.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        return logFile;

    }

    public static int getLogSize(){
        File logFile = getOrCreateLogFile();
        if(logFile != null)
        {
            // Converts bytes to whole kilobytes, truncating: 1536 bytes gives 1.5 then 1; the
            // method returns 0 when no file is available.
            double size = (double)logFile.length();
            size = size / 1024;
            return (int)size;

        }
        return 0;

    }
    /**
     * Takes the size set in the settings (MB) as logSize and empties a log file that has grown
     * beyond it.
     */
    public static void checkAndTruncateLog(Context context)
    {
        File logFile = getOrCreateLogFile();
        int accepted_size = 0;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String size = settings.getString(AppConstants.LOG_SIZE_CHANGE, "20");
        // The stored preference must be a decimal integer, otherwise parseInt throws. The default
        // is "20", as everywhere else.
        accepted_size = Integer.parseInt(size);
        // Example: "5" gives 5 * 1024 * 1024 = 5242880 bytes. The value must stay below 2048 for
        // the product to fit in an int.
        logSize = accepted_size * 1024 * 1024;
        // logSize is updated before this test, so the new cap applies to later appendLog calls
        // even when no file exists.
        if(logFile != null && logFile.length() > logSize)
        {
            try {
                // Opening a FileWriter without append truncates the file to zero length; closing
                // it at once leaves it empty.
                new FileWriter(logFile).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes to a separate AllelorNetwork.log with no size limit and also echoes the message to
     * stdout. Returns 0 when the file cannot be created or written, otherwise the status from
     * Log.v.
     */
    public static int logNetwork(String fromActivity,
                                 String logMessage) {
        int status = 0;
        // Brackets mark the message boundaries, e.g. "Main" and "ping" give "Main: [ping]".
        String message = fromActivity + ": [" + logMessage + "]";

        status = Log.v("AllelorClient", message);

        String logDirPath = mContext.getExternalFilesDir(null) + "/Allelor/";
        File logDirFile = new File(logDirPath);
        logDirFile.mkdirs();
        // logDirPath already ends with a slash, so plain concatenation yields a file inside the
        // Allelor folder.
        File logFile = new File(logDirPath + "AllelorNetwork.log");

        // Create client log file and directory structure if not already existing
        if (!logFile.exists())
            try {
                logFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(logFile, true));
            pw.append(df.format(new Date()) + ": " + message);
            // The message goes to stdout without the timestamp.
            System.out.println(message);
            pw.println();
            pw.flush();
            pw.close();

        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return status;
    }

}
