package features;

/**
 * Change the login credentials.
 */
public interface IFeatureLogin {
	/**
	 * Change the username and password.
	 * 
	 * @param	strUserName	new user name
	 * @param	strPassword	new password
	 * @return	false if changing the password fails
	 */
	boolean changePassword(String strUserName, String strPassword);
}
