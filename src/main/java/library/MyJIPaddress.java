package library;

import java.net.InetAddress;

import javax.swing.JFormattedTextField;

import thirdparty.RegexFormatter;

/**
 * IPv4 Address field using a formatter for auto-fill and validation.  Only currently supports
 * IPv4.
 **/

public class MyJIPaddress extends JFormattedTextField {

    public MyJIPaddress() {
        super(new RegexFormatter("^(?:\\d{1,3}\\.){3}\\d{1,3}$"));
        // On focus loss, text that matches is committed as the value. Text that does not match
        // stays in the field without replacing the value.
        setFocusLostBehavior(JFormattedTextField.COMMIT);
    }


    /**
     * Returns if the string in the address field is a valid IP address.
     **/

    public boolean isValidAddress() {
         String s = getText(); // DEBUG
         MyLogger.get().entering("MyJIPaddress", "isValidAddress", s);
         try {
             // Commit first so getAddress() reflects the current text. Text failing the pattern
             // throws ParseException and yields false.
             commitEdit();

             // An empty committed value is rejected before getByName is tried.
             boolean bOK =     (getAddress().length() > 0)
                            && (InetAddress.getByName(getAddress()) != null);
             MyLogger.get().exiting("MyJIPaddress", "isValidAddress", new Boolean(bOK)); // DEBUG
             return bOK;
         } catch(java.text.ParseException ex) {
             MyLogger.get().exiting("MyJIPaddress", "isValidAddress", "ParseException"); // DEBUG
             return false;
         } catch(java.net.UnknownHostException ex) {
             MyLogger.get().exiting("MyJIPaddress", "isValidAddress", "UnknownHostException"); // DEBUG
             return false;
         }
    }


    /**
     * Returns the IP address as committed in the text box.  It may not be a valid IP
     * address.
     *
     * @invariant: Address returned is only valid if @a isValidAddress is true.
     **/

    public String getAddress() {
        return (String) getValue();
    }

}
