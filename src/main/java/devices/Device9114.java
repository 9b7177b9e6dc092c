/*
 * Device9114 drives a Telnet-managed device with DSL, firmware, login and wireless support. Each
 * call from those four interfaces goes straight to a helper object and returns whatever that
 * helper returns. The constructor first gives the bundle name and the Telnet connection to
 * DeviceTelnet. It then builds the four helpers on that same connection, so the device and all its
 * helpers send commands through one Telnet object.
 */
package devices;

import features.FeatureDSL;
import features.FeatureFirmwareA;
import features.FeatureLoginA;
import features.FeatureWirelessA;
import features.IFeatureDSL;
import features.IFeatureFirmware;
import features.IFeatureLogin;
import features.IFeatureWireless;

import internals.Protocol;
import internals.Provider;

import java.io.BufferedInputStream;

import library.Telnet;

/*
 * Implementation of Model 9114.
 */
public class Device9114
	extends DeviceTelnet
	implements IFeatureDSL, IFeatureFirmware, IFeatureLogin, IFeatureWireless
{
	/**
	 * This class assigns the four helpers only in the constructor; the forwarding methods rely on
	 * them being non-null.
	 */
	protected IFeatureDSL _featureDSL;
	protected IFeatureFirmware _featureFirmware;
	protected IFeatureLogin _featureLogin;
	protected IFeatureWireless _featureWireless;

	public boolean queryDSL()
	{
		return _featureDSL.queryDSL();
	}

	public boolean isDSLconfigured()
	{
		return _featureDSL.isDSLconfigured();
	}

	public String getStatusTag()
	{
		return _featureDSL.getStatusTag();
	}

	public String getSpeedDown()
	{
		return _featureDSL.getSpeedDown();
	}

	public String getSpeedUp()
	{
		return _featureDSL.getSpeedUp();
	}

	public Protocol getCurrentProtocol()
	{
		return _featureDSL.getCurrentProtocol();
	}

	public boolean provision(Provider provider)
	{
		return _featureDSL.provision(provider);
	}

	public boolean queryFirmware()
	{
		return _featureFirmware.queryFirmware();
	}

	public String getFirmwareVersion()
	{
		return _featureFirmware.getFirmwareVersion();
	}

	public String getFirmwareDate()
	{
		return _featureFirmware.getFirmwareDate();
	}

	/**
	 * The device argument is ignored and this object is passed instead, so the upload takes its
	 * address, credentials and bundle strings from this device.
	 */
	public boolean upgradeFirmware(Device device, String strFileName, BufferedInputStream buffStreamIn, long lNumBytes)
	{
		return _featureFirmware.upgradeFirmware(this, strFileName, buffStreamIn, lNumBytes);
	}

	public boolean changePassword(String strUserName, String strNewPassword)
	{
		return _featureLogin.changePassword(strUserName, strNewPassword);
	}

	public boolean queryWireless()
	{
 		return _featureWireless.queryWireless();
 	}

	public boolean isBroadcasting()
	{
 		return _featureWireless.isBroadcasting();
 	}

	public boolean isRadio()
	{
 		return _featureWireless.isRadio();
 	}

	public String getNetworkName()
	{
 		return _featureWireless.getNetworkName();
 	}

	public SecurityType getSecurityType()
	{
 		return _featureWireless.getSecurityType();
 	}

	public EncryptionType getEncryptionType()
	{
 		return _featureWireless.getEncryptionType();
 	}

	public MACfilter getMACfilter()
	{
 		return _featureWireless.getMACfilter();
 	}

	public Device9114(Telnet telnet)
	{
		super("Model9114", telnet);
		_featureDSL = new FeatureDSL(telnet);
		// The firmware helper also keeps the connection so it can wait for the device to restart
		// after a successful upload.
		_featureFirmware = new FeatureFirmwareA(telnet);
		_featureLogin = new FeatureLoginA(telnet);
		_featureWireless = new FeatureWirelessA(telnet);
	}
}
