/*
 * Checks Application.createDevice against the router run by RouterStandIn, against an address with
 * nothing listening and against an unrecognised model, then checks Device.authenticate when the
 * stored password is wrong. Dialogs answers each dialog and records its text, which the tests
 * either wait for or compare in full after clearing the list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;

import devices.Device;
import devices.Device9108;

/** Connect and log in: how Application finds the device and Device.authenticate logs in. */
public class DeviceConnectionTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9108", "127.0.0.21");

	@Test
	public void connectRecognisesModelThatIsNotFirstInTheList() throws Exception {
		assertTrue(Application.createDevice(router.inet()) instanceof Device9108);
	}

	@Test
	public void connectWithNothingListeningShowsNoConnectionMessage() throws Exception {
		assertNull(Application.createDevice(InetAddress.getByName("127.0.0.29")));
		assertTrue(Dialogs.waitFor("Unable to connect to a router at 127.0.0.29.", 5000));
	}

	@Test
	public void connectToUnknownRouterShowsItsRecognitionText() throws Exception {
		// This second RouterStandIn exists for this test only and is closed when the try block
		// ends.
		try (RouterStandIn unknown = new RouterStandIn("0000", "127.0.0.22").start()) {
			assertNull(Application.createDevice(unknown.inet()));
			assertTrue(Dialogs.waitFor("It identifies itself as \"Demo Router\".", 5000));
		}
	}

	@Test
	public void loginWithWrongPasswordPromptsAndUsesTheTypedOne() throws Exception {
		Device d = Application.createDevice(router.inet());
		d.setPassword("wrong");
		// Cleared so that the list holds only this test's prompt; loginPassword is the text
		// Dialogs types into the login prompt.
		Dialogs.messages.clear();
		Dialogs.loginPassword = "admin";
		assertTrue(d.authenticate());
		assertEquals(Arrays.asList("Login prompt for admin"), Dialogs.messages);
		assertEquals("admin", d.getPassword());
	}

	@Test
	public void closingTheLoginPromptGivesUp() throws Exception {
		Device d = Application.createDevice(router.inet());
		d.setPassword("wrong");
		Dialogs.messages.clear();
		// A null loginPassword makes Dialogs close the prompt with a window-closing event instead
		// of typing a password.
		Dialogs.loginPassword = null;
		assertFalse(d.authenticate());
		assertEquals(Arrays.asList("Login prompt for admin"), Dialogs.messages);
	}
}
