package library;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Spring;

/**
 * General purpose application utilities.
 */

public class MyToolkit {

    /**
     * Centers any window on the screen.
     **/

    public static void centerWindow(Component wndw) {
        centerWindow(null, wndw);
    }


    /**
     * Centers the given window over another window, or over the screen if
     * <code>wndwParent</code> is null.
     **/

    public static void centerWindow(Component wndwParent, Component wndw) {
        Point ptParent;
        Dimension sizeParent;

        if (wndwParent == null) {
            ptParent = new Point(0, 0);
            sizeParent = Toolkit.getDefaultToolkit().getScreenSize();
        } else {
            // getLocationOnScreen throws if the parent is not showing.
            ptParent = wndwParent.getLocationOnScreen();
            sizeParent = wndwParent.getSize();
        }
        
        // The +1 rounds the half up. Example: a parent 800 wide at x 100 and a window 300 wide
        // gives 100 + 501/2 = 350. A window larger than the area is clamped to 0, so its top-left
        // stays visible.
        int lx = ptParent.x + (sizeParent.width  - wndw.getWidth() + 1)  / 2;
        if (lx < 0)  lx = 0;

        int ty = ptParent.y + (sizeParent.height - wndw.getHeight() + 1) / 2;
        if (ty < 0)  ty = 0;

        wndw.setLocation(lx, ty);                    
    }


    /**
     * Set the appearance of a label component.
     **/

    public static void setFontLabel(Component c) {
        // Keeps the family and size and drops only bold and italic.
        c.setFont(c.getFont().deriveFont(Font.PLAIN));
    }


    /**
     * Set component appearance and create accessibility links between the label and the component
     * it describes, using the symbol "&" as the mnemonic.
     **/

    public static JLabel createComponentLabel(String strTagLabel, JComponent ctrl) {
        JLabel lbl = new JLabel(MyBundle.getString(strTagLabel));
        setFontLabel(lbl);
        lbl.setLabelFor(ctrl);
        setMnemonicAtAmpersand(lbl);

        // The tooltip lives under the label tag plus "_ToolTip". An empty result means no tooltip
        // is set.
        String s = MyBundle.getString(strTagLabel +"_ToolTip");
        if (s.length() > 0) {
            ctrl.setToolTipText(s);
        }

        return lbl;
    }


    /**
     * Parse a component's text for the symbol "&" that indicates the mnemonic character for the
     * component.
     *
     * @invariant: Removes the "&" from the string displayed by component @a c.  So you would only
     *             use this call once for each component.
     **/

    public static void setMnemonicAtAmpersand(JComponent c) {
        String strText;
        if (c instanceof AbstractButton) {
            strText = ((AbstractButton) c).getText();
        } else if (c instanceof JLabel) {
            strText = ((JLabel) c).getText();
        } else {
            MyLogger.get().severe("Passed a "+
                c.getClass().getName() +", not an AbstractButton or a JLabel");
            return;
        }

        // Only the first "&" counts. "&File" becomes "File" with mnemonic 'F' at index 0.
        int iMnemonic = strText.indexOf("&");

        // No mnemonic specified
        if (iMnemonic == -1) {
            MyLogger.get().warning("No mnemonic specified for component \""+ strText +"\"");
            return;
        }

        // Last character in string is &.  No mnemonic character specified.
        if (iMnemonic == strText.length() - 1) {
            MyLogger.get().severe("Last character of string \""+ strText +"\" is an ampersand");
            return;
        }


        // Delete the & from the display string
        strText = new StringBuffer(strText).deleteCharAt(iMnemonic).toString();


        // After the deletion, the character that followed "&" sits at iMnemonic.
        if (c instanceof AbstractButton) {
            AbstractButton btn = (AbstractButton) c;
            btn.setText(strText);
            btn.setDisplayedMnemonicIndex(iMnemonic);
            btn.setMnemonic(strText.charAt(iMnemonic));
        } else if (c instanceof JLabel) {
            JLabel lbl = (JLabel) c;
            lbl.setText(strText);
            lbl.setDisplayedMnemonicIndex(iMnemonic);
            lbl.setDisplayedMnemonic(strText.charAt(iMnemonic));
        }

        MyLogger.get().exiting("MyToolkit", "setMnemonicAtAmpersand",
            "Set component \""+ strText +"\" with mnemonic <"+ strText.charAt(iMnemonic) +">"); // DEBUG
    }


    /**
     * The GUI window empowered to display application status messages.
     * <p>
     * The application needs to set this variable to a real window (probably the main window) for
     * status UI windows to center on a real window.
     **/

    public static JFrame _mainwindow = null;


    /**
     * Display a modal UI to inform the user of some application status.
     * <p>
     * @param strTag        {@link MyBundle} tag string.
     * @param iIcon         Select one of the constants from class
     *                      {@link JOptionPane}.
     **/

    public static void showMessage(String strTag, int iIcon) {
        // The cast selects the Object[] overload. A null array leaves placeholders unfilled.
        showMessage(strTag, iIcon, (Object[]) null);
    }


