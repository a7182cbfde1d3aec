package com.allelor.isathub.utils.constants;

import java.io.File;
import java.util.HashMap;

/**
 * Constant Data used in Application.
 */
public final class ConstantClass {

	/** The Constant CFUN_MODE. */
	public static final String CFUN_MODE = "1";
	
	/** The Constant CFUN_PARAMETER. */
	public static final String CFUN_PARAMETER = "1";
	
	/** The Constant CALL_COUNTER. */
	public static final String CALL_COUNTER = "CS";
	
	/** The Constant DATA_COUNTER. */
	public static final String DATA_COUNTER = "PS";
	
	/** The Constant DATA. */
	public static final String DATA = "data";
	
	/** The Constant SEND_BUTTON. */
	public static final String SEND_BUTTON = "com/mmi/startup/resource/images/Send_Button.gif";
	// LAUNCH_PAD
	/** The Constant RESET_MODE. */
	public static final String RESET_MODE = "3";
	
	// LANGUAGE & HELP VALUE
	/** The Constant ATTRIBUTIONFILEPATH. */
	public static final String ATTRIBUTIONFILEPATH = "com/mmi/help/Attributions";
	
	/** The Constant helpPath. */
	public static final String helpPath = "com/mmi/help/Start up.html";
	
	/** The Constant helpIDPath. */
	public static final String helpIDPath = "com/mmi/commonlib/HelpID.ini";
	
	/** The Constant ActionPath. */
	public static final String ActionPath = "com/mmi/commonlib/Action";
	
	/** The Constant AddValue. */
	public static final String AddValue = "AddValue";
	
	// A variable to hold the length of the phone numbers entered
	/** The Constant DIALLEDDIGITS. */
	public static final int DIALLEDDIGITS = 10;
	
	/** The Constant UT_IP_PORT. */
	public static final int UT_IP_PORT = 9998;
	
	/** The Constant HNS. */
	public static final String HNS = "HNS";
	
	/** The Constant HNS_PORT. */
	public static final int HNS_PORT = 1829;
	
	/** The Constant HNS_IP. */
	public static final String HNS_IP = "192.168.128.100";
	
	/** The Constant RS_CMD_SET_SIMPIN. */
	public static final String RS_CMD_SET_SIMPIN = "simpin_auth";
	
	/** The Constant RS_CMD_TEST_LOG. */
	public static final String RS_CMD_TEST_LOG = "log_test";
	
	/** The Constant TNT_PORT. */
	public static final int TNT_PORT = 5454;
	
	/** The Constant TNT_IP. */
	public static final String TNT_IP = "192.168.0.1";
	
	/** The Constant NEW_CMD_PROP_FILE_PATH. */
	public static final String NEW_CMD_PROP_FILE_PATH =	"com/mmi/config/CmdSettings.properties";
	
	/** The Constant CONNECT. */
	public static final String CONNECT = "connect";
	
	/** The Constant REGISTER. */
	public static final String REGISTER = "register";
	
	/** The Constant MAC. */
	public static final boolean MAC = false;
	
	/** The Constant WINDOWS. */
	public static final boolean WINDOWS = true;
	
	/** The Constant LINE_SEP_SUPPORTTAB. */
	public static final String LINE_SEP_SUPPORTTAB = "com/mmi/startup/resource/lineSep_supportTab.JPG";

	/** The Constant ICON_PATH. */
	public static final String ICON_PATH = "com/mmi/startup/resource/images/";
	
	/** The Constant ICON_ACTIVE. */
	public static final String ICON_ACTIVE = "active";
	
	/** The Constant ICON_ACTIVE_ROLL. */
	public static final String ICON_ACTIVE_ROLL = "activeRole";
	
	/** The Constant ICON_AVAILABLE. */
	public static final String ICON_AVAILABLE = "available";
	
	/** The Constant ICON_AVAILABLE_ROLL. */
	public static final String ICON_AVAILABLE_ROLL = "availableRole";
	
	/** The Constant ICON_UNAVAILABLE. */
	public static final String ICON_UNAVAILABLE = "unavailable";

	/** The Constant ALLELOR_ICON. */
	public static final String ALLELOR_ICON = "com/mmi/startup/resource/images/Allelor.gif";
	
	/** The Constant NERA_ICON. */
	public static final String NERA_ICON = "com/mmi/startup/resource/images/Thrane.gif";
	
	/** The Constant THRANE_ICON. */
	public static final String THRANE_ICON = "com/mmi/startup/resource/images/Thrane.gif";
	
	/** The Constant JRC_ICON. */
	public static final String JRC_ICON = "com/mmi/startup/resource/images/JRC.gif";
	
	/** The Constant HUGHES_ICON. */
	public static final String HUGHES_ICON = "com/mmi/startup/resource/images/Hughes.gif";
	
	/** The Constant X_STREAM_ICON. */
	public static final String X_STREAM_ICON = "com/mmi/startup/resource/images/X-Stream.gif";
	
	/** The Constant POINT_ICON. */
	public static final String POINT_ICON = "com/mmi/startup/resource/images/Point.gif";
	
	/** The Constant STREAMING_ICON. */
	public static final String STREAMING_ICON = "com/mmi/startup/resource/images/Streaming.gif";
	
	/** The Constant TEMP_ICON. */
	public static final String TEMP_ICON = "com/mmi/startup/resource/images/hot.gif";
	
	/** The Constant ADDVALUE_ICON. */
	public static final String ADDVALUE_ICON = "com/mmi/startup/resource/images/Addvalue.gif";
	
	/** The Constant INFO_ICON. */
	public static final String INFO_ICON = "com/mmi/startup/resource/images/Info.gif";
	
	/** The Constant STANDARD_ICON. */
	public static final String STANDARD_ICON = "com/mmi/startup/resource/images/Standard.gif";
	
	/** The Constant READY_ICON. */
	public static final String READY_ICON = "com/mmi/startup/resource/images/Ready.gif";
	
	/** The Constant REGISTRING_ICON. */
	public static final String REGISTRING_ICON = "com/mmi/startup/resource/images/Registering.gif";
	
	/** The Constant RETRIEVINGSTATUS_ICON. */
	public static final String RETRIEVINGSTATUS_ICON = "com/mmi/startup/resource/images/Retrieving_Status.gif";
	
	/** The Constant NOUT_ICON. */
	public static final String NOUT_ICON = "com/mmi/startup/resource/images/No_term_con.gif";
	
