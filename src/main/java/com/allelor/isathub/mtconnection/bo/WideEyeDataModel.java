/*
 * Holds the values exchanged with a terminal, in pairs: "input" fields for what a caller wants to
 * send and "response" fields for what was read back. The areas covered are firewall, usage
 * reports, connection and ICG profiles, pointing, access control, Wi-Fi, MAC filtering, SMS,
 * password change and iclck. Every setter stores its argument reference as given, with no
 * validation or copying, and every getter but one returns the field as stored; getWizardModel
 * instead creates its model on first use. The nested enums turn integer codes into constants with
 * fromInt and back with getValue. Each fromInt indexes the enum's values() array, so the order in
 * which constants are declared carries meaning.
 */
package com.allelor.isathub.mtconnection.bo;

import com.allelor.isathub.model.pluto.FirewallProfile;
import com.allelor.isathub.model.pluto.IMSIUsageReport;
import com.allelor.isathub.model.pluto.PlutoPointingIndication;
import com.allelor.isathub.model.pluto.TerminalUsageReport;
import com.allelor.isathub.model.pluto.WConnectionProfile;
import com.allelor.isathub.model.pluto.WProfileStatus;
import com.allelor.isathub.model.pluto.accesscontrol.AccesControlDeviceList;
import com.allelor.isathub.model.pluto.accesscontrol.AccessControlManagement;
import com.allelor.isathub.model.pluto.accesscontrol.AccessControlRule;
import com.allelor.isathub.model.pluto.network.MacFilterEntry;
import com.allelor.isathub.model.pluto.network.WiFiSecurity;
import com.allelor.isathub.ui.model.WizardModel;
import com.allelor.isathub.utils.wideeyeutils.ICGProfile;

import java.util.List;

/**
 * Object fields stay null and primitive fields stay zero until their setter is called, so a reader
 * cannot tell "never set" from a real zero in the int and double fields.
 */
public class WideEyeDataModel {

    /**
     * Receives no value inside this class; it is filled only through setCgregError.
     */
    private String cgregError;
    private String smsResponseMessageRef;
    private String smsInputAddress;
    private String smsInputMesssage;
    private String cmgfInput;
    private String cmgfResponse;
    private String cmgsInput;
    /**
     * Kept apart from cmgsInput, so both forms can be set and read independently.
     */
    private String cmgsInputRaw;
    /**
     * The list reference is kept as handed to setResponseIIPFW, so later changes to that list by
     * the caller show through getResponseIIPFW.
     */
    private List<FirewallProfile> responseIIPFW;
    /**
     * The comment's 0/1 codes match TerminalFirewallState.getValue, and fromInt maps them back: 0
     * gives Disabled, 1 gives Enabled.
     */
    private TerminalFirewallState inputFwState; //0 = disabled, 1 = enable
    private TerminalFirewallState responseFwState; //0 = disabled, 1 = enable
    private FirewallProfile inputFwManager;

    private TerminalUsageReport responseTerminalUsageReport;
    private IMSIUsageReport responseIMSIUsageReport;
    private TerminalUsageReport inputTerminalUsageReport;
    /**
     * Stored by reference like the other list fields; a null list stays null.
     */
    private List<TerminalUsageReport> iteUsageReportResponseList;
    private TerminalUsageReportOperationMode responseTerminalOperationMode;
    private TerminalUsageReportOperationMode inputTerminalOperationMode;
    
    private WConnectionProfile responseConnectionProfile;
    /**
     * Set through setResponseICGCProfile, whose parameter is named wCGProfile; the value lands in
     * this field unchanged.
     */
    private List<ICGProfile> responseICGCProfile;
    private WConnectionProfile inputConnectionProfile;

    private WProfileStatus responseProfileActivation;
    /**
     * Written by setIcgProfileActError but read by getIcgProfileError, so search for both names
     * when renaming it.
     */
    private String icgProfileActError;
    private WProfileStatus inputProfileActivation;
    
    /**
     * The response side of the pointing pair; its accessors lack the "Response" prefix that the
     * other response fields use.
     */
    private PlutoPointingIndication pointingIndication;
    private PlutoPointingIndication inputPointingIndication;    

