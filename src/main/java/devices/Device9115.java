/*
 * Device9115 works like Device9114 without wireless support. It forwards each DSL, firmware and
 * login call to a helper built in its constructor on the Telnet connection it was given.
 */
package devices;

import features.FeatureDSL;
import features.FeatureFirmwareA;
import features.FeatureLoginA;
import features.IFeatureDSL;
import features.IFeatureFirmware;
import features.IFeatureLogin;

import internals.Protocol;
import internals.Provider;

import java.io.BufferedInputStream;

import library.Telnet;

/*
 * Implementation of Model 9115.
 */
public class Device9115
	extends DeviceTelnet
	implements IFeatureDSL, IFeatureFirmware, IFeatureLogin
{
	protected IFeatureDSL _featureDSL;
	protected IFeatureFirmware _featureFirmware;
	protected IFeatureLogin _featureLogin;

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
	 * The device argument is ignored and this object is passed, so the upload uses this device's
	 * address, credentials and bundle strings.
	 */
	public boolean upgradeFirmware(Device device, String strFileName, BufferedInputStream buffStreamIn, long lNumBytes)
	{
		return _featureFirmware.upgradeFirmware(this, strFileName, buffStreamIn, lNumBytes);
	}

	public boolean changePassword(String strUserName, String strNewPassword)
	{
		return _featureLogin.changePassword(strUserName, strNewPassword);
	}

	public Device9115(Telnet telnet)
	{
		// The superclass constructor runs first and applies the Model9115 bundle's default user
		// name and password to the connection before any helper exists.
		super("Model9115", telnet);
		_featureDSL = new FeatureDSL(telnet);
		_featureFirmware = new FeatureFirmwareA(telnet);
		_featureLogin = new FeatureLoginA(telnet);
	}
}
