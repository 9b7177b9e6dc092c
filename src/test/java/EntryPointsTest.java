/*
 * Runs the main methods of Telnet and Base64 and checks what they print. The output helper swaps
 * System.out for a buffer and puts the old stream back in finally, even when a main throws. The
 * Telnet test also checks the router's log around the reboot command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

import library.Base64;
import library.Telnet;

/** The mains of library.Telnet and library.Base64. */
public class EntryPointsTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9113", "127.0.0.30");

	static String output(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void telnetMainLogsInAndRebootsTheRouter() throws Exception {
		String out = output(() -> Telnet.main(new String[] {"127.0.0.30", "admin", "admin"}));
		assertTrue(out.contains("Logged in successfully."));
		List<String> log = router.log();
		// If no reboot line has been logged, indexOf gives -1, and the subList call below throws.
		int reboot = log.indexOf("telnet> reboot");
		// The stand-in's log comes through a pipe, a moment behind its telnet replies.
		for (int i = 0; i < 100 && log.size() < reboot + 3; i++, log = router.log()) Thread.sleep(50);
		assertEquals(List.of("login admin accepted", "telnet> reboot", "rebooted", "login admin accepted"),
			log.subList(reboot - 1, reboot + 3));
	}

	@Test
	public void base64MainEncodesEachArgument() {
		assertEquals("\"Man\" = \"TWFu\"", output(() -> Base64.main(new String[] {"Man"})).trim());
	}
}
