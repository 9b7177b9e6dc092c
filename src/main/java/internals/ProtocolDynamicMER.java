package internals;

import org.w3c.dom.Node;

/**
 * Dynamic (IP address) MER protocol for ADSL devices.
 * 
 * 
 * <p>
 * For dynamic address assignments only.
 * 
 * @see ProtocolBridged
 */
public class ProtocolDynamicMER extends ProtocolDynamic {
	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolDynamicMER(Node nodeProtocol) {
		// All parsing is done in Protocol; no address or credential elements are read.
		super(nodeProtocol);
	}

	public ProtocolDynamicMER(int iVPI, int iVCI, Protocol.Encapsulation encapsulation) {
		super(iVPI, iVCI, encapsulation);
	}
}
