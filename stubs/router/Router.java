/*
 * Stand-in for a DSL router (the device this program configures). It plays one model, chosen by
 * argument, on a loopback address: a telnet command line on port 23 and the firmware/settings
 * upload CGI on port 80, with its configuration kept in memory while it runs. Its answers are
 * written from the program's parsers (library.Telnet, features.FeatureDSL, FeatureWirelessA/B,
 * FeatureFirmwareA, FeatureHotspotA). Every command and upload is logged on standard output.
 *
 * Run from the project root (ports 23 and 80 need root):
 *   java stubs/router/Router.java MODEL [--address 127.0.0.1] [--line up|down]
 *        [--admin USER PASSWORD] [--isp USER PASSWORD] [--ssid NAME] [--bundles src/main/resources/resources]
 * MODEL is the number of a resources/ModelMODEL.properties bundle (9107, 9108, 9109, 9113, 9114,
 * 9115); the admin account defaults to the bundle's, the ISP account to user@example.net/secret,
 * the wireless network name to HomeNet.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays one router model on a loopback address in its own process. Each telnet connection gets its
 * own thread, which logs a user in against the admin account and passes each later line to run,
 * which changes or reports the in-memory PVCs, WAN interfaces, DNS and default gateway. The save
 * command turns that configuration into command lines held in saved, and reboot closes every open
 * session, clears the configuration and replays those lines. An HTTP POST to the bundle's upload
 * target, with matching Basic credentials and a non-empty file part, then reboots: it either
 * replaces saved (when the referer names the settings page) or sets the version from the file's
 * first line. Telnet and HTTP threads share this state, and execute, reboot and the upload's
 * update synchronize on the Router.
 */
public class Router {
	static final String CRLF = "\r\n";
	static final String RULE = "=".repeat(79);

	/** One WAN interface, keyed by its PVC address port.vpi.vci. */
	static class Wan {
		String vcc, protocol, encap, user = "", password = "", ip = "", mask = "";
		boolean dhcp;
	}

	final String model;
	final Properties bundle = new Properties();
	final boolean wireless, wirelessB;
	boolean lineUp = true;
	String adminUser, adminPassword;
	String ispUser = "user@example.net", ispPassword = "secret";
	String ssid = "HomeNet";
	String version;

	// Running configuration; "saved" holds the command lines that rebuild it at boot.
	final Map<String, String> pvcs = new LinkedHashMap<>();
	final Map<String, Wan> wans = new LinkedHashMap<>();
	String dns1, dns2, gateway, gatewayIface;
	String saved = "";
	final Set<Socket> sessions = ConcurrentHashMap.newKeySet();

	Router(String model, String bundles) throws IOException {
		this.model = model;
		try (InputStream in = new FileInputStream(bundles + "/Model" + model + ".properties")) {
			bundle.load(in);
		}
		adminUser = bundle.getProperty("Default_UserName");
		adminPassword = bundle.getProperty("Default_Password");
		version = model + "-061506-1.00";
		wireless = List.of("9108", "9109", "9113", "9114").contains(model);
		wirelessB = model.equals("9113");
	}

	public static void main(String[] args) throws Exception {
		String address = "127.0.0.1", bundles = "src/main/resources/resources";
		List<String> opts = new ArrayList<>(List.of(args));
		if (opts.isEmpty()) {
			System.out.println("usage: MODEL [--address A] [--line up|down] [--admin USER PASSWORD]"
				+ " [--isp USER PASSWORD] [--ssid NAME] [--bundles DIR]");
			return;
		}
		String model = opts.remove(0);
		String[] o = opts.toArray(new String[0]);
		for (int i = 0; i < o.length; i++) {
			if (o[i].equals("--address")) address = o[++i];
			else if (o[i].equals("--bundles")) bundles = o[++i];
		}
		Router r = new Router(model, bundles);
		for (int i = 0; i < o.length; i++) {
			switch (o[i]) {
				case "--line" -> r.lineUp = o[++i].equals("up");
				case "--admin" -> { r.adminUser = o[++i]; r.adminPassword = o[++i]; }
				case "--isp" -> { r.ispUser = o[++i]; r.ispPassword = o[++i]; }
				case "--ssid" -> r.ssid = o[++i];
				case "--address", "--bundles" -> i++;
				default -> throw new IllegalArgumentException("unknown option " + o[i]);
			}
		}
		InetAddress addr = InetAddress.getByName(address);
		if (!addr.isLoopbackAddress()) {
			throw new IllegalArgumentException("only loopback addresses: " + address);
		}
		ServerSocket telnet = listen(addr, 23);
		ServerSocket http = listen(addr, 80);
		r.accept(http, r::http);
		log("router " + model + " listening on " + address + " ports 23 and 80");
		r.accept(telnet, r::session);
	}