	/** The Constant UTSEARCH_ICON. */
	public static final String UTSEARCH_ICON = "com/mmi/startup/resource/images/Searching_term.gif";
	
	/** The Constant SMALL_ALERT_ICON. */
	public static final String SMALL_ALERT_ICON = "com/mmi/startup/resource/images/Alert_small.gif";
	
	/** The Constant GPS_INVALID. */
	public static final String GPS_INVALID = "com/mmi/startup/resource/images/GPS_invalid.gif";
	
	/** The Constant BAT_CHARGING. */
	public static final String BAT_CHARGING = "com/mmi/startup/resource/images/Bat_charging.gif";
	
	/** The Constant BAT_NOT_CHARGING. */
	public static final String BAT_NOT_CHARGING = "com/mmi/startup/resource/images/Bat_not_charging.gif";
	
	/** The Constant TEL_ACTIVE_ROLL_ICON. */
	public static final String TEL_ACTIVE_ROLL_ICON = "com/mmi/startup/resource/images/Tel_active_roll.gif";
	
	/** The Constant TEL_ACTIVE_ICON. */
	public static final String TEL_ACTIVE_ICON = "com/mmi/startup/resource/images/Tel_active.gif";
	
	/** The Constant TEL_ROLL_ICON. */
	public static final String TEL_ROLL_ICON = "com/mmi/startup/resource/images/Tel_roll.gif";
	
	/** The Constant TEL_ICON. */
	public static final String TEL_ICON = "com/mmi/startup/resource/images/Tel_unsel.gif";
	
	/** The Constant TEL_ICON_UNAVAIL. */
	public static final String TEL_ICON_UNAVAIL = "com/mmi/startup/resource/images/Tel_unavail.gif";
	
	/** The Constant SMS_ACTIVE_ROLL_ICON. */
	public static final String SMS_ACTIVE_ROLL_ICON = "com/mmi/startup/resource/images/SMS_active_roll.gif";
	
	/** The Constant SMS_ACTIVE_ICON. */
	public static final String SMS_ACTIVE_ICON = "com/mmi/startup/resource/images/SMS_active.gif";
	
	/** The Constant SMS_ROLL_ICON. */
	public static final String SMS_ROLL_ICON = "com/mmi/startup/resource/images/SMS_roll.gif";
	
	/** The Constant SMS_ICON_UNAVAIL. */
	public static final String SMS_ICON_UNAVAIL = "com/mmi/startup/resource/images/SMS_unavail.gif";
	
	/** The Constant SMS_ICON. */
	public static final String SMS_ICON = "com/mmi/startup/resource/images/SMS_unsel.gif";
	
	/** The Constant DATA_ACTIVE_ROLL_ICON. */
	public static final String DATA_ACTIVE_ROLL_ICON = "com/mmi/startup/resource/images/Data_active_roll.gif";
	
	/** The Constant DATA_ACTIVE_ICON. */
	public static final String DATA_ACTIVE_ICON = "com/mmi/startup/resource/images/Data_active.gif";
	
	/** The Constant DATA_ROLL_ICON. */
	public static final String DATA_ROLL_ICON = "com/mmi/startup/resource/images/Data_roll.gif";
	
	/** The Constant DATA_ICON_UNAVAIL. */
	public static final String DATA_ICON_UNAVAIL = "com/mmi/startup/resource/images/Data_unavail.gif";
	
	/** The Constant DATA_ICON. */
	public static final String DATA_ICON = "com/mmi/startup/resource/images/Data_unsel.gif";


	/** The Constant ENTER_POINTING. */
	public static final int ENTER_POINTING = 0;
	
	/** The Constant EXIT_POINTING. */
	public static final int EXIT_POINTING = 1;
	
	/** The Constant INTERNATIONAL_TYPE. */
	public static final String INTERNATIONAL_TYPE = "145";
	
	/** The Constant STANDARD_TYPE. */
	public static final String STANDARD_TYPE = "129";
	
	/** The Constant PDPTYPE. */
	public static final String PDPTYPE = "IP";
	
	/** The Constant ERROR_CODE_TIMEOUT. */
	public static final String ERROR_CODE_TIMEOUT = "TIMEOUT";

	// Registration Status values
	/** The Constant NOT_REGISTERED_NOT_SEARCHING. */
	public static final int NOT_REGISTERED_NOT_SEARCHING = 0;
	
	/** The Constant REGISTERED_HOME. */
	public static final int REGISTERED_HOME = 1;
	
	/** The Constant NOT_REGISTERED_SEARCHING. */
	public static final int NOT_REGISTERED_SEARCHING = 2;
	
	/** The Constant REGISTRATION_DENIED. */
	public static final int REGISTRATION_DENIED = 3;
	
	/** The Constant UNKNOWN. */
	public static final int UNKNOWN = 4;
	
	/** The Constant REGISTERED_ROAMING. */
	public static final int REGISTERED_ROAMING = 5;
	
	
	/** The Constant SIMICON_PATH. */
	public static final String SIMICON_PATH = "com/mmi/contacts/resource/SIM.gif";
	
	/** The Constant UTICON_PATH. */
	public static final String UTICON_PATH = "com/mmi/contacts/resource/UT.gif";
	
	
	/** The Constant m_strVMnum. */
	public static final String m_strVMnum = "00870700000000";


	/** The Constant errorStatus. Denotes ERROR STATUS */
	public static final String errorStatus = "ERROR";
	
	/** The Constant MIN_FRAME_WIDTH. */
	public static final int MIN_FRAME_WIDTH = 490;
	
	/** The Constant MIN_FRAME_HEIGHT. */
	public static final int MIN_FRAME_HEIGHT = 280;
	
	/** The Constant inSession. */
	public static final String inSession = "com/mmi/gps/resource/image/In session.gif";

	/** The Constant pointingMode. Denotes the pointing mode image */
	public static final String pointingMode = "com/mmi/gps/resource/image/pointing mode.gif";

	/** The Constant satImage. Denotes the signal image */
	public static final String satImage = "com/mmi/gps/resource/image/sat.gif";

	/** The Constant infoIcon. Denotes the info Icon */
	public static final String infoIcon = "com/mmi/startup/resource/images/Alert.gif";
	
	/** The Constant infoIcon2. Denotes the info Icon */
	public static final String infoIcon2 = "com/mmi/startup/resource/images/Info.gif";

