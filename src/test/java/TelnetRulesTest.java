import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import library.Telnet;

/** library.Telnet reads the device's CR LF lines, also when a reply comes in pieces. */
public class TelnetRulesTest {
	/** Sends one piece after a pause, so that the reader has found nothing more ready. */
	static void send(OutputStream out, String piece) throws Exception {
		Thread.sleep(300);
		out.write(piece.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	@Test(timeout = 20000)
	public void aReplyInPiecesIsJoinedIntoItsLinesWithoutCarriageReturns() throws Exception {
		try (ServerSocket server = new ServerSocket()) {
			server.bind(new InetSocketAddress("127.0.0.35", 23));
			// A device that splits its reply inside a line and inside the prompt.
			new Thread(() -> {
				try (Socket s = server.accept()) {
					OutputStream out = s.getOutputStream();
					out.write(new byte[] {(byte) 0xFF, (byte) 0xFB, 1});
					send(out, "ADSL Router Model 9113\r\n");
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					send(out, in.readLine() + "\r\n9113-06");
					send(out, "1506-1.00\r\nsecond line\r\n>");
					send(out, " ");
					in.readLine();
				} catch (Exception e) {
					// the client went away
				}
			}).start();
			Telnet t = new Telnet(InetAddress.getByName("127.0.0.35"));
			assertEquals("9113-061506-1.00" + System.lineSeparator() + "second line", t.readCommandResponse("swversion show"));
			t.close();
		}
	}
}