    private AccessControlManagement responseAccessControl;
    private AccessControlManagement inputAccessControl;
    
    private AccesControlDeviceList responseControlDevL;

    /**
     * Left null until getWizardModel or setWizardModel touches it; getWizardModel fills it on
     * demand.
     */
    private WizardModel wizardModel;

    private String  responseSSID;
    private WiFiSecurity responseSecurity;
    private WiFiNetworkMode responseWiFiMode;
    
    private String  inputSSID;
    private WiFiSecurity inputSecurity;
    private WiFiNetworkMode inputWiFiMode;
    
    private AccessControlState responseACMState;  
    private AccessControlRule  responseACMRule;

    private AccessControlState inputACMState;  
    private AccessControlRule  inputACMRule;
    
    private List<MacFilterEntry> responseIAMFEntry;
    private MacFilterState responseMacFilter;
    private MacFilterEntry inputIAMFEntry;
    private MacFilterState inputMacFilter;
    private MacFilterMode responseMacMode;
    private MacFilterMode inputMacMode;
    
    private ICGProfile inputICGCProfile;
    /**
     * Starts at 0 until set. It is read through getResponseICGCDefProfile and written through
     * setResponseICGCDEfProfile, whose names differ only in letter case.
     */
    private int responseICGCDEfProfile;
    private int inputICGCDefProfile;
    
    // Monitor
    private double icgcVOLUsed;
    private double icgcVOLTH;
    
    // change password
    private String cpwdInputFac;
    private String cpwdInputOldPassword;
    private String cpwdNewPassword;
    
    //iclk
    private int iclckMode;
    private String iclckPassword;
    private String iclckFac;
    
    public TerminalFirewallState getResponseFwState() {
        return responseFwState;
    }

    public void setResponseFwState(TerminalFirewallState responseFwState) {
        this.responseFwState = responseFwState;
    }
    
    public TerminalUsageReport getResponseTerminalUsageReport() {
        return responseTerminalUsageReport;
    }

    public void setResponseTerminalUsageReport(TerminalUsageReport responseTerminalUsageReport) {
        this.responseTerminalUsageReport = responseTerminalUsageReport;
    }    
    
    public IMSIUsageReport getResponseIMSIUsageReport() {
        return responseIMSIUsageReport;
    }

    public void setResponseIMSIUsageReport(IMSIUsageReport responseIMSIUsageReport) {
        this.responseIMSIUsageReport = responseIMSIUsageReport;
    }
    
    public TerminalUsageReportOperationMode getResponseTerminalOperationMode() {
        return responseTerminalOperationMode;
    }

    public void setResponseTerminalOperationMode(TerminalUsageReportOperationMode responseTerminalOperationMode) {
        this.responseTerminalOperationMode = responseTerminalOperationMode;
    }
    
    public WConnectionProfile getResponseConnectionProfile() {
        return responseConnectionProfile;
    }

    public void setResponseConnectionProfile(WConnectionProfile responseConnectionProfile) {
        this.responseConnectionProfile = responseConnectionProfile;
    }
    
    public WProfileStatus getResponseProfileActivation() {
        return responseProfileActivation;
    }

    public void setResponseProfileActivation(WProfileStatus responseProfileActivation) {
        this.responseProfileActivation = responseProfileActivation;
    }
    
    public PlutoPointingIndication getPointingIndication() {
        return pointingIndication;
    }

    public void setPointingIndication(PlutoPointingIndication pointingIndication) {
        this.pointingIndication = pointingIndication;
    }
    
    public AccessControlManagement getResponseAccessControl() {
        return responseAccessControl;
    }

    public void setResponseAccessControl(AccessControlManagement responseAccessControl) {
        this.responseAccessControl = responseAccessControl;
    }
    
    public AccesControlDeviceList getResponseControlDevL() {
        return responseControlDevL;
    }

    public void setResponseControlDevL(AccesControlDeviceList responseControlDevL) {
        this.responseControlDevL = responseControlDevL;
    }
 