	/** The Constant infoStatus. Denotes INFO STATUS */
	public static final String infoStatus = "INFO";

	/** The Constant errorAudio. Denotes the Audio */
	public static final String errorAudio = "com/mmi/startup/resource/recycle.wav";
	
	/** The Constant errorIcon. Denotes the error Icon */
	public static final String errorIcon = "com/mmi/startup/resource/images/Error.gif";
	
	/** The Constant fatalStatus. Denotes FATAL STATUS */
	public static final String fatalStatus = "FATAL";
	
	/** The Constant peppath. Denotes Properties file path for PEP classes */
	public static final String peppath = "com/mmi/pep/resource/";
	
	/** The Constant urlProfile. Denotes the profile URL */
	public static final String urlProfile = "www.vendor.example";
	
	/** The Constant imagePath. Denotes Images path for GPS Supports classes */
	public static final String imagePath = "com/mmi/gps/resource/image/";
	
	/** The Constant mapImage. Denotes the Backgound map Image */
	public static final String mapImage = "com/mmi/gps/resource/image/BaseMap.png";
	
	/** The Constant data. Denotes data Image in Control Panel*/
	public static final String data = "com/mmi/cnm/resource/image/Ready data.gif";
	
	/** The Constant tele. Denotes telephone Image in Control Panel*/
	public static final String tele = "com/mmi/cnm/resource/image/telephone.gif";
	
	/** The Constant sms. Denotes SMS Image in Control Panel*/
	public static final String sms = "com/mmi/cnm/resource/image/Ready SMS.gif";
	
	/** The Constant diconnectButtnEnb. Denotes the Disconnect button Enabled state*/
	public static final String diconnectButtnEnb = "com/mmi/gps/resource/image/Disconnect_available.gif";
	
	/** The Constant diconnectButtnDis. Denotes the Disconnect button Disabled state*/
	public static final String diconnectButtnDis = "com/mmi/gps/resource/image/Disconnect_unavailable.gif";
	
	/** The Constant systemready. Denotes the System OK in GPS location panel*/
	public static final String systemready = "com/mmi/gps/resource/image/System OK_Ready.gif";
	
	/** The Constant acquiringGPS. Denotes the Acquiring GPS fix icon in GPS location panel*/
	public static final String acquiringGPS = "com/mmi/gps/resource/image/Acquiring GPS fix.gif";
	
	/** The Constant indicator. Denotes the indicator led symbol*/
	public static final String indicator = "com/mmi/gps/resource/image/Black_ball.gif";
	
	/** The Constant indicatorRegistration. Denotes the indicator led symbol*/
	public static final String indicatorRegistration = "com/mmi/gps/resource/image/Black_ball_animated.gif";
	
	/** The Constant loadingImage. Denotes the loading icon in waiting dialogbox*/
	public static final String loadingImage = "com/mmi/gps/resource/image/loading.gif";
	
	/** The Constant audioSignal. Denotes the audio signal in the LP*/
	public static final String audioSignal = "com/mmi/startup/resource/SIGNAL.WAV";
	
	/** The Constant startupAudio. Denotes the starting audio signal in the LP*/
	public static final String startupAudio = "com/mmi/startup/resource/Start.WAV";
	
	/** The Constant shutdownAudio. Denotes the shutdown audio signal in the LP*/
	public static final String shutdownAudio = "com/mmi/sht/resource/sound/ringout.wav";
	
	/** The Constant REGISTER_POPUP. Denotes the register button clicked popup*/
	public static final String REGISTER_POPUP = "com/mmi/gps/resource/image/Registering-popup.gif";
	
	/** The Constant Progress_POPUP. Denotes the connect & disconnect button clicked popup*/
	public static final String Progress_POPUP = "com/mmi/gps/resource/image/progress-bar.gif";

	/** The Constant FRAME_WIDTH. */
	// Screen Dimensions
	public static final int FRAME_WIDTH=638;
	
	/** The Constant FRAME_HEIGHT. */
	public static final int FRAME_HEIGHT=525;
	
	/** The Constant STATUS_PANEL_WIDTH. */
	public static final int STATUS_PANEL_WIDTH=620;
	
	/** The Constant STATUS_PANEL_HEIGHT. */
	public static final int STATUS_PANEL_HEIGHT=90;
	
	/** The Constant CONTROL_PANEL_WIDTH. */
	public static final int CONTROL_PANEL_WIDTH=617;
	
	/** The Constant CONTROL_PANEL_HEIGHT. */
	public static final int CONTROL_PANEL_HEIGHT=270;
	
	/** The Constant COMPONENT_PANEL_WIDTH. */
	public static final int COMPONENT_PANEL_WIDTH=600;
	
	/** The Constant COMPONENT_PANEL_HEIGHT. */
	public static final int COMPONENT_PANEL_HEIGHT=260;
	/** The Constant FURUNO. */
	public static final String FURUNO = "FURUNO";
	
	/** The Constant HELPMAPPING_PARENT_PATH. */
	public static final String HELPMAPPING_PARENT_PATH = "com/mmi/help/resource/";
	
	/** The generic help mapping path. */
	public static String GenericHelpMappingPath = "com/mmi/help/resource/<UTNAME>_HelpMapping_<locale>.properties";
	
	/** The Constant UTILICON_PATH. */
	public static final String UTILICON_PATH = "com/mmi/util/resource/";
	
	/** The Constant ErrorCodeDir. */
	public static final String ErrorCodeDir = "com/mmi/messaging/resource/";
	
	/** The Constant WLAN. */
	public static final String WLAN ="wlan";
	
	/** The Constant Errorfile. */
	public static final String Errorfile = "com/mmi/messaging/resource/ErrorFileName.properties";
	
	/** The Constant CONNECTION_PROP_PATH. */
	public static final String CONNECTION_PROP_PATH = "com/mmi/cnm/resource/";
	
	/** The Constant CONNECTION_PROP_NAME. */
	public static final String CONNECTION_PROP_NAME = "Connection.properties";

	/** The Constant RS_SESSION_CONFIG_PKG_PATH. */
	// Path for the main properties file
	public static final String RS_SESSION_CONFIG_PKG_PATH = "com/mmi/config/UserSession.conf";
	
