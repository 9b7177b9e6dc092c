/*
 * Tests firmware upgrade three ways: through the Firmware tab, with the file choices answered by
 * Dialogs; through upgradeFirmware with a wrong password; and by calling the private
 * getRouterResponse of FeatureFirmwareA and FeatureHotspotA on an interrupted thread. The router's
 * log lines give the uploaded byte count and the result code.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;

import devices.Device;
import features.FeatureFirmwareA;
import features.FeatureHotspotA;
import features.IFeatureFirmware;
import panels.MainTabs;

/** Firmware upgrade from the Firmware tab over the router's upload CGI. */
public class FirmwareTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9115", "127.0.0.28");
	/**
	 * The text before the first newline is the version that the Status tab must show after the
	 * upgrade.
	 */
	static final String IMAGE = "9115-121526-test\nmade-up firmware image\n";

	@Test
	public void upgradeReachesTheRouterAndTheStatusShowsTheNewVersion() throws Exception {
		MainTabs tabs = new MainTabs(router.connect());
		Container firmware = (Container) tabs.getComponentAt(tabs.indexOfTab("Firmware"));
		// Dialogs.chooserFile is read by the answering thread when the chooser opens, so it must
		// be set before Browse is clicked.
		File image = File.createTempFile("firmware", ".bin");
		Files.writeString(image.toPath(), IMAGE);
		Dialogs.chooserFile = image;

		Panels.button(firmware, "Browse...").doClick();
		// A second browse that clicks another file and is cancelled leaves the first choice.
		Dialogs.chooserFile = File.createTempFile("other", ".bin");
		Dialogs.chooserCancel = true;
		Panels.button(firmware, "Browse...").doClick();
		Dialogs.chooserCancel = false;
		Panels.button(firmware, "Upgrade").doClick();
		assertTrue(Dialogs.waitFor("The firmware is upgraded and the router has restarted.", 120000));
		// IMAGE.length() equals the byte count here because every character of IMAGE is ASCII.
		assertTrue(router.log().contains("http> POST /upload.cgi HTTP/1.1 firmware " + IMAGE.length() + " bytes: result code 0"));
		Container status = (Container) tabs.getComponentAt(0);
		// Polls up to 100 times, 100 ms apart, for the Status tab to be selected before its values
		// are read.
		for (int i = 0; i < 100 && tabs.getSelectedIndex() != 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("9115-121526-test", Panels.value(status, "Firmware version:"));
		assertEquals("December 15, 2026", Panels.value(status, "Firmware date:"));
	}

	@Test
	public void uploadWithBadCredentialsFails() throws Exception {
		Device d = Application.createDevice(router.inet());
		d.setPassword("wrong");
		byte[] bytes = IMAGE.getBytes();
		assertFalse(((IFeatureFirmware) d).upgradeFirmware(d, "firmware.bin",
			new BufferedInputStream(new ByteArrayInputStream(bytes)), bytes.length));
		assertTrue(router.log().contains("http> POST /upload.cgi HTTP/1.1 firmware " + IMAGE.length() + " bytes: result code 3"));
	}

	@Test(timeout = 10000)
	public void waitingForTheUploadAnswerEndsWhenTheThreadIsInterrupted() throws Exception {
		for (Class<?> c : new Class<?>[] {FeatureFirmwareA.class, FeatureHotspotA.class}) {
			Method m = c.getDeclaredMethod("getRouterResponse", BufferedReader.class, String.class);
			m.setAccessible(true);
			// The pipe has a writer that never writes, so a read would wait; the call must still
			// return false because the interrupt flag is set beforehand.
			BufferedReader silent = new BufferedReader(new PipedReader(new PipedWriter()));
			Thread.currentThread().interrupt();
			assertEquals(false, m.invoke(null, silent, "result code (\\d+)"));
			// Thread.interrupted tests the flag and clears it, so the next pass of the loop sets
			// it again from a cleared state.
			assertTrue(Thread.interrupted());
		}
	}
}