    public String getResponseSSID() {
        return responseSSID;
    }

    public void setResponseSSID(String responseSSID) {
        this.responseSSID =  responseSSID;
    }
    
    public WiFiSecurity getResponseSecurity() {
        return responseSecurity;
    }

    public void setResponseSecurity(WiFiSecurity responseSecurity) {
        this.responseSecurity =  responseSecurity;
    }
    
    public WiFiNetworkMode getResponseWiFiMode() {
        return responseWiFiMode;
    }

    public void setResponseWiFiMode(WiFiNetworkMode responseWiFiMode) {
        this.responseWiFiMode =  responseWiFiMode;
    }
    
    public AccessControlState getResponseACMState() {
        return responseACMState;
    }

    public void setResponseACMState(AccessControlState responseACMState) {
        this.responseACMState =  responseACMState;
    }
    
    public AccessControlRule getResponseACMRule() {
        return responseACMRule;
    }

    public void setResponseACMRule(AccessControlRule responseACMRule) {
        this.responseACMRule =  responseACMRule;
    }
    
    public String getSmsResponseMessageRef() {
        return smsResponseMessageRef;
    }

    public void setSmsResponseMessageRef(String smsResponseMessageRef) {
        this.smsResponseMessageRef =  smsResponseMessageRef;
    }
    
    public String getSmsInputAddress() {
        return smsInputAddress;
    }

    public void setSmsInputAddress(String smsInputAddress) {
        this.smsInputAddress =  smsInputAddress;
    }
    
    public String getSmsInputMesssage() {
        return smsInputMesssage;
    }

    public void setSmsInputMesssage(String smsInputMesssage) {
        this.smsInputMesssage =  smsInputMesssage;
    }
    
    public String getCmgfInput() {
        return cmgfInput;
    }

    public void setCmgfInput(String cmgfInput) {
        this.cmgfInput =  cmgfInput;
    }
    
    public String getCmgfResponse() {
        return cmgfResponse;
    }

    public void setCmgfResponse(String cmgfResponse) {
        this.cmgfResponse =  cmgfResponse;
    }
    
    public String getCmgsInput() {
        return cmgsInput;
    }

    public void setCmgsInput(String cmgsInput) {
        this.cmgsInput =  cmgsInput;
    }
    
    public String getCmgsInputRaw() {
        return cmgsInputRaw;
    }

    public void setCmgsInputRaw(String cmgsInputRaw) {
        this.cmgsInputRaw =  cmgsInputRaw;
    }   
       
    public int getIclckMode() {
        return iclckMode;
    }

    public void setIclckMode(int iclckMode) {
        this.iclckMode =  iclckMode;
    }
        
    public String getIclckPassword() {
        return iclckPassword;
    }

    public void setIclckPassword(String iclckPassword) {
        this.iclckPassword =  iclckPassword;
    } 
        
    public String getIclckFac() {
        return iclckFac;
    }

    public void setIclckFac(String iclckFac) {
        this.iclckFac =  iclckFac;
    }     
            
    public MacFilterState getResponseMacFilter() {
        return responseMacFilter;
    }

    public void setResponseMacFilter(MacFilterState responseMacFilter) {
        this.responseMacFilter =  responseMacFilter;
    }
    
    public List<MacFilterEntry> getResponseIAMFEntry() {
        return responseIAMFEntry;
    }

    public void setResponseIAMFEntry(List<MacFilterEntry>  responseIAMFEntry) {
        this.responseIAMFEntry =  responseIAMFEntry;
    }

    public MacFilterMode getResponseMacMode() {
        return responseMacMode;
    }

    public void setResponseMacMode(MacFilterMode responseMacMode) {
        this.responseMacMode =  responseMacMode;
    }    
    

    
    public double getIcgcVOLTH() {
        return icgcVOLTH;
    }

    public void setIcgcVOLTH(double icgcVOLTH) {
        this.icgcVOLTH =  icgcVOLTH;
    }
    
    public double getIcgcVOLUsed() {
        return icgcVOLUsed;
    }

    public void setIcgcVOLUsed(double icgcVOLUsed) {
        this.icgcVOLUsed =  icgcVOLUsed;
    }
    
