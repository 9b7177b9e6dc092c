/*
 * Shows and edits the device's login. A help text sits above a SpringLayout form holding the user
 * name and a password field, and the constructor fills both from the device. The user name is a
 * label, so it is shown but not edited here. Pressing Save reads both values on the event thread.
 * A progress worker then passes them to the device's IFeatureLogin changePassword, and finished
 * reports success or failure in a message box.
 */
package panels;

import devices.Device;

import features.IFeatureLogin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import library.MyBundle;
import library.MyLogger;
import library.MyProgressWorker;
import library.MySpringTools;
import library.MyTextOnlyArea;
import library.MyToolkit;
import library.TextDocumentCharacterLimit;

import thirdparty.SpringUtilities;

//================================================================================
public class PanelLogin extends JPanel implements ActionListener
{
	//Vars
	protected final static int MAXNUMCHARS_PASSWORD = 16;
	protected final static int SPACING_VERTICAL = 10;
	
	/**
	 * The device must implement IFeatureLogin, since actionPerformed casts it to that type.
	 */
	protected Device _device;
	protected MyTextOnlyArea _txtHelp = new MyTextOnlyArea(MyBundle.getString("PanelLogin_Help"), 10, 25);
	/**
	 * A JLabel rather than a field, so the user cannot change the name, yet its text is still sent
	 * back on Save.
	 */
	protected JLabel _txtUserName = new JLabel();
	protected JTextField _txtPassword = new JTextField();
	
	//Constructor
	public PanelLogin(Device device)
	{
		_device = device;
		
		setName(MyBundle.getString("PanelLogin_Caption"));
		setBorder(BorderFactory.createEmptyBorder(18, 12, 12, 12));
		setLayout(new BorderLayout());
		
		//help text
		add(_txtHelp, BorderLayout.PAGE_START);
		
		//Create a form
		JPanel panel = new JPanel(new SpringLayout());
		add(panel, BorderLayout.CENTER);
		
		//Add some spacing
		panel.add(Box.createRigidArea(new Dimension(0, 20)));
		// Two spacers fill the first row, one per column, which keeps every later component paired
		// into the two-column grid.
		panel.add(Box.createRigidArea(new Dimension(0, 20)));
		
		//Add content
		JLabel lbl = MyToolkit.createComponentLabel("PanelLogin_UserName", _txtUserName);
		panel.add(lbl);
		MyToolkit.lockPreferredHeight(_txtUserName);
		panel.add(_txtUserName);
		panel.add(MyToolkit.createComponentLabel("PanelLogin_Password", _txtPassword));
		MyToolkit.lockPreferredHeight(_txtPassword);
		TextDocumentCharacterLimit.limitCharacters(_txtPassword, MAXNUMCHARS_PASSWORD);
		panel.add(_txtPassword);
		
		//Justify spacing
		panel.add(Box.createVerticalGlue());
		panel.add(Box.createVerticalGlue());
		
		//Save button
		JButton btnSave = new JButton(MyBundle.getString("PanelLogin_Save"));
		MyToolkit.setMnemonicAtAmpersand(btnSave);
		btnSave.addActionListener(this);
		panel.add(btnSave);
		// The empty label fills the second column beside the button, bringing the form to ten
		// children, five rows of two.
		panel.add(new JLabel());
		
		//Format it
		MySpringTools.swapOrientation(panel, 2);
		// Lays the ten children out as 5 rows by 2 columns with no offset and 12-pixel gaps. The
		// row and column counts must match the components added above.
		SpringUtilities.makeCompactGrid(panel, 5, 2, 0, 0, 12, 12);
		
		//Resize text fields to make them more readable
		SpringLayout layout = (SpringLayout)panel.getLayout();
		Spring spLabel = layout.getConstraints(lbl).getWidth();
		// Keeps the label's minimum width but doubles its preferred and maximum. For example, a
		// label preferring 60 pixels gives the fields a preferred width of 120.
		Spring sp = Spring.constant(spLabel.getMinimumValue(), (int)(spLabel.getPreferredValue()*2.0f), (int)(spLabel.getMaximumValue()*2.0f));
		// Both fields get the same Spring object, so they are always laid out at one width.
		layout.getConstraints(_txtUserName).setWidth(sp);
		layout.getConstraints(_txtPassword).setWidth(sp);
		
		
		// Initialize fields
		_txtUserName.setText(_device.getUserName());
		_txtPassword.setText(_device.getPassword());
	}

	//Actions
	public void actionPerformed(ActionEvent e)
	{
		//get strings
		final String strUserName = _txtUserName.getText();
		// Both values are read here on the event thread and captured as finals. The worker
		// therefore sends what was shown at the moment Save was pressed.
		final String strPassword = _txtPassword.getText();

		//progress
		MyProgressWorker worker = new MyProgressWorker(MyToolkit._mainwindow)
			{
				// construct sets this and finished reads it. It stays false whenever
				// changePassword returns false.
				protected boolean _bOK = false;
				
				@Override
				public Object construct()
				{
					_progress.setStatus("Setting password...");
					IFeatureLogin ifLogin = (IFeatureLogin)_device;
					_bOK = ifLogin.changePassword(strUserName, strPassword);
					return null;
				}
				
				@Override
				public void finished()
				{
					super.finished();
					
					// Only the boolean from changePassword picks the message: true shows the
					// changed-login notice, false the error.
					if(_bOK)
						MyToolkit.showMessage("PanelLogin_LoginChanged", JOptionPane.INFORMATION_MESSAGE);
					else
						MyToolkit.showMessage("PanelLogin_BadLogin", JOptionPane.ERROR_MESSAGE);
				}
			};
		worker.start();

		MyLogger.get().exiting("PanelLogin", "actionPerformed");
	}

}
