import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.List;

import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;

import library.MyComboBoxData;
import library.Telnet;
import panels.MainTabs;
import panels.PanelDSL;

/** Provisioning a provider from the DSL tab. */
public class ProvisionTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9114", "127.0.0.24");

	@Test
	public void saveProvisionsPppProviderWithItsCustomCommandAndConnects() throws Exception {
		MainTabs tabs = new MainTabs(router.connect());
		// An unconfigured router opens on the DSL tab.
		PanelDSL dsl = (PanelDSL) tabs.getSelectedComponent();
		Panels.find(dsl, MyComboBoxData.class).setSelectedData("us");
		assertEquals("Example Net", ((MyComboBoxData) Panels.field(dsl, "Provider:")).getSelectedItem().toString());
		((JTextField) Panels.field(dsl, "User name:")).setText("user@example.net");
		((JTextField) Panels.field(dsl, "Password:")).setText("secret");

		Panels.button(dsl, "Save").doClick();
		// The long timeout covers the whole save, which ends with the router rebooting and
		// rebuilding its configuration.
		assertTrue(Dialogs.waitFor("The router is configured.", 120000));
		// Polls every 100 ms for at most about 10 seconds until the first tab is selected. The
		// next line then asserts that tab is Status.
		for (int i = 0; i < 100 && tabs.getSelectedIndex() != 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("Status", tabs.getTitleAt(tabs.getSelectedIndex()));
		assertTrue(Panels.texts((Container) tabs.getComponentAt(0)).contains("You are connected to the Internet."));

		List<String> log = router.log();
		int added = log.indexOf("telnet> atm operate vcc --add 0.0.35 aal5 1 llcencaps");
		assertTrue(added > 0);
		assertEquals(List.of(
			"telnet> wan config 0.0.35 --protocol pppoe --encap llc --username user@example.net --password secret --dhcpclient enable",
			"telnet> dnsrelay config auto",
			"telnet> defaultgateway config auto",
			"telnet> dnsrelay config static 203.0.113.53 203.0.113.54",
			"telnet> save",
			"telnet> reboot",
			"rebooted"), log.subList(added + 1, added + 8));
		// The saved configuration, custom command included, came back after the reboot.
		Telnet t = router.session();
		// Read through a fresh session, because the reboot closed every earlier one. The static
		// DNS pair could only come from the saved configuration.
		assertEquals("Primary   203.0.113.53" + System.lineSeparator() + "Secondary 203.0.113.54",
			t.readCommandResponse("dnsrelay show").replace("\r", ""));
		t.close();
	}
}
