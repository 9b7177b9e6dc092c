import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import features.FeatureDSL;
import library.MyBundle;
import library.Telnet;

/** FeatureDSL's status tag for each state of line, configuration and ping. */
public class StatusTagTest {
	@ClassRule
	public static RouterStandIn up = new RouterStandIn("9109", "127.0.0.31");
	@ClassRule
	public static RouterStandIn down = new RouterStandIn("9109", "127.0.0.32", "--line", "down");

	@BeforeClass
	public static void loadTexts() {
		MyBundle.loadBundle("resources/Application");
	}

	/**
	 * Queries the router before reading the tag, so the tag reflects the router's state after the
	 * preceding telnet commands.
	 */
	static String tag(FeatureDSL dsl) {
		dsl.queryDSL();
		return dsl.getStatusTag();
	}

	@Test
	public void tagFollowsConfigurationAuthenticationAndPing() throws Exception {
		Telnet t = up.session();
		FeatureDSL dsl = new FeatureDSL(t);
		assertEquals("PanelStatus_CxnNoConfig", tag(dsl));
		assertFalse(dsl.isDSLconfigured());

		t.readCommandResponse("atm operate vcc --add 0.0.35 aal5 1 llcencaps");
		t.readCommandResponse("wan config 0.0.35 --protocol pppoe --encap llc --username user@example.net --password wrong --dhcpclient enable");
		assertEquals("PanelStatus_CxnNoAuth", tag(dsl));
		assertTrue(dsl.isDSLconfigured());

		// Configuring the same PVC again replaces its WAN entry, now with the matching password,
		// so the status becomes Up.
		t.readCommandResponse("wan config 0.0.35 --protocol pppoe --encap llc --username user@example.net --password secret --dhcpclient enable");
		assertEquals("PanelStatus_CxnConnected", tag(dsl));

		// The same router, but the Internet beyond it does not answer pings.
		Telnet noPing = new Telnet(up.inet()) {
			// Only ping commands are faked as 100% loss; every other command still reaches the
			// live router.
			public String readCommandResponse(String cmd) {
				return cmd.startsWith("ping ") ? "4 packets transmitted, 0 packets received, 100% packet loss"
					: super.readCommandResponse(cmd);
			}
		};
		assertEquals("PanelStatus_CxnConfigNoPing", tag(new FeatureDSL(RouterStandIn.logIn(noPing, "admin"))));
	}

	@Test
	public void noLineGivesTheNoAdslTagAndNoSpeed() throws IOException {
		FeatureDSL dsl = new FeatureDSL(down.session());
		assertEquals("PanelStatus_CxnNoADSL1", tag(dsl));
		assertEquals("0 Kbps", dsl.getSpeedDown());
		assertEquals("0 Kbps", dsl.getSpeedUp());
	}
}