	static ServerSocket listen(InetAddress addr, int port) throws IOException {
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(addr, port));
		return s;
	}

	interface Handler {
		void handle(Socket s) throws IOException;
	}

	void accept(ServerSocket server, Handler h) {
		new Thread(() -> {
			for (;;) {
				try {
					Socket s = server.accept();
					new Thread(() -> {
						try (s) {
							h.handle(s);
						} catch (IOException e) {
							// the client went away, or a reboot closed the session
						}
					}).start();
				} catch (IOException e) {
					log("accept failed: " + e.getMessage());
				}
			}
		}).start();
	}

	static synchronized void log(String s) {
		System.out.println(s);
		System.out.flush();
	}

	static void send(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	// ---------------------------------------------------------------- telnet

	void session(Socket s) throws IOException {
		sessions.add(s);
		OutputStream out = s.getOutputStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		// IAC WILL ECHO, IAC WILL SUPPRESS-GO-AHEAD, then the model's recognition line
		out.write(new byte[] {(byte) 0xFF, (byte) 0xFB, 1, (byte) 0xFF, (byte) 0xFB, 3});
		send(out, bundle.getProperty("Telnet_InitString") + CRLF + "Login: ");
		String user = null;
		boolean loggedIn = false;
		for (String line; (line = in.readLine()) != null; ) {
			if (!loggedIn && user == null) {
				user = line;
				send(out, line + CRLF + "Password: ");
			} else if (!loggedIn) {
				loggedIn = user.equals(adminUser) && line.equals(adminPassword);
				log("login " + user + (loggedIn ? " accepted" : " refused"));
				send(out, CRLF + (loggedIn ? "> " : "Login incorrect" + CRLF + "Login: "));
				user = null;
			} else if (line.trim().equals("reboot")) {
				log("telnet> reboot");
				send(out, line + CRLF + "The system is going down NOW!" + CRLF + "Rebooting..." + CRLF);
				reboot();
				return;
			} else {
				send(out, line + CRLF + execute(line.trim()) + "> ");
			}
		}
		sessions.remove(s);
	}

	/** Closes every session and rebuilds the configuration from the saved text. */
	synchronized void reboot() {
		for (Socket s : sessions) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
		sessions.clear();
		pvcs.clear();
		wans.clear();
		dns1 = dns2 = gateway = gatewayIface = null;
		for (String line : saved.split("\r?\n")) {
			if (!line.isBlank() && !line.startsWith("#")) run(line.trim());
		}
		log("rebooted");
	}

	synchronized String execute(String cmd) {
		log("telnet> " + cmd);
		List<String> out = run(cmd);
		StringBuilder b = new StringBuilder();
		for (String l : out) b.append(l).append(CRLF);
		return b.toString();
	}

	/** Runs one command line and returns its output lines (none on success for settings). */
	List<String> run(String cmd) {
		String[] a = cmd.split("\\s+");
		String c = a.length > 1 ? a[0] + " " + a[1] : a[0];
		try {
			return switch (c) {
				case "adsl info" -> adslInfo();
				case "wan show" -> wanShow();
				case "wan config" -> wanConfig(a);
				case "wan delete" -> wanDelete(a);
				case "atm operate" -> atm(a);
				case "defaultgateway show" -> routes();
				case "defaultgateway config" -> gatewayConfig(a);
				case "dnsrelay show" -> List.of("Primary   " + orZero(dns1), "Secondary " + orZero(dns2));
				case "dnsrelay config" -> dnsConfig(a);
				case "swversion show" -> List.of(version);
				case "ping -c" -> ping(a);
				default -> switch (a[0]) {
					case "save" -> {
						saved = configText();
						yield List.of();
					}
					case "passwd" -> {
						if (a[2].length() > 16) throw new IllegalArgumentException("password longer than 16 characters");
						adminUser = a[1];
						adminPassword = a[2];
						yield List.of();
					}
					case "wlctl" -> wlctl(a);
					default -> List.of("Error: unknown command \"" + cmd + "\"");
				};
			};
		} catch (ArrayIndexOutOfBoundsException e) {
			return List.of("Error: missing argument in \"" + cmd + "\"");
		} catch (IllegalArgumentException e) {
			return List.of("Error: " + e.getMessage());
		}
	}

	static String orZero(String s) {
		return s == null ? "0.0.0.0" : s;
	}

	List<String> adslInfo() {
		// The line rates are fixed text, where a real modem reports the rates its line has trained
		// to.
		if (!lineUp) return List.of("adsl: ADSL driver and PHY status", "Status: Idle");
		return List.of("adsl: ADSL driver and PHY status", "Status: Showtime",
			"Channel: FAST, Upstream rate = 800 Kbps, Downstream rate = 8000 Kbps");
	}

	static String iface(Wan w) {
		String prefix = switch (w.protocol) {
			case "pppoe" -> "ppp";
			case "ipoa" -> "ipa";
			case "bridge" -> "nas";
			default -> w.protocol;
		};
		return prefix + "_" + w.vcc.replace('.', '_');
	}

	String status(Wan w) {
		if (!lineUp) return "ADSL Link Down";
		if (w.protocol.startsWith("ppp")) {
			return w.user.equals(ispUser) && w.password.equals(ispPassword) ? "Up" : "Authentication Failure";
		}
		return "Up";
	}

	String wanIp(Wan w) {
		if (!status(w).equals("Up") || w.protocol.equals("bridge")) return "";
		// A DHCP client always shows this one fixed address rather than one leased from a
		// provider's DHCP server.
		return w.dhcp ? "203.0.113.7" : w.ip;
	}

	static String col(String s, int width) {
		return s + " ".repeat(Math.max(1, width - s.length()));
	}

	List<String> wanShow() {
		List<String> l = new ArrayList<>(List.of(RULE,
			"VCC     Catego. Service         Intf.           Proto.  State   Status  IP",
			"                Name            Name                                    address", RULE));
		for (Wan w : wans.values()) {
			String proto = switch (w.protocol) {
				case "pppoe" -> "PPPoE";
				case "pppoa" -> "PPPoA";
				case "bridge" -> "Bridge";
				case "ipoa" -> "IPoA";
				default -> "MER";
			};
			l.add(col(w.vcc, 8) + col("UBR", 8) + col(w.protocol + "_" + w.vcc.replace('.', '_'), 16)
				+ col(iface(w), 16) + col(proto, 8) + col("Enable", 8) + col(status(w), 8) + wanIp(w));
		}
		l.add(RULE);
		return l;
	}

	Wan wanFor(String vcc) {
		Wan w = wans.get(vcc);
		if (w == null) throw new IllegalArgumentException("no WAN interface on " + vcc);
		return w;
	}

	List<String> wanConfig(String[] a) {
		if (!pvcs.containsKey(a[2])) throw new IllegalArgumentException("no PVC " + a[2]);
		Wan w = new Wan();
		w.vcc = a[2];
		for (int i = 3; i < a.length; i++) {
			switch (a[i]) {
				case "--protocol" -> w.protocol = oneOf(a[++i], "pppoe", "pppoa", "bridge", "mer", "ipoa");
				case "--encap" -> w.encap = oneOf(a[++i], "vcmux", "llc");
				case "--username" -> w.user = a[++i];
				case "--password" -> w.password = a[++i];
				case "--ipaddr" -> { w.ip = a[++i]; w.mask = a[++i]; }
				case "--dhcpclient" -> w.dhcp = oneOf(a[++i], "enable", "disable").equals("enable");
				default -> throw new IllegalArgumentException("unknown option " + a[i]);
			}
		}
		if (w.protocol == null) throw new IllegalArgumentException("--protocol missing");
		wans.put(w.vcc, w);
		return List.of();
	}

	static String oneOf(String value, String... allowed) {
		if (!List.of(allowed).contains(value)) throw new IllegalArgumentException("bad value " + value);
		return value;
	}

	List<String> wanDelete(String[] a) {
		wans.remove(wanFor(a[2]).vcc);
		return List.of();
	}

	List<String> atm(String[] a) {
		switch (a[3]) {
			case "--show" -> {
				List<String> l = new ArrayList<>(List.of("vcc       type  category  tdte  rxq  txq  encaps"));
				pvcs.forEach((vcc, enc) -> l.add(col(vcc, 10) + "aal5  ubr       1     0    0    " + enc));
				return l;
			}
			case "--add" -> {
				if (pvcs.containsKey(a[4])) throw new IllegalArgumentException("PVC " + a[4] + " exists");
				if (!a[4].matches("\\d+\\.\\d+\\.\\d+")) throw new IllegalArgumentException("bad PVC " + a[4]);
				pvcs.put(a[4], oneOf(a[7], "vcmux_routed", "llcencaps"));
				return List.of();
			}
			case "--delete" -> {
				if (pvcs.remove(a[4]) == null) throw new IllegalArgumentException("no PVC " + a[4]);
				wans.remove(a[4]);
				return List.of();
			}
			default -> throw new IllegalArgumentException("unknown option " + a[3]);
		}
	}

	List<String> routes() {
		List<String> l = new ArrayList<>(List.of("Kernel IP routing table",
			"Destination     Gateway         Genmask         Flags Metric Ref    Use Iface",
			"192.168.1.0     *               255.255.255.0   U     0      0        0 br0"));
		for (Wan w : wans.values()) {
			if (!w.mask.isEmpty()) l.add(col(network(w.ip, w.mask), 16) + col("*", 16) + col(w.mask, 16)
				+ "U     0      0        0 " + iface(w));
		}
		if (gateway != null) {
			l.add(col("default", 16) + col(gateway, 16) + col("0.0.0.0", 16) + "UG    0      0        0 " + gatewayIface);
		}
		return l;
	}

	static String network(String ip, String mask) {
		String[] i = ip.split("\\."), m = mask.split("\\.");
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < 4; k++) {
			b.append(k > 0 ? "." : "").append(Integer.parseInt(i[k]) & Integer.parseInt(m[k]));
		}
		return b.toString();
	}

	List<String> gatewayConfig(String[] a) {
		if (a[2].equals("auto")) {
			gateway = gatewayIface = null;
		} else if (a[2].equals("static")) {
			Wan w = wans.values().stream().filter(x -> iface(x).equals(a[4])).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("unknown interface " + a[4]));
			if (!w.mask.isEmpty() && !network(a[3], w.mask).equals(network(w.ip, w.mask))) {
				throw new IllegalArgumentException("network " + a[3] + " is unreachable through " + a[4]);
			}
			gateway = a[3];
			gatewayIface = a[4];
		} else {
			throw new IllegalArgumentException("unknown option " + a[2]);
		}
		return List.of();
	}

	List<String> dnsConfig(String[] a) {
		if (a[2].equals("auto")) {
			dns1 = dns2 = null;
		} else if (a[2].equals("static")) {
			dns1 = a[3];
			dns2 = a[4];
		} else {
			throw new IllegalArgumentException("unknown option " + a[2]);
		}
		return List.of();
	}

	List<String> ping(String[] a) {
		int n = Integer.parseInt(a[2]);
		// No packets are sent, unlike a real ping: every one counts as received when any WAN
		// interface is Up, and none otherwise.
		int k = wans.values().stream().anyMatch(w -> status(w).equals("Up")) ? n : 0;
		return List.of("PING " + a[3] + ": 56 data bytes", "--- " + a[3] + " ping statistics ---",
			n + " packets transmitted, " + k + " packets received, " + (100 * (n - k) / Math.max(n, 1)) + "% packet loss");
	}

	/** The wireless settings are fixed but for the network name: radio on, broadcasting, WPA2/WPA PSK, AES+TKIP. */
	List<String> wlctl(String[] a) {
		if (!wireless) return List.of("Error: unknown command \"wlctl\"");
		return switch (a[1]) {
			case "close" -> List.of("close is 0");
			case "macmode" -> List.of("macmode is 0");
			case "dump" -> List.of("BSS Config 0: \"" + ssid + "\"", "enable 1 up 1 bssid 00:00:5E:00:53:01",
				"wsec 0x6 auth 0 wpa_auth 0x84", "BSS Config 1: \"\"", "enable 0 up 0");
			case "wpa_auth" -> List.of(wirelessB ? "0x84 WPA-PSK WPA2-PSK" : "WPA auth mode " + 0x84);
			default -> List.of("Error: unknown wlctl command " + a[1]);
		};
	}

	/** The running configuration as the command lines that rebuild it. */
	String configText() {
		StringBuilder b = new StringBuilder();
		pvcs.forEach((vcc, enc) -> b.append("atm operate vcc --add ").append(vcc).append(" aal5 1 ").append(enc).append('\n'));
		for (Wan w : wans.values()) {
			b.append("wan config ").append(w.vcc).append(" --protocol ").append(w.protocol)
				.append(" --encap ").append(w.encap);
			if (!w.user.isEmpty()) b.append(" --username ").append(w.user);
			if (!w.password.isEmpty()) b.append(" --password ").append(w.password);
			if (!w.ip.isEmpty()) b.append(" --ipaddr ").append(w.ip).append(' ').append(w.mask);
			b.append(" --dhcpclient ").append(w.dhcp ? "enable" : "disable").append('\n');
		}
		b.append(dns1 == null ? "dnsrelay config auto\n" : "dnsrelay config static " + dns1 + " " + dns2 + "\n");
		b.append(gateway == null ? "defaultgateway config auto\n"
			: "defaultgateway config static " + gateway + " " + gatewayIface + "\n");
		return b.toString();
	}

	// ---------------------------------------------------------------- http

	/** Takes one multipart upload (firmware image or saved settings) and answers one HTML page. */
	void http(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		String text = "";
		while (!text.contains("\r\n\r\n")) {
			int b = in.read();
			if (b < 0) return;
			buf.write(b);
			text = buf.toString(StandardCharsets.ISO_8859_1);
		}
		String[] lines = text.split("\r\n");
		String[] request = lines[0].split(" ");
		Map<String, String> headers = new LinkedHashMap<>();
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
		}
		String type = headers.getOrDefault("content-type", "");
		int ixBoundary = type.indexOf("boundary=");
		if (!request[0].equals("POST") || !request[1].equals(bundle.getProperty("Firmware_UploadTarget")) || ixBoundary < 0) {
			log("http> " + lines[0] + ": not found");
			send(s.getOutputStream(), "HTTP/1.1 404 Not Found" + CRLF + "Content-Type: text/html" + CRLF + CRLF
				+ "<html><body>Not found</body></html>" + CRLF);
			return;
		}
		// The body is exactly Content-Length bytes: a short count cuts it, a long one waits for more.
		String boundary = "--" + type.substring(ixBoundary + 9).trim();
		String closing = boundary + "--";
		int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
		String bodyText = new String(in.readNBytes(length), StandardCharsets.ISO_8859_1);
		int start = bodyText.indexOf("\r\n\r\n", Math.max(0, bodyText.indexOf(boundary))) + 4;
		int end = bodyText.lastIndexOf("\r\n" + closing);
		String file = (start >= 4 && end >= start) ? bodyText.substring(start, end) : "";

		String auth = headers.getOrDefault("authorization", "");
		String credentials = auth.startsWith("Basic ")
			? new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1) : "";
		boolean settings = bundle.getProperty("Firmware_SettingsPage") != null
			&& headers.getOrDefault("referer", "").endsWith("/" + bundle.getProperty("Firmware_SettingsPage"));
		int code = !credentials.equals(adminUser + ":" + adminPassword) ? 3 : file.isEmpty() ? 2 : 0;
		log("http> " + lines[0] + " " + (settings ? "settings " : "firmware ") + file.length() + " bytes: result code " + code);
		// The page comes in two segments, as a slow device sends it.
		send(s.getOutputStream(), "HTTP/1.1 200 OK" + CRLF + "Content-Type: text/html" + CRLF + "Connection: close" + CRLF + CRLF
			+ "<html><head><title>Upload</title></head><body>" + CRLF);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// send the rest now
		}
		send(s.getOutputStream(), "<p>Upload result code " + code + "</p></body></html>" + CRLF);
		if (code != 0) return;
		synchronized (this) {
			if (settings) {
				saved = file;
			} else {
				version = file.split("\r?\n", 2)[0].trim();
			}
		}
		s.close();
		log("reboot");
		reboot();
	}
}
