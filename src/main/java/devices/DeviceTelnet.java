/*
 * Base for devices driven over Telnet. Address, credentials and login all delegate to the single
 * Telnet object given at construction, so a device and its feature helpers share that state.
 */
package devices;

import java.net.InetAddress;

import library.Telnet;

/*
 * Devices that interact via Telnet inherit from this.
 */
public abstract class DeviceTelnet
	extends Device
{
	/*
	 * Telnet helper
	 */
	protected Telnet _telnet;

	/*
	 * Accessor methods
	 */
	public InetAddress getIPaddress()
	{
		return(_telnet.getIPaddress());
	}
	public String getUserName()
	{
		return(_telnet.getUserName());
	}
	public String getPassword()
	{
		return(_telnet.getPassword());
	}
	public void setUserName(String strUserName)
	{
		_telnet.setUserName(strUserName);
	}
	public void setPassword(String strPassword)
	{
		_telnet.setPassword(strPassword);
	}

	/*
	 * Telnet methods
	 */
	public boolean login()
	{
		return(_telnet.login());
	}

	/*
	 * Construction
	 */
	public DeviceTelnet(String strBundle, Telnet telnet)
	{
		super(strBundle);
		// _telnet must be set before the two setters below, because they write through it; in the
		// other order they would throw a NullPointerException.
		_telnet = telnet;
		setUserName(_bundle.getString("Default_UserName"));
		setPassword(_bundle.getString("Default_Password"));
	}
}
