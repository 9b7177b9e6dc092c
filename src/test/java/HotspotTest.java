/*
 * Converts a device run by RouterStandIn into a hotspot twice. The first attempt has no download
 * site, and both convertToHotspot and the Make Hotspot button must fail. The second has python3's
 * http.server serving stubs/download/site, after which the router's log and a new telnet session
 * must show the new firmware and a bridged WAN interface.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

import devices.Device;
import features.IFeatureHotspot;
import library.Telnet;
import panels.PanelHotspot;

/**
 * Hotspot conversion (9108): firmware and settings come from the download-site stand-in, which
 * this JVM reaches through -Djdk.net.hosts.file=stubs/download/hosts (see pom.xml).
 */
public class HotspotTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9108", "127.0.0.34");

	@Test
	public void conversionDownloadsBothFilesAndUploadsThemOrFailsWhenTheSiteIsDown() throws Exception {
		Device d = router.connect();
		IFeatureHotspot hotspot = (IFeatureHotspot) d;
		assertFalse(hotspot.convertToHotspot(d));
		// From the Hotspot tab the failure is told once.
		Dialogs.messages.clear();
		Panels.button(new PanelHotspot(d), "Make Hotspot").doClick();
		assertTrue(Dialogs.waitFor("The firmware upgrade failed.", 30000));
		assertEquals(List.of("The firmware upgrade failed."), Dialogs.messages);

		// This needs python3 on the path and a bind to port 80 on that address.
		Process site = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.2",
			"--directory", "stubs/download/site").redirectErrorStream(true).start();
		try {
			// Waits up to about ten seconds for the server to accept a connection; if it never
			// does, the loop ends anyway and the convert call below fails.
			for (int i = 0; i < 100; i++) {
				try (Socket s = new Socket("127.0.0.2", 80)) {
					break;
				} catch (java.io.IOException e) {
					Thread.sleep(100);
				}
			}
			assertTrue(hotspot.convertToHotspot(d));
		} finally {
			// The server is stopped in finally, so it goes away even when the assertion fails.
			site.destroy();
		}
		assertTrue(router.log().contains("http> POST /upload.cgi HTTP/1.1 firmware 81 bytes: result code 0"));
		assertTrue(router.log().contains("http> POST /upload.cgi HTTP/1.1 settings 342 bytes: result code 0"));
		Telnet t = router.session();
		assertEquals("9108-071906-hotspot", t.readCommandResponse("swversion show").trim());
		assertTrue(t.readCommandResponse("wan show").contains("nas_0_0_35      Bridge"));
		t.close();
	}
}
