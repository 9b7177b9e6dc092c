import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;

import devices.Device;

import library.Telnet;

/**
 * Test helper: runs the router stand-in (stubs/router/Router.java) in its own process on a
 * loopback address and collects the lines it logs. As a class rule it runs for the whole test
 * class, with the dialog answerer started.
 */
public class RouterStandIn extends ExternalResource implements Closeable {
	protected final List<String> _cmd;
	protected final String _address;
	protected final List<String> _log = new ArrayList<String>();
	protected Process _process;

	public RouterStandIn(String model, String address, String... options) {
		_address = address;
		_cmd = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java", "stubs/router/Router.java", model, "--address", address));
		_cmd.addAll(Arrays.asList(options));
	}

	protected void before() throws IOException {
		Dialogs.start();
		start();
	}

	protected void after() {
		close();
	}

	public RouterStandIn start() throws IOException {
		_process = new ProcessBuilder(_cmd).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(_process::destroy));
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(_process.getInputStream()))) {
				for (String line; (line = in.readLine()) != null; ) {
					synchronized (_log) {
						_log.add(line);
						_log.notifyAll();
					}
				}
			} catch (IOException e) {
				// the stand-in stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
		assertTrue("router stand-in did not start: " + log(), waitFor("listening", 30000));
		return this;
	}

	public InetAddress inet() throws IOException {
		return InetAddress.getByName(_address);
	}

	/** Waits until a logged line contains the text. */
	public boolean waitFor(String text, long millis) throws IOException {
		long end = System.currentTimeMillis() + millis;
		synchronized (_log) {
			while (_log.stream().noneMatch(l -> l.contains(text))) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) return false;
				try {
					_log.wait(left);
				} catch (InterruptedException e) {
					return false;
				}
			}
			return true;
		}
	}

	public List<String> log() {
		synchronized (_log) {
			return new ArrayList<String>(_log);
		}
	}

	/** The device as the program joins it: recognised over telnet, then logged in. */
	public Device connect() throws IOException {
		Device d = Application.createDevice(inet());
		assertTrue("no device at " + _address, d != null && d.authenticate());
		return d;
	}

	/** A second telnet session, logged in as admin/admin, to set up or read the router. */
	public Telnet session() throws IOException {
		return logIn(new Telnet(inet()), "admin");
	}

	/** Logs the telnet connection in as admin with the password. */
	public static Telnet logIn(Telnet t, String password) {
		t.setUserName("admin");
		t.setPassword(password);
		assertTrue(t.login());
		return t;
	}

	public void close() {
		if (_process == null) return;
		_process.destroy();
		try {
			_process.waitFor();
		} catch (InterruptedException e) {
			// leave it
		}
	}
}
