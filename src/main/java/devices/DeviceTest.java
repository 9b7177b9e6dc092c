/*
 * Answers every DSL, firmware, login and wireless call with fixed values and reports success for
 * each action, without contacting any device. Credentials live in two fields here rather than in a
 * Telnet object; the constructor fills them from the Model0000 bundle defaults. The address is the
 * local host's, and the firmware date is today's date in the default locale. Login is the one
 * stateful call: a static flag makes the first attempt in the process fail and all later ones
 * succeed, so a login retry path can be exercised.
 */
package devices;

import features.IFeatureDSL;
import features.IFeatureFirmware;
import features.IFeatureLogin;
import features.IFeatureWireless;

import internals.Protocol;
import internals.ProtocolPPPoE;
import internals.Provider;

import java.io.BufferedInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Date;

import library.MyLogger;

/*
 * Class enables testing without physically connecting a modem.
 *
 * Device objects use Telnet as their primary source of communication.  This
 * behavior is replaced with fake data when testing outside of a lab.
 */
public class DeviceTest
	extends Device
	implements IFeatureDSL, IFeatureFirmware, IFeatureLogin, IFeatureWireless
{
	public boolean queryDSL()
	{
		return(true);
	}
	public boolean isDSLconfigured()
	{
		return(true);
	}
	public String getStatusTag()
	{
		return("PanelStatus_CxnConnected");
	}
	public String getSpeedDown()
	{
		return("5000 Kbps");
	}
	public String getSpeedUp()
	{
		return("768 Kbps");
	}
	public Protocol getCurrentProtocol()
	{
		return(new ProtocolPPPoE(0, 37, Protocol.Encapsulation.VCMUX_I, "", ""));
	}
	public boolean provision(Provider provider)
	{
		return(true);
	}

	public boolean queryFirmware()
	{
		return(true);
	}
	public String getFirmwareVersion()
	{
		return("test_version_1.00");
	}
	/**
	 * Formats the current date as a LONG date in the default locale, so the result changes from
	 * day to day.
	 */
	public String getFirmwareDate()
	{
		String strDate = null;

		try
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			strDate = df.format(new Date());
		}
		catch(NumberFormatException e)
		{
			strDate = "<date error>";
		}
		return(strDate);
	}
	public boolean upgradeFirmware(Device device, String strFileName, BufferedInputStream buffStreamIn, long lNumBytes)
	{
		return(true);
	}

	public boolean changePassword(String strUserName, String strNewPassword)
	{
		return(true);
	}

	public boolean queryWireless()
	{
 		return(true);
 	}
	public boolean isBroadcasting()
	{
 		return(true);
 	}
	public boolean isRadio()
	{
 		return(true);
 	}
	public String getNetworkName()
	{
 		return("USR000skst");
 	}
	public SecurityType getSecurityType()
	{
 		return(SecurityType.WPA2_WPA_PSK_I);
 	}
	public EncryptionType getEncryptionType()
	{
 		return(EncryptionType.AES_TKIP_I);
 	}
	public MACfilter getMACfilter()
	{
 		return(MACfilter.NONE_I);
 	}

	/**
	 * Credential storage for this class; both start null until the constructor sets them from the
	 * bundle.
	 */
	protected String _strUserName;
	protected String _strPassword;

	public DeviceTest()
	{
		super("Model0000");
		setUserName(_bundle.getString("Default_UserName"));
		setPassword(_bundle.getString("Default_Password"));
	}
	/**
	 * Returns null when the local host name cannot be resolved.
	 */
	public InetAddress getIPaddress()
	{
		InetAddress ipAddress = null;
		try
		{
			ipAddress = InetAddress.getLocalHost();
			MyLogger.get().exiting("DeviceTest", "getIPaddress", InetAddress.getLocalHost());
		}
		catch (UnknownHostException ex)
		{
			ipAddress = null;
		}
		return(ipAddress);
	}
	public String getUserName()
	{
		return(_strUserName);
	}
	public String getPassword()
	{
		return(_strPassword);
	}
	public void setUserName(String strUserName)
	{
		_strUserName = strUserName;
	}
	public void setPassword(String strPassword)
	{
		_strPassword = strPassword;
	}
	/**
	 * Static, so the flag is shared by all instances: once any DeviceTest has failed a login,
	 * every instance succeeds from then on.
	 */
	protected static boolean _bDemoGoodLogin = false;
	public boolean login()
	{
		// the first attempt fails, every later one succeeds
		MyLogger.get().entering("DeviceTest", "login", "Trying to authenticate with \"" +
														_strUserName + "\"");
		if(!_bDemoGoodLogin)
		{
			_bDemoGoodLogin = !_bDemoGoodLogin;
			MyLogger.get().exiting("DeviceTest", "login", "Failure");
			return(false);
		}
		MyLogger.get().exiting("DeviceTest", "login", "Success");
		return(true);
	}
}
