/*
 * Supplies fixed polling settings through an eagerly created singleton: a constant offset between
 * attempts and a maximum attempt count of 4.
 */
package com.allelor.isathub.utils;

import android.content.Context;
import android.preference.PreferenceManager;

    /**
     * encapsulated schedule task
     */
    public class ScheduleStrategy{

        private static ScheduleStrategy mInstance = new ScheduleStrategy();

        private static final int POLLING_OFFSET = 4000;
        private static final int POLLING_ATTEMPTS_LIMIT = 4;

        private ScheduleStrategy(){

        }

        public static ScheduleStrategy getInstance(){
            return mInstance;
        }

        /**
         * Returns 4000 for every attempt number; neither the context nor attemptNum changes the
         * result.
         */
        public long getAttemptOffset(Context context, int attemptNum){

            PreferenceManager.getDefaultSharedPreferences(context);
            return POLLING_OFFSET;
        }

        public long getAttemptsLimit(){

            return POLLING_ATTEMPTS_LIMIT;
        }



    }
