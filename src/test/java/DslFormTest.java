/*
 * Drives PanelDSL through its Save button against the router run by RouterStandIn. The first test
 * makes one field wrong at a time, waits for that field's message through Dialogs, and then checks
 * that the router's log has not grown. The second adds a provider with two interfaces and checks
 * that a wan config command is sent for each of them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;

import internals.Protocol;
import internals.ProtocolBridged;
import internals.Provider;
import library.MyComboBoxData;
import panels.MainTabs;
import panels.PanelDSL;

/** The DSL tab refuses bad fields before anything reaches the router. */
public class DslFormTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9109", "127.0.0.25");

	static void selectProvider(PanelDSL dsl, String name) {
		MyComboBoxData providers = (MyComboBoxData) Panels.field(dsl, "Provider:");
		// Items are compared by their toString, so the last match is selected; the assertion
		// catches a name that is not in the list.
		for (int i = 0; i < providers.getItemCount(); i++) {
			if (providers.getItemAt(i).toString().equals(name)) providers.setSelectedIndex(i);
		}
		assertEquals(name, providers.getSelectedItem().toString());
	}

	static void saveFailsWith(PanelDSL dsl, String message) throws Exception {
		// The message is read from Dialogs.messages, which the answering thread fills, so the
		// check polls for up to five seconds instead of looking once.
		Panels.button(dsl, "Save").doClick();
		assertTrue(message, Dialogs.waitFor(message, 5000));
	}

	@Test
	public void saveRefusesBadFieldsWithTheirMessageAndSendsNothing() throws Exception {
		PanelDSL dsl = new PanelDSL(router.connect());
		int sent = router.log().size();
		Panels.find(dsl, MyComboBoxData.class).setSelectedData("");
		selectProvider(dsl, "PPP over Ethernet (PPPoE)");
		JTextField vpi = (JTextField) Panels.field(dsl, "VPI:");
		JTextField vci = (JTextField) Panels.field(dsl, "VCI:");

		// Each bad value is put right again before the next field is spoiled, so only one field is
		// wrong at each Save.
		vpi.setText("256");
		saveFailsWith(dsl, "The VPI must be a number from 0 to 255.");
		vpi.setText("0");
		vci.setText("31");
		saveFailsWith(dsl, "The VCI must be a number from 32 to 65535.");
		vci.setText("35");
		((JTextField) Panels.field(dsl, "User name:")).setText("");
		saveFailsWith(dsl, "Enter the user name of your Internet account.");

		selectProvider(dsl, "Static IP (MER)");
		((JTextField) Panels.field(dsl, "IP address:")).setText("198.51.100");
		saveFailsWith(dsl, "The IP address is not valid.");

		assertEquals(sent, router.log().size());
	}

	@Test
	public void anEditableProviderWithMoreInterfacesThanFieldsIsSaved() throws Exception {
		MainTabs tabs = new MainTabs(router.connect());
		PanelDSL dsl = (PanelDSL) tabs.getComponentAt(tabs.indexOfTab("DSL"));
		Provider two = new Provider("Two lines", "", new ProtocolBridged(0, 40, Protocol.Encapsulation.LLCSNAP_I), true);
		two.addWANinterface(new ProtocolBridged(0, 41, Protocol.Encapsulation.LLCSNAP_I));
		((MyComboBoxData) Panels.field(dsl, "Provider:")).addItem("Two lines", two);
		selectProvider(dsl, "Two lines");
		((JTextField) Panels.field(dsl, "VCI:")).setText("42");

		// The log must show 0.0.42, taken from the VCI field, and 0.0.41 from the second
		// interface, which has no field of its own.
		Panels.button(dsl, "Save").doClick();
		// The wait is two minutes because the message appears only after the whole save has
		// finished.
		assertTrue(Dialogs.waitFor("The router is configured.", 120000));
		assertTrue(router.log().contains("telnet> wan config 0.0.42 --protocol bridge --encap llc --dhcpclient enable"));
		assertTrue(router.log().contains("telnet> wan config 0.0.41 --protocol bridge --encap llc --dhcpclient enable"));
	}
}
