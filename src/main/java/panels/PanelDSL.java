package panels;

import devices.Device;

import features.IFeatureDSL;

import internals.Protocol;
import internals.ProtocolPPP;
import internals.ProtocolStatic;
import internals.Provider;
import internals.Providers;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import library.MyBundle;
import library.MyComboBoxData;
import library.MyComboBoxItemData;
import library.MyComboBoxRendererIconText;
import library.MyJIPaddress;
import library.MyLogger;
import library.MyProgressWorker;
import library.MySpringTools;
import library.MyTextOnlyArea;
import library.MyToolkit;

import thirdparty.SpringUtilities;

/**
 * Lets the user pick a country and provider, edit the VPI/VCI, encapsulation, login or static
 * addresses, and provision the DSL device in the background.
 */
public class PanelDSL
extends JPanel
implements ActionListener, ItemListener
{
	/**
	 * Create common DSL device-configuration control panel.
	 *
	 * @param	device	DSL device being configured.
	 */
	public PanelDSL(Device device)
	{
		// The device must implement IFeatureDSL, or construction fails on this cast.
		_device = (IFeatureDSL)device;
		setName(MyBundle.getString("PanelDSL_Caption"));
		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// ===== Layout Step 1: Declare locals =====

		MyComboBoxRendererIconText	renderer;
		JButton	btnSave;
		JPanel	panelHelp		= new JPanel(new BorderLayout());

		// Put some blank space below the help text.
		panelHelp.add(_txtHelp, BorderLayout.CENTER);
		panelHelp.add(Box.createRigidArea(new Dimension(0, PanelDSL.SPACING_VERTICAL)),
			BorderLayout.SOUTH);

		// ===== Layout Step 2: Provider selection =====

		// Notice the labels will be formatted in a minute.
		JPanel	panelProviders = new JPanel(new SpringLayout());
		panelProviders.add(MyToolkit.createComponentLabel("PanelDSL_Country", _cbCountries));
		MyToolkit.lockPreferredHeight(_cbCountries);
		panelProviders.add(_cbCountries);
		panelProviders.add(MyToolkit.createComponentLabel("PanelDSL_Provider", _cbProviders));
		MyToolkit.lockPreferredHeight(_cbProviders);
		panelProviders.add(_cbProviders);

		// ===== Layout Step 3: Protocol-configuration fields =====

		_panelConfig.add(MyToolkit.createComponentLabel("PanelDSL_Protocol", _lblProtocol));
		_panelConfig.add(_lblProtocol);
		// The VPI and VCI fields are paired by index, so both arrays need
		// entries and must have the same length.
		if ((_txtVPIs.length == 0) || (_txtVCIs.length == 0))
		{
			MyLogger.get().severe("The VPI and/or VCI control arrays have no entries.");
		}
		if (_txtVPIs.length != _txtVCIs.length)
		{
			MyLogger.get().severe("The VPI and VCI control arrays are different lengths.");
		}
		JPanel	panelVPI = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// Only the first VPI field gets the row label. The logging above does not stop
		// construction, so both arrays must hold at least one field.
		_panelConfig.add(MyToolkit.createComponentLabel("PanelDSL_VPI", _txtVPIs[0]));
		_panelConfig.add(panelVPI);
			JPanel	panelVCI = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			_panelConfig.add(MyToolkit.createComponentLabel("PanelDSL_VCI", _txtVCIs[0]));
			_panelConfig.add(panelVCI);

			// The loop indexes _txtVCIs with the VPI count, so both arrays must be the same
			// length.
			for (int i = 0; i < _txtVPIs.length ; i++)
			{
				// A 10-pixel gap goes between fields after the first one.
				if (i > 0)
				{
					panelVPI.add(Box.createHorizontalStrut(10));
				}
				_txtVPIs[i].setToolTipText(MyBundle.getString("PanelDSL_VPI_ToolTip"));
				MyToolkit.lockPreferredHeight(_txtVPIs[i]);
				panelVPI.add(_txtVPIs[i]);

				if (i > 0)
				{
					panelVCI.add(Box.createHorizontalStrut(10));
				}
				_txtVCIs[i].setToolTipText(MyBundle.getString("PanelDSL_VCI_ToolTip"));
				MyToolkit.lockPreferredHeight(_txtVCIs[i]);
				panelVCI.add(_txtVCIs[i]);
			}

		_panelConfig.add(MyToolkit.createComponentLabel("PanelDSL_Encapsulation",
			_cbEncapsulation));
		MyToolkit.lockPreferredHeight(_cbEncapsulation);
		_panelConfig.add(_cbEncapsulation);

		// ===== Layout Step 4: Account authentication =====

		JPanel	panelAuth = new JPanel(new SpringLayout());
		panelAuth.add(MyToolkit.createComponentLabel("PanelDSL_UserName", _txtUserName));
		MyToolkit.lockPreferredHeight(_txtUserName);
		panelAuth.add(_txtUserName);
		panelAuth.add(MyToolkit.createComponentLabel("PanelDSL_Password", _txtPassword));
		MyToolkit.lockPreferredHeight(_txtPassword);
		panelAuth.add(_txtPassword);
		// The two fillers make up a third grid row for the 3x2 compact grid below.
		panelAuth.add(Box.createVerticalGlue());	// Align with others
		panelAuth.add(Box.createVerticalGlue());	// Align with others

		// ===== Layout Step 5: IP Addresses =====

		JPanel	panelIP = new JPanel(new SpringLayout());
		panelIP.add(MyToolkit.createComponentLabel("PanelDSL_IPaddress",_ipAddress));
		MyToolkit.lockPreferredHeight(_ipAddress);
		panelIP.add(_ipAddress);
		panelIP.add(MyToolkit.createComponentLabel("PanelDSL_Subnet", _ipSubnet));
		MyToolkit.lockPreferredHeight(_ipSubnet);
		panelIP.add(_ipSubnet);
		panelIP.add(MyToolkit.createComponentLabel("PanelDSL_Gateway", _ipGateway));
		MyToolkit.lockPreferredHeight(_ipGateway);
		panelIP.add(_ipGateway);
		panelIP.add(MyToolkit.createComponentLabel("PanelDSL_DNS1", _ipDNS1));
		MyToolkit.lockPreferredHeight(_ipDNS1);
		panelIP.add(_ipDNS1);
		panelIP.add(MyToolkit.createComponentLabel("PanelDSL_DNS2", _ipDNS2));
		MyToolkit.lockPreferredHeight(_ipDNS2);
		panelIP.add(_ipDNS2);
		// ===== Layout Step 7: Protocol and IP Auth/Config Cardlayout =====
		// This card holds either  account authentication or IP-address fields.
		_panelAuthOrIP.add(panelAuth, PanelDSL.CARD_AUTH);
		_panelAuthOrIP.add(panelIP, PanelDSL.CARD_IP);
		_panelAuthOrIP.add(new JPanel(), PanelDSL.CARD_NONE);

		// ===== Layout Step 8: Finish grouping panels =====

		// Stack the panels top to bottom.
		add(panelHelp);
		add(panelProviders);
		add(_panelConfig);
		add(_panelAuthOrIP);

		// ===== Layout Step 9: Bottom portion =====

		JPanel	panelBottom = new JPanel();
		panelBottom.setLayout(new BoxLayout(panelBottom, BoxLayout.LINE_AXIS));

		// ===== Save =====

		btnSave = new JButton(MyBundle.getString("PanelDSL_Save"));
		MyToolkit.setMnemonicAtAmpersand(btnSave);
		btnSave.addActionListener(this);
		panelBottom.add(btnSave);

		panelBottom.add(Box.createHorizontalGlue());

		add(panelBottom);

		// ===== Layout Step 10: Load needed combo boxes =====

		_cbEncapsulation.addItem("LLCSNAP", Protocol.Encapsulation.LLCSNAP_I);
		_cbEncapsulation.addItem("VC/MUX", Protocol.Encapsulation.VCMUX_I);

		renderer = new MyComboBoxRendererIconText(11);
		_cbCountries.setMaximumRowCount(5);
		_cbCountries.setRenderer(renderer);
		_cbCountries.addItemListener(this);

		_cbProviders.setMaximumRowCount(5);
		_cbProviders.setRenderer(renderer);
		_cbProviders.addItemListener(this);

		// Collect the distinct country codes of all providers.
		HashSet<String>	setCountries = new HashSet<String>();
		// The set drops duplicate codes. Its iteration order is unspecified, so the entries are
		// inserted sorted instead of appended.
		for (Provider p : _providers)
		{
			setCountries.add(p.getCountryCode());
		}

		// ...and add the countries; the empty country code becomes the
		// "other" entry.
		boolean	bAddOtherCountry = false;

		for (String cc : setCountries)
		{
			MyLogger.get().finest("Adding country \"" + cc + "\" to combobox.");

			// Special case: the empty country code.
			if (cc.length() == 0)
			{
				bAddOtherCountry = true;
				continue;
			}

			// Some 2-character country codes may not be recognized by Java.
			Locale	l = new Locale("",cc);
			String	strName = l.getDisplayCountry();
			// Locale reports an unknown country as its own code, in upper case, so the comparison
			// ignores case.
			if (strName.equalsIgnoreCase(cc))
			{
				// Unsupported country.
				strName = cc;
				MyLogger.get().warning("Unsupported country code \"" + cc + "\" so use it as is.");
			}

			_cbCountries.addItemSorted(	strName,
																	cc,
																	MyBundle.getString("Path_Flags") + cc + ".gif");
		}

		// Add the extra "other" at the end.
		if (bAddOtherCountry)
		{
			_cbCountries.addItem(	MyBundle.getString("PanelDSL_Other"),
															"",
															MyBundle.getString("Path_Flags") +
																MyBundle.getString("Path_Flag_Other"));
		}

		// The ISP combo box uses a custom object. It is easy to pick the
		// widest custom object based on toString().
		// Pick the widest for the prototype.
		Object	oWidest = null;
		for (Provider p : _providers)
		{
			String strName = p.getName();
			// Widest means the most characters in the name, not rendered pixels. With no providers
			// at all, oWidest stays null and no prototype is used.
			if ((oWidest == null) ||
				(strName.length() > oWidest.toString().length()))
			{
				oWidest = new MyComboBoxItemData(strName, p);
			}
		}
		// Eat a method to assure height.
		_cbProviders.getPreferredSize();
		_cbProviders.setPrototypeDisplayValue(oWidest);
		_cbProviders.setPreferredSize(_cbProviders.getPreferredSize());

		// ===== Layout Step 11: Put the providers combo boxes in their places

		// Select the initial country and provider.
		Protocol	cur = _device.getCurrentProtocol();
		if (cur == null)
		{
			// Default behavior, choose user's local country code, or no
			// country if it cannot be found.
			String strCountryCode = Locale.getDefault().getCountry().toLowerCase();
			MyLogger.get().fine("CountryCode: \"" + strCountryCode + "\"");
			if (!setCountries.contains(strCountryCode))
			{
				strCountryCode = "";
			}
			MyLogger.get().fine("Select \"" + strCountryCode + "\"");
			_cbCountries.setSelectedData(strCountryCode);
		}
		else
		{
			// Automatically create an object for the current setting, which
			// displays the current provider.
			Provider	provider = new Provider(
				MyBundle.getString("PROVIDER_CurrentSettings"), "", cur, true);
			// This entry must be in _providers before the country is selected. The country
			// selection refills the provider list from _providers, and this entry has to be in it
			// for the next line to select it.
			_providers.add(provider);
			_cbCountries.setSelectedData(provider.getCountryCode());
			_cbProviders.setSelectedData(provider);
		}

		// ===== Layout Step 12: Lay out each separate panel =====

		MySpringTools.makeSpringsSameWidth(0, 2,
			new Container[]{panelProviders, _panelConfig, panelAuth, panelIP});

		MySpringTools.swapOrientation(panelProviders, 2);
		SpringUtilities.makeCompactGrid(panelProviders,
			2, 2,
			0, 0,
			8, 8);

		// The row counts must match the components added. Here there are four label/field pairs:
		// protocol, VPI, VCI and encapsulation. Adding a row means changing the count.
		MySpringTools.swapOrientation(_panelConfig, 2);
		SpringUtilities.makeCompactGrid(_panelConfig,
			4, 2,
			0, 16,
			8, 8);

		// Three rows: two label/field pairs plus the two glue fillers added above.
		MySpringTools.swapOrientation(panelAuth, 2);
		SpringUtilities.makeCompactGrid(panelAuth,
			3, 2,
			0, 16,
			8, 8);

		// Five label/field pairs: address, subnet, gateway, DNS1 and DNS2.
		MySpringTools.swapOrientation(panelIP, 2);
		SpringUtilities.makeCompactGrid(panelIP,
			5, 2,
			0, 16,
			8, 8);

		// ===== Layout Step 13: Now manipulate leftover spring reveal =====
		// JUST do adjustments of 1/2 and 1/4 for the fancy combo boxes etc.

		SpringLayout	layoutProviders = (SpringLayout)panelProviders.getLayout();
		// The base width is the wider of the country and provider combo boxes, so the fields below
		// are sized relative to that row.
		Spring spCntry = Spring.max(
			layoutProviders.getConstraints(_cbCountries).getWidth(),
			layoutProviders.getConstraints(_cbProviders).getWidth());
		// The minimum stays the full combined combo width, while the preferred and maximum sizes
		// are scaled. For example, with a preferred width of 200 and a maximum of 400, spScale_1_4
		// gives 50 and 100, and spScale_1_2 at 344 gives 100 and 200.
		Spring spScale_1_4 = Spring.constant(spCntry.getMinimumValue(),
			(int)(spCntry.getPreferredValue() * .25f),
			(int)(spCntry.getMaximumValue() * .25f));
		Spring spScale_1_2 = Spring.constant(spCntry.getMinimumValue(),
			(int)(spCntry.getPreferredValue() * .5f),
			(int)(spCntry.getMaximumValue() * .5f));

		SpringLayout	layoutConfig = (SpringLayout)_panelConfig.getLayout();
		for (int i = 0; i < _txtVPIs.length; i++)
		{
			layoutConfig.getConstraints(_txtVPIs[i]).setWidth(spScale_1_4);
			layoutConfig.getConstraints(_txtVCIs[i]).setWidth(spScale_1_4);
		}
		layoutConfig.getConstraints(_cbEncapsulation).setWidth(spScale_1_4);

		SpringLayout	layoutAuth = (SpringLayout)panelAuth.getLayout();
		layoutAuth.getConstraints(_txtUserName).setWidth(spScale_1_2);
		layoutAuth.getConstraints(_txtPassword).setWidth(spScale_1_2);

		SpringLayout	layoutIP = (SpringLayout)panelIP.getLayout();
		layoutIP.getConstraints(_ipAddress).setWidth(spScale_1_2);
		layoutIP.getConstraints(_ipSubnet).setWidth(spScale_1_2);
		layoutIP.getConstraints(_ipGateway).setWidth(spScale_1_2);
		layoutIP.getConstraints(_ipDNS1).setWidth(spScale_1_2);
		layoutIP.getConstraints(_ipDNS2).setWidth(spScale_1_2);
	}

	/**
	 * Handle combo box events: selecting a country, then showing the ISPs
	 * for that country, then loading the correct WAN interfaces.
	 *
	 * @param	e	Item associated with the event. In this class, it should
	 * be the Combobox.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Only handle ITEM_SELECTED events, not ITEM_DESELECTED.
		if (e.getStateChange() != ItemEvent.SELECTED)
		{
			return;
		}

		MyLogger.get().entering("PanelDSL", "itemStateChanged", e.getItem());

		if (e.getItemSelectable() == _cbCountries)
		{
			// Country selected.
			String strCountryCode = (String)_cbCountries.getSelectedData();
			MyLogger.get().fine("Selected item in Country combo box: \"" + strCountryCode + "\"");

			// Remove all providers, then add the ones for this country.
			_cbProviders.removeAllItems();
			for (Provider p : _providers)
			{
				// The code must match exactly, case included. An empty code matches only the
				// "other" country.
				if (! p.getCountryCode().equals(strCountryCode))
				{
					continue;
				}

				final String	strName = p.getName();
				if (p.getLogo() == null)
				{
					// No path needed for a null logo.
					_cbProviders.addItemSorted(strName, p);
				}
				else
				{
					_cbProviders.addItemSorted(strName,
																			p,
																			MyBundle.getString("Path_LogosISP") + p.getLogo());
				}
			}
		}
		else if (e.getItemSelectable() == _cbProviders)
		{
			// Selected data may be null when the provider list is empty; onSelectProvider logs
			// that case and returns.
			onSelectProvider((Provider)_cbProviders.getSelectedData());
		}
	}

	/**
	 * Copies the provider's settings into the fields and switches to the matching card. A null
	 * provider is logged and ignored.
	 */
	protected void onSelectProvider(Provider provider)
	{
		if (provider == null)
		{
			MyLogger.get().severe("Selected provider is null");	// Program error
			return;
		}

		MyLogger.get().fine("Selected provider: " + provider.getName());

		// Only the protocol-configuration panel follows the editable flag. The user/password and
		// IP-address panels stay enabled.
		MyToolkit.setEnabledComponents(_panelConfig,
																	provider.isConfigurationEditable());

		Protocol	protocol = provider.getProtocol();

		_lblProtocol.setText(protocol.getProtocolText());

		// Fields beyond the provider's WAN interfaces are blanked. Interfaces beyond the number of
		// fields are not shown. For example, two interfaces with one field pair show only the
		// first.
		for (int i = 0; i < _txtVPIs.length; i++)
		{
			if (i < provider.getWANinterfaces().size())
			{
				Protocol	p = provider.getWANinterfaces().elementAt(i);

				_txtVPIs[i].setText(new Integer(p.getVPI()).toString());
				_txtVCIs[i].setText(new Integer(p.getVCI()).toString());
			}
			else
			{
				_txtVPIs[i].setText("");
				_txtVCIs[i].setText("");
			}
		}
		// The encapsulation shown comes from the provider's main protocol, not from the individual
		// WAN interfaces.
		_cbEncapsulation.setSelectedData(protocol.getEncapsulation());

		// Fill in the user/password area.
		if (protocol instanceof ProtocolPPP)
		{
			_txtUserName.setText(((ProtocolPPP)protocol).getUserName());
			_txtPassword.setText(((ProtocolPPP)protocol).getPassword());
		}
		// Fill in the IP-address area.
		else if (protocol instanceof ProtocolStatic)
		{
			_ipAddress.setValue(((ProtocolStatic)protocol).getIPaddress());
			_ipSubnet.setValue(((ProtocolStatic)protocol).getSubnet());
			_ipGateway.setValue(((ProtocolStatic)protocol).getGateway());
			_ipDNS1.setValue(((ProtocolStatic)protocol).getDNS1());
			_ipDNS2.setValue(((ProtocolStatic)protocol).getDNS2());
		}

		updateControls();
	}

	/**
	 * Show or hide controls that depend on the protocol.
	 */
	protected void updateControls()
	{
		// This assumes a provider is selected. It is reached from onSelectProvider only after the
		// null check.
		Provider	provider = (Provider)_cbProviders.getSelectedData();
		Protocol	protocol = provider.getProtocol();

		MyLogger.get().entering(
			"PanelDSL",
			"updateControls",
			protocol.getClass().getName());

		boolean	bAuthentication = false;
		boolean	bShowIPaddresses = false;

		// Decide what card is shown based on the class.
		if (protocol instanceof ProtocolPPP)
		{
			bAuthentication = true;
		}
		else if (protocol instanceof ProtocolStatic)
		{
			bShowIPaddresses = true;
		}

		// Show the user/password area.
		String	strCard;
		// PPP takes precedence over static; any other protocol shows the empty card.
		if (bAuthentication)
		{
			strCard = PanelDSL.CARD_AUTH;
		}
		// Show the IP-address area.
		else if (bShowIPaddresses)
		{
			strCard = PanelDSL.CARD_IP;
		}
		else
		{
			strCard = PanelDSL.CARD_NONE;
		}

		((CardLayout)_panelAuthOrIP.getLayout()).show(_panelAuthOrIP, strCard);
	}

	/**
	 * Handle the Save button.  Tell the modem what the user wants.
	 *
	 * @param	evt	Action event from the Save button.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// The validated values are written into a clone, not into the Provider object held by the
		// combo box.
		Provider	provider = (Provider)((Provider)_cbProviders.getSelectedData()).clone();

		if (! readProtocolData(provider))
		{
			return;
		}

		if (! readCustomData(provider))
		{
			return;
		}

		// Now since everything is ready, do a longer operation:
		// Provisioning.  This can take a long time.  Use a background
		// worker thread.

		MyProgressWorker	worker = new MyProgressWorker(MyToolkit._mainwindow)
		{
			// Set only when provisioning reports success. finished() refreshes and switches tabs
			// only in that case.
			protected boolean	_bOK = false;
			public Object construct()
			{
				_progress.setStatus("Provisioning ADSL modem...");
				_bOK = _device.provision(provider);
				return null;
			}
			public void finished()
			{
				super.finished();
				if (_bOK)
				{
					// This panel must be added directly to a MainTabs; any other parent fails this
					// cast.
					MainTabs	p = (MainTabs)PanelDSL.this.getParent();
					// Show the current settings or new settings in the status area...
					p.refreshStatusDSL();

					// ...and switch to it.
					p.selectStatus();
				}
			}
		};
		worker.start();
	}

	/**
	 * Copies VPI, VCI and encapsulation from the fields into the provider's WAN interfaces. It
	 * returns false after showing a message and focusing the bad field.
	 */
	protected boolean readProtocolData(Provider provider)
	{
		// Read the protocol data if the user can modify it.
		if (! provider.isConfigurationEditable())
		{
			MyLogger.get().config("Provider is not marked editable--not reading protocol data from user.");
			return true;
		}

		// Read the encapsulation if the user can choose it.
		Protocol.Encapsulation	encapsulation = (Protocol.Encapsulation)
			_cbEncapsulation.getSelectedData();
		MyLogger.get().fine("Selected item in Encapsulation combo box: " + encapsulation);

		// Each WAN interface has a VPI and VCI
		for (int iProtocol = 0; iProtocol < provider.getWANinterfaces().size(); iProtocol++)
		{
			Protocol	pCurrent = provider.getWANinterfaces().elementAt(iProtocol);

			// Every WAN interface gets the same single encapsulation choice.
			pCurrent.setEncapsulation(encapsulation);

			// Interfaces beyond the number of fields are not shown, and keep their VPI and VCI.
			if (iProtocol >= _txtVPIs.length)
			{
				continue;
			}

			try
			{
				int	iVPI = Integer.parseInt(_txtVPIs[iProtocol].getText());
				// Reasonable bounds checking.
				if ((iVPI < 0) || (iVPI > 255))
				{
					throw new NumberFormatException("VPI not between 0 and 255.");
				}
				pCurrent.setVPI(iVPI);
			}

			catch (NumberFormatException e)
			{
				MyToolkit.showMessage("PanelDSL_BadVPI",
					JOptionPane.ERROR_MESSAGE);
				_txtVPIs[iProtocol].requestFocusInWindow();
				return false;
			}

			try
			{
				int	iVCI = Integer.parseInt(_txtVCIs[iProtocol].getText());
				// Reasonable bounds checking -- real VCIs start at 32.
				if ((iVCI < 32) || (iVCI > 65535))
				{
					throw new NumberFormatException("VCI not between 32 and 65,535.");
				}
				pCurrent.setVCI(iVCI);
			}
			catch (NumberFormatException e)
			{
				MyToolkit.showMessage("PanelDSL_BadVCI", JOptionPane.ERROR_MESSAGE);
				_txtVCIs[iProtocol].requestFocusInWindow();
				return false;
			}

			MyLogger.get().fine("VPI/VCI[" + iProtocol + "] = " +
				pCurrent.getVPI() + "/" + pCurrent.getVCI());
		}

		return true;
	}

	/**
	 * Read custom data: for PPP this is a username/password. For static IP
	 * protocols, this is a series of IP addresses.
	 *
	 * @param	provider	Provider instance identifying the Protocol to use.
	 */
	protected boolean readCustomData(Provider provider)
	{
		// The first interface that is neither PPP nor static ends the loop with success, so later
		// interfaces are not read.
		for (int iProtocol = 0; iProtocol < provider.getWANinterfaces().size(); iProtocol++)
		{
			Protocol	pCurrent = provider.getWANinterfaces().elementAt(iProtocol);
			// PPP adds an username and password.
			if (pCurrent instanceof ProtocolPPP)
			{
				ProtocolPPP	p = (ProtocolPPP)pCurrent;
				String	strUserName = _txtUserName.getText();
				// An empty user name is rejected; an empty password is accepted.
				if (strUserName.length() == 0)
				{
					_txtUserName.requestFocusInWindow();
					MyToolkit.showMessage("PanelDSL_BadUserName", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				p.setUserName(strUserName);

				String	strPassword = _txtPassword.getText();
				p.setPassword(strPassword);
				MyLogger.get().fine("User name: " + strUserName);
				// Only whether a password is present is logged, never its text.
				MyLogger.get().fine("Password: " + (strPassword.length() == 0 ? "(empty)" : "(set)"));
			}
			else if (pCurrent instanceof ProtocolStatic)
			{
				// Every static interface is validated and receives the same five addresses from
				// the shared fields.
				if (! validateIPaddresses())
				{
					return false;
				}

				ProtocolStatic p = (ProtocolStatic)pCurrent;
				p.setIPaddress(_ipAddress.getAddress());
				p.setSubnet(_ipSubnet.getAddress());
				p.setGateway(_ipGateway.getAddress());
				p.setDNS1(_ipDNS1.getAddress());
				p.setDNS2(_ipDNS2.getAddress());
				MyLogger.get().fine("IP address: " + _ipAddress.getAddress());
				MyLogger.get().fine("Subnet: " + _ipSubnet.getAddress());
				MyLogger.get().fine("Gateway: " + _ipGateway.getAddress());
				MyLogger.get().fine("DNS1: " + _ipDNS1.getAddress());
				MyLogger.get().fine("DNS2: " + _ipDNS2.getAddress());
			}
			else
			{
				MyLogger.get().config("This protocol does not prompt for custom data.");
				return true;
			}
		}
		return true;
	}
	/**
	 * Returns false at the first invalid address field after focusing it and showing its message.
	 */
	protected boolean validateIPaddresses()
	{
		if (! _ipAddress.isValidAddress())
		{
			_ipAddress.requestFocusInWindow();
			MyToolkit.showMessage("PanelDSL_BadIPaddress", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (! _ipSubnet.isValidAddress())
		{
			_ipSubnet.requestFocusInWindow();
			MyToolkit.showMessage("PanelDSL_BadSubnet", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (! _ipGateway.isValidAddress())
		{
			_ipGateway.requestFocusInWindow();
			MyToolkit.showMessage("PanelDSL_BadGateway", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (! _ipDNS1.isValidAddress())
		{
			_ipDNS1.requestFocusInWindow();
			MyToolkit.showMessage("PanelDSL_BadDNS1", JOptionPane.ERROR_MESSAGE, 1);
			return false;
		}
		if (! _ipDNS2.isValidAddress())
		{
			_ipDNS2.requestFocusInWindow();
			// DNS2 reuses the DNS1 message key and is told apart by the trailing number 2.
			MyToolkit.showMessage("PanelDSL_BadDNS1", JOptionPane.ERROR_MESSAGE, 2);
			return false;
		}

		return true;
	}

	/** Vertical blank space below the help text. */
	protected static final int	SPACING_VERTICAL = 10;

	// Models and other internal state.

	/** Device being configured and provisioned. */
	protected IFeatureDSL	_device;
	/** Data model of the known providers. */
	protected Providers		_providers = new Providers();

	/** Explains this panel to the user. */
	protected MyTextOnlyArea	_txtHelp = new MyTextOnlyArea(MessageFormat.format(
		MyBundle.getString("PanelDSL_Help1"),
		MyBundle.getString("PanelDSL_Other")
		), 3, 25);
	/** Shows the country list gathered from the providers. */
	protected MyComboBoxData	_cbCountries = new MyComboBoxData();
	/** Shows the providers for the country code selected in
	<CODE>_cbCountries</CODE>, with the provider object as item data. */
	protected MyComboBoxData	_cbProviders = new MyComboBoxData();

	/**
	 * Cards are shown by name, so the CARD_ constants must stay the same in add() and show().
	 */
	protected JPanel	_panelAuthOrIP = new JPanel(new CardLayout());
	protected static final String	CARD_AUTH = "CARD AUTHENTICATION";
	/** Username field value. */
	protected JTextField	_txtUserName = new JTextField();
	/** Password field value. */
	protected JTextField	_txtPassword = new JTextField();
	protected static final String	CARD_IP = "CARD IP ADDRESSES";
	protected MyJIPaddress	_ipAddress = new MyJIPaddress();
	protected MyJIPaddress	_ipSubnet = new MyJIPaddress();
	protected MyJIPaddress	_ipGateway = new MyJIPaddress();
	protected MyJIPaddress	_ipDNS1 = new MyJIPaddress();
	protected MyJIPaddress	_ipDNS2 = new MyJIPaddress();
	protected static final String	CARD_NONE = "CARD EMPTY";

	/** Protocol-configuration controls. */
	protected JPanel	_panelConfig = new JPanel(new SpringLayout());
	/** Description of protocol. */
	protected JLabel	_lblProtocol = new JLabel();

	/** VPI entry fields, one per WAN interface. */
	protected JTextField[]	_txtVPIs = new JTextField[]{
		new JTextField(9),
	};
	/** VCI entry fields, one per WAN interface. */
	protected JTextField[]	_txtVCIs = new JTextField[]{
		new JTextField(9),
	};

	/** Encapsulation selection. */
	protected MyComboBoxData	_cbEncapsulation = new MyComboBoxData();
}
