package internals;

import org.w3c.dom.Node;

/**
 * A PPPoA protocol for ADSL devices.
 * 
 * 
 * <p>
 * This needs a user name and password.
 * 
 * @see Protocol
 */
public class ProtocolPPPoA extends ProtocolPPP {
	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolPPPoA(Node nodeProtocol) {
		// ProtocolPPP reads the credentials and Protocol reads the circuit. getProtocolText() maps
		// this class to PROVIDER_RFC2364_PPPOA.
		super(nodeProtocol);
	}

	public ProtocolPPPoA(int iVPI, int iVCI, Protocol.Encapsulation encapsulation,
			String strUserName, String strPassword) {
		super(iVPI, iVCI, encapsulation, strUserName, strPassword);
	}
}
