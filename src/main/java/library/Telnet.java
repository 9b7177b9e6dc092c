package library;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Represents a Telnet socket.
 */
public class Telnet {
	// attributes
	protected static final int TELNET_IAC = 0xFF;
	protected static final int TELNET_DONT = 0xFE;
	protected static final int TELNET_DO = 0xFD;
	protected static final int TELNET_WONT = 0xFC;
	protected static final int TELNET_WILL = 0xFB;

	protected static final int TELNET_ECHO = 1;
	protected static final int TELNET_SUPPRESS_GO_AHEAD = 3;
	protected static final int TELNET_FLOWCONTROL = 33;

	/** IP address of device to commmunicate with. */
	final protected InetAddress _ip;
	
	/** User name. */
	protected String _strUserName;
	
	/** Password. */
	protected String _strPassword;

	/** Socket stuff. */
	protected Socket _sock = null;
	protected InputStream _istr = null;
	protected BufferedReader _irdr = null;
	protected PrintWriter _outstr = null;

	/** Router type */
	protected String _strRecognition;

	/** Whether the last readCharacters stopped at a line separator. */
	protected boolean _bLineEnd = false;
	
	/**
	 * Returns the IP address associated with the socket.
	 * 
	 * @return IP address of the remote device.
	 */
	public InetAddress getIPaddress() {
		return _ip;
	}
	
	/**
	 * Returns the recognition string sent by the remote device after the Telnet negotiation.
	 * 
	 * @return Recognition string.
	 */
	public String getRecognitionText() {
		return _strRecognition;
	}
	
	/**
	 * Gets the user name.
	 * @return	User name.
	 */
	public String getUserName() {
		return _strUserName;
	}
	
	/**
	 * Gets the password.
	 * @return	Password
	 */
	public String getPassword() {
		return _strPassword;
	}
	
	/**
	 * Sets the user name.
	 * @param	strUserName		User name.
	 */
	public void setUserName(String strUserName) {
		_strUserName = strUserName; 
	}
	
	/**
	 * Sets the password.
	 * @param	strPassword		Password
	 */
	public void setPassword(String strPassword) {
		_strPassword = strPassword;
	}
	
	/**
	 * Connects to the Telnet port of the specified device.
	 * @param ip A handle to an InetAddress.
	 */
	public Telnet(InetAddress ip) throws IOException {
		_ip = ip;
		
		// Connect
		MyLogger.get().info("Trying to connect to " + _ip.getHostAddress() + " via Telnet...");
		open();
	}
	
	protected void open() throws IOException {
		close();	// ensure other socket is closed
		_sock = new Socket(_ip, 23);
		
		OutputStream ostr = _sock.getOutputStream();
		// Autoflush is on so each println reaches the device at once. Every read afterwards waits
		// for a reply, so a command left in the buffer would stall it.
		_outstr = new PrintWriter(ostr, true);
		
		_istr = _sock.getInputStream();
		_irdr = new BufferedReader(new InputStreamReader(_istr));

		MyLogger.get().info("Connected to " + _ip.getHostAddress() + " (" + _ip.toString() + ")");
		// Negotiation reads raw bytes from _istr. It must run before anything reads through _irdr,
		// or the BufferedReader would buffer and decode those bytes first.
		negotiate();
	}
	
	public void close() {
		try {
			if (_irdr != null) {
				_irdr.close();
			}

			if (_outstr != null) {
				_outstr.flush();
				_outstr.close();
			}

			if (_sock != null) {
				_sock.close();
			}
		} catch (IOException e) {
			MyLogger.get().warning("Exception trying to close telnet socket: " + e.getMessage());
		}
	}

