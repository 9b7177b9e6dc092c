/*
 * Builds a status panel for one Device and fills it from whichever of IFeatureDSL,
 * IFeatureWireless and IFeatureFirmwareStatus the device implements. The constructor lays out
 * label rows only for the features present, in a two-column SpringLayout grid. It adds the device
 * image when its resource is found, then calls refresh once. refresh runs each present feature's
 * query and copies the results into labels held as fields, so layout and refresh must test the
 * same instanceof conditions. The Refresh button reruns refresh, and the wireless link greys the
 * wireless labels until the next refresh enables them again.
 */
package panels;

import devices.Device;

import features.IFeatureDSL;
import features.IFeatureFirmwareStatus;
import features.IFeatureWireless;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import library.MyBundle;
import library.MyHyperlink;
import library.MyLogger;
import library.MySpringTools;
import library.MyTextOnlyArea;
import library.MyToolkit;

import thirdparty.SpringUtilities;

/**
 * Allows the user to view the DSL and wireless status of the device.
 */
@SuppressWarnings("serial")
public class PanelStatus extends JPanel implements ActionListener {

    /**
     * Height in pixels of the rigid gaps placed after the title and after the DSL status text.
     */
    protected static final int SPACING_VERTICAL = 10;

	/**
	 * Queried by every refresh; instanceof checks on this one object decide both which rows are
	 * built and which queries run.
	 */
	protected Device _device;
	
    /**
     * Shown only for DSL devices, above the grid; refreshDSL sets its text from the device's
     * status tag.
     */
    protected MyTextOnlyArea _txtStatus = new MyTextOnlyArea(4, 45);
    
    protected JLabel _lblSpeedDown = new JLabel();
    protected JLabel _lblSpeedUp = new JLabel();
    
    /**
     * Filled by refreshWireless; the WIRELESS action disables these five labels and
     * refreshWireless enables them again.
     */
    protected JLabel _lblRadio = new JLabel();
    protected JLabel _lblNetworkName = new JLabel();
    protected JLabel _lblBroadcast = new JLabel();
    protected JLabel _lblSecurity = new JLabel();
    protected JLabel _lblMACfilter = new JLabel();
    
    protected JLabel _lblFirmwareVersion = new JLabel();
    protected JLabel _lblFirmwareDate = new JLabel();

    /**
     * Its displayed text is passed as the {0} argument of the DSL status message in refreshDSL, so
     * that message can name the button.
     */
    protected JButton _btnRefresh = new JButton(MyBundle.getString("PanelStatus_Refresh")); //$NON-NLS-1$

    /**
     * Answers true for devices without the DSL feature, so only a DSL device can report itself as
     * not configured.
     */
    public boolean isDSLconfigured () {
    	if (_device instanceof IFeatureDSL) {
    		return ((IFeatureDSL)_device).isDSLconfigured();
    	}
    	else {
    		return true;
    	}
    }
    
