package panels;

import devices.Device;

import features.IFeatureFirmware;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import library.FileFilterCustom;
import library.MyBundle;
import library.MyHyperlink;
import library.MyLogger;
import library.MyProgressWorker;
import library.MyTextOnlyArea;
import library.MyToolkit;

//================================================================================
public class PanelFirmware extends JPanel implements ActionListener
{
	//Vars
	protected final static int SPACING_VERTICAL = 10;
	
	protected Device			_device;
	protected JFileChooser		_dlg = new JFileChooser();
	protected MyTextOnlyArea	_txtHelp = new MyTextOnlyArea(MyBundle.getString("PanelFirmware_Help"), 8, 25);
	protected JLabel			_lblPath = new JLabel();
	protected JButton			_btnUpgrade;
	
	//Constructor
	public PanelFirmware(Device device)
	{
		_device = device;
		
		setName(MyBundle.getString("PanelFirmware_Caption"));
		setBorder(BorderFactory.createEmptyBorder(18, 12, 12, 12));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		//help
		add(_txtHelp);
		add(Box.createRigidArea(new Dimension(0,SPACING_VERTICAL)));
		add(new MyHyperlink(MyBundle.getString("PanelFirmware_SupportURL"), MyBundle.getString("PanelFirmware_Support")));
		add(Box.createRigidArea(new Dimension(0,20)));
		
		//browse for firmware
		final JButton btnBrowse = new JButton(MyBundle.getString("PanelFirmware_Browse"));
		btnBrowse.setActionCommand("BROWSE");
		MyToolkit.setMnemonicAtAmpersand(btnBrowse);
		btnBrowse.addActionListener(this);
		btnBrowse.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(btnBrowse);
		add(Box.createRigidArea(new Dimension(0, SPACING_VERTICAL)));
		
		//show path selected
		MyToolkit.setFontLabel(_lblPath);
		_lblPath.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(_lblPath);
		
		//justify spacing
		add(Box.createVerticalGlue());
		add(Box.createVerticalGlue());
		
		//upgrade firmware button
		_btnUpgrade = new JButton(MyBundle.getString("PanelFirmware_Upgrade"));
		_btnUpgrade.setActionCommand("UPGRADE");
		MyToolkit.setMnemonicAtAmpersand(_btnUpgrade);
		_btnUpgrade.addActionListener(this);
		_btnUpgrade.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(_btnUpgrade);
		// Upgrade stays disabled until browseForFile gets an approved choice, so upgradeFirmware
		// always finds a path in the label.
		_btnUpgrade.setEnabled(false);
	}

	//Actions
	public void actionPerformed(ActionEvent e)
	{
		// Only the two commands set in the constructor are acted on; anything else is ignored.
		if(e.getActionCommand().equals("BROWSE"))
			browseForFile();
		else if(e.getActionCommand().equals("UPGRADE"))
			upgradeFirmware();
	}
	
	protected void browseForFile()
	{
		//filter
		FileFilterCustom filter = new FileFilterCustom(_device.getString("Firmware_Extension"), MyBundle.getString("Firmware_FileDescription"));
		// The extension comes from the device's own strings, so the filter is rebuilt on each
		// browse for the current device.
		_dlg.setFileFilter(filter);
		
		//open dialog box
		if(_dlg.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		
		//set path
		_lblPath.setText(_dlg.getSelectedFile().getPath());
		
		//enable the upgrade button
		_btnUpgrade.setEnabled(true);
		
		MyLogger.get().exiting("PanelFirmware", "browseForFile", _lblPath.getText());
	}
	
	protected void upgradeFirmware()
	{
		// The file is the one shown in the path label, the last approved choice. The chooser's
		// selection may have changed since in a browse that was cancelled.
		final File fileFirmware = new File(_lblPath.getText());
		MyLogger.get().entering("PanelFirmware", "upgradeFirmware", fileFirmware.getPath());
		
		MyProgressWorker worker = new MyProgressWorker(MyToolkit._mainwindow)
		{
			// Stays false unless the device reports success, so a missing file ends in the failure
			// message from finished().
			protected boolean _bOK = false;
			// Set when the file cannot be read, so that finished() names it.
			protected boolean _bNoFile = false;
			
			@Override
			public Object construct()
			{
				_progress.setStatus("Upgrading router...");
				// The device must implement IFeatureFirmware; any other device throws
				// ClassCastException here.
				IFeatureFirmware ifFirmware = (IFeatureFirmware)_device;
				try(FileInputStream streamFirmware = new FileInputStream(fileFirmware))
				{
					BufferedInputStream buffstreamFirmware = new BufferedInputStream(streamFirmware);
					
					//do it
					_bOK = ifFirmware.upgradeFirmware(_device, fileFirmware.getName(), buffstreamFirmware, fileFirmware.length());
				}
				catch(IOException e)
				{
					// finished() reports it on the event thread.
					_bNoFile = true;
				}
				
				return null;
			}
			
			@Override
			public void finished()
			{
				super.finished();
				
				// On success the parent must be a MainTabs; the cast below fails otherwise.
				if(_bOK)
				{
					//update status
					MainTabs p = (MainTabs)PanelFirmware.this.getParent();
					p.refreshStatusFirmware();
					
					MyToolkit.showMessage("PanelFirmware_Upgraded", JOptionPane.INFORMATION_MESSAGE);

					//jump back to the status panel
					p.selectStatus();
				}
				else if(_bNoFile)
				{
					MyToolkit.showMessage("PanelFirmware_NoFile1", JOptionPane.ERROR_MESSAGE, fileFirmware.getName());
				}
				else
				{
					MyToolkit.showMessage("PanelFirmware_UpgradeFailed", JOptionPane.ERROR_MESSAGE);
				}
			}};
		
		worker.start();

		MyLogger.get().exiting("PanelFirmware", "upgradeFirmware");
	}
}
