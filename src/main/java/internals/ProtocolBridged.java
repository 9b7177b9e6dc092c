package internals;

import org.w3c.dom.Node;

/**
 * A bridged protocol for ADSL devices
 * 
 * 
 * <p>
 * For dynamic address assignments only.
 * 
 * @see ProtocolDynamicMER
 */
public class ProtocolBridged extends ProtocolDynamic {
	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolBridged(Node nodeProtocol) {
		// All parsing is done in Protocol; a bridged protocol reads no username, password or
		// address elements.
		super(nodeProtocol);
	}

	public ProtocolBridged(int iVPI, int iVCI, Protocol.Encapsulation encapsulation) {
		super(iVPI, iVCI, encapsulation);
	}
}
