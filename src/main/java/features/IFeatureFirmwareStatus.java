package features;

/**
 * Query the current firmware loaded into the device.
 */
public interface IFeatureFirmwareStatus {
	/**
	 * Query all the firmware status.
	 * @return	true if successful
	 */
	boolean queryFirmware();

	/**
	 * Get the version string for the firmware.
	 * Will be an empty string if queryFirmware fails.
	 * @return	firmware version string
	 */
	String getFirmwareVersion();

	/**
	 * Get the date of the firmware.
	 * Will be an empty string if queryFirmware fails.
	 * @return	firmware date
	 */
	String getFirmwareDate();
}
