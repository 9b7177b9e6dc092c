import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import internals.Provider;
import internals.Providers;
import library.MyBundle;

/** Reading Providers.xml: names, the editable flag and custom commands. */
public class ProvidersTest {
	static Providers providers;

	@BeforeClass
	public static void read() {
		MyBundle.loadBundle("resources/Application");
		providers = new Providers();
	}

	static Provider named(String name) {
		for (Object o : providers) {
			if (((Provider) o).getName().equals(name)) return (Provider) o;
		}
		throw new AssertionError("no provider " + name);
	}

	@Test
	public void countrylessNamesComeFromTheBundleAndAreEditable() {
		Provider p = named("PPP over Ethernet (PPPoE)");
		assertEquals("", p.getCountryCode());
		assertTrue(p.isConfigurationEditable());
		assertEquals(35, p.getProtocol().getVCI());
	}

	@Test
	public void namedProvidersKeepNameLogoAndCustomCommands() {
		Provider p = named("Example Net");
		assertEquals("us", p.getCountryCode());
		assertEquals("examplenet.gif", p.getLogo());
		assertFalse(p.isConfigurationEditable());
		assertEquals(List.of("dnsrelay config static 203.0.113.53 203.0.113.54"), p.getProtocol().getCustomCommands());
	}
}
