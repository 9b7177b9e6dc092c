package features;

import devices.Device;

public interface IFeatureHotspot {
	/**
	 * Convert the device into a hotspot.
	 * @param	device		device to convert
	 * @return	true if successful
	 */
	boolean convertToHotspot(Device device);
}
