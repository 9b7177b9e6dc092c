import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import devices.Device;
import library.Telnet;
import panels.PanelStatus;

/** Status tab on a live router, and the wireless link it offers. */
public class StatusTest {
	@ClassRule
	public static RouterStandIn router = new RouterStandIn("9113", "127.0.0.23");
	static Device device;

	@BeforeClass
	public static void connect() throws Exception {
		device = router.connect();
	}

	@Test
	public void statusShowsWhatTheRouterReportsAndRefreshPicksUpChanges() throws Exception {
		PanelStatus p = new PanelStatus(device);
		assertTrue(Panels.texts(p).contains(
			"The router's Internet connection is not set up. Choose your provider on the DSL tab."));
		assertEquals("8000 Kbps", Panels.value(p, "Download speed:"));
		assertEquals("800 Kbps", Panels.value(p, "Upload speed:"));
		assertEquals("On", Panels.value(p, "Radio:"));
		assertEquals("HomeNet", Panels.value(p, "Network name:"));
		assertEquals("Yes", Panels.value(p, "Broadcast name:"));
		assertEquals("WPA2/WPA with pre-shared key (AES and TKIP)", Panels.value(p, "Security:"));
		assertEquals("Off", Panels.value(p, "MAC filter:"));
		assertEquals("9113-061506-1.00", Panels.value(p, "Firmware version:"));
		assertEquals("June 15, 2006", Panels.value(p, "Firmware date:"));

		// Someone else sets up a bridged connection; Refresh shows it.
		Telnet other = router.session();
		// Settings commands print nothing on success, so an empty reply means the router accepted
		// the command.
		assertEquals("", other.readCommandResponse("atm operate vcc --add 0.0.35 aal5 1 llcencaps"));
		assertEquals("", other.readCommandResponse("wan config 0.0.35 --protocol bridge --encap llc --dhcpclient enable"));
		other.close();
		Panels.button(p, "Refresh").doClick();
		// Checked right after the click, so the refresh is expected to be done when doClick
		// returns.
		assertTrue(Panels.texts(p).contains("You are connected to the Internet."));
	}

	@Test
	public void wirelessLinkOpensTheBrowserAtTheRoutersWirelessPage() throws Exception {
		File urls = new File(System.getenv("BROWSER_LOG"));
		// Removed first, so the file only appears once this click has opened the browser.
		urls.delete();
		PanelStatus p = new PanelStatus(device);
		Panels.button(p, "Configure wireless settings").doClick();
		// Polls every 100 ms for about 10 seconds at most for the URL file.
		for (int i = 0; i < 100 && !urls.exists(); i++) {
			Thread.sleep(100);
		}
		assertEquals("http://127.0.0.23/wireless.html", Files.readString(urls.toPath()).trim());
	}
}
