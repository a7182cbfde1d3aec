/*
 * Turns a device error response into text for the user. The first run of digits in the response is
 * taken as the error code and looked up as a string resource named "error_" plus that code. One
 * shared, stateless instance is reached through getInstance.
 */
package com.allelor.isathub.manager;

import android.content.Context;

import com.allelor.isathub.R;
import com.allelor.isathub.utils.LPLog;

import java.util.Locale;
import java.util.Scanner;

public class ErrorManager {

    private static final String TAG = ErrorManager.class.getName();
    
    private static ErrorManager mInstance = new ErrorManager();
    
    public static ErrorManager getInstance() {
        return mInstance;
    }
    
    /**
     * Returns the first run of decimal digits as an int, so "error 30" gives 30. It returns -1
     * when there are no digits, or when the digits overflow an int, because nextInt then throws
     * and the catch falls through.
     */
    public int getErrorCode(String errorResponse) {
        Scanner scanner = null;
        try {
            // Every non-digit character is a delimiter, so leading text is skipped and each token
            // is a run of digits. A minus sign is dropped too, so codes are never negative.
            scanner = new Scanner(errorResponse).useDelimiter("[^0-9]+");
            if (scanner.hasNext()) {
                return scanner.nextInt();
            } else {
                return -1;
            }
        } catch (Exception e) {
            LPLog.e(TAG, e.getMessage(), e);
        } finally {
            if (scanner != null) {
                scanner.close();              
            }
        }
        return -1;
    }
    
    /**
     * Returns null unless the lowercased response contains "error" and a code is found. A code
     * with no matching resource falls back to error_500.
     */
    public String getErrorMessage(Context context, String errorResponse) {
        String response = errorResponse.toLowerCase(Locale.ENGLISH);
        if (!response.contains("error")) {
            return null;
        }
        int errorCode = getErrorCode(response);
        int id = -1;
        if (errorCode != -1) {
            // getIdentifier returns 0 when no resource of that name exists.
            id = context.getResources().getIdentifier("error_" + errorCode, "string", context.getPackageName());
            if (id != 0) {              
                return context.getString(id);
            } else {
                return context.getString(R.string.error_500);
            }
        }
        return null;
    }

    /**
     * Does the same lookup as getErrorMessage but with no fallback, so an unmapped code gives
     * null.
     */
    public String getKnownErrorMessage(Context context, String errorResponse) {
        String response = errorResponse.toLowerCase(Locale.ENGLISH);
        if (!response.contains("error")) {
            return null;
        }
        int errorCode = getErrorCode(response);
        int id = -1;
        if (errorCode != -1) {
            id = context.getResources().getIdentifier("error_" + errorCode, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return null;
    }
}
