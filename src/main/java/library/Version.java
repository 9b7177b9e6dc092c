/*
 * Loads the Version resource bundle once, when the class is initialised. Each static getter looks
 * up one entry in it through getString, so lookup failures turn into returned strings rather than
 * exceptions.
 */
package library;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Version {
	// attributes
	protected static ResourceBundle _bundle = null;
	static {
		String strBundleName = "resources/Version";
		
		try {
			MyLogger.get().config("Loading " + strBundleName + " bundle...");
			_bundle = ResourceBundle.getBundle(strBundleName);
		} catch (MissingResourceException e) {
			MyLogger.get().severe("Unable to load " + strBundleName + " bundle: " + e.getMessage());
		}
	}
	
	// operations
	public static String getApplicationName() {
		return getString("Version_ApplicationName");
	}
	
	public static String getApplicationVersion() {
		return getString("Version_ApplicationVersion");
	}
	
	public static String getApplicationBuild() {
		return getString("Version_ApplicationBuild");
	}
	
	public static String getCopyright() {
		return getString("Version_Copyright");
	}

	// implementation
	protected static String getString(String strTag) {
		// If loading failed in the static block, _bundle stays null, and every getter returns this
		// error text instead of throwing.
		if (_bundle == null) {
			return "ERROR: Version bundle wasn't loaded";
		}

		try {
			String strValue = _bundle.getString(strTag);

			// An empty value is logged as a warning but is still returned as it is.
			if (strValue.length() == 0) {
				MyLogger.get().warning("No value for tag \"" + strTag + "\" in resource bundle");
			} else {
				MyLogger.get().finest("Resource " + strTag + ": \"" + strValue + "\"");
			}

			return strValue;
		} catch (MissingResourceException eNoString) {
			MyLogger.get().severe("No resource entry: " + strTag);
		}
		
		// Reached only when the tag is missing from the bundle, so callers get an empty string.
		return "";
	}
}
