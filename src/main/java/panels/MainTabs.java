package panels;

import devices.Device;

import features.IFeatureDSL;
import features.IFeatureFirmware;
import features.IFeatureHotspot;
import features.IFeatureLogin;

import javax.swing.JTabbedPane;

/**
 * All tabs in the main window
 */
public class MainTabs extends JTabbedPane {
	
	protected PanelStatus _panelStatus;
	protected PanelDSL _panelDSL = null;
	
	/**
	 * Constructor
	 * 
	 * @param dev The router to configure
	 */
	public MainTabs(Device dev) {
		super();
		// Added first, so the status tab is selected unless the DSL check below changes it.
		_panelStatus = new PanelStatus(dev);
		add(_panelStatus);

		// Load all tabs
		if (dev instanceof IFeatureDSL) {
			_panelDSL = new PanelDSL(dev);
			add(_panelDSL);
		}
		if (dev instanceof IFeatureLogin) {
			add(new PanelLogin(dev));
		}
		if (dev instanceof IFeatureFirmware) {
			add(new PanelFirmware(dev));
		}
		if (dev instanceof IFeatureHotspot) {
			add(new PanelHotspot(dev));
		}
		
		// About is always the last tab, whatever features the device has.
		add(new PanelAbout(dev));
		
		// Notify user if the router isn't configured
		if (_panelDSL != null && ! _panelStatus.isDSLconfigured()) {
			// Only a device with DSL support can open on the DSL tab; otherwise status stays
			// selected.
			this.setSelectedComponent(_panelDSL);
		}
	}
	
	/**
	 * Refresh DSL field in status panel
	 */
	public void refreshStatusDSL() {
		_panelStatus.refreshDSL();
	}
	
	/**
	 * Refresh Firmware field in status panel
	 */
	public void refreshStatusFirmware() {
		_panelStatus.refreshFirmware();
	}
	
	/**
	 * Select status panel
	 */
	public void selectStatus() {
		setSelectedComponent(_panelStatus);
	}

}
