package library;

import java.awt.Toolkit;
import java.util.logging.ConsoleHandler;
import java.util.logging.LogRecord;

/**
 * Sends log messages to a LogWindow. It simply wraps the {@code LogWindow} object
 * instantiation and calls it's {@code append} method.
 */
public class WindowHandler extends ConsoleHandler {
	// construction
	public WindowHandler() {
		// Records are written to a LogWindow instead of the console, one line each.
		setFormatter(new SingleLineFormatter());
	}

	// attributes
	LogWindow _log = null;

	// operations
	public synchronized void publish(LogRecord record) {
		// The window is created on the first published record, half the screen wide and the screen
		// height less 40 pixels tall. publish is synchronized, so only one window is made.
		if (_log == null) {
			_log = new LogWindow("Log", (int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2), (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 40);
		}
		
		_log.append(getFormatter().format(record));
	}
}
