/*
 * Calls Application.createDevice twice in demo mode with the same address: the first call must
 * throw UnknownHostException, and the second must return a DeviceTest whose MainTabs shows exactly
 * the five listed titles, in order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import devices.Device;
import devices.DeviceTest;
import library.CommandLine;
import panels.MainTabs;

/** Demo mode: no network, a simulated device with every tab but Hotspot. */
public class DemoTest {
	@Test
	public void demoFailsTheFirstAddressThenGivesTheTestDeviceWithItsTabs() throws Exception {
		// The demo flag is static and is not cleared here, so it stays on for later tests in this
		// JVM.
		CommandLine.parse(new String[] {"-demo"});
		InetAddress addr = InetAddress.getByName("127.0.0.1");
		try {
			Application.createDevice(addr);
			fail("the first demo address should fail");
		} catch (UnknownHostException e) {
			// expected once
		}
		Device d = Application.createDevice(addr);
		assertTrue(d instanceof DeviceTest);

		MainTabs tabs = new MainTabs(d);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(Arrays.asList("Status", "DSL", "Password", "Firmware", "About"), titles);
	}
}
