package internals;

import org.w3c.dom.Node;

/**
 * A routed (RFC1483) protocol with static IP for ADSL devices.
 * 
 * 
 * <p>
 * For static IP addressing only.
 * 
 * @see ProtocolStaticMER, ProtocolBridged
 */
public class ProtocolRouted extends ProtocolStatic {
	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolRouted(Node nodeProtocol) {
		super(nodeProtocol);
	}

	public ProtocolRouted(int iVPI, int iVCI, Protocol.Encapsulation encapsulation,
			String strIP, String strSubnet, String strGateway, String strDNS1,
			String strDNS2) {
		super(iVPI, iVCI, encapsulation, strIP, strSubnet, strGateway, strDNS1,
				strDNS2);
	}

	protected String getInterfaceName() {
		// This is the prefix used by buildInterface(). For example, VPI 8 and VCI 35 give
		// "ipa_0_8_35".
		return "ipa";
	}
}
