/*
 * Changes the router's admin password through PanelLogin and IFeatureLogin. The first test checks
 * that a good password is sent, that the program logs in again with it and keeps it, and that a
 * password the router refuses changes nothing. The second checks that an empty password, one with
 * a space and one with a semicolon are refused before any command is sent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;

import devices.Device;
import features.IFeatureLogin;
import library.Telnet;
import panels.PanelLogin;

/** Changing the router's admin password from the Password tab. */
public class PasswordTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9107", "127.0.0.27");

	static void save(PanelLogin p, String password) {
		((JTextField) Panels.field(p, "Password:")).setText(password);
		Panels.button(p, "Save").doClick();
	}

	/**
	 * The timeout leaves room for the two-minute wait for the change message plus the checks that
	 * follow it.
	 */
	@Test(timeout = 240000)
	public void saveChangesThePasswordAndTheProgramLogsBackInWithIt() throws Exception {
		Device d = router.connect();
		save(new PanelLogin(d), "newpass1");
		assertTrue(Dialogs.waitFor("The password is changed.", 120000));
		assertTrue(router.log().contains("telnet> passwd admin newpass1"));
		// The last log entry must be the login made after the change.
		assertEquals("login admin accepted", router.log().get(router.log().size() - 1));
		assertEquals("newpass1", d.getPassword());

		// A password the router refuses is not kept, and no reboot follows.
		int sent = router.log().size();
		assertFalse(((IFeatureLogin) d).changePassword("admin", "seventeen-chars-1"));
		assertEquals("newpass1", d.getPassword());
		assertFalse(router.log().subList(sent, router.log().size()).contains("telnet> reboot"));
		// Logging in by hand with newpass1 shows that the refused password did not replace it on
		// the router.
		RouterStandIn.logIn(new Telnet(router.inet()), "newpass1").close();
	}

	@Test
	public void emptyPasswordOrOneWithASpaceOrShellCharacterIsRefusedAndNothingIsSent() throws Exception {
		PanelLogin p = new PanelLogin(Application.createDevice(router.inet()));
		int sent = router.log().size();
		Dialogs.messages.clear();
		save(p, "");
		assertTrue(Dialogs.waitFor("The password was not changed.", 5000));
		Dialogs.messages.clear();
		save(p, "new pass");
		assertTrue(Dialogs.waitFor("The password was not changed.", 5000));
		Dialogs.messages.clear();
		save(p, "new;pass");
		assertTrue(Dialogs.waitFor("The password was not changed.", 5000));
		assertEquals(sent, router.log().size());
	}
}
