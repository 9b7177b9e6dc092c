package features;

import library.MyLogger;
import library.Telnet;

/**
 * Change the login credentials
 */
public class FeatureLoginA implements IFeatureLogin {
	// Members
	protected Telnet _telnet;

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

		// No spaces allowed
		if (strPassword.indexOf(" ") != -1)
			return false;

		// Change password
		_telnet.readCommandResponse(
			"passwd " + strUserName + " " + strPassword);

		// Record new credentials
		_telnet.setUserName(strUserName);
		_telnet.setPassword(strPassword);

		// Reboot
		_telnet.reboot();

		return true;
	}
}
