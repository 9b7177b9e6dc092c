/*
 * Shows a help text, a link and one button that turns the device into a hotspot. A click on the
 * button reaches actionPerformed, which calls makeHotspot. That method starts a progress worker:
 * construct runs the device's IFeatureHotspot conversion and keeps the boolean result. finished
 * then reports that result. On success, finished also refreshes the firmware status on the parent
 * MainTabs and switches to its status tab.
 */
package panels;

import devices.Device;

import features.IFeatureHotspot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import library.MyHyperlink;
import library.MyLogger;
import library.MyProgressWorker;
import library.MyTextOnlyArea;
import library.MyToolkit;

//================================================================================
public class PanelHotspot extends JPanel implements ActionListener
{
	//Vars
	protected final static int SPACING_VERTICAL = 10;
	
	protected Device			_device;
	protected JFileChooser		_dlg = new JFileChooser();
	protected MyTextOnlyArea	_txtHelp = new MyTextOnlyArea("Use this page to convert your DSL wireless router to a hotspot.", 8, 25);
	protected JLabel			_lblPath = new JLabel();
	protected JButton			_btnHotspot;
	
	//Constructor
	public PanelHotspot(Device device)
	{
		_device = device;
		
		setName("Hotspot");
		setBorder(BorderFactory.createEmptyBorder(18, 12, 12, 12));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		//help
		add(_txtHelp);
		add(Box.createRigidArea(new Dimension(0,SPACING_VERTICAL)));
		add(new MyHyperlink("http://www.wifispark.com/", "WiFi Spark Web site"));
		
		//justify spacing
		add(Box.createVerticalGlue());
		add(Box.createVerticalGlue());
		
		//make hotspot button
		_btnHotspot = new JButton("Make Hotspot");
		// actionPerformed matches this command string to call makeHotspot, so the two must stay
		// equal.
		_btnHotspot.setActionCommand("HOTSPOT");
		MyToolkit.setMnemonicAtAmpersand(_btnHotspot);
		_btnHotspot.addActionListener(this);
		_btnHotspot.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(_btnHotspot);
		_btnHotspot.setEnabled(true);
	}

	//Actions
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("HOTSPOT"))
			makeHotspot();
	}
	
	protected void makeHotspot()
	{
		MyLogger.get().entering("PanelHotspot", "upgradeFirmware");
		
		MyProgressWorker worker = new MyProgressWorker(MyToolkit._mainwindow)
		{
			// construct writes this and finished reads it afterwards, so it carries the conversion
			// result from the worker to the message shown.
			protected boolean _bOK = false;
			
			@Override
			public Object construct()
			{
				_progress.setStatus("Upgrading router...");
				// The device must implement IFeatureHotspot, or this cast throws
				// ClassCastException inside construct.
				IFeatureHotspot ifHotspot = (IFeatureHotspot)_device;

				// A failure is reported once, by finished() on the event thread.
				_bOK = ifHotspot.convertToHotspot(_device);

				return null;
			}
			
			@Override
			public void finished()
			{
				super.finished();
				
				if(_bOK)
				{
					//update status
					MainTabs p = (MainTabs)PanelHotspot.this.getParent();
					// The cast just above requires this panel's direct parent to be a MainTabs.
					// After a successful conversion, this refreshes that container's firmware
					// status before the success message is shown.
					p.refreshStatusFirmware();
					
					MyToolkit.showMessage("PanelFirmware_Upgraded", JOptionPane.INFORMATION_MESSAGE);

					//jump back to the status panel
					p.selectStatus();
				}
				else
				{
					// Any false return from convertToHotspot ends here, with the same message key
					// used for a failed firmware upgrade.
					MyToolkit.showMessage("PanelFirmware_UpgradeFailed", JOptionPane.ERROR_MESSAGE);
				}
			}};
		
		worker.start();

		MyLogger.get().exiting("PanelHotspot", "upgradeFirmware");
	}
}
