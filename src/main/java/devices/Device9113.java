package devices;

import features.FeatureDSL;
import features.FeatureFirmwareA;
import features.FeatureLoginA;
import features.FeatureWirelessB;
import features.IFeatureDSL;
import features.IFeatureFirmware;
import features.IFeatureLogin;
import features.IFeatureWireless;

import internals.Protocol;
import internals.Provider;

import java.io.BufferedInputStream;

import library.Telnet;

/**
 * Same interfaces as Device9109. The only difference in construction is the B wireless variant.
 */
public class Device9113 extends DeviceTelnet implements IFeatureDSL, IFeatureFirmware, IFeatureLogin, IFeatureWireless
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

	/**  IFeatureFirmware
	 */
	protected IFeatureFirmware _featureFirmware;

	/** Queries the status of the firmware.
	 *
	 *  @return   true if successful, else false
	 */
	public boolean queryFirmware()
	{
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

	/** Upgrades the firmware on the device.
	 */
	public boolean upgradeFirmware( Device device, String strFilename, BufferedInputStream buffStreamIn, long lNumBytes )
	{
		// Passes this, not the device argument, so the upgrade always targets this device whatever
		// the caller supplies.
		return _featureFirmware.upgradeFirmware( this, strFilename, buffStreamIn, lNumBytes );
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

	/**  IFeatureWireless
	 */
	protected IFeatureWireless _featureWireless;

	/** Queries the status of the wireless settings.
	 *
	 *  @return   true if successful, else false
	 */
	public boolean queryWireless()
	{
		return _featureWireless.queryWireless();
	}

	/** Is this device working as an access-point? */
	public boolean isBroadcasting()
	{
		return _featureWireless.isBroadcasting();
	}

	/** Is this device operating in A or G modes? */
	public boolean isRadio()
	{
		return _featureWireless.isRadio();
	}

	/** Returns the SSID. */
	public String getNetworkName()
	{
		return _featureWireless.getNetworkName();
	}

	/** Returns the security protocol of the wireless interface. */
	public IFeatureWireless.SecurityType getSecurityType()
	{
		return _featureWireless.getSecurityType();
	}

	/** Returns the encryption type of the wireless interface. */
	public IFeatureWireless.EncryptionType getEncryptionType()
	{
		return _featureWireless.getEncryptionType();
	}

	/** Returns the MAC access list. */
	public IFeatureWireless.MACfilter getMACfilter()
	{
		return _featureWireless.getMACfilter();
	}

	//
	//  Class Constructor
	//
	//  @param  t Telnet connection.
	//
	public Device9113( Telnet t )
	{
		// Loads bundle resources/Model9113. This class is tried first when identifying a telnet
		// device.
		super( "Model9113", t );
		// All feature objects share one telnet connection. They are null until the constructor
		// completes.
		_featureDSL = new FeatureDSL( t );
		_featureFirmware = new FeatureFirmwareA( t );
		_featureLogin = new FeatureLoginA( t );
		// The B wireless variant, where Device9108 and Device9109 use A.
		_featureWireless = new FeatureWirelessB( t );
	}

	/*
		End of class members.
	*/
}
