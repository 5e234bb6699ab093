/*
 * Central string constants for the licence registration window: the FXML file, the title, icon
 * names, file chooser labels, alert titles and user messages. Two non-final static fields hold
 * command-line values shared across the program.
 */
package com.selvevia.app;

public class FusionRegistrationConstant {
	public static final String FUSION_REGISTRATION_FXML_NAME = "FusionRegistrationFXML.fxml";
	public static final String FUSION_REGISTRATION_TITLE_NAME = "Fusion Licence Registration 3.3";
	/**
	 * Ends with a slash so an icon name can be appended directly, for example
	 * /resources/images/key.png.
	 */
	public static final String FUSION_REGISTRATION_ICON_PATH = "/resources/images/";
	public static final String FUSION_REGISTRATION_ICON_NAME = "testrunner.png";
	public static final String FUSION_REGISTRATION_KEY_ICON_NAME = "key.png";
	public static final String FUSION_REGISTRATION_APP_QUITE_MESSAGE = "Are you sure you want to quite fusion licence registration?";
	public static final String FUSION_REGISTRATION_COMPANY_ICON_NAME = "company.png";
	public static final String BROWSE_LICENCE_KEY_FILE_DIALOG_TITLE = "Select Test Data Files";
	public static final String BROWSE_LICENCE_KEY_FILE_FILTERS_DESC = "XML Files";
	/**
	 * A glob pattern of the kind a file chooser extension filter takes, paired with the XML Files
	 * description above.
	 */
	public static final String BROWSE_LICENCE_KEY_FILE_FILTER_XML = "*.xml";
	public static final String ALERT_DIALOG_TITLE_SUCCESS_MESSAGE = "Success  !";
	public static final String ALERT_DIALOG_TITLE_WARNING_MESSAGE = "Warning !";
	public static final String ALERT_DIALOG_TITLE_ERROR_MESSAGE = "Error !";
	public static final String ALERT_DIALOG_TITLE_INFORMATION_MESSAGE = "Information !";
	public static final String ALERT_DIALOG_TITLE_ABOUT_MESSAGE = "About !";
	/**
	 * These message pieces carry their own leading or trailing space, so they read correctly only
	 * when joined with a name; for example x.xml plus FILE_NOT_FOUND_ERROR_MESSAGE gives "x.xml
	 * file not found."
	 */
	public static final String UNABLE_TO_COPY_ERROR_MESSAGE = "Unable to copy ";
	public static final String FILE_NOT_FOUND_ERROR_MESSAGE = " file not found.";
	public static final String FOLDER_NOT_FOUND_ERROR_MESSAGE = " folder not exist.";
	/**
	 * Matches the class-name prefix that Throwable.toString puts before a RuntimeException's
	 * message.
	 */
	public static final String RUNTIME_EXCEPTION_MESSAGE = "java.lang.RuntimeException:";
	public static final String FUSION_REGISTRATION_LICENCE_KEY_FILE_NAME = "Framework.exe";
	public static final String FUSION_REGISTRATION_NOT_REGISTERED_MESSAGE = "This product is not registered.";
	public static final String FUSION_REGISTRATION_LICENSE_KEY_EMPTY_MESSAGE = "License Key cannot be empty.";
	public static final String FUSION_REGISTRATION_PRODUCT_SUCCESSFULLY_REGISTERED_MESSAGE = "Fusion test runner license key has been successfully uploaded.";
	/**
	 * Contains a CRLF, so the message spans two lines wherever it is shown.
	 */
	public static final String FUSION_REGISTRATION_INVALID_LICENSE_KEY_MESSAGE = "Invalid License Key.\r\n" + "Select the correct licence key to register product.";
	public static final String FUSION_REGISTRATION_REGISTRATION_ERROR_MESSAGE = "There was an error during license registration.";
	public static final String FUSION_REGISTRATION_TRAIL_LICENSE_KEY_EXPIRE_MESSAGE = "Trial license key already been expired.";
	/**
	 * Has the same text as the Expired combo box value, so this status and that selection compare
	 * equal.
	 */
	public static final String FUSION_REGISTRATION_LICENSE_KEY_EXPIRE_STATUS = "Expired";
	public static final String FUSION_REGISTRATION_SERVERSOCKETNO = "serversocketno";
	public static final String FUSION_REGISTRATION_TYPE_COMBOBOX_VALUE_AS_TRIAL = "Trial";
	public static final String FUSION_REGISTRATION_TYPE_COMBOBOX_VALUE_AS_NEVER = "Never";
	public static final String FUSION_REGISTRATION_TYPE_COMBOBOX_VALUE_AS_EXPIRED = "Expired";
	/**
	 * Not final: both are null until some code assigns them, and any class can read or overwrite
	 * them.
	 */
	public static String COMMANDLINE_ARGUMENT_AS_IP = null;
	public static String COMMANDLINE_ARGUMENT_AS_FILE = null;

}
