package panels;

import devices.Device;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import library.MyBundle;
import library.MyHyperlink;
import library.MyLogger;
import library.MyToolkit;
import library.Version;

/**
 * About panel in main window
 */
public class PanelAbout extends JPanel {

	/**
	 * Space between elements
	 */
	protected final static int SPACING_VERTICAL = 10;
	
	/**
	 * Constructor
	 */
	public PanelAbout(Device dev) {
		super();
		
		// JTabbedPane.add(Component) uses the component's name as the tab title, so this sets the
		// caption.
		setName(MyBundle.getString("PanelAbout_Caption"));
		setBorder(BorderFactory.createEmptyBorder(18, 12, 12, 12));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		// Logo
		URL urlLogo = PanelAbout.class.getResource(MyBundle.getString("Path_Images") + MyBundle.getString("File_Logo"));
		// A missing logo is only logged, so the panel still builds without it.
		if (urlLogo == null) {
			MyLogger.get().severe("Unable to load logo image.");
		}
		else {
			JLabel lblLogo = new JLabel(new ImageIcon(urlLogo));
			lblLogo.setOpaque(true);
			lblLogo.setBackground(Color.WHITE);
			lblLogo.setBorder(BorderFactory.createLineBorder(Color.WHITE, 8));
			add(lblLogo);
		}
		
		// Application's name
		add(Box.createRigidArea(new Dimension(0, 20)));
		add(Box.createRigidArea(new Dimension(0, SPACING_VERTICAL)));
		JLabel lbl = new JLabel(Version.getApplicationName());
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD).deriveFont(12f));
		add(lbl);

		// Version / build numbers
		lbl = new JLabel(Version.getApplicationVersion() + "." + Version.getApplicationBuild());
		MyToolkit.setFontLabel(lbl);
		add(lbl);
		add(Box.createRigidArea(new Dimension(0, SPACING_VERTICAL)));

		// Hyperlinks
		for (String tag : new String[] {"PanelAbout_Company", "PanelAbout_Products", "PanelAbout_Support", "PanelAbout_Register"}) {
			// Each tag reads two bundle keys: the label under the tag and the target under tag
			// plus "URL", e.g. "PanelAbout_SupportURL".
			add(Box.createRigidArea(new Dimension(0, SPACING_VERTICAL)));
			add(new MyHyperlink(MyBundle.getString(tag + "URL"), MyBundle.getString(tag)));
		}
		
		add(Box.createVerticalGlue());
		
		// Copyright
		lbl = new JLabel(Version.getCopyright());
		MyToolkit.setFontLabel(lbl);
		// Follows setFontLabel so this 10-point size wins.
		lbl.setFont(lbl.getFont().deriveFont(10f));
		add(lbl);
	}

}
