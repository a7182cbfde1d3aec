/*
 * Turns the MT data connection on or off by sending the ICGCPROFILEACT command for profile 1, with
 * status 1 to open and 0 to close. One lazily created instance holds a busy flag, so a call made
 * while another is running returns at once. Opening first checks the usage profile and its data
 * threshold and may refuse, broadcasting a limit intent. Closing first stores the session's data
 * usage. Both refresh the active connections from PlutoState afterwards.
 */
package com.allelor.isathub.mtconnection;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.manager.UsageManager;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.ICGCPROFILEACTCommandBO;
import com.allelor.isathub.model.pluto.WProfileStatus;
import com.allelor.isathub.mtconnection.bo.PlutoState;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.wideeyeutils.ICGProfile;

/**
 * Pluto Connection manager performs activation and deactivation
 * of data connection for Pluto MT based on user settings and MT 
 * behavior
 * 
 *
 */
public class PlutoConnectionManager
{
   private static final String TAG = PlutoConnectionManager.class.getName();
   private static PlutoConnectionManager mInstance = null;
   private boolean isBusy = false;
   
   /**
    * Created on first call with no locking.
    */
   public static PlutoConnectionManager getInstance(){
      if(mInstance == null) {
         mInstance = new  PlutoConnectionManager();
      }
      return mInstance;
   }
   
   /**
    * Returns the busy status of the Connection Manager 
    * @return
    */
   public boolean isBusy() {
      return  isBusy;
   }
   
   /**
    * sets the busy status to true or false
    * @param busy
    */
   public void setBusy(boolean busy) {
      this.isBusy = busy;
   }
   
   public void openDataConnection(Context context){
   
      // Drops the request entirely while another open or close is running, not queued.
      if(isBusy()){
         return;
      } 
      
      ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
      WideEyeDataModel wideEyeModel = applicationState.getWideEyeModel();
      try{
         
         setBusy(true);   
        
         //fetching the threshold from the applied profile
         DeviceManager.getInstance();
         UsageManager usageManager = UsageManager.getInstance();
         ICGProfile profile = usageManager.getProfile();
         
         // Without an applied profile there is no threshold to check, so the connection is marked
         // off and no command is sent.
         if(profile==null){
            applicationState.setConnectedToMt(false);
            return;
         }
         usageManager.getStoredImeter(context);
         long threshold = profile.getThreshold();
         // A positive threshold means a data limit is set. Reaching it marks the limit, broadcasts
         // DATA_LIMIT_REACHED and returns before the command.
         if(threshold >0 ) {
            if(usageManager.checkThresholdReached(context)){
               //Data Limit Reached 
               applicationState.setConnectedToMt(false);
               applicationState.setDataLimitReached(true);
               Intent intent = new Intent("com.allelor.intent.ui.DATA_LIMIT_REACHED");
               context.sendBroadcast(intent);
               return;
            } else {
               applicationState.setDataLimitReached(false);
            }
            profile.getWarningLimit();
            // A reached warning only broadcasts DATA_WARNING_REACHED; the connection still
            // proceeds.
            if(usageManager.checkWarningReached(context)) {
               Intent intent = new Intent("com.allelor.intent.ui.DATA_WARNING_REACHED");
               context.sendBroadcast(intent);
              }
         } else {
            // Zero or negative threshold: used volume is reset to 0.0. Only exactly zero reaches
            // the two blocks below, so a negative value skips them.
            wideEyeModel.setIcgcVOLUsed(0.0);
         }
         // With no threshold, the session meter starts from the last meter value read from the UT,
         // when that read succeeds.
         if(threshold ==0 && UsageManager.getInstance().getLastImeterFromUT(context)){
            usageManager.setSessionImeter(context,usageManager.getLastImeter());
         }
         if (threshold ==0){
            //reset if no threshold set
            usageManager.setConnectionProfileThreshold(context, 0L,0);
         } 
         ICGCPROFILEACTCommandBO commandBO = new ICGCPROFILEACTCommandBO();
         commandBO.setCommandName("ICGCPROFILEACT");
         commandBO.setCommandType(CommandBOImpl.CommandType.SET);
         commandBO.setOnError(CommandBOImpl.OnError.RETURN);
         WProfileStatus profileStatus = new WProfileStatus();
         // Status 1 for profile id 1 is placed in the shared data model as the activation input
         // before the command runs.
         profileStatus.setStatus(1);
         profileStatus.setProfileID(1);
         wideEyeModel.setInputProfileActivation(profileStatus);
         
         //proceed with enabling data connection
         ActionManager mActionManager = ActionManager.getActionManager();
         boolean result = mActionManager.performCommand(commandBO, context);
         // A failed command marks the MT as not connected and returns; the finally still clears
         // busy but the refresh below is skipped.
         if(!result)
         {
            applicationState.setConnectedToMt(false);
            return;
         }
      }catch(Exception ex){
         // Any exception is logged and marks the MT as not connected, then falls through to the
         // refresh below.
         applicationState.setConnectedToMt(false);
         LPLog.e(TAG, "PlutoConnectionManager.openDataConnection ------ "+ex.getMessage(), ex);
      } finally {
         setBusy(false);
      }
      // refresh the connection state after activation or after a failure
      try{
         // Reached only after a successful command or a caught exception; the early returns above
         // leave before this.
         PlutoState.getInstance().getActiveConnections(context);
      } catch(Exception ex) {
         LPLog.e(TAG, "PlutoConnectionManager.openDataConnection ------ "+ex.getMessage());
      }
      finally {
         setBusy(false);
      }
   }
   
