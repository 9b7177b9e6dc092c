package devices;

import features.FeatureDSL;
import features.FeatureFirmwareA;
import features.FeatureLoginA;
import features.IFeatureDSL;
import features.IFeatureFirmwareStatus;
import features.IFeatureLogin;

import internals.Protocol;
import internals.Provider;

import library.Telnet;

/*	Feature Set for Devices 9107.
 */
public class Device9107 extends DeviceTelnet implements IFeatureDSL, IFeatureFirmwareStatus, IFeatureLogin
{
	/**  IFeatureDSL
	 */
	protected IFeatureDSL _featureDSL;

	/** Queries the status of the DSL link.
	 *
	 *  @return   true if successful, else false
	 */
	public boolean queryDSL()
	{
		// Every interface method forwards unchanged to the matching feature object.
		return _featureDSL.queryDSL();
	}

	/** Has the user opened DSL config? */
	public boolean isDSLconfigured()
	{
		return _featureDSL.isDSLconfigured();
	}

	/** Returns the tag string of the DSL link status. */
	public String getStatusTag()
	{
		return _featureDSL.getStatusTag();
	}

	/** Returns the download speed of the DSL link. */
	public String getSpeedDown()
	{
		return _featureDSL.getSpeedDown();
	}

	/** Returns the upload speed of the DSL link. */
	public String getSpeedUp()
	{
		return _featureDSL.getSpeedUp();
	}

	/** Returns the current protocol of the DSL link. */
	public Protocol getCurrentProtocol()
	{
		return _featureDSL.getCurrentProtocol();
	}

	/**  Provisions an ISP.
	 *
	 *  @return   true on success else false
	 */
	public boolean provision( Provider provider )
	{
		return _featureDSL.provision( provider );
	}

	/**  IFeatureFirmwareStatus
	 */
	IFeatureFirmwareStatus _featureFirmware;

	/** Queries the status of the firmware.
	 *
	 *  @return   true if successful, else false
	 */
	public boolean queryFirmware()
	{
		// This model has the status-only firmware interface and offers no upgrade, although the
		// same FeatureFirmwareA class backs it.
		return _featureFirmware.queryFirmware();
	}

	/** Returns the version string of the current firmware. */
	public String getFirmwareVersion()
	{
		return _featureFirmware.getFirmwareVersion();
	}

	/** Returns the date of the current firmware. */
	public String getFirmwareDate()
	{
		return _featureFirmware.getFirmwareDate();
	}

	/**  IFeatureLogin
	 */
	protected IFeatureLogin _featureLogin;

	/** Changes the admin username and password for this device.
	 */
	public boolean changePassword( String strUserName, String strPassword )
	{
		return _featureLogin.changePassword( strUserName, strPassword );
	}

	/**  Class Constructor
	 *
	 *  @param  t Telnet connection.
	 */
	public Device9107( Telnet t )
	{
		// Loads bundle resources/Model9107. Its Telnet_InitString decides whether this class
		// claims a device.
		super( "Model9107", t );
		// All feature objects share the device's telnet connection. They are null until the
		// constructor completes, so calls made from a superclass constructor would fail.
		_featureDSL = new FeatureDSL( t );
		_featureFirmware = new FeatureFirmwareA( t );
		_featureLogin = new FeatureLoginA( t );
	}

	/*
		End of class members.
	*/
}
