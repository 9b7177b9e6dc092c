import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;

import library.MyComboBoxData;
import panels.PanelDSL;

/** The DSL tab refuses bad fields before anything reaches the router. */
public class DslFormTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9109", "127.0.0.25");

	static void selectProvider(PanelDSL dsl, String name) {
		MyComboBoxData providers = (MyComboBoxData) Panels.field(dsl, "Provider:");
		for (int i = 0; i < providers.getItemCount(); i++) {
			if (providers.getItemAt(i).toString().equals(name)) providers.setSelectedIndex(i);
		}
		assertEquals(name, providers.getSelectedItem().toString());
	}

	static void saveFailsWith(PanelDSL dsl, String message) throws Exception {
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
}