    /**
     * Display a modal UI to inform the user of some application status.
     * <p>
     * @param strTag        {@link MyBundle} tag string.
     * @param iIcon         Select one of the constants from class
     *                      {@link JOptionPane}.
     **/

    public static void showMessage(String strTag, int iIcon, int i) {
        showMessage(strTag, iIcon, new Object[] {new Integer(i)});
    }


    /**
     * Display a modal UI to inform the user of some application status.
     * <p>
     * @param strTag        {@link MyBundle} tag string.
     * @param iIcon         Select one of the constants from class
     *                      {@link JOptionPane}.
     **/

    public static void showMessage(String strTag, int iIcon, String s) {
        showMessage(strTag, iIcon, new Object[] {s});
    }


    /**
     * Display a modal UI to inform the user of some application status.
     * <p>
     * @param strTag        {@link MyBundle} tag string.
     * @param iIcon         Select one of the constants from class
     *                      {@link JOptionPane}.
     * @param objs          Variable length array of substitution objects.
     * @invariant: If you see "DEVELOPMENT: Missing Resource", then you've forgotten to add the
     *             string tag to the {@link MyBundle} resource file for your application.
     **/

    public static void showMessage(String strTag, int iIcon, Object[] objs) {
        // The text goes through MessageFormat, so "{0}" placeholders are filled from objs and a
        // literal single quote must be written as '' in the bundle.
        String strMsg = MyBundle.getString(strTag);

        // An empty bundle string counts as a missing tag, so an intentionally empty message cannot
        // be shown.
        if (strMsg.length() == 0) {
            JOptionPane.showMessageDialog(null,
                "Missing resource string for tag \""+ strTag +"\"", "DEVELOPMENT: Missing Resource",
                JOptionPane.ERROR_MESSAGE);
            MyLogger.get().severe("Missing resource string for tag \""+ strTag +"\"");
            return;
        }

        if (_mainwindow == null) {
            MyLogger.get().warning("The application did not set the MyToolkit._mainwindow "+
                "variable to a window (yet?).");
        }

        JOptionPane.showMessageDialog(_mainwindow,
                                      MessageFormat.format(strMsg, objs),
                                      Version.getApplicationName(),
                                      iIcon);
    }


    /**
     * Recursively enable or disable all components contained in the specified container.
     **/

    public static void setEnabledComponents(Container parent, boolean b) {
        // The parent is set too. The recursion reaches every nested Container, and every Swing
        // component is one.
        parent.setEnabled(b);
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component c = comps[i];
            c.setEnabled(b);
            if (c instanceof Container) {
                setEnabledComponents((Container) c, b);
            }
        }
    }


    /**
     * Locks a component's maximum height to it's preferred height.
     *
     * @param c             The component to modify.
     **/

    public static void lockPreferredHeight(JComponent c) {
        // The maximum width is kept, so the component still stretches horizontally in a BoxLayout.
        c.setMaximumSize(new Dimension(c.getMaximumSize().width, c.getPreferredSize().height));
    }


    /**
     * Opens a web page in a new browser window using the system default web browser.  Allows the
     * code to remain portable.
     * <p>
     * Uses the Java Browser Launcher to maintain Java platform independence.
     **/

    public static boolean openURL(String strURL) {
        MyLogger.get().entering("MyToolkit", "openURL", strURL); // DEBUG
        try {
            // Returns false only for the two launcher failures caught below. MyHyperlink ignores
            // the result.
            BrowserLauncher launcher = new BrowserLauncher();

            launcher.openURLinBrowser(strURL);
            return true;
        } catch(UnsupportedOperatingSystemException e) {
            return false;  // Simply ignore it
        } catch(BrowserLaunchingInitializingException e) {
            return false;  // Simply ignore it
        }
    }


    /**
     * Retrieve the file extension from a file name.
     *
     * @param s         The file name/path.
     *
     * @return the file extension in lowercase, or null if none.
     **/

    public static String getExtension(String s) {
        if (s == null) {                // Gracefully handle a null file name
            return null;
        }

        int i = s.lastIndexOf('.');
        int iName = s.lastIndexOf(File.separatorChar) + 1;

        // The dot must fall in the file name after its first character, so names starting with a
        // dot, such as ".profile", and a trailing dot give null. "Archive.TAR.GZ" returns "gz".
        if((i > iName) && (i < s.length() - 1)) {
            return s.substring(i+1).toLowerCase();
        }

        return null;
    }


    /**
     * Useful debug statement for spring debugging.
     * 
     * @return Formatted spring values.
     **/

    public static String debugSpringToString(Spring sp) {
        return "Min = "+ sp.getMinimumValue()   +", "+
               "Pref = "+ sp.getPreferredValue() +", "+
               "Max = "+ sp.getMaximumValue();
    }


    /**
     * Useful debug statement for panel debugging.
     **/

    public static void debugBorder(JComponent c, Color clr) {
        // Wraps the current border, so each call adds another outline.
        c.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(clr), c.getBorder()));
    }

}
