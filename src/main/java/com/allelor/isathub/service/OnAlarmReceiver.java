/*
 * Turns an alarm broadcast into wakeful work for LPWakefulService, passing its rq integer on under
 * the TRIGGER_ALARM action. Alarms without extras are ignored, and a missing rq key reads as 0.
 */
package com.allelor.isathub.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent alarm) {
		
		Bundle bundle = alarm.getExtras();

		if (bundle != null) {
			int rq = bundle.getInt("rq");
			System.out.println("OnAlarmReceiver.onReceive("+rq+")");
			alarm = new Intent(context, LPWakefulService.class);
			alarm.setAction("com.allelor.pluto.service.TRIGGER_ALARM");
			alarm.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			alarm.putExtra("rq", rq);

			LPWakefulService.sendWakefulWork(context, alarm);

		}
	}

}
