package internals;

import org.w3c.dom.Node;

/**
 * Abstract class for ADSL devices using a dynamic IP address.
 * 
 * 
 * <p>
 * For dynamic address assignments only.
 * 
 * @see ProtocolDynamicMER, ProtocolBridged
 */
public abstract class ProtocolDynamic extends Protocol {
	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolDynamic(Node nodeProtocol) {
		// This class adds no fields: a dynamic protocol holds only VPI, VCI, encapsulation and
		// custom commands.
		super(nodeProtocol);
	}

	public ProtocolDynamic(int iVPI, int iVCI, Protocol.Encapsulation encapsulation) {
		super(iVPI, iVCI, encapsulation);
	}
}
