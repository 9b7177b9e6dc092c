/*
 * A single shared logger named "Application" starts with logging off; code reaches it through
 * get(), and enable() turns it on at a given level. enable() sends records to the console, to a
 * WindowHandler and to rotating XML files in the home directory, then logs the runtime, OS, locale
 * and look-and-feel details at config level.
 */
package library;

import java.util.Locale;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * To turn on the logging (it's off by default), call:
 * <pre>
 * MyLogger.enable(Level.ALL);
 * </pre>
 **/

public class MyLogger extends Logger {
    /**
     * Built once when the class loads, so every get() call returns this same logger.
     */
    protected static Logger _logger = new MyLogger("Application");


    /**
     * Passes a null resource bundle name, so messages are logged as given, without localization.
     */
    protected MyLogger(String strName) {
        super(strName, null);

        // Disable logging
        setLevel(Level.OFF);
    }


    /**
     * Use to retrieve the application's logger.
     **/

    public static Logger get() {
        return _logger;
    }


    /**
     * Use to enable logging, with the logging level.
     **/
     
    public static void enable(Level level) {
        _logger.setLevel(level);
        // Logged before any handler is added here, so only the parent handlers can print it.
        _logger.info("Logging level "+ _logger.getLevel());

        // Each call to enable() adds another console, window and file handler, so calling it twice
        // would duplicate every record.
        Handler ch = new ConsoleHandler();
        ch.setLevel(level);
        ch.setFormatter(new SingleLineFormatter());
        _logger.addHandler(ch);
        // Without this, records would also reach the root logger's console handler and print
        // twice.
        _logger.setUseParentHandlers(false); // Turn off default ConsoleHandlers

        _logger.addHandler(new WindowHandler());

        try {
            // "%h" is the user's home directory, "%g" the generation number of the rotated file
            final int iMaxLimit = 2000000; // Maximum file size to store
            final int iFiles    = 2;       // Number of files to save
            // With two files of 2,000,000 bytes each, rotation keeps Diesel_0.xml and
            // Diesel_1.xml; if the file cannot be opened, logging continues without a file.
            _logger.addHandler(new FileHandler( 
                "%h/Diesel_%g.xml", iMaxLimit, iFiles));
            _logger.config("Output saved in: "+ System.getProperty("user.home"));
        } catch (java.io.IOException e) { }

        _logger.config(new java.util.Date().toString());
        _logger.config("Copyright: " + Version.getCopyright());
        _logger.config("Application: " + Version.getApplicationName());
        _logger.config("Version: " + Version.getApplicationVersion() +"." +
                       Version.getApplicationBuild());

        _logger.config("java.version: " + System.getProperty("java.version"));
        _logger.config("java.vendor: " + System.getProperty("java.vendor"));
        _logger.config("java.vm.version: " + System.getProperty("java.vm.version"));
        _logger.config("java.vm.vendor: " + System.getProperty("java.vm.vendor"));
        _logger.config("os.name: " + System.getProperty("os.name"));
        _logger.config("os.arch: " + System.getProperty("os.arch"));
        _logger.config("os.version: " + System.getProperty("os.version"));

        String s = "";
        // Logs each separator character as its code, so "\n" logs " (10)".
        for (int i = 0; i < System.getProperty("line.separator").length(); i++) {
            s += " (" + (int) System.getProperty("line.separator").charAt(i) + ")";
        }
        _logger.config("line.separator:" + s);

        _logger.config("Default locale: "     + Locale.getDefault().getDisplayName());
        _logger.config("Default country: "    + Locale.getDefault().getDisplayCountry());
        _logger.config("Default language: "   + Locale.getDefault().getDisplayLanguage());

        _logger.config("Current LaF: "           + UIManager.getLookAndFeel().getName());
        _logger.config("Cross-platform LaF: "    + UIManager.getCrossPlatformLookAndFeelClassName());
        _logger.config("System LaF: "            + UIManager.getSystemLookAndFeelClassName());
    }

}
