/*
 * Tests that read the provider list and single provider elements. A class-level setup loads the
 * Application bundle and only then builds one shared Providers list. The lookup helper and the
 * first two tests read that list. The third test skips the list and builds a Provider from an
 * inline XML element. Each check pins a name, country code, logo, editable flag or WAN setting to
 * what the XML or the bundle supplies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import internals.Provider;
import internals.Providers;
import library.MyBundle;

/** Reading Providers.xml: names, the editable flag and custom commands. */
public class ProvidersTest {
	static Providers providers;

	@BeforeClass
	public static void read() {
		// The bundle is loaded before Providers is built, because the first test expects a
		// countryless provider's name to be bundle text.
		MyBundle.loadBundle("resources/Application");
		providers = new Providers();
	}

	static Provider named(String name) {
		// Linear search that returns the first provider whose name matches exactly. If none
		// matches, it throws AssertionError so the failing test names the provider.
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

	@Test
	public void anEmptyNameGetsTheFallbackAndUnknownElementsAreSkipped() throws Exception {
		// A provider with an empty name element, two unknown elements (one nested) and a bridged
		// WAN interface with VCI 36.
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
			"<provider country=\"us\"><name/><note/><extra><x/></extra>"
				+ "<waninterface protocol=\"bridged\" vpi=\"0\" vci=\"36\" encapsulation=\"llcsnap\"/></provider>")))
			.getDocumentElement();
		Provider p = new Provider(e);
		assertEquals("Other", p.getName());
		// VCI 36, not the 35 seen elsewhere, shows the value was read from this element's
		// waninterface attribute.
		assertEquals(36, p.getProtocol().getVCI());
	}
}
