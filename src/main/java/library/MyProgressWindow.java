/*
 * An undecorated frame that shows a status label above an indeterminate progress bar, centred over
 * a parent window. The constructor lays it out, shows it and sets a wait cursor. setStatus()
 * changes the text and re-centres it, and done() disposes it. It does not block input itself;
 * MyProgressWorker disables the parent window while this frame is open.
 */
package library;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * A "modal" progress window.  Prevents user interaction with the parent UI.
 * <p>
 * Instances of this class are created by a @a MyProgressWorker object.
 */

public class MyProgressWindow extends JFrame {
    protected JFrame _wndwParent = null;
    protected JLabel _lblStatus = new JLabel(" "); // Blank to give desired width
    protected JProgressBar _bar = new JProgressBar(0, 100);


    public MyProgressWindow(JFrame wndwParent) {
        super(Version.getApplicationName()); 
        MyLogger.get().entering("MyProgressWindow", "MyProgressWindow");

        _wndwParent = wndwParent;


        // ,---------------------------------,
        // | Create the window's appearance  |
        // `---------------------------------'

        URL url = MyProgressWindow.class.getResource(MyBundle.getString("Path_Images")
            + MyBundle.getString("File_Icon_USR"));
        if (url == null) {
            MyLogger.get().severe("Unable to load logo image.");
        } else {
            setIconImage(new ImageIcon(url).getImage());
        }
        // Close requests are ignored, so the window goes away only through done().
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        setContentPane(panel);
        // Must run before pack() or setVisible(), because a frame that is already displayable
        // cannot change its decoration.
        setUndecorated(true); // Make "modal" window appearance
        panel.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
                            BorderFactory.createEmptyBorder(20, 40, 20, 40)));

        _lblStatus.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(_lblStatus);
        panel.add(Box.createRigidArea(new Dimension(0, 10)));

        _bar.setAlignmentX(Component.LEFT_ALIGNMENT);
        _bar.setStringPainted(true);
        // An empty string stops the painted bar from showing a percentage.
        _bar.setString("");
        _bar.setIndeterminate(true);
        panel.add(_bar);

        // Packing first sets the real size, which centerWindow uses to compute the position.
        pack();
        MyToolkit.centerWindow(_wndwParent, this); // Center over parent
        setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }


    /**
     * Update progress status text label.
     **/

    public void setStatus(String s) {
        _lblStatus.setText(s);

        // Recenter
        JPanel panel = (JPanel) getContentPane();
        BoxLayout layout = (BoxLayout) panel.getLayout();
        // The BoxLayout caches its sizes, so it must be invalidated for pack() to use the new
        // label width.
        layout.invalidateLayout(panel);
        pack();
        MyToolkit.centerWindow(_wndwParent, this);
    }


    /**
     * Hide the progress window.
     **/

    public void done() {
        setVisible(false);
        // A null cursor makes the window inherit its parent's cursor again.
        setCursor(null);
        dispose();
        MyLogger.get().exiting("MyProgressWindow", "done");
    }

}