	/**
	 * Attempts to authenticate using the username and password.
	 * 
	 * @return true	Successfully logged in.
	 * @return false	Unable to log in.
	 */
	public boolean login() {
		// Expects, in order, "Login:", the echoed user name, "Password:", the echoed password,
		// then "> ". The log level is raised to ALL for this exchange and restored on every return
		// path.
		MyLogger.get().entering("Telnet", "login", "Trying to authenticate with \"" + _strUserName + "/****\"");
		
		// Change the log-level to "ALL" to allow the prompts & responses to be seen
		Level levelOld = MyLogger.get().getLevel();
		MyLogger.get().setLevel(Level.ALL);
		
		String line;
		line = readResponseChars();			// Get Login prompt
		// readResponseChars returns whatever is ready without waiting for a line separator, unlike
		// readLine, so a prompt with no separator after it can still be read.
		if (!line.startsWith("Login:")) {
			MyLogger.get().severe("Error: invalid login prompt (" + line + ").");
			MyLogger.get().setLevel(levelOld);
			return false;
		}

		writeCommand(_strUserName);			// Send it our user name.
		readResponseLine();					// Get it back, echoed, along with CR/LF
		line = readResponseChars();			// Read password prompt
		if (!line.startsWith("Password:")) {
			MyLogger.get().severe("Error: invalid password prompt (" + line + ").");
			MyLogger.get().setLevel(levelOld);
			return false;
		}

		// Send it our password without logging it.
		MyLogger.get().fine("Sending: {****}");
		// Written directly instead of through writeCommand so the password never reaches the log.
		_outstr.println(_strPassword);
		readResponseLine();					// Get it back, echoed, along with CR/LF
		line = readResponseChars();			// "> "
		
		MyLogger.get().setLevel(levelOld);
		
		return line.equals("> ");
	}
	
	protected void writeCommand(String cmd) {
		MyLogger.get().fine("Sending: {" + cmd + "}");
		_outstr.println(cmd);
	}
	
	/**
	 * Sends cmd and collects lines until one starts with "> ". It drops the first line, the echoed
	 * command, and returns the rest joined by the platform line separator, or "" if only one line
	 * arrived. A line that arrives in pieces is joined before it is looked at.
	 */
	public String readCommandResponse(String cmd) {
		writeCommand(cmd);

		// make sure router is communicating
		waitForResponse(cmd);
		
		StringBuffer lines = new StringBuffer();
		boolean bStop = false;
		
		// This loop has no timeout of its own. Empty reads are skipped and it spins until the
		// prompt is seen. A piece that did not reach a line separator waits for the rest.
		StringBuffer line = new StringBuffer();
		do {
			line.append(readCharacters());
			if ((line.length() > 0) && (_bLineEnd || (line.indexOf("> ") == 0))) {	// if a line or the prompt was received
				// have we seen our "command prompt"?
				if (line.indexOf("> ") == 0) {
					bStop = true;
				} else {
					if (lines.length() > 0) {
						lines.append(System.getProperty("line.separator"));
					}
					lines.append(line);
					line.setLength(0);
				}
			}
		} while (! bStop);

		// Dump raw buffer if we're having trouble 
		if (MyLogger.get().isLoggable(Level.FINEST)) {
			String buf = new String(lines);
			buf = buf.replace(System.getProperty("line.separator"), "\\n" + System.getProperty("line.separator"));
			MyLogger.get().finest("Received RAW:" + System.getProperty("line.separator") + buf);
		}
		
		// Strip first line (which is the command we sent)
		String str;
		int ixCRLF = lines.indexOf(System.getProperty("line.separator"));
		if (ixCRLF == -1) {
			// No separator means only the echoed command was received.
			str = "";		// don't know what else to do
		} else {
			str = lines.substring(ixCRLF + System.getProperty("line.separator").length());
		}
		
		if (str.indexOf(System.getProperty("line.separator")) == -1) {
			MyLogger.get().fine("Received: {" + str + "}");
		} else {
			MyLogger.get().fine("Received:" + System.getProperty("line.separator") + str);
		}
		
		return str;
	}
	
