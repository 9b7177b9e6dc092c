/*
 * Feeds the FeatureDSL, FeatureWirelessA and FeatureWirelessB parsers the output of the router run
 * by RouterStandIn, started with a network name that contains a space and a hyphen. The current
 * helper deletes the known VCCs, adds one with the given encapsulation, runs the extra commands
 * and returns what a new FeatureDSL reads as the current protocol.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import features.FeatureDSL;
import features.FeatureWirelessA;
import features.FeatureWirelessB;
import features.IFeatureWireless;
import internals.Protocol;
import internals.ProtocolBridged;
import internals.ProtocolDynamicMER;
import internals.ProtocolPPPoA;
import internals.ProtocolRouted;
import library.MyBundle;
import library.Telnet;

/** The wan show, atm, defaultgateway, dnsrelay and wlctl parsers on the router's output. */
public class ParserRulesTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9109", "127.0.0.33", "--ssid", "Home Net-2");
	/**
	 * One telnet session, opened once in connect, is shared by every test and every call to
	 * current.
	 */
	static Telnet telnet;

	@BeforeClass
	public static void connect() throws Exception {
		MyBundle.loadBundle("resources/Application");
		telnet = router.session();
	}

	/** Replaces the router's configuration with one interface and reads it back. */
	static Protocol current(String pvc, String encaps, String... commands) {
		// The replies are not checked, so deleting a VCC that is not present does not stop the
		// setup.
		for (String vcc : new String[] {"0.0.35", "0.0.38", "0.8.35"}) {
			telnet.readCommandResponse("atm operate vcc --delete " + vcc);
		}
		// An empty reply is taken as success, both for the add and for each extra command.
		assertEquals("", telnet.readCommandResponse("atm operate vcc --add " + pvc + " aal5 1 " + encaps));
		for (String c : commands) {
			assertEquals("", telnet.readCommandResponse(c));
		}
		return new FeatureDSL(telnet).getCurrentProtocol();
	}

	@Test
	public void currentProtocolIsReadFromEachKindOfInterface() {
		Protocol p = current("0.0.38", "vcmux_routed",
			"wan config 0.0.38 --protocol pppoa --encap vcmux --username someone --dhcpclient enable");
		assertTrue(p instanceof ProtocolPPPoA);
		assertEquals(38, p.getVCI());
		assertEquals(Protocol.Encapsulation.VCMUX_I, p.getEncapsulation());

		p = current("0.0.35", "llcencaps", "wan config 0.0.35 --protocol bridge --encap llc --dhcpclient enable");
		assertTrue(p instanceof ProtocolBridged);
		assertEquals(Protocol.Encapsulation.LLCSNAP_I, p.getEncapsulation());

		// MER without a default route through it is dynamic...
		p = current("0.0.35", "llcencaps", "wan config 0.0.35 --protocol mer --encap llc --dhcpclient enable",
			"defaultgateway config auto");
		assertTrue(p instanceof ProtocolDynamicMER);

		// ...and routed IP over ATM carries its addresses.
		ProtocolRouted r = (ProtocolRouted) current("0.8.35", "llcencaps",
			"wan config 0.8.35 --protocol ipoa --encap llc --ipaddr 198.51.100.10 255.255.255.0 --dhcpclient disable",
			"dnsrelay config static 198.51.100.53 198.51.100.54",
			"defaultgateway config static 198.51.100.1 ipa_0_8_35");
		// VPI 8 comes from the 0.8.35 VCC, and the gateway comes from the static default route
		// through ipa_0_8_35.
		assertEquals(8, r.getVPI());
		assertEquals("198.51.100.10", r.getIPaddress());
		assertEquals("255.255.255.0", r.getSubnet());
		assertEquals("198.51.100.1", r.getGateway());
		assertEquals("198.51.100.53", r.getDNS1());
		assertEquals("198.51.100.54", r.getDNS2());
	}

	@Test
	public void wirelessAReadsItsOwnWpaFormatAndBDoesNot() {
		FeatureWirelessA a = new FeatureWirelessA(telnet);
		assertTrue(a.queryWireless());
		// The space and the hyphen in the name must survive parsing.
		assertEquals("Home Net-2", a.getNetworkName());
		assertTrue(a.isRadio());
		assertTrue(a.isBroadcasting());
		assertEquals(IFeatureWireless.MACfilter.NONE_I, a.getMACfilter());
		assertEquals(IFeatureWireless.EncryptionType.AES_TKIP_I, a.getEncryptionType());
		assertEquals(IFeatureWireless.SecurityType.WPA2_WPA_PSK_I, a.getSecurityType());

		FeatureWirelessB b = new FeatureWirelessB(telnet);
		// The query result of B is ignored; only its reading of this router's WPA settings as no
		// security is checked.
		b.queryWireless();
		assertEquals(IFeatureWireless.SecurityType.NONE_I, b.getSecurityType());
	}
}
