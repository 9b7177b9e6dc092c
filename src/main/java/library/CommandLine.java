package library;

import java.util.Locale;
import java.util.logging.Level;

/**
 * This class sets configuration based on command line switches.
 *
 */
public class CommandLine
{
	/** True if cross-platform look-and-feel enabled, false if not */
	public static boolean _bLaFcross = false;

	/** True if demo mode enabled, false if not */
	public static boolean _bDemo = false;

	/** True if debug mode enabled, false if not */
	public static boolean _bDebug = false;

	/**
	 * Parse command line arguments.
	 *
	 * @param args
	 *            Array of strings from command line.
	 */
	public static void parse(String[] args)
	{
		for (int i = 0; i < args.length; i++)
		{
			// Either '-' or '/' starts a switch. Switches are handled left to right, so a later
			// one overrides an earlier one.
			if ((args[i].startsWith("-") || (args[i].startsWith("/"))))
			{
				String strSwitch = args[i].substring(1);
				// Prefix match, case-sensitive: "-logfile" also lands here and gets FINER.
				if (strSwitch.startsWith("log"))
				{
					// Parse log file level with command line
					// switches like "-log" or "-log=level".
					// Plain "-log" uses FINER.
					String[] switches = strSwitch.split("=");
					if (switches.length == 1)
					{
						MyLogger.enable(Level.FINER);
					}
					else if (switches[1].equalsIgnoreCase("all"))
					{
						MyLogger.enable(Level.ALL);
					}
					else if (switches[1].equalsIgnoreCase("severe"))
					{
						MyLogger.enable(Level.SEVERE);
					}
					else if (switches[1].equalsIgnoreCase("warning"))
					{
						MyLogger.enable(Level.WARNING);
					}
					else if (switches[1].equalsIgnoreCase("info"))
					{
						MyLogger.enable(Level.INFO);
					}
					else if (switches[1].equalsIgnoreCase("config"))
					{
						MyLogger.enable(Level.CONFIG);
					}
					else if (switches[1].equalsIgnoreCase("fine"))
					{
						MyLogger.enable(Level.FINE);
					}
					else if (switches[1].equalsIgnoreCase("finer"))
					{
						MyLogger.enable(Level.FINER);
					}
					else if (switches[1].equalsIgnoreCase("finest"))
					{
						MyLogger.enable(Level.FINEST);
					}
					else
					{
						// An unrecognised level name turns on everything.
						MyLogger.enable(Level.ALL);
					}

					MyLogger.get().info(
						"Logging level: " + MyLogger.get().getLevel());

					// Affects only classes loaded through this loader from now on; classes already
					// initialised keep their status.
					ClassLoader.getSystemClassLoader().setDefaultAssertionStatus(true);
					MyLogger.get().info("Assertions enabled for future classes");
				}
				else if (strSwitch.startsWith("lang"))
				{
					// Goal is to test language selection on single
					// computer.
					String[] switches = strSwitch.split("=");
					// Rejects both "-lang" and "-lang=a=b".
					if (switches.length != 2)
					{
						MyLogger.get().warning(
							"Invalid command line switch: " + strSwitch);
					}
					else
					{
						Locale loc = new Locale(switches[1]);
						MyLogger.get().info(
							"Using locale " + loc);
						Locale.setDefault(loc);
						// getBundle uses the default locale, so the bundle must be reloaded after
						// setDefault. Strings read earlier keep the old language.
						MyBundle.loadBundle("resources/Application");
					}
				}
				else if (strSwitch.startsWith("laf=cross"))
				{
					MyLogger.get().info("Cross-platform look-and-feel enabled");
					_bLaFcross = true;
				}
				else if (strSwitch.equalsIgnoreCase("demo"))
				{
					MyLogger.get().info("Demonstration mode enabled");
					_bDemo = true;
				}
				else if (strSwitch.equalsIgnoreCase("debug"))
				{
					MyLogger.get().info("Debug mode enabled");
					_bDebug = true;
				}
				else
				{
					MyLogger.get().warning(
						"Unrecognized switch \"" + strSwitch + "\"");
				}
			}
			else
			{
				MyLogger.get().warning(
					"Unrecognized argument \"" + args[i] + "\"");
			}
		} // end of for
	} // end of parse
} // end of CommandLine
