/*
 * Checks that CommandLine.parse turns each switch into its effect: static flags, the default
 * locale, the logger level with a LogWindow on screen, and the provider list. CommandLine, Locale
 * and MyLogger hold static state, so a switch parsed in one test stays set for the tests after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import internals.Provider;
import internals.Providers;
import library.CommandLine;
import library.LogWindow;
import library.MyBundle;
import library.MyLogger;

/** The command-line switches. */
public class CommandLineTest {
	@BeforeClass
	public static void loadTexts() {
		// Loaded once before any test, so MyBundle.getString has texts to return.
		MyBundle.loadBundle("resources/Application");
	}

	@Test
	public void switchesSetTheirFlags() {
		// Both the - and the / prefix are accepted, and -laf takes its value after the equals
		// sign.
		CommandLine.parse(new String[] {"-demo", "/debug", "-laf=cross"});
		assertTrue(CommandLine._bDemo);
		assertTrue(CommandLine._bDebug);
		assertTrue(CommandLine._bLaFcross);
	}

	@Test
	public void langSwitchChangesTheLocaleAndKeepsTheTexts() {
		CommandLine.parse(new String[] {"-lang=xx"});
		assertEquals("xx", Locale.getDefault().getLanguage());
		assertEquals("DSL", MyBundle.getString("PanelDSL_Caption"));
	}

	@Test
	public void logSwitchOpensTheLogWindowWithTheLogLines() {
		CommandLine.parse(new String[] {"-log=info"});
		assertEquals(Level.INFO, MyLogger.get().getLevel());
		String text = null;
		for (Frame f : Frame.getFrames()) {
			// Only a LogWindow that is showing counts; if none is showing, text stays null and the
			// contains check below throws.
			if (f instanceof LogWindow && f.isShowing()) text = Panels.find(f, JTextArea.class).getText();
		}
		assertTrue(text, text.contains("library.CommandLine.parse() Logging level: INFO"));
	}

	static List<String> providerNames() {
		List<String> names = new ArrayList<String>();
		for (Object p : new Providers()) {
			names.add(((Provider) p).getName());
		}
		return names;
	}

	@Test
	public void debugSwitchListsTheDebugProviders() {
		// Cleared first because an earlier test may already have parsed -debug; each call to
		// providerNames builds a new Providers, so the list follows the flag at that moment.
		CommandLine._bDebug = false;
		assertFalse(providerNames().contains("Lab Test Line"));
		CommandLine.parse(new String[] {"-debug"});
		assertTrue(providerNames().contains("Lab Test Line"));
	}
}
