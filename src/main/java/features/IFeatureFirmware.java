package features;

import devices.Device;

import java.io.BufferedInputStream;

/**
 * Upgrade the firmware loaded into the device.
 */
public interface IFeatureFirmware extends IFeatureFirmwareStatus {
	/**
	 * Upgrade the firmware of the device.
	 * 
	 * @param	device			device to upgrade
	 * @param	strFilename		filename of firmware
	 * @param	bufStreamImage	image of firmware
	 * @param	lNumBytes		number of bytes in image
	 * @return	true if successful
	 */
	boolean upgradeFirmware(Device device, String strFilename,
			BufferedInputStream bufStreamImage, long lNumBytes);
}