    public ICGProfile getInputICGCProfile() {
        return inputICGCProfile;
    }

    public void setInputICGCProfile(ICGProfile inputICGCProfile) {
        this.inputICGCProfile =  inputICGCProfile;
    } 
            
    public int getInputICGCDefProfile() {
        return inputICGCDefProfile;
    }

    public void setInputICGCDefProfile(int inputICGCDefProfile) {
        this.inputICGCDefProfile =  inputICGCDefProfile;
    }    
    
    public int getResponseICGCDefProfile() {
        return responseICGCDEfProfile;
    }

    /**
     * The parameter is called inputICGCDEfProfile, but the value goes into the response field, not
     * into inputICGCDefProfile.
     */
    public void setResponseICGCDEfProfile(int inputICGCDEfProfile) {
        this.responseICGCDEfProfile =  inputICGCDEfProfile;
    }
    
    public MacFilterState getInputMacFilter() {
        return inputMacFilter;
    }

    public void setInputMacFilter(MacFilterState inputMacFilter) {
        this.inputMacFilter =  inputMacFilter;
    }  
    
    public MacFilterEntry getInputIAMFEntry() {
        return inputIAMFEntry;
    }

    public void setInputIAMFEntry(MacFilterEntry inputIAMFEntry) {
        this.inputIAMFEntry =  inputIAMFEntry;
    }  
    
    public MacFilterMode getInputMacMode() {
        return inputMacMode;
    }

    public void setInputMacMode(MacFilterMode inputMacMode) {
        this.inputMacMode =  inputMacMode;
    }    
    public TerminalFirewallState getInputFwState() {
        return inputFwState;
    }

    public void setInputFwState(TerminalFirewallState inputFwState) {
        this.inputFwState =  inputFwState;
    }
    
    public FirewallProfile getInputFwManager() {
        return inputFwManager;
    }

    public void setInputFwManager(FirewallProfile inputFwManager) {
        this.inputFwManager =  inputFwManager;
    }        
    
    public TerminalUsageReport getInputTerminalUsageReport() {
        return inputTerminalUsageReport;
    }

    public void setInputTerminalUsageReport(TerminalUsageReport inputTerminalUsageReport) {
        this.inputTerminalUsageReport =  inputTerminalUsageReport;
    } 
    
    public TerminalUsageReportOperationMode getInputTerminalOperationMode() {
        return inputTerminalOperationMode;
    }

    public void setInputTerminalOperationMode(TerminalUsageReportOperationMode inputTerminalOperationMode) {
        this.inputTerminalOperationMode =  inputTerminalOperationMode;
    } 
    
    public WConnectionProfile getInputConnectionProfile() {
        return inputConnectionProfile;
    }

    public void setInputConnectionProfile(WConnectionProfile inputConnectionProfile) {
        this.inputConnectionProfile =  inputConnectionProfile;
    }
    
    public WProfileStatus getInputProfileActivation() {
        return inputProfileActivation;
    }

    public void setInputProfileActivation(WProfileStatus inputProfileActivation) {
        this.inputProfileActivation =  inputProfileActivation;
    }

    
    public PlutoPointingIndication getInputPointingIndication() {
        return inputPointingIndication;
    }

    public void setInputPointingIndication(PlutoPointingIndication inputPointingIndication) {
        this.inputPointingIndication =  inputPointingIndication;
    }
    
    public AccessControlManagement getInputAccessControl() {
        return inputAccessControl;
    }

    public void setInputAccessControl(AccessControlManagement inputAccessControl) {
        this.inputAccessControl =  inputAccessControl;
    } 
        
        
    public String getInputSSID() {
        return inputSSID;
    }

    public void setInputSSID(String inputSSID) {
        this.inputSSID =  inputSSID;
    }
    
    public WiFiSecurity getInputSecurity() {
        return inputSecurity;
    }

    public void setInputSecurity(WiFiSecurity inputSecurity) {
        this.inputSecurity =  inputSecurity;
    }
    
