/*
 * Runs FeatureDSL.main with -log and captures System.err, using indexOf to check that each logged
 * parse result comes before the line giving its expected value. Each search starts at the previous
 * match, so the three WAN positions must rise in order.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import features.FeatureDSL;

/** The main of features.FeatureDSL, in its own JVM since -log turns the logger on for good. */
public class FeatureDslMainTest {
	@Test
	public void logSwitchShowsEachParseResultBeforeItsExpectedValue() {
		PrintStream old = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		try {
			FeatureDSL.main(new String[] {"-log"});
		} finally {
			System.setErr(old);
		}
		String out = err.toString();
		int result = out.indexOf("FeatureDSL.parseWanShowLine(Port = 0, VPI/VCI = 0/36, Protocol = 1,"
			+ " Interface = \"ppp_0_36_1\", Status = \"Up\", WAN IP = \"192.168.7.62\") RETURN");
		int parsed = out.indexOf("FeatureDSL.parseWanShow(Parsed 1 WAN interfaces) RETURN", result);
		int expected = out.indexOf("features.FeatureDSL.main() Should be 0, 0, 36, Up", parsed);
		assertTrue(out, result >= 0 && parsed > result && expected > parsed);
		// The DNS line is searched from the start, not from after the WAN lines, so its position
		// is checked only against its own expected line.
		int dns = out.indexOf("FeatureDSL.parseDnsrelay(DNS 1 = 203.0.113.1, DNS 2 = 203.0.113.77) RETURN");
		assertTrue(out, dns >= 0 && out.indexOf("Should be 203.0.113.1 and 203.0.113.77", dns) > dns);
	}
}