	/** The Constant RS_SYS_CONFIG_FILE_PKG_PATH. */
	public static final String RS_SYS_CONFIG_FILE_PKG_PATH = "com/mmi/config/SysConfig.conf";

	/** The Constant RS_MENU_PROFILE_PKG_PATH. */
	//File path for Menuprofile.xml
	public static final String RS_MENU_PROFILE_PKG_PATH="com/mmi/menu/MenuProfile_<LAN>.xml";

	/** The Constant RS_USER_PROFILE_BASE_PKG_PATH. */
	//Base path for UserProfile.
	public static final String RS_USER_PROFILE_BASE_PKG_PATH="com/mmi/userprofiles/";
	
	
	/** The Constant RS_UT_PROFILE_BASE_PKG_PATH. */
	//Base Folder Path of Unit Terminal specific work
	public static final String RS_UT_PROFILE_BASE_PKG_PATH="com/mmi/utprofiles/";
	
	/** The Constant RS_CMD_GET_SIGNAL_STRENGTH. */
	public static final String RS_CMD_GET_SIGNAL_STRENGTH ="get_signal_strength";

	/** The Constant CMD_RESPONSE_OK. */
	// Command responses
	public static final String CMD_RESPONSE_OK = "OK";
	
	/** The Constant CMD_ERROR_PREFIX. */
	public static final String CMD_ERROR_PREFIX = "ERROR";
	
	/** The Constant CMD_CME_ERROR_PREFIX. */
	public static final String CMD_CME_ERROR_PREFIX = "+CME ERROR";
	
	/** The Constant CMD_RESPONSE_SEPARATOR_LIST. */
	public static final String CMD_RESPONSE_SEPARATOR_LIST = "\r\n";

	/** The Constant CMD_SEQ_CLEAR_TERMINAL_LOG_FILE. */
	//Terminal Log
	public static final String CMD_SEQ_CLEAR_TERMINAL_LOG_FILE			= "clear_terminal_log_file";
	
	/** The Constant CMD_SEQ_GET_TERMINAL_LOG_FILE. */
	public static final String CMD_SEQ_GET_TERMINAL_LOG_FILE				= "display_terminal_log_file";
	/** The Constant CMD_SEQ_TERMINAL_LOG_FILE_LIST. */
	public static final String CMD_SEQ_TERMINAL_LOG_FILE_LIST			= "list_terminal_log_files";

	/** The Constant CMD_SEQ_IMETER_CS_UNSOLICS. */
	public static final String CMD_SEQ_IMETER_CS_UNSOLICS				= "imeter_CS_unsolic";

	
	/** The Constant CMD_SEQ_IMETER_PS_UNSOLICS. */
	public static final String CMD_SEQ_IMETER_PS_UNSOLICS				= "imeter_PS_unsolic";

	/** The IMETER unsolicited check flag. */
	public static boolean Check_IMETER_unsolic;

	/** The Constant CMD_SEQ_EXIT_POINTING. */
	public static final String CMD_SEQ_EXIT_POINTING				= "exit_pointing";
	
	/** The Constant CMD_SEQ_ENTER_POINTING. */
	public static final String CMD_SEQ_ENTER_POINTING	 			= "enter_pointing";
	
	/** The Constant CMD_SEQ_GET_GPS_INFO. */
	public static final String CMD_SEQ_GET_GPS_INFO	 			= "get_gps_info";

	/** The Constant CMD_SEQ_GET_REGISTRATION_STATUS. */
	public static final String CMD_SEQ_GET_REGISTRATION_STATUS	= "get_registration_status";

	
	/** The Constant CMD_SEQ_END_EXIT_POINTING. */
	public static final String CMD_SEQ_END_EXIT_POINTING	 	= "end_exit_pointing";

	/** The Constant CMD_SEQ_ENABLE_UNSOLICS_FOR_NW_REGISTRATION. */
	public static final String CMD_SEQ_ENABLE_UNSOLICS_FOR_NW_REGISTRATION 	= "enable_nw_registration_unsolics";

	/** The Constant CMD_SEQ_ENABLE_REG_UNSOLICS. */
	public static final String CMD_SEQ_ENABLE_REG_UNSOLICS 		= "enable_registration_unsolics";
	
	/** The Constant CMD_SEQ_ENABLE_UNSOLICS. */
	public static final String CMD_SEQ_ENABLE_UNSOLICS 			= "enable_unsolics";

	/** The Constant CMD_SEQ_NETWORK_ATTACH. */
	public static final String CMD_SEQ_NETWORK_ATTACH 			= "attach_network";

	/** The Constant CMD_SEQ_REBOOT_UT. */
	public static final String CMD_SEQ_REBOOT_UT			 			= "reboot_ut";

	/** The Constant CMD_SEQ_DISCOVER_UT. */
	//used for LaunchPad
	public static final String CMD_SEQ_DISCOVER_UT				= "handshake";

	/** The Constant CMD_SEQ_STARTUP_BATTERY_STRENGTH. */
	//Operation 
	public static final String CMD_SEQ_STARTUP_BATTERY_STRENGTH="get_battery_strength";
		
	/** The Constant CMD_SEQ_STARTUP_PREPIN_AUTH. */
	public static final String CMD_SEQ_STARTUP_PREPIN_AUTH="startup_pre_sim_auth";

	/** The Constant USAGE_MODE. */
	// AUTOSTART Modes
	public static final String USAGE_MODE 								= "0";
	
	/** The Constant AUTOSTARTMODE_CMDS_PATH. */
	public static final String AUTOSTARTMODE_CMDS_PATH = "com/mmi/commands/resource/autostartcmds.properties";
	
	/** The Constant AUTOSTART_FILEPATH. */
	public static final String AUTOSTART_FILEPATH = "com/mmi/cif/resource/autostartscreen.properties";
	
	/** The Constant NETMODE_FILEPATH. */
	public static final String NETMODE_FILEPATH = "com/mmi/cif/resource/networkmode.properties";
	
	/** The Constant NAT_PROP_FILE_PATH. */
	public static final String NAT_PROP_FILE_PATH = "com/mmi/config/NatSettings.properties";
	
	/** The Constant RS_BRANDLIST_PROPERTIES_PKG_PATH. */
	// Path for the for Showing Unit Terminal Brand List in Launch Pad Popups
	public static final String RS_BRANDLIST_PROPERTIES_PKG_PATH       	= "com/mmi/config/UTBrandNameList.properties";

