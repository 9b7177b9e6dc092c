/*
 * Provisions the "Sample Broadband" provider onto the router run by RouterStandIn, then checks
 * that getCurrentProtocol reads every static setting back and that a change the router refuses
 * sends no save command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import features.IFeatureDSL;
import internals.Protocol;
import internals.ProtocolStaticMER;
import internals.Provider;
import internals.Providers;

/** After provisioning a static provider, the device reads its settings back. */
public class CurrentSettingsTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9107", "127.0.0.26");

	@Test
	public void provisionedStaticSettingsAreReadBack() throws Exception {
		IFeatureDSL dsl = (IFeatureDSL) router.connect();
		Provider provider = null;
		// The last provider with that name wins; if none matches, provider stays null.
		for (Object o : new Providers()) {
			if (((Provider) o).getName().equals("Sample Broadband")) provider = (Provider) o;
		}
		assertTrue(dsl.provision(provider));

		ProtocolStaticMER p = (ProtocolStaticMER) dsl.getCurrentProtocol();
		assertEquals(8, p.getVPI());
		assertEquals(35, p.getVCI());
		assertEquals(Protocol.Encapsulation.VCMUX_I, p.getEncapsulation());
		assertEquals("198.51.100.10", p.getIPaddress());
		assertEquals("255.255.255.0", p.getSubnet());
		assertEquals("198.51.100.1", p.getGateway());
		assertEquals("198.51.100.53", p.getDNS1());
		assertEquals("198.51.100.54", p.getDNS2());

		// The router refuses a gateway outside the interface's subnet, and nothing is saved.
		((ProtocolStaticMER) provider.getProtocol()).setGateway("192.0.2.1");
		// Only commands logged after this index count, so the save from the first, successful
		// provisioning is left out.
		int sent = router.log().size();
		assertFalse(dsl.provision(provider));
		assertFalse(router.log().subList(sent, router.log().size()).contains("telnet> save"));
	}
}