   public void closeDataConnection(Context context){
      
      if(isBusy()){
         return;
      }
      try{
         setBusy(true);
         ApplicationState applicationState = (ApplicationState) context.getApplicationContext();     
         WideEyeDataModel wideEyeModel = applicationState.getWideEyeModel();   
         
         
        // Used only when the model's used volume is 0; otherwise that volume, cast to int, becomes
        // the session data.
        int counterData =UsageManager.getInstance().getSessionDataUsage(context);
        if(wideEyeModel.getIcgcVOLUsed() != 0){
           UsageManager.getInstance().setSessionData((int)wideEyeModel.getIcgcVOLUsed());
        }else{
           UsageManager.getInstance().setSessionData(counterData);
        }
        //persisting the session usage 
            UsageManager.getInstance().persistSessionData(context);
          
            // disabling MTDATA
            ICGCPROFILEACTCommandBO commandBO = new ICGCPROFILEACTCommandBO();
            commandBO.setCommandName("ICGCPROFILEACT");
            commandBO.setCommandType(CommandBOImpl.CommandType.SET);
            commandBO.setOnError(CommandBOImpl.OnError.RETURN);
            WProfileStatus profileStatus = new WProfileStatus();
            // Status 0 for profile id 1 asks the MT to deactivate the profile.
            profileStatus.setStatus(0);
            profileStatus.setProfileID(1);
            wideEyeModel.setInputProfileActivation(profileStatus);
            
            ActionManager mActionManager = ActionManager.getActionManager();
            boolean result = mActionManager.performCommand(commandBO, context);
            // Only on success is the session meter reset to -1 and the last session data fetched
            // again.
            if(result)
            {
            	//reset the session imeter
            	UsageManager.getInstance().setSessionImeter(context, -1L);
            	UsageManager.getInstance().fetchLastSessionData(context);
            }         
      }catch(Exception ex){
         // Errors are logged only; unlike opening, the connected flag is not changed here.
         LPLog.e(TAG, "PlutoConnectionManager.closeDataConnection ------ "+ex.getMessage());
      }
      // This refresh runs on every path that passed the busy check, since the block above has no
      // return, and its finally clears busy.
      try{
         PlutoState.getInstance().getActiveConnections(context);
      } catch(Exception ex) {
         LPLog.e(TAG, "PlutoConnectionManager.closeDataConnection ------ "+ex.getMessage());
      }
      finally {
         setBusy(false);
      }
   }
}