	/** The Constant RS_CMD_SEQUENCE_PKG_PATH. */
	// Path for getting the command sequences for each UT
	public static final String RS_CMD_SEQUENCE_PKG_PATH 				= "com/mmi/commands/resource/<UT_NAME>-command-sequences.xml";
	
	/** The Constant RS_CMD_HANDSHAKE_SEQUENCE_PKG_PATH. */
	// Path for getting the command sequences for discovering UT
	public static final String RS_CMD_HANDSHAKE_SEQUENCE_PKG_PATH 		= "com/mmi/commands/resource/UTDiscovery-command-sequence.xml";

	/** The Constant RS_FACILITY_MAPPER_PKG_PATH. */
	// Facility File Path for Security Files
	public static final String RS_FACILITY_MAPPER_PKG_PATH = "com/mmi/security/resource/FacilityMapper_<LAN>.properties";

	/** The Constant RS_UT_MAPPING_FILE_PKG_PATH. */
	// Mapping Brands to Facilities
	public static final String RS_UT_MAPPING_FILE_PKG_PATH = "com/mmi/utprofiles/mapping/UTMapping.xml";
	
	/** The Constant RS_MMI_ERROR_MAPPING_PKG_PATH. */
	// Path for getting the MMIErrorMapping file for the messages display as
	// ErrorDialog,InfoDialog,WarningDialog
	public static final String RS_MMI_ERROR_MAPPING_PKG_PATH = "com/mmi/messaging/resource/MMIErrorMapping.properties";
	
	/** The Constant RS_TIMEOUT_PROPERTIES_PKG_PATH. */
	// Path for the UTName-Timeouts.properties file
	public static final String RS_TIMEOUT_PROPERTIES_PKG_PATH = "com/mmi/commands/resource/<<BRAND_NAME>>-Timeout.properties";
	
	/** The Constant RS_INTERFACELIST_PROPERTIES_PKG_PATH. */
	// Path for the Properties file which contains all the Interfaces
	public static final String RS_INTERFACELIST_PROPERTIES_PKG_PATH = "com/mmi/config/InterfaceList.properties";
	
	/** The platform file separator. */
	public static final String fileSeperator = File.separator;
	
	/** The Constant RS_USER_PROFILE_BASE_PATH. */
	// Path for getting the UserProfile Folder respective to the base folder
	public static final String RS_USER_PROFILE_BASE_PATH="com"+fileSeperator+"mmi"+fileSeperator+"userprofiles";

	/** The Constant satelliteconfigurationpath. */
	public static final String satelliteconfigurationpath = "com/mmi/config/SatelliteConfiguration";

	/** The Constant SIMULATIONLOG_FILEPATH. */
	public static final String SIMULATIONLOG_FILEPATH = "Logfiles/SimulatorLogFiles/SimulatorLogFile.csv";


	/** The services unselected icon. */
	public static String SUPPORT_UNSEL_ICON = "com/mmi/startup/resource/images/service_logos/ServiceLogo_unsel.gif";
	
	/** The services roll icon. */
	public static String SUPPORT_ROLL_ICON = "com/mmi/startup/resource/images/service_logos/Serviceslogo_roll.gif";

	/** The services active roll icon. */
	public static String SUPPORT_ACTIVE_ROLL_ICON = "com/mmi/startup/resource/images/service_logos/Serviceslogo_active_roll.gif";

	/** The services active icon. */
	public static String SUPPORT_ACTIVE_ICON = "com/mmi/startup/resource/images/service_logos/Serviceslogo_active.gif";

	/** The services icon unavailable. */
	public static String SUPPORT_ICON_UNAVAIL= "com/mmi/startup/resource/images/Sup_unavail.gif";

	/** The Constant DEF_SUPPORT_ICON_UNAVAIL. */
	public static final String DEF_SUPPORT_ICON_UNAVAIL= "com/mmi/startup/resource/images/Sup_unavail.gif";
	
	/** The Constant DEF_SUPPORT_ICON. */
	public static final String DEF_SUPPORT_ICON= "com/mmi/startup/resource/images/Sup_unsel.gif";

	/** The Constant INBOX. */
	public static final String INBOX = "Inbox";
	
	/** The Constant OUTBOX. */
	public static final String OUTBOX = "Outbox";
	
	/** The Constant DRAFT. */
	public static final String DRAFT = "Draft";
	
	/** The Constant MORE_ICON. */
	public static final String MORE_ICON = "com/mmi/startup/resource/images/More_info.gif";
	
	/** The Constant MORE_ICON_MIN. */
	public static final String MORE_ICON_MIN = "com/mmi/startup/resource/images/More_info_min.gif";
	
	
	/** The Constant GPS_ACQUIRING. */
	public static final String GPS_ACQUIRING = "com/mmi/startup/resource/images/GPS_acquiring.gif";
	
	/** The Constant GPS_VALID. */
	public static final String GPS_VALID = "com/mmi/startup/resource/images/GPS_valid.gif";
	/** The Constant GPS_ERROR. */
	public static final String GPS_ERROR = "com/mmi/startup/resource/images/GPS_error.gif";
	
	/** The Constant GPS_FREE. */
	public static final String GPS_FREE = "com/mmi/startup/resource/images/GPS_free.gif";

	/** The Constant AV_ETHERCONFIG_PROP_FILEPATH. */
	public static final String AV_ETHERCONFIG_PROP_FILEPATH="com/mmi/cif/resource/ethernetconfigAV.properties";

	/** The Constant AUDIO_OFF. */
	public static final String AUDIO_OFF = "com/mmi/startup/resource/images/Audio_off.gif";
	
	/** The Constant AUDIO_ON. */
	public static final String AUDIO_ON = "com/mmi/startup/resource/images/Audio_on.gif";

	/** The Constant UT. */
	public static final String UT = "ME";
	
	// CSQ
	/** The Constant AV. */
	public static final String AV="AddValue";
	
	/** The SMS indication asynchronous event value. */
	public static String strIasynchEvent="2";
	
	/** The Constant CONTACTS_ICON. */
	public static final String CONTACTS_ICON="com/mmi/startup/resource/images/Con_unsel.gif";
	
	/** The Constant CONTACTS_ROLL_ICON. */
	public static final String CONTACTS_ROLL_ICON="com/mmi/startup/resource/images/Con_roll.gif";
	
