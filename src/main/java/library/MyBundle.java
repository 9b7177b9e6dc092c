package library;

import java.awt.Color;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides a static help method to read the ResourceBundle.
 *
 * 1) Before reading a resource entry, setup the resource bundle by calling
 * MyBundle.loadBundle().
 *
 */
public class MyBundle
{
	/** Resource for returning localized strings */
	protected static ResourceBundle _bundle;

	/**
	 * Load bundle resource this method must be called before any Resource
	 * entry lookups occur.
	 *
	 * @param bundleName
	 *            Filename (actually resource name) of bundle
	 */
	public static void loadBundle(String bundleName)
	{
		try
		{
			MyLogger.get().config(
				"Loading " + bundleName + " bundle for locale "
					+ (Locale.getDefault().toString().length() == 0 ? "default"
						: Locale.getDefault().toString()) + "...");
			// Uses the current default locale, so this call must be repeated after
			// Locale.setDefault.
			_bundle = ResourceBundle.getBundle(bundleName);
			MyLogger.get().config(
				"Using bundle for locale "
					+ (_bundle.getLocale().toString().length() == 0 ? "default"
						: _bundle.getLocale().toString()));
		}
		catch (MissingResourceException e)
		{
			// On failure _bundle keeps its old value, which is null if no load has succeeded yet.
			MyLogger.get().severe(
				"Unable to load " + bundleName + " bundle: " + e.getMessage());
		}
	} // end of loadBundle

	/**
	 * Return a string entry from resource file.
	 *
	 * @param strTag
	 *            Tag of entry to lookup.
	 * @return String value in entry or empty string if not found.
	 */
	public static String getString(String strTag)
	{
		if (_bundle == null)
		{
			// Returns non-empty text, not "", so callers that treat an empty result as missing
			// take this as a found value.
			return "ERROR: Must call MyBundle.loadBundle()";
		}

		try
		{
			String strValue = _bundle.getString(strTag);
			if (strValue.length() == 0)
			{
				MyLogger.get().warning(
					"No value for tag \"" + strTag + "\" in resource bundle");
			}
			else
			{
				MyLogger.get().finest(
					"Resource " + strTag + ": \"" + strValue + "\"");
			}

			return strValue;
		}
		catch (MissingResourceException eNoString)
		{
			MyLogger.get().severe(
				"No resource entry: " + strTag);
			// A missing key and a key with an empty value both return "", so callers cannot tell
			// them apart.
			return "";
		}
	} // end of getString

	/**
	 * Return a Color entry from resource file. This is a special helper.
	 * First, it builds a name by concatenating "Color_" to the given name.
	 * Second, it decodes the entry as an integer RGB value as accepted by
	 * Color.decode().
	 *
	 * @param strTag
	 *            Tag of entry (e.g., "GRID" for Color_GRID)
	 * @return Color value in entry or black if it cannot be interpreted.
	 */
	public static Color getColor(String strTag)
	{
		String strColor = getString("Color_" + strTag);

		try
		{
			// Color.decode accepts forms such as "#RRGGBB", "0xRRGGBB" or decimal. "" throws
			// NumberFormatException, so a missing entry yields black.
			return Color.decode(strColor);
		}
		catch (NumberFormatException e)
		{
			MyLogger.get().severe(
				"Color tag " + strTag + "'s value \"" + strColor + "\" cannot be interpreted.");
			return Color.black;
		}
	} // end of getColor

	/**
	 * Return a boolean entry from resource file.
	 *
	 * @param strTag
	 *            Tag of entry to lookup.
	 * @return Boolean value. False if not found.
	 */
	public static boolean getBoolean(String strTag)
	{
		// Only "true", in any case, gives true; a missing entry ("") gives false.
		return (new Boolean(getString(strTag))).booleanValue();
	}
}
