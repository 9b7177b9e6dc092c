import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import internals.LoginPrompt;

/**
 * Test helper: answers the program's modal dialogs from a background thread and records the
 * text of every message box and login prompt. A message box gets OK, the login prompt gets loginPassword (or is
 * closed when that is null), a file chooser gets chooserFile (and is cancelled when chooserCancel is set).
 */
public class Dialogs {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	public static volatile String loginPassword;
	public static volatile File chooserFile;
	public static volatile boolean chooserCancel;
	/** When each dialog was first seen showing; 0 once it is answered. */
	protected static final Map<Window, Long> _seen = new IdentityHashMap<Window, Long>();

	static {
		Thread t = new Thread(() -> {
			for (;;) {
				try {
					Thread.sleep(100);
					EventQueue.invokeAndWait(Dialogs::answerAll);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Starts the answering thread (loading the class does). */
	public static void start() {
	}

	/**
	 * A dialog is answered once it has been showing for 300 ms: a modal dialog shown from a
	 * thread other than the event thread can be hidden before its wait loop begins, and that
	 * thread would then block for good.
	 */
	protected static void answerAll() {
		long now = System.currentTimeMillis();
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				long first = _seen.computeIfAbsent(w, k -> now);
				if (first != 0 && now - first >= 300) {
					_seen.put(w, 0L);
					answer((JDialog) w);
				}
			}
		}
	}

	protected static void answer(JDialog d) {
		JOptionPane pane = Panels.find(d, JOptionPane.class);
		JFileChooser chooser = Panels.find(d, JFileChooser.class);
		if (pane != null) {
			messages.add(String.valueOf(pane.getMessage()));
			pane.setValue(JOptionPane.OK_OPTION);
		} else if (chooser != null) {
			chooser.setSelectedFile(chooserFile);
			if (chooserCancel) {
				chooser.cancelSelection();
			} else {
				chooser.approveSelection();
			}
		} else if (d instanceof LoginPrompt) {
			messages.add("Login prompt for " + ((LoginPrompt) d).getUserName());
			if (loginPassword == null) {
				d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			} else {
				Panels.find(d, JPasswordField.class).setText(loginPassword);
				Panels.find(d, JButton.class).doClick();
			}
		}
	}

	/** Waits until a recorded message contains the text. */
	public static boolean waitFor(String text, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			synchronized (messages) {
				if (messages.stream().anyMatch(m -> m.contains(text))) return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