	/** The Constant CONTACTS_ACTIVE_ICON. */
	public static final String CONTACTS_ACTIVE_ICON="com/mmi/startup/resource/images/Con_active.gif";
	
	/** The Constant CONTACTS_ACTIVE_ROLL_ICON. */
	public static final String CONTACTS_ACTIVE_ROLL_ICON="com/mmi/startup/resource/images/Con_active_roll.gif";
	
	/** The Constant CONTACTS_ICON_UNAVAIL. */
	public static final String CONTACTS_ICON_UNAVAIL="com/mmi/startup/resource/images/Con_unavail.gif";
	
	
	
	/** The Constant REG_ICON. */
	public static final String REG_ICON="com/mmi/startup/resource/images/Reg_unsel.gif";
	
	/** The Constant REG_ROLL_ICON. */
	public static final String REG_ROLL_ICON="com/mmi/startup/resource/images/Reg_roll.gif";
	
	/** The Constant REG_ACTIVE_ICON. */
	public static final String REG_ACTIVE_ICON="com/mmi/startup/resource/images/Reg_active.gif";
	
	/** The Constant REG_ACTIVE_ROLL_ICON. */
	public static final String REG_ACTIVE_ROLL_ICON="com/mmi/startup/resource/images/Reg_active_roll.gif";
	
	/** The Constant REG_ICON_UNAVAIL. */
	public static final String REG_ICON_UNAVAIL="com/mmi/startup/resource/images/Reg_unavail.gif";
	
	
	
	/** The Constant DEFAULT_DATA_ICON. */
	public static final String DEFAULT_DATA_ICON="com/mmi/cnm/resource/dedicatedIconImages/ConnectTabIcons/<QoS>_avail.gif";
	
	/** The Constant DEFAULT_DATA_ROLL_ICON. */
	public static final String DEFAULT_DATA_ROLL_ICON="com/mmi/cnm/resource/dedicatedIconImages/ConnectTabIcons/<QoS>_roll.gif";
	
	/** The Constant DEFAULT_DATA_ACTIVE_ICON. */
	public static final String DEFAULT_DATA_ACTIVE_ICON="com/mmi/cnm/resource/dedicatedIconImages/ConnectTabIcons/<QoS>_active.gif";
	
	/** The Constant DEFAULT_DATA_ACTIVE_ROLL_ICON. */
	public static final String DEFAULT_DATA_ACTIVE_ROLL_ICON="com/mmi/cnm/resource/dedicatedIconImages/ConnectTabIcons/<QoS>_active_roll.gif";
	
	/** The Constant DEFAULT_DATA_ICON_UNAVAIL. */
	public static final String DEFAULT_DATA_ICON_UNAVAIL="com/mmi/cnm/resource/dedicatedIconImages/ConnectTabIcons/<QoS>_unavail.gif";
	
	
	/** The Constant SERVICES_ICON. */
	public static final String SERVICES_ICON="com/mmi/startup/resource/images/Gen_unsel.gif";
	
	/** The Constant SERVICES_ROLL_ICON. */
	public static final String SERVICES_ROLL_ICON="com/mmi/startup/resource/images/Gen_roll.gif";
	
	/** The Constant SERVICES_ACTIVE_ICON. */
	public static final String SERVICES_ACTIVE_ICON="com/mmi/startup/resource/images/Gen_active.gif";
	
	/** The Constant SERVICES_ACTIVE_ROLL_ICON. */
	public static final String SERVICES_ACTIVE_ROLL_ICON="com/mmi/startup/resource/images/Gen_active_roll.gif";
	
	/** The Constant SERVICES_ICON_UNAVAILABLE. */
	public static final String SERVICES_ICON_UNAVAILABLE="com/mmi/startup/resource/images/Gen_unavail.gif";

	/** The Constant USAGE_ICON. */
	public static final String USAGE_ICON="com/mmi/startup/resource/images/Usage_unsel.gif";
	
	/** The Constant USAGE_ROLL_ICON. */
	public static final String USAGE_ROLL_ICON="com/mmi/startup/resource/images/Usage_roll.gif";
	
	/** The Constant USAGE_ACTIVE_ICON. */
	public static final String USAGE_ACTIVE_ICON="com/mmi/startup/resource/images/Usage_active.gif";
	
	/** The Constant USAGE_ACTIVE_ROLL_ICON. */
	public static final String USAGE_ACTIVE_ROLL_ICON="com/mmi/startup/resource/images/Usage_active_roll.gif";
	
	/** The Constant USAGE_ICON_UNAVAIL. */
	public static final String USAGE_ICON_UNAVAIL="com/mmi/startup/resource/images/Usage_unavail.gif";

	/** The Constant READ_BINARY. */
	public static final String READ_BINARY="176";
	
	/** The Constant GET_RESPONSE. */
	public static final String GET_RESPONSE="192";
	
	/** The Constant USAGE. */
	public static final String USAGE = "usage";
	
	/** The Constant SERVICES. */
	public static final String SERVICES = "services";

	/** The Constant SMS. */
	public static final String SMS = "sms";

	/** The Constant TELEPHONY. */
	public static final String TELEPHONY = "telephony";

	/** The Constant Contacts. */
	public static final String Contacts = "contacts";

	/** The Constant CONTACTS. */
	public static final String CONTACTS = "Contacts";

	/** The Constant SUPPORT. */
	public static final String SUPPORT = "support";

	/** The transfer clicked flag. */
	public static boolean m_transferClicked=false;

	/** The new clicked flag. */
	public static boolean m_newClicked=false;

	/** The edit clicked flag. */
	public static boolean m_editClicked=false;
	
	/** The Constant SIM. */
	//Indicator Value
	public static final String SIM= "SM";

	/** The supported ut. */
	public static boolean supportUT=false;

	/** The supported sim. */
	public static boolean supportSIM=false;

	/** The str language code. */
	public static String strlanguageCode;

	/** The Constant SortedCityInfoPath. */
	public static final String SortedCityInfoPath = "com/mmi/resourcemgt/screen/SortedCityList";
	
	/** The Constant CityInfoPath. */
	public static final String CityInfoPath = "com/mmi/resourcemgt/screen/CityInfo";
	
	/** The custom city info path. */
	public static String CustomCityInfoPath = "com/mmi/config/CustomCity";
	
	/** The Constant sampleRateLevel_0. */
	// -- Sample Rates
	public static final float sampleRateLevel_0 = 350f;
	
