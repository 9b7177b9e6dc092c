package devices;

import internals.LoginPrompt;

import java.net.InetAddress;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import library.MyBundle;
import library.MyLogger;

public abstract class Device
{
	/** Returns a string from the device resource bundle. */
	public String getString( String strKey )
	{
		return _bundle.getString( strKey );	
	}

	/** Bundle for this device. */
	protected ResourceBundle _bundle = null;

	/**  Class constructor.
	 */
	 public Device( String strBundle )
	 {
		 super();
		 try
		 {
			 MyLogger.get().fine( "Loading bundle " + strBundle + "..." );
			 // If the bundle is missing, _bundle stays null. getString, supports, getImagePath and
			 // getWirelessURL then throw NullPointerException.
			 _bundle = ResourceBundle.getBundle( "resources/" + strBundle );
		 }
		 catch( MissingResourceException e )
		 {
			 MyLogger.get().severe( "Unable to load bundle " + strBundle + "." );
		 }
	 }

	/**  Does this device support a given device strID?
	 *
	 *  @return  true if support, else false
	 */
	public boolean supports( String strID )
	{
		// Exact, case-sensitive comparison. A null strID throws NullPointerException.
		return strID.equals( _bundle.getString( "Telnet_InitString" ) );
	}

	/**  Authenticates this device.
	 */
	public boolean authenticate()
	{
		// Repeats until login succeeds. Only cancelling the prompt, which gives a null user name,
		// ends the loop with false.
		while( ! login() )
		{	//	If login fails, get new username and password from user.
			//	Tell the user and exit if unsuccessful.
			MyLogger.get().warning( "Unable to log in to device." );
			LoginPrompt dlg = new LoginPrompt( getUserName(), getPassword() );
			//	Give up if the user cancelled.
			if( dlg.getUserName() == null ) return false;
			//	Set username and password to **entered** values.
			setUserName( dlg.getUserName() );
			setPassword( dlg.getPassword() );
		}
		//	Authenticated.
		MyLogger.get().info( "Logged in to device." );
		return true;
	}

	/** Returns the full name of the image file. */
	public String getImagePath()
	{
		// The folder comes from the application bundle and the file name from the device bundle.
		return	MyBundle.getString( "Path_Images" ) + _bundle.getString( "ProductPicture" );
	}

	/** Returns the IP address of the device. */
	public abstract InetAddress getIPaddress();
	/** Returns the username of the device. */
	public abstract String getUserName();
	/** Returns the password of the device. */
	public abstract String getPassword();
	/** Sets the user name of the device retrieved from the user... if wrong, user is prompted again.
	 */
	public abstract void setUserName( String str );
	/** Sets the password of the device retrieved from the user... if wrong, user is prompted again.
	 */
	public abstract void setPassword( String str );
	/** Logs in to the device.
	 *
	 *  @return  true if logged in, else false
	 */
	public abstract boolean login();
	/** Returns a URL to the devices wireless interface. */
	public String getWirelessURL()
	{
		// getIPaddress must not return null here.
		return "http://" + getIPaddress().getHostAddress() + _bundle.getString( "Page_Wireless" );
	}

	/*
		End of Device
	*/
}
