/*
 * Overrides the WPA query of FeatureWirelessA for output where "wlctl wpa_auth" prints its flags
 * as a hexadecimal number. The parent's queryWirelessStatus calls this method when the wsec flags
 * show WPA, and it sets the shared _eSecurity field.
 */
package features;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.MyLogger;
import library.Telnet;

public class FeatureWirelessB extends FeatureWirelessA {
	// Constructor
	public FeatureWirelessB(Telnet t) {
		super(t);
	}

	/**
	 * Get the particular variant of WPA in use.
	 * @return	true if successful
	 */
	protected boolean queryWPA() {
		String strData = _telnet.readCommandResponse("wlctl wpa_auth");

		MyLogger.get().entering("FeatureWirelessB", "queryWPA", strData);

		// Reset first so that a response which cannot be parsed leaves NONE_I.
		_eSecurity = IFeatureWireless.SecurityType.NONE_I;
		// Without MULTILINE, the whole response must be one line starting with "0x".
		Pattern p = Pattern.compile("^0x([\\da-fA-F]+)\\s+.*$");
		Matcher match = p.matcher(strData);

		if (match.find() && (match.groupCount() != 0)) {
			// The flags are read as radix 16, so "0x84 ..." gives 132.
			int fgsAuth = Integer.parseInt(match.group(1), 16);

			// Combined masks are tested before single bits: 0x84 gives WPA2_WPA_PSK_I, while 0x80
			// alone falls through to WPA2_PSK_I.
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

			MyLogger.get().exiting("FeatureWirelessB", "queryWPA", "WPA: " + _eSecurity.intValue());
			return true;
		}

		MyLogger.get().exiting("FeatureWirelessB", "queryWPA", "Cannot parse");
		return false;
	}
}