	protected String readResponseLine() {
		String line = "";

		try {
			// Waits up to about 10 seconds, polling every 500 ms. The application exits on
			// timeout.
			if (! waitForReady(10, 500)) {
				MyToolkit.showMessage("Telnet_NoTelnet", JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
			
			line = _irdr.readLine();
			MyLogger.get().fine("Received: {" + line + "}");
		} catch (IOException e) {
			MyLogger.get().warning("I/O exception: " + e);
		}

		return line;
	}
	
	/**
	 * Reads the characters sent to us, up to the next line separator.
	 * 
	 * @return String messages.
	 */
	protected String readResponseChars() {
		if (! waitForReady(10, 500)) {
			MyToolkit.showMessage("Telnet_NoTelnet", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}

		return readCharacters();
	}
	
	/**
	 * Reads only what is already buffered. It stops at a line separator, which is consumed and not
	 * returned, or when nothing more is ready, so it may return a partial line or ""; _bLineEnd
	 * tells which.
	 */
	protected String readCharacters() {
		_bLineEnd = false;
		try {
			StringBuffer line = new StringBuffer();
			while (_irdr.ready()) {
				int i = _irdr.read();
				if (i == -1) {
					MyLogger.get().warning("ASSERT failed: (i == -1)");
					break;
				}
				
				if (readLineSeparator(i)) {
					_bLineEnd = true;
					break;
				}
				
				line.append((char)i);
			}

			if (line.length() > 0) {
				MyLogger.get().fine("Received: {" + line + "}");
			}
			
			return new String(line);
		} catch (IOException e) {
				MyLogger.get().warning("I/O exception: " + e);
		}

		return "";
	}
	
	/**
	 * Checks to see if the set of characters we just received is the device's line separator.
	 * 
	 * @param iChar	Most recently read character.
	 * 
	 * @return <b>true</b>	We just read a line separator.
	 * @return <b>false</b>	Not a line separator.
	 */
	protected boolean readLineSeparator(int iChar) {
		// The device ends its lines with "\r\n", whatever this host's line separator is. Once the
		// "\r" matches, the "\n" is consumed with one more read. It returns true even when that
		// character differs, which is only logged.
		String strSep = "\r\n";
		
		// Is this the 1st character of the separator?
		if (iChar != strSep.charAt(0)) {
			return false;
		}
		
		// if we get here, the 1st character matches. Suck-up the rest of them
		for (int i = 1; i < strSep.length(); i++) {
			try {
				iChar = _irdr.read();
				if (iChar == -1) {
					break;
				}
			} catch (IOException e) {
				MyLogger.get().warning("I/O exception: " + e);
				break;
			}
			
			if (iChar != strSep.charAt(1)) {
				MyLogger.get().severe("Got '" + (char)iChar + "' (" + iChar + ")");
			}
		}
		
		MyLogger.get().finest("Read line.separator");
		return true;
	}
	
	/**
	 * Waits for the router to return something.
	 * 
	 * @param cmd Command we just sent.
	 */
	protected void waitForResponse(String cmd) {
		// If nothing arrives within about 2 seconds, it reconnects, logs in again and resends cmd.
		// Once more than 10 seconds have passed it exits; a slow open or login adds to that total.
		MyTimer timer = new MyTimer();
		
		for (;;) {
			if (timer.getSeconds() > 10) {
				MyLogger.get().severe("Unable to communicate with router after " + timer.getSeconds() + " seconds.");
				MyToolkit.showMessage("Telnet_NoTelnet", JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
			
			if (waitForReady(2, 500)) {
				break;
			}
			
			try {
				MyLogger.get().fine("Re-connecting to router...");
				open();
				
				MyLogger.get().fine("Socket open. Trying to log in...");
				if (! login()) {
					MyToolkit.showMessage("Telnet_NoLogIn", JOptionPane.ERROR_MESSAGE);
					MyLogger.get().fine("Unable to log in. Exiting.");
					System.exit(-1);
				}
			} catch (IOException e) {
				MyLogger.get().severe("Unable to communicate with router: " + e.getMessage());
				MyToolkit.showMessage("Telnet_NoTelnet", JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
			
			writeCommand(cmd);
		}
	}

	/**
	 * Each IAC sequence is read as three bytes (IAC, request, option) and only logged; no reply is
	 * sent. The first byte that is not IAC begins the recognition text, so it is prepended to the
	 * rest of that line.
	 */
	protected void negotiate() {
		try {
			int i;
			do {
				i = _istr.read();
				if (i != TELNET_IAC) {
					break;
				}
				
				negotiateCommand();
			} while (i == TELNET_IAC);
			
			// Read next character	DEBUG
			MyLogger.get().finer("Read char: {" + (char)i + "} 0x" + Integer.toHexString(i).toUpperCase());
			
			_strRecognition = ((char)i) + readResponseLine();
			MyLogger.get().fine("Recognition string: " + _strRecognition);
		} catch (IOException e) {
			MyLogger.get().warning("I/O exception: " + e);
		}
	}
	
	/**
	 * Only WILL and DO are told apart. Any other request byte is logged as unknown, but its option
	 * byte has still been consumed.
	 */
	protected void negotiateCommand() throws IOException {
		int iRequest = _istr.read();
		int iOption = _istr.read();
		
		switch (iRequest) {
		case TELNET_WILL:
			switch (iOption) {
			case TELNET_ECHO:
				MyLogger.get().finer("Will Echo");
				break;
			case TELNET_SUPPRESS_GO_AHEAD:
				MyLogger.get().finer("Will Suppress-Go-Ahead");
				break;
			case TELNET_FLOWCONTROL:
				MyLogger.get().finer("Will Flow-control");
				break;
			default:
				MyLogger.get().finer("Don't understand Will(" + iOption + ")");
				break;
			}
			break;
		case TELNET_DO:
			switch (iOption) {
			case TELNET_ECHO:
				MyLogger.get().finer("Do Echo");
				break;
			case TELNET_SUPPRESS_GO_AHEAD:
				MyLogger.get().finer("Do Suppress-Go-Ahead");
				break;
			case TELNET_FLOWCONTROL:
				MyLogger.get().finer("Do Flow-control");
				break;
			default:
				MyLogger.get().finer("Don't understand Do(" + iOption + ")");
				break;
			}
			break;
		default:
			MyLogger.get().warning("Unknown command: " + iRequest);
			break;
		}
	}

	/**
	 * Reboots the router.
	 */
	public void reboot() {
		MyLogger.get().fine("Rebooting...");
		writeCommand("reboot");

		try {
			// Allows up to 2 minutes for the reboot output, polling every 250 ms.
			if (! waitForReady(2*60, 250)) {
				MyToolkit.showMessage("Telnet_NoTelnet", JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
			
			// Just dump everything for now.
			while (_irdr.ready()) {
				readResponseLine();
			}

		} catch (Exception e) {
			MyLogger.get().warning(e.getMessage());
		}
		
		MyLogger.get().finer("Processes shut down");
		waitForRestart();
	}

	/**
	 * Waits 30 s for the device to go offline, then retries open and login every 5 s until a login
	 * succeeds. There is no limit on attempts.
	 */
	public void waitForRestart() {
		MyTimer timer = new MyTimer();
		
		MyLogger.get().finer("Elapsed time: " + MyTimer.format(timer.getSeconds()) + "s");
		
		// Give router some time to go totally offline.
		try {
			// An interruption only shortens this wait.
			Thread.sleep(30000);
		} catch (InterruptedException e) {
		}
		
		close();		// close the socket
		
		for (;;) {
			try {
				// Twiddle my fingers while time stops.
				Thread.sleep(5000);
				open();

				MyLogger.get().fine("Socket open. Trying to log in...");
				if (login()) {
					break;
				}
				MyLogger.get().fine("Trying to open a socket again...");
			} catch (InterruptedException e) {
				MyLogger.get().warning("Interrupted: " + e);
			} catch (IOException e) {
				MyLogger.get().finer("Router still rebooting: " + e.getMessage());
			}
		}
		MyLogger.get().fine("Router ready");
		
		MyLogger.get().finer("Elapsed time: " + MyTimer.format(timer.getSeconds()) + "s");
	}

	/**
	 * Returns false only when no data came within the limit. An I/O error or an interruption
	 * returns true. Whole seconds are compared, so secsTotal 10 times out once at least 11000 ms
	 * have passed.
	 */
	protected boolean waitForReady(long secsTotal, long msecsPause) {
		MyTimer timer = new MyTimer();

		try {
			while (!_irdr.ready()) {
				if (timer.getSeconds() > secsTotal) {
					MyLogger.get().severe("Waited " + secsTotal + " seconds and got no response.");
					return false;
				}
				
				MyLogger.get().finest("Waiting for response...");
				Thread.sleep(msecsPause);
			}
		} catch (IOException e) {
			MyLogger.get().warning("I/O exception: " + e);
		} catch (InterruptedException e) {
			MyLogger.get().warning("Interrupted: " + e);
		}
		
		return true;				
	}

	/**
	 * Takes an address, a user name and a password. It reboots the device whatever the login
	 * result.
	 */
	public static void main(String[] argv) {
		if (argv.length != 3) {
			System.out.println();
			System.out.println("usage: {router IP address} {username} {password}");
			return;
		}

		try {
			Telnet router = new Telnet(InetAddress.getByName(argv[0]));
			router.setUserName(argv[1]);
			router.setPassword(argv[2]);
			
			if (router.login()) {
				System.out.println("Logged in successfully.");
			} else {
				System.out.println("Error: unable to log in.");
			}
			
			router.reboot();
		} catch (IOException e) {
			System.out.println("Exception: " + e.getMessage());
		}
	}
}