	/**
	 * Creates a new PanelStatus.
	 * 
	 * @param device
	 *            the device this panel represents
	 */
	public PanelStatus(Device device) {
		super();
		_device = device;

		setName(MyBundle.getString("PanelStatus_Caption")); //$NON-NLS-1$
		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		setLayout(new BorderLayout());
		JPanel panel;
		
		// Stacks the bold product name and, for DSL devices, the status text vertically above the
		// grid.
		JPanel panelTop = new JPanel();
		panelTop.setLayout(new BoxLayout(panelTop, BoxLayout.PAGE_AXIS));
        
		// Title above paragraph
		JLabel lbl = new JLabel(_device.getString("ProductName")); //$NON-NLS-1$
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD).deriveFont(14.0f));
		panelTop.add(lbl);
		panelTop.add(Box.createRigidArea(new Dimension(0, SPACING_VERTICAL)));

		add(panelTop, BorderLayout.PAGE_START);

		// Children go in as label/value pairs; nRows counts those pairs so the grid gets exactly
		// nRows * 2 children.
		panel = new JPanel(new SpringLayout());

		int nRows = 0;
		if (_device instanceof IFeatureDSL) {
			panelTop.add(_txtStatus);
			panelTop.add(Box.createRigidArea(new Dimension(0, SPACING_VERTICAL)));
			
			panel.add(MyToolkit.createComponentLabel("PanelStatus_Download", _lblSpeedDown)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblSpeedDown);
			panel.add(_lblSpeedDown);
			panel.add(MyToolkit.createComponentLabel("PanelStatus_Upload", _lblSpeedUp)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblSpeedUp);
			panel.add(_lblSpeedUp);
			
			// Four components were added: two rows.
			nRows += 2;
		}
		// The wireless block adds 14 components: a spacer pair, five label/value pairs and an
		// empty label paired with the configure link, hence 7 rows.
		if (_device instanceof IFeatureWireless) {
			// blank label
			panel.add(Box.createVerticalGlue());
			panel.add(Box.createVerticalGlue());

			// state of radio
			panel.add(MyToolkit.createComponentLabel("PanelStatus_RadioState", _lblRadio)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblRadio);
			panel.add(_lblRadio);

			// network name (SSID)
			panel.add(MyToolkit.createComponentLabel("PanelStatus_NetworkName", _lblNetworkName)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblNetworkName);
			panel.add(_lblNetworkName);

			// broadcast
			panel.add(MyToolkit.createComponentLabel("PanelStatus_Broadcast", _lblBroadcast)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblBroadcast);
			panel.add(_lblBroadcast);

			// security and encryption
			panel.add(MyToolkit.createComponentLabel("PanelStatus_Security", _lblSecurity)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblSecurity);
			panel.add(_lblSecurity);

			// MAC filter
			panel.add(MyToolkit.createComponentLabel("PanelStatus_MACfilter", _lblMACfilter)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblMACfilter);
			panel.add(_lblMACfilter);

			// Invisible label
			panel.add(new JLabel());
			// Button for wireless configuration
			JButton btnWireless = new MyHyperlink(_device.getWirelessURL(),
					MyBundle.getString("PanelStatus_ConfigureWireless")); //$NON-NLS-1$
			// The command lets actionPerformed tell this link from the Refresh button, since both
			// register this panel as listener.
			btnWireless.setActionCommand("WIRELESS"); //$NON-NLS-1$
			btnWireless.addActionListener(this);
			panel.add(btnWireless);

			nRows += 7;
		}

		// The firmware block adds a spacer pair plus version and date pairs: 6 components, 3 rows.
		if (_device instanceof IFeatureFirmwareStatus) {
			// blank labels
			panel.add(Box.createVerticalGlue());
			panel.add(Box.createVerticalGlue());

			// Firmware version
			panel.add(MyToolkit.createComponentLabel("PanelStatus_Version", _lblFirmwareVersion)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblFirmwareVersion);
			panel.add(_lblFirmwareVersion);

			// Firmware date
			panel.add(MyToolkit.createComponentLabel("PanelStatus_Date", _lblFirmwareDate)); //$NON-NLS-1$
			MyToolkit.lockPreferredHeight(_lblFirmwareDate);
			panel.add(_lblFirmwareDate);

			nRows += 3;
		}

		// blank label
		panel.add(Box.createVerticalGlue());
		panel.add(Box.createVerticalGlue());
		
		// Refresh button
		_btnRefresh.setActionCommand("REFRESH"); //$NON-NLS-1$
		MyToolkit.setMnemonicAtAmpersand(_btnRefresh);
		_btnRefresh.addActionListener(this);
		panel.add(_btnRefresh);
		// Invisible label
		panel.add(new JLabel());

		// Final spacer pair plus the Refresh button paired with an empty label. Example: a device
		// with DSL and wireless only ends with nRows = 2 + 7 + 2 = 11, so 22 children.
		nRows += 2;

		// Make guide for 2 columns of labels/editables
		MySpringTools.swapOrientation(panel, 2);
		// Lays the children out in nRows rows of 2 columns with no initial offset and 8-pixel
		// gaps; each cell is looked up by row and column index, so nRows must match the children
		// added.
		SpringUtilities.makeCompactGrid(panel, nRows, 2, 0, 0, 8, 8);
		
		add(panel, BorderLayout.CENTER);
		
		// Add the image for our device if found
		// Class.getResource resolves a path without a leading slash relative to the panels
		// package. A null result only drops the image panel, and the rest of the layout is
		// unaffected.
		URL urlImage = PanelStatus.class.getResource(_device.getImagePath());
		// A missing image is logged as a warning, and the panel is built without the right-hand
		// column.
		if (urlImage == null) {
			MyLogger.get().warning("Unable to load device image."); //$NON-NLS-1$
		}
		else {
			JPanel panelRight = new JPanel();
			panelRight.setLayout(new BoxLayout (panelRight, BoxLayout.PAGE_AXIS));
			lbl = new JLabel(new ImageIcon(urlImage));
			lbl.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(Color.LIGHT_GRAY), 
				    BorderFactory.createEmptyBorder(4, 4, 4, 4)));
			panelRight.add(lbl);
			// Glue below the image takes the extra height, keeping the image at the top of the
			// right-hand column.
			panelRight.add(Box.createVerticalGlue());
			add(panelRight, BorderLayout.LINE_END);
		}

		// Runs last, after every label is in place, so the device is queried during construction
		// and the panel shows data as soon as it exists.
		refresh();
	}

	public void actionPerformed(ActionEvent e) {
		// Both buttons register this panel; the action command selects the branch, and any other
		// command is ignored.
		if (e.getActionCommand().equals("REFRESH")) { //$NON-NLS-1$
			refresh();
		} else if (e.getActionCommand().equals("WIRELESS")) { //$NON-NLS-1$
			// The wireless labels are greyed once the configuration link is used and stay greyed
			// until refreshWireless enables them on the next refresh.
			_lblRadio.setEnabled(false);
			_lblNetworkName.setEnabled(false);
			_lblBroadcast.setEnabled(false);
			_lblSecurity.setEnabled(false);
			_lblMACfilter.setEnabled(false);
		}
	}

	/**
	 * Queries the device and updates the DSL, wireless and firmware fields.
	 */
	public void refresh() {
		MyLogger.get().entering("PanelStatus", "refresh"); //$NON-NLS-1$ //$NON-NLS-2$
		// Wait cursor during the device queries; setCursor(null) afterwards makes the panel
		// inherit its parent's cursor again.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Uses the same instanceof tests as the constructor, so only labels that were laid out are
		// queried and updated.
		if (_device instanceof IFeatureDSL) {
			refreshDSL();
		}
		if (_device instanceof IFeatureWireless) {
			refreshWireless();
		}
		if (_device instanceof IFeatureFirmwareStatus) {
			refreshFirmware();
		}
		setCursor(null);
		return;
	}

	public void refreshDSL() {
		// Public, but the cast throws ClassCastException unless the device implements IFeatureDSL;
		// refresh checks this before calling.
		IFeatureDSL ifDSL = (IFeatureDSL)_device;
		// queryDSL runs before the getters so they report the state just read from the device.
		ifDSL.queryDSL();
		// The device returns a bundle key, not text; MessageFormat substitutes the Refresh
		// button's label for {0} in the looked-up message.
		String strStatus = MessageFormat.format(MyBundle.getString(ifDSL.getStatusTag()), _btnRefresh.getText());
		_txtStatus.setText(strStatus);
		_lblSpeedDown.setText (ifDSL.getSpeedDown());
		_lblSpeedUp.setText (ifDSL.getSpeedUp());
	}
	/**
	 * Queries the device and updates the wireless fields.
	 */
	protected void refreshWireless() {
		// Same cast rule: call only on a device implementing IFeatureWireless. The query must come
		// before any getter below.
		IFeatureWireless ifWireless = (IFeatureWireless)_device;
		ifWireless.queryWireless();
		_lblBroadcast.setText(MyBundle.getString(ifWireless.isBroadcasting() ? "PanelStatus_BroadcastYes" //$NON-NLS-1$
				: "PanelStatus_BroadcastNo") //$NON-NLS-1$
		);
		_lblRadio.setText(MyBundle.getString(ifWireless.isRadio() ? "PanelStatus_RadioStateOn" //$NON-NLS-1$
				: "PanelStatus_RadioStateOff") //$NON-NLS-1$
		);
		_lblNetworkName.setText(ifWireless.getNetworkName());
		
		String strMethod;
		// Each known security code maps to a bundle key; an unknown code is logged as severe and
		// shown as no security.
		switch (ifWireless.getSecurityType().intValue()) {
		case IFeatureWireless.SecurityType.WPA2_WPA_8021X:
        	strMethod = "PanelStatus_Security_WPA2WPA_802"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.WPA2_WPA_PSK:
        	strMethod = "PanelStatus_Security_WPA2WPA_PSK"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.WPA2_8021X:
        	strMethod = "PanelStatus_Security_WPA2_802"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.WPA2_PSK:
        	strMethod = "PanelStatus_Security_WPA2_PSK"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.WPA_8021X:
        	strMethod = "PanelStatus_Security_WPA_802"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.WPA_PSK:
        	strMethod = "PanelStatus_Security_WPA_PSK"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.WEP_SHARED:
        	strMethod = "PanelStatus_Security_WEP_Shared"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.WEP_OPEN:
        	strMethod = "PanelStatus_Security_WEP_Open"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.SecurityType.NONE:
        	strMethod = "PanelStatus_Security_NONE"; //$NON-NLS-1$
        	break;
        default:
        	MyLogger.get().severe("ERROR: Unexpected security type from IFeatureWireless");
        	strMethod = "PanelStatus_Security_NONE"; //$NON-NLS-1$
		}
		String strEncrypt;
		switch (ifWireless.getEncryptionType().intValue()) {
		// AES_TKIP, AES and TKIP add an encryption name in parentheses. NONE and any unknown code
		// leave strEncrypt null, so only the security method is shown.
		case IFeatureWireless.EncryptionType.AES_TKIP:
        	strEncrypt = "PanelStatus_Encryption_AES_TKIP"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.EncryptionType.AES:
        	strEncrypt = "PanelStatus_Encryption_AES"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.EncryptionType.TKIP:
        	strEncrypt = "PanelStatus_Encryption_TKIP"; //$NON-NLS-1$
        	break;
		case IFeatureWireless.EncryptionType.NONE:
        	strEncrypt = null;
        	break;
        default:
            	MyLogger.get().severe("ERROR: Unexpected encryption NONE from IFeatureWireless");
        	strEncrypt = null;
		}
		if (strEncrypt == null) {
			_lblSecurity.setText(MyBundle.getString(strMethod));
		}
		else {
			// With method WPA2_PSK and encryption AES this gives the WPA2 PSK text followed by
			// the AES text in parentheses.
			_lblSecurity.setText(MyBundle.getString(strMethod) + " ("
					+ MyBundle.getString(strEncrypt) + ")");
		}

		// Filter codes map to off, allow or deny; an unknown code is logged as severe and shown as
		// off.
		switch (ifWireless.getMACfilter().intValue()) {
		case IFeatureWireless.MACfilter.NONE:
	        _lblMACfilter.setText(MyBundle.getString("PanelStatus_MACoff")); //$NON-NLS-1$
	        break;
		case IFeatureWireless.MACfilter.ALLOW:
	        _lblMACfilter.setText(MyBundle.getString("PanelStatus_MACallow")); //$NON-NLS-1$
	        break;
		case IFeatureWireless.MACfilter.DENY:
	        _lblMACfilter.setText(MyBundle.getString("PanelStatus_MACdeny")); //$NON-NLS-1$
	        break;
        default:
        	MyLogger.get().severe("ERROR: Unexpected MAC filter from IFeatureWireless");
	        _lblMACfilter.setText(MyBundle.getString("PanelStatus_MACoff")); //$NON-NLS-1$
		}
        
		// Undoes the disabling done by the WIRELESS action, now that fresh values are shown.
		_lblRadio.setEnabled(true);
		_lblNetworkName.setEnabled(true);
		_lblBroadcast.setEnabled(true);
		_lblSecurity.setEnabled(true);
		_lblMACfilter.setEnabled(true);
	}

	public void refreshFirmware() {
		// Same cast rule: call only on a device implementing IFeatureFirmwareStatus; version and
		// date are shown as the device returns them after the query.
		IFeatureFirmwareStatus ifFirmware = (IFeatureFirmwareStatus)_device;
		ifFirmware.queryFirmware();
		_lblFirmwareVersion.setText(ifFirmware.getFirmwareVersion());
		_lblFirmwareDate.setText(ifFirmware.getFirmwareDate());
	}
}
