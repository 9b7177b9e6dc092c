package features;

/**
 * Interface for the wireless communications capability of a device.
 * 
 * Security, encryption and MAC filter types are special classes so that they
 * cannot be confused with the plain constants 1, 2, ...
 * 
 */
public interface IFeatureWireless {
	/**
	 * Interrogate device for wireless support.
	 * 
	 * @return true if wireless is supported.
	 */
	public boolean queryWireless();

	/**
	 * Return radio (on/off) status.
	 * 
	 * @return true if radio is on.
	 */
	public boolean isRadio();

	/**
	 * Return name of wireless network.
	 * 
	 * @return Network name.
	 */
	public String getNetworkName();

	/**
	 * Return broadcast status.
	 * 
	 * @return True if broadcasting.
	 */
	public boolean isBroadcasting();

	/**
	 * List of security types.
	 * 
	 */
	public static class SecurityType {
		/**
		 * Plain int codes 1 to 9 for use in switch statements; each one equals intValue() of the
		 * instance with the same name plus "_I".
		 */
		public static final int WPA2_WPA_8021X = 1;
		public static final int WPA2_WPA_PSK = 2;
		public static final int WPA2_8021X = 3;
		public static final int WPA2_PSK = 4;
		public static final int WPA_8021X = 5;
		public static final int WPA_PSK = 6;
		public static final int WEP_SHARED = 7;
		public static final int WEP_OPEN = 8;
		public static final int NONE = 9;

		public int intValue() {
			return _i;
		}

		private int _i;

		/**
		 * The constructor is private, so the _I constants are the only instances and can be
		 * compared with ==.
		 */
		private SecurityType(int i) {
			_i = i;
		}

		/**
		 * Each instance wraps the int constant of the same name, e.g. WPA2_PSK_I.intValue()
		 * returns 4.
		 */
		public static final SecurityType WPA2_WPA_8021X_I = new SecurityType(
				WPA2_WPA_8021X);
		public static final SecurityType WPA2_WPA_PSK_I = new SecurityType(
				WPA2_WPA_PSK);
		public static final SecurityType WPA2_8021X_I = new SecurityType(
				WPA2_8021X);
		public static final SecurityType WPA2_PSK_I = new SecurityType(WPA2_PSK);
		public static final SecurityType WPA_8021X_I = new SecurityType(WPA_8021X);
		public static final SecurityType WPA_PSK_I = new SecurityType(WPA_PSK);
		public static final SecurityType WEP_SHARED_I = new SecurityType(
				WEP_SHARED);
		public static final SecurityType WEP_OPEN_I = new SecurityType(WEP_OPEN);
		public static final SecurityType NONE_I = new SecurityType(NONE);
	}

	/**
	 * Return the security method.
	 * 
	 * @return The security type.
	 * 
	 */
	public SecurityType getSecurityType();

	/**
	 * List of encryption types.
	 * 
	 */
	public static class EncryptionType {

		/**
		 * NONE is 4 here, 9 in SecurityType and 1 in MACfilter, so the int codes mean nothing
		 * outside their own class.
		 */
		public static final int AES_TKIP = 1;
		public static final int AES = 2;
		public static final int TKIP = 3;
		public static final int NONE = 4;

		public int intValue() {
			return _i;
		}

		private int _i;

		private EncryptionType(int i) {
			_i = i;
		}

		public static final EncryptionType AES_TKIP_I = new EncryptionType(
				AES_TKIP);
		public static final EncryptionType AES_I = new EncryptionType(AES);
		public static final EncryptionType TKIP_I = new EncryptionType(TKIP);
		public static final EncryptionType NONE_I = new EncryptionType(NONE);
	}

	/**
	 * Return the encryption method.
	 * 
	 * @return Encryption type.
	 */
	public EncryptionType getEncryptionType();

	/**
	 * List of MAC filter types.
	 * 
	 */
	public static class MACfilter {

		public static final int NONE = 1;
		public static final int ALLOW = 2;
		public static final int DENY = 3;

		public int intValue() {
			return _i;
		}

		private int _i;

		/**
		 * The constructor is private, so NONE_I, ALLOW_I and DENY_I are the only instances.
		 */
		private MACfilter(int i) {
			_i = i;
		}

		public static final MACfilter NONE_I = new MACfilter(NONE);
		public static final MACfilter ALLOW_I = new MACfilter(ALLOW);
		public static final MACfilter DENY_I = new MACfilter(DENY);
	}

	/**
	 * Return the MAC filter method.
	 * 
	 * @return MAC filter type.
	 */
	public MACfilter getMACfilter();

}
