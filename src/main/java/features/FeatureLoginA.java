package features;

import java.util.regex.Pattern;

import library.MyLogger;
import library.Telnet;

/**
 * Change the login credentials
 */
public class FeatureLoginA implements IFeatureLogin {
	// Members
	protected Telnet _telnet;

	/** Blanks and the characters a command line must have quoted: | & ; < > ( ) $ ` \ " ' */
	protected static final Pattern UNQUOTED = Pattern.compile("[\\s|&;<>()$`\\\\\"']");

	/** Constructor */
	public FeatureLoginA(Telnet t) {
		_telnet = t;
	}

	// From IFeatureLogin

	/**
	 * Change the username and password.
	 * Will reboot after changing.
	 * 
	 * @param	strUserName	new user name
	 * @param	strPassword	new password
	 * @return	false if changing the password fails
	 */
	public boolean changePassword(String strUserName, String strPassword) {
		MyLogger.get().entering(
			"FeatureLoginA", "changePassword",
			"User name = \"" + strUserName + "\", Password = \"" + "****" + "\"");

		// Ignore invalid parameters
		if ((strUserName.length() == 0) || (strPassword.length() == 0))
			return false;

		// No spaces or other characters that the device's command line would interpret
		if (UNQUOTED.matcher(strUserName).find() || UNQUOTED.matcher(strPassword).find())
			return false;

		// Change password; the device prints nothing when it accepts the change
		if (_telnet.readCommandResponse(
			"passwd " + strUserName + " " + strPassword).length() > 0)
			return false;

		// Record new credentials
		_telnet.setUserName(strUserName);
		_telnet.setPassword(strPassword);

		// Reboot
		_telnet.reboot();

		return true;
	}
}
