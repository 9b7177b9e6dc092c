package features;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.MyLogger;
import library.Telnet;

public class FeatureWirelessA implements IFeatureWireless {
	// Members
	protected Telnet _telnet;

	protected boolean _bBroadcast;  // Broadcasting ?
	protected IFeatureWireless.MACfilter _eMACfilter;  // MAC filter mode
	protected boolean  _bRadio;      // radio enabled and broadcasting ?
	protected String   _strNetworkName;  // name of wireless network
	protected IFeatureWireless.SecurityType _eSecurity;    // security in use
	protected IFeatureWireless.EncryptionType _eEncryption;  // type of encryption

	// Constructor
	public FeatureWirelessA(Telnet t) {
		_telnet = t;
	}

	// From IFeatureWireless

	/**
	 * Query all the wireless status.
	 * @return	true if successful
	 */
	public boolean queryWireless() {
		MyLogger.get().entering("FeatureWirelessA", "queryWireless");

		queryIsBroadcasting();
		queryMACmode();
		return queryWirelessStatus();
	}

	/**
	 * Return whether or not the wireless is broadcasting.
	 * Will return false if queryWireless fails.
	 * @return	true if wireless is broadcasting
	 */
	public boolean isBroadcasting() {
		return _bBroadcast;
	}

	/**
	 * Get whether or not the wireless is broadcasting.
	 * @return	true if successful
	 */
	protected boolean queryIsBroadcasting() {
		String strData = _telnet.readCommandResponse("wlctl close");

		MyLogger.get().entering("FeatureWirelessA", "queryIsBroadcasting", strData);

		_bBroadcast = false;
		Pattern p = Pattern.compile("^close is (\\d)\\s*$");
		Matcher match = p.matcher(strData);

		if (match.find() && (match.groupCount() != 0)) {
			int mode = Integer.parseInt(match.group(1));
			if (mode == 0)
				_bBroadcast = true;

			MyLogger.get().exiting("FeatureWirelessA", "queryIsBroadcasting", "Broadcasting: " + _bBroadcast);
			return true;
		}

		MyLogger.get().exiting("FeatureWirelessA", "queryIsBroadcasting", "Cannot parse");
		return false;
	}

	/**
	 * Get the MAC filter mode.
	 * Will return NONE if queryWireless fails.
	 * @return	MAC filter mode
	 */
	public IFeatureWireless.MACfilter getMACfilter() {
		return _eMACfilter;
	}

	/**
	 * Get the MAC filter mode.
	 * @return	true if successful
	 */
	protected boolean queryMACmode() {
		String strData = _telnet.readCommandResponse("wlctl macmode");

		MyLogger.get().entering("FeatureWirelessA", "queryMACmode", strData);

		_eMACfilter = IFeatureWireless.MACfilter.NONE_I;
		Pattern p = Pattern.compile("^macmode is (\\d)\\s*$");
		Matcher match = p.matcher(strData);

		if (match.find() && (match.groupCount() != 0)) {
			int mode = Integer.parseInt(match.group(1));
			if (mode == 1)
				_eMACfilter = IFeatureWireless.MACfilter.DENY_I;
			else if (mode == 2)
				_eMACfilter = IFeatureWireless.MACfilter.ALLOW_I;

			MyLogger.get().exiting("FeatureWirelessA", "queryMACmode", "MAC filter: " + _eMACfilter.intValue());
			return true;
		}

		MyLogger.get().exiting("FeatureWirelessA", "queryMACmode", "Cannot parse");
		return false;
	}

	/**
	 * Get whether or not the radio is broadcasting.
	 * Will return false if queryWireless fails. 
	 * @return	wireless is broadcasting
	 */
	public boolean isRadio() {
		return _bRadio;
	}

	/**
	 * Get the name of the wireless network.
	 * Will return empty string if queryWireless fails.
	 * @return	name of network
	 */
	public String getNetworkName() {
		return _strNetworkName;
	}

	/**
	 * Get the security in use.
	 * Will return NONE if queryWireless fails. 
	 * @return	security in use
	 */
	public IFeatureWireless.SecurityType getSecurityType() {
		return _eSecurity;
	}

	/**
	 * Get the encryption in use.
	 * Will return NONE if queryWireless fails. 
	 * @return	encryption in use
	 */
	public IFeatureWireless.EncryptionType getEncryptionType() {
		return _eEncryption;
	}

