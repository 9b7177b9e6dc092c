/*
 * Shows a modal login dialog. The constructor builds the form, blocks until the user acts, and
 * leaves the outcome in two fields that getUserName and getPassword read. Pressing the login
 * button copies the shown name and the typed password into those fields. Closing the window sets
 * both to null, so callers can tell a cancel from a submit.
 */
package internals;

import java.awt.ComponentOrientation;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import library.MyBundle;
import library.MyLogger;
import library.MySpringTools;
import library.MyToolkit;
import library.Version;

import thirdparty.SpringUtilities;

/**
 * Modal dialog to prompt for user's name and password. The user name is shown
 * but cannot be edited; closing the window sets both values to null.
 * 
 */
public class LoginPrompt extends javax.swing.JDialog {
    /**
     * These start with the constructor's arguments and are replaced by the button or window-close
     * handler; read them only after the constructor returns.
     */
    protected String _strUserName;
    protected String _strPassword;

    protected JLabel _txtUserName;
    protected JPasswordField _txtPassword;

    /**
     * Return user name.
     * 
     * @return User name.
     */
    public String getUserName() {
        return _strUserName;
    }

    /**
     * Return password.
     * 
     * @return Password.
     */
    public String getPassword() {
        return _strPassword;
    }

    public LoginPrompt(String strUserName, String strPassword) {
        // The dialog is modal and has no owner frame, so setVisible at the end blocks the
        // constructor until the dialog is disposed.
        super((Frame) null, Version.getApplicationName(), true);
        _strUserName = strUserName;
        _strPassword = strPassword;
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        _txtUserName = new JLabel(_strUserName);
        JLabel lblUserName = MyToolkit.createComponentLabel("Login_UserName",
                _txtUserName);

        // The field is pre-filled with the given password and is 15 columns wide.
        _txtPassword = new JPasswordField(_strPassword, 15);
        JLabel lblPassword = MyToolkit.createComponentLabel("Login_Password",
                _txtPassword);

        JButton btnLogin = new JButton(MyBundle.getString("Login_Action"));
        btnLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                _strUserName = _txtUserName.getText();
                // JPasswordField.getPassword returns a char array, so it is turned into a String
                // here.
                _strPassword = new String(_txtPassword.getPassword());
                MyLogger.get().fine(
                        "Credentials: \"" + _strUserName + "\"");
                dispose();
            }
        });

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // Null in both fields tells the caller the login was cancelled.
                _strUserName = null;
                _strPassword = null;
                MyLogger.get().fine("User canceled login dialog.");
                dispose();
            }
        });

        javax.swing.JPanel panel = new javax.swing.JPanel(
                new javax.swing.SpringLayout());
        setContentPane(panel);
        panel.add(lblUserName);
        panel.add(_txtUserName);
        panel.add(lblPassword);
        panel.add(_txtPassword);
        // This fills the left cell of the third row, so the button lands in the right column.
        panel.add(new JLabel()); // empty
        panel.add(btnLogin);

        ComponentOrientation orientation = ComponentOrientation
                .getOrientation(java.util.Locale.getDefault());
        MySpringTools.swapOrientation(panel, 2);

        // Three rows by two columns matches the six components added above, which are placed row
        // by row.
        SpringUtilities.makeCompactGrid(panel, 3, 2, // rows, cols
                8, 8, // initX, initY
                8, 8); // xPad, yPad

        applyComponentOrientation(orientation);
        // Pressing Enter triggers the login button.
        getRootPane().setDefaultButton(btnLogin);
        pack();
        MyToolkit.centerWindow(this);
        // This call returns only after one of the two handlers disposes the dialog.
        setVisible(true);
    }
}