	/** The Constant sampleRateLevel_1. */
	public static final float sampleRateLevel_1 = 8000f;
	
	/** The Constant sampleRateLevel_2. */
	public static final float sampleRateLevel_2 = 15000f;
	
	/** The Constant sampleRateLevel_3. */
	public static final float sampleRateLevel_3 = 25000f;
	
	/** The Constant sampleRateLevel_4. */
	public static final float sampleRateLevel_4 = 35000f;
	
	/** The Constant sampleRateLevel_5. */
	public static final float sampleRateLevel_5 = 45000f;

	// SecurityConstant
	/** The Constant SECURITY_NONE. */
	public static final int SECURITY_NONE=0;
	
	/** The Constant SECURITY_OPENWEP. */
	public static final int SECURITY_OPENWEP=1;
	
	/** The Constant SECURITY_SHAREDWEP. */
	public static final int SECURITY_SHAREDWEP=2;
	
	/** The Constant SECURITY_WPAPSK. */
	public static final int SECURITY_WPAPSK=3;
	
	/** The Constant SECURITY_WPA2PSK. */
	public static final int SECURITY_WPA2PSK=4;
	
	/** The Constant ALGORITHM_NONE. */
	public static final int ALGORITHM_NONE=0;
	
	/** The Constant ALGORITHM_TKIP. */
	public static final int ALGORITHM_TKIP=1;
	
	/** The Constant ALGORITHM_AES. */
	public static final int ALGORITHM_AES=2;
	
	/** The Constant ALGORITHM_TKIPAES. */
	public static final int ALGORITHM_TKIPAES=3;

	/** The Constant STO_UNSENT. */
	public static final String STO_UNSENT="STO UNSENT";

	/** The strnumber length. */
	public static String strNumberLength="15";

	/** The strname length. */
	public static String strNameLength="16";
	/** The Constant VP_1_HOUR. */
	// Values for setting Validity Period
	public static final int VP_1_HOUR=12;
	
	/** The Constant VP_6_HOURS. */
	public static final int VP_6_HOURS=71;
	
	/** The Constant VP_1_DAY. */
	public static final int VP_1_DAY=167;
	
	/** The Constant VP_1_WEEK. */
	public static final int VP_1_WEEK=173;
	
	/** The Constant VP_MAX. */
	public static final int VP_MAX=255;

	/** The Constant DisableUnsolic. */
	public static final String DisableUnsolic = "1";
	
	/** The Constant EnableUnsolic. */
	public static final String EnableUnsolic = "2";
	
	/** The Constant CALLWAITINGINPUT. */
	public static final int CALLWAITINGINPUT=0;
	
	/** The Constant CALLHOLD. */
	public static final int CALLHOLD=1;
	
	/** The Constant CALLMUTE. */
	public static final int CALLMUTE=2;
	
	/** The Constant CALLHANGUP. */
	public static final int CALLHANGUP=3;
	
	/** The Constant CALLINCONFERENCE. */
	public static final int CALLINCONFERENCE=4;
	
	/** The Constant CALLACCEPT. */
	public static final int CALLACCEPT=5;
	
	/** The Constant CALLREJECT. */
	public static final int CALLREJECT=6;
	
	/** The Constant CALLREPLACE. */
	public static final int CALLREPLACE=7;
	
	/** The Constant CALLACTIVE. */
	public static final int CALLACTIVE=8;
	
	/** The Constant OUTCALLWAITINGINPUT. */
	public static final int OUTCALLWAITINGINPUT=9;
	
	/** The Constant threadSleep. */
	public static final int threadSleep = 1000;
	
	/** The data icon clicked flag. */
	public static boolean bDataIconClicked=false;
	
	/** The Constant Ixtream Config File Path. */
	public static final String IXTREAMPATH="com/mmi/cnm/resource/IXTREAM.properties";
	
	/** The IHIPADDR supported flag. */
	public static boolean bIsIHIPADDRSupported=false;
	/** The Windows help path. */
	public static String WIN_HELP_PATH = "C:"
			+ File.separator + "AllelorData" + File.separator + "Help" + File.separator ;
	
	/** The IP change flag. */
	public static boolean IPChangeFlag;
	
	/** The Reg clicked. */
	public static boolean REG_CLICKED;
	
	//Connection is Closed for mode change - active & public static connection
	/** The connection closed for mode change state. */
	public static int CONNECTION_CLOSED_FOR_MODE_CHANGE=0;
	
	//Public IP address assigned for Active connection
	/** The public IP assigned flag. */
	public static boolean PUBLIC_IP_ASSIGNED=true;
	
	//Flag to check whether connection is closed while changing mode
	/** The data connection closed while changing mode flag. */
	public static boolean DATA_CONNECTION_CLOSED_WHILE_CHANGING_MODE=false;

	
	/** The MAC help path. */
	public static String MAC_HELP_PATH ="/Allelor/Help/";

	// single User for MMI
	/** The single user flag. */
	public static boolean singleUser = true;
	
	/** The Constant ISDN1. */
	public static final String ISDN1 = "Isdn1";
	
	/** The Constant ISDN2. */
	public static final String ISDN2 = "Isdn2";

	/** The physical interface. */
	public static String physicalInterface = ""; 
	
	/** The Constant Install4J_JRE_PATH. */
	public static final String Install4J_JRE_PATH = ".install4j"+System.getProperty("file.separator")+"inst_jre.cfg" ;
	
	/** The Constant Install4J_PRE_JRE_PATH. */
	public static final String Install4J_PRE_JRE_PATH = ".install4j"+System.getProperty("file.separator")+"pref_jre.cfg";
	
	/** The is nat supported. */
	//Variable for NAT traversal
	public static boolean isNatSupported=false;
	
	/** The number of hops. */
	public static  String numberOfHops = "1";
	
	//Heartbeat 
	/** The heartbeat check flag. */
	public static  boolean HeartBeat_Check_for_JDUN = false;
	
	/** The ACAMODE. */
	public static String ACAMODE="0";
	
	/** The UNDEFINE pdpid. */
	public static boolean UNDEFINE_PDPID = true;

	/** The startup data query flag. */
	public static boolean STARTUP_DATA_QUERY=false;

	/** The unsolicited commands list path. */
	public static String UNSOLIC_COMMANDS_LIST = "config/UnsolicCommandsList.properties";