    public WiFiNetworkMode getInputWiFiMode() {
        return inputWiFiMode;
    }

    public void setInputWiFiMode(WiFiNetworkMode inputWiFiMode) {
        this.inputWiFiMode =  inputWiFiMode;
    } 
            
    public AccessControlState getInputACMState() {
        return inputACMState;
    }

    public void setInputACMState(AccessControlState inputACMState) {
        this.inputACMState =  inputACMState;
    }
    
    public AccessControlRule getInputACMRule() {
        return inputACMRule;
    }

    public void setInputACMRule(AccessControlRule inputACMRule) {
        this.inputACMRule =  inputACMRule;
    }
    
    public List<TerminalUsageReport> getIteUsageReportResponseList() {
        return iteUsageReportResponseList;
    }

    public void setIteUsageReportResponseList(List<TerminalUsageReport> iteUsageReportResponseList) {
        this.iteUsageReportResponseList = iteUsageReportResponseList;
    }
    
    
    public List<ICGProfile> getResponseICGCProfile() {
        return responseICGCProfile;
    }

    /**
     * Replaces the whole list reference; it does not merge with the list held before.
     */
    public void setResponseICGCProfile(List<ICGProfile> wCGProfile) {
        this.responseICGCProfile = wCGProfile;
    }    
    
    /**
     * Returns icgProfileActError; the getter's name drops the "Act" that the field and setter
     * carry.
     */
    public String getIcgProfileError() {
        return icgProfileActError;
    }

    public void setIcgProfileActError(String icgProfileActError) {
        this.icgProfileActError = icgProfileActError;
    }
    
    public String getCgregError() {
        return cgregError;
    }

    public void setCgregError(String cgregError) {
        this.cgregError = cgregError;
    }
        
    public List<FirewallProfile> getResponseIIPFW() {
        return responseIIPFW;
    }
    
        
        
    public void setResponseIIPFW(List <FirewallProfile> firewallProfile) {
        this.responseIIPFW = firewallProfile;
    }
    
    /**
     * Creates a WizardModel on the first call and keeps it, so later calls return the same
     * instance and the result is never null. After setWizardModel(null), the next call builds a
     * new model.
     */
    public WizardModel getWizardModel() {
        if(wizardModel == null)
            wizardModel = new WizardModel();
        return wizardModel;
    }

    /**
     * Replaces the lazily created instance; callers holding the old model from getWizardModel keep
     * that old object.
     */
    public void setWizardModel(WizardModel wizardModel) {
        this.wizardModel = wizardModel;
    }    
    
    
    public String getCpwdInputFac() {
        return cpwdInputFac;
    }

    public void setCpwdInputFac(String cpwdInputFac) {
        this.cpwdInputFac =  cpwdInputFac;
    }
    
    public String getCpwdInputOldPassword() {
        return cpwdInputOldPassword;
    }

    public void setCpwdInputOldPassword(String cpwdInputOldPassword) {
        this.cpwdInputOldPassword =  cpwdInputOldPassword;
    }
    
    public String getCpwdNewPassword() {
        return cpwdNewPassword;
    }

    public void setCpwdNewPassword(String cpwdNewPassword) {
        this.cpwdNewPassword =  cpwdNewPassword;
    }
    
    // values are inverted: Disabled = 1, Enabled = 0
    public enum AccessControlState {
        /**
         * Declared with Disabled first, so ordinal 0 is Disabled carrying value 1, and ordinal 1
         * is Enabled carrying value 0.
         */
        Disabled(1), Enabled(0);
        
        private int value;
    
        AccessControlState(int value) {
            this.value = value;
        }            
         /**
          * Maps a code to its constant by indexing values() at 1 - i, which undoes the inverted
          * codes. For example, i = 1 gives index 0, which is Disabled (value 1), and i = 0 gives
          * index 1, which is Enabled (value 0); thus fromInt(x).getValue() equals x for 0 and 1.
          * Any other i, such as 2 (index -1) or -1 (index 2), throws
          * ArrayIndexOutOfBoundsException.
          */
         public static AccessControlState fromInt(int i) {
            return AccessControlState.values()[1-i];
        }

