package internals;

import org.w3c.dom.Node;

/**
 * Static (IP address) MER protocol for ADSL devices.
 * 
 * 
 * <p>
 * For static IP addressing only.
 * 
 * @see ProtocolRouted
 */
public class ProtocolStaticMER extends ProtocolStatic {
	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolStaticMER(Node nodeProtocol) {
		super(nodeProtocol);
	}

	public ProtocolStaticMER(int iVPI, int iVCI, Protocol.Encapsulation encapsulation,
			String strIP, String strSubnet, String strGateway, String strDNS1,
			String strDNS2) {
		super(iVPI, iVCI, encapsulation, strIP, strSubnet, strGateway, strDNS1,
				strDNS2);
	}

	/**
	 * The prefix differs from ProtocolRouted's "ipa", so the two names differ for the same
	 * circuit. VPI 8 and VCI 35 give "mer_0_8_35".
	 */
	protected String getInterfaceName() {
		return "mer";
	}
}