	// Device Details
	/** The Constant KEY_DEVICE_MANUFACTURER. */
	public static final String KEY_DEVICE_MANUFACTURER 		= "MANUFACTURER";
	
	/** The Constant KEY_DEVICE_MODEL. */
	public static final String KEY_DEVICE_MODEL 			= "MODEL";
	
	/** The Constant KEY_DEVICE_SERIAL_NUM. */
	public static final String KEY_DEVICE_SERIAL_NUM 		= "SERIAL-NUM";

	/** The device profiles. */
	// To Get Terminal & it's Details
	public static HashMap<String, HashMap> deviceProfiles = new HashMap<String, HashMap>();

	/**
	 * Builds the default device profiles once, when the class is first initialized. Static
	 * initializers run in textual order, so the deviceProfiles field declared just above is
	 * already a live empty map when this block runs. If this block were moved above that
	 * declaration, the simple-name reference would no longer compile, and a qualified reference
	 * would see null and throw on the first put.
	 */
	static
	{	//Manufacturer, Model, Serial-Num
		// Each profile is its own String-to-String map holding exactly three entries:
		// manufacturer, model and serial number. The keys are the KEY_DEVICE_* constants, so
		// readers must look them up with those same constants rather than with other spellings.
		HashMap<String, String> hughesDev = new HashMap<String, String>();		
		hughesDev.put(KEY_DEVICE_MANUFACTURER, "Hughes");
		hughesDev.put(KEY_DEVICE_MODEL, "1.1.0_B008943");
		hughesDev.put(KEY_DEVICE_SERIAL_NUM, "ertyy345678bhg4");

		// Second profile with the same shape as the first. It shares the model and serial strings
		// of the Hughes entry, and differs only in its manufacturer and in the key it is stored
		// under. It is a separate map, so changing one profile's entries does not affect the
		// other.
		HashMap<String, String> neraDev = new HashMap<String, String>();
		// Thrane_Thrane is declared further down, yet it is read here. This works because it is a
		// static final String initialized with a literal, which makes it a compile-time constant
		// that is inlined, and the qualified name also avoids the forward-reference compile error.
		// If it were ever given a computed, non-constant initializer, this line would store null
		// as the manufacturer, because the field would not yet be assigned when the block runs.
		neraDev.put(KEY_DEVICE_MANUFACTURER, ConstantClass.Thrane_Thrane);
		neraDev.put(KEY_DEVICE_MODEL, "1.1.0_B008943");
		neraDev.put(KEY_DEVICE_SERIAL_NUM, "ertyy345678bhg4");

		// The profile is keyed by the model-name constant "Hughes 9201". As on the manufacturer
		// line above, this forward reference only yields the real value because Hughes_9201 is a
		// literal-initialized compile-time constant. HashMap.put replaces any earlier value for an
		// equal key, so adding a second profile under the same name would silently overwrite this
		// one.
		deviceProfiles.put(ConstantClass.Hughes_9201, hughesDev);
		// This key is a literal rather than a constant, so a lookup must use exactly "Explorer
		// 700", with the same case and spacing, or it will miss. deviceProfiles is public, static
		// and mutable, so any code can add, replace or remove profiles after this default set is
		// loaded. The value type is a raw HashMap, so readers have to cast what they get back.
		deviceProfiles.put("Explorer 700", neraDev);
	}

	/** The Constant Hughes_9201. */
	public static final String Hughes_9201 = "Hughes 9201";
	
	/** The Constant Thrane_Thrane. */
	public static final String Thrane_Thrane = "Thrane & Thrane";
	
	/** The Constant TT. */
	public static final String TT = "TT";
	
	/** The Constant TCP_Accelerator. */
	public static final String TCP_Accelerator = "TCP Accelerator";
	
	/** The Constant HARRIS. */
	public static final String HARRIS = "Harris";
	
	/** The Constant JRC. */
	public static final String JRC = "JRC";

	/** The GPS label. */
	public static String GPS = "GPS: ";

	/** The GPS acquiring label. */
	public static String GPS_Acquring = "GPS: Acquiring";
	
	/** The GPS not available label. */
	public static String GPS_NotAvailable = "GPS: Not Available";
	
	/** The GPS ready label. */
	public static String GPS_Ready = "GPS: Ready";
	
	/** The highlighted more icon. */
	public static String highlighted_MoreIcon = "com/mmi/startup/resource/images/highlighted_More_Icon.gif";

	/** The highlighted min icon. */
	public static String highlighted_MinIcon = "com/mmi/startup/resource/images/highlighted_Min_Icon.gif";

	//Single user mode changes in MMI
	/** The Constant WIN_HELP_FILE_PATH. */
	public static final String WIN_HELP_FILE_PATH = "C:"+fileSeperator+"AllelorData"+fileSeperator+"LaunchpadRegistry"+fileSeperator+"MMI_registry.ini";

	/** The Constant MAC_HELP_FILE_PATH. */
	public static final String MAC_HELP_FILE_PATH = fileSeperator+"AllelorData"+fileSeperator+"LaunchpadRegistry"+fileSeperator+"MMI_registry.ini";
		
	/** The is caching on. */
	public static boolean isCachingON = true;
	
	/** The SMS caching file path. */
	public static String SMSCACHING_FILEPATH = "com/mmi/config/SMSCaching.properties";
	
	/** The Constant QOS_CONFIGURATION_FILE_PATH. */
	public static final String QOS_CONFIGURATION_FILE_PATH = "com/mmi/cnm/resource/";
	
	
	/** The default adobe path. */
	public static String DEF_ADOBE_PATH = null;	
	
	/** The Constant TERMINALOGFILE_PATH. */
	//File path for Terminal Log
	public static final String TERMINALOGFILE_PATH ="com/mmi/config/TerminalLog.properties";

	/** The Constant CBC_NOBATTERYTYPE_AV. */
	public static final Integer CBC_NOBATTERYTYPE_AV=99;

	/**
	 * Shared mutable flag that starts false and is not final, so any code can set or clear it at
	 * run time. Every reader sees the same single value for the whole JVM. Nothing here
	 * synchronizes access to it.
	 */
	public static boolean bIsMACHandshakeDone=false;
	
	/**
	 * Shared mutable name that starts as an empty string rather than null and is not final, so it
	 * holds whatever value was last assigned anywhere in the program.
	 */
	public static String MACModemName="";
	
}