        /**
         * Returns the inverted code, not the ordinal: Disabled gives 1 and Enabled gives 0.
         */
        public int getValue() {
            return value;
        }
        
    }  
    
    public enum WiFiNetworkMode {
        /**
         * Each value equals the constant's ordinal, which lets fromInt index values() directly;
         * reordering or inserting constants would shift that mapping.
         */
        B(0), G(1), BG(2), BGN(3);
       
        private int value;
    
        WiFiNetworkMode(int value) {
            this.value = value;
        }         
         /**
          * Looks the constant up by position: fromInt(2) returns BG and fromInt(3) returns BGN.
          * Any i outside 0 to 3 throws ArrayIndexOutOfBoundsException.
          */
         public static WiFiNetworkMode fromInt(int i) {
            return WiFiNetworkMode.values()[i];
        }

        public int getValue() {
            return value;
        }
        
    }     
    
    
    public enum TerminalFirewallState {
        /**
         * Values 0 and 1 match the ordinals, so fromInt and getValue are inverses for these two
         * codes.
         */
        Disabled(0), Enabled(1);
       
        private int value;
    
        TerminalFirewallState(int value) {
            this.value = value;
        }         
         /**
          * fromInt(0) gives Disabled and fromInt(1) gives Enabled; a negative i or an i of 2 or
          * more throws ArrayIndexOutOfBoundsException.
          */
         public static TerminalFirewallState fromInt(int i) {
            return TerminalFirewallState.values()[i];
        }

        public int getValue() {
            return value;
        }
        
    }         
    
    public enum TerminalUsageReportOperationMode {
        /**
         * Same codes as TerminalFirewallState, but a separate type, so the two cannot be assigned
         * to each other.
         */
        Disabled(0), Enabled(1);
       
        private int value;
    
        TerminalUsageReportOperationMode(int value) {
            this.value = value;
        }         
         /**
          * Indexes values() by i, so only 0 and 1 are accepted; other values throw
          * ArrayIndexOutOfBoundsException.
          */
         public static TerminalUsageReportOperationMode fromInt(int i) {
            return TerminalUsageReportOperationMode.values()[i];
        }

        public int getValue() {
            return value;
        }
        
    }     
    
    public enum MacFilterState {
        /**
         * Disabled at ordinal 0 and Enabled at ordinal 1, each with a value equal to its ordinal;
         * this is not the inverted scheme used by AccessControlState.
         */
        Disabled(0), Enabled(1);
       
        private int value;
    
        MacFilterState(int value) {
            this.value = value;
        }         
         /**
          * fromInt(1) yields Enabled; an out-of-range code throws ArrayIndexOutOfBoundsException
          * instead of returning null.
          */
         public static MacFilterState fromInt(int i) {
            return MacFilterState.values()[i];
        }

        public int getValue() {
            return value;
        }
        
    }    
    
     public enum MacFilterMode {
        /**
         * Reject carries 0 and Permit carries 1, again equal to their ordinals, which fromInt
         * relies on.
         */
        Reject(0), Permit(1);
       
        private int value;
    
        MacFilterMode(int value) {
            this.value = value;
        }         
         /**
          * Returns Reject for 0 and Permit for 1; any other integer throws
          * ArrayIndexOutOfBoundsException.
          */
         public static MacFilterMode fromInt(int i) {
            return MacFilterMode.values()[i];
        }

        public int getValue() {
            return value;
        }
        
    }    
    public enum MacFilterList {
        /**
         * No field in this class has this type; it shares the ordinal-equals-value layout of the
         * other enums, with Blocked at 0 and Allowed at 1.
         */
        Blocked(0), Allowed(1);
       
        private int value;
    
        MacFilterList(int value) {
            this.value = value;
        }         
         /**
          * Positional lookup like the others: fromInt(0) gives Blocked and fromInt(1) gives
          * Allowed, and anything else throws ArrayIndexOutOfBoundsException.
          */
         public static MacFilterList fromInt(int i) {
            return MacFilterList.values()[i];
        }

        public int getValue() {
            return value;
        }
        
    }          
    
}