	/**
	 * Get the radio state, network name, security and encryption.
	 * @return	true if successful
	 */
	protected boolean queryWirelessStatus() {
		String strData = _telnet.readCommandResponse("wlctl dump");

		MyLogger.get().entering("FeatureWirelessA", "queryWirelessStatus", strData);

		_bRadio = false;
		_strNetworkName = "";
		_eSecurity = IFeatureWireless.SecurityType.NONE_I;
		_eEncryption = IFeatureWireless.EncryptionType.NONE_I;

		Pattern p = Pattern.compile(
			"^BSS Config 0: \"(.*?)\"$\\R^enable (\\d) .+?$\\R^wsec 0x(\\d+) auth (\\d) .*BSS Config 1.*",
			Pattern.MULTILINE | Pattern.DOTALL);
		Matcher match = p.matcher(strData);

		if (match.find() && (match.groupCount() != 0)) {
			_bRadio = match.group(2).equals("1");
			if (!_bRadio) {
				MyLogger.get().exiting("FeatureWirelessA", "queryWirelessStatus", "Radio = " + _bRadio);
				return true;
			}

			_strNetworkName = match.group(1);

			int fgsWsec = Integer.parseInt(match.group(3), 16);
			boolean bWEPshared = match.group(4).equals("1");

			// Security
			if (fgsWsec != 0) {
				if ((fgsWsec & 1) == 1) {
					// WEP
					_eSecurity = bWEPshared ? IFeatureWireless.SecurityType.WEP_SHARED_I : IFeatureWireless.SecurityType.WEP_OPEN_I;
				} else {
					// WPA
					if ((fgsWsec & 6) == 6) {
						_eEncryption = IFeatureWireless.EncryptionType.AES_TKIP_I;
					} else if ((fgsWsec & 4) == 4) {
						_eEncryption = IFeatureWireless.EncryptionType.AES_I;
					} else if ((fgsWsec & 2) == 2) {
						_eEncryption = IFeatureWireless.EncryptionType.TKIP_I;
					}

					queryWPA();
				}
			}

			MyLogger.get().exiting("FeatureWirelessA", "queryWirelessStatus",
				"Radio = " + _bRadio +
				", Name: " + _strNetworkName +
				", Security: " + _eSecurity.intValue() + " (" + _eEncryption.intValue() + ")");
			return true;
		}

		MyLogger.get().exiting("FeatureWirelessA", "queryWirelessStatus", "Cannot parse");
		return false;
	}

	/**
	 * Get the particular variant of WPA in use.
	 * @return	true if successful
	 */
	protected boolean queryWPA() {
		String strData = _telnet.readCommandResponse("wlctl wpa_auth");

		MyLogger.get().entering("FeatureWirelessA", "queryWPA", strData);

		_eSecurity = IFeatureWireless.SecurityType.NONE_I;
		Pattern p = Pattern.compile("^WPA auth mode (\\d+)\\s*$");
		Matcher match = p.matcher(strData);

		if (match.find() && (match.groupCount() != 0)) {
			int fgsAuth = Integer.parseInt(match.group(1));

			if ((fgsAuth & 0x84) == 0x84) {
				_eSecurity = IFeatureWireless.SecurityType.WPA2_WPA_PSK_I;
			} else if ((fgsAuth & 0x80) == 0x80) {
				_eSecurity = IFeatureWireless.SecurityType.WPA2_PSK_I;
			} else if ((fgsAuth & 0x42) == 0x42) {
				_eSecurity = IFeatureWireless.SecurityType.WPA2_WPA_8021X_I;
			} else if ((fgsAuth & 0x40) == 0x40) {
				_eSecurity = IFeatureWireless.SecurityType.WPA2_8021X_I;
			} else if ((fgsAuth & 4) == 4) {
				_eSecurity = IFeatureWireless.SecurityType.WPA_PSK_I;
			} else if ((fgsAuth & 2) == 2) {
				_eSecurity = IFeatureWireless.SecurityType.WPA_8021X_I;
			}

			MyLogger.get().exiting("FeatureWirelessA", "queryWPA", "WPA: " + _eSecurity.intValue());
			return true;
		}

		MyLogger.get().exiting("FeatureWirelessA", "queryWPA", "Cannot parse");
		return false;
	}
}
