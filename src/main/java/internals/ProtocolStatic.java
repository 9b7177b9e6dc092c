package internals;

import library.MyLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class for ADSL devices using a static IP address.
 * 
 * 
 * <p>
 * For static IP addressing only.
 * 
 * @see ProtocolStaticMER, ProtocolRouted
 */
public abstract class ProtocolStatic extends Protocol {
	/*
	 * Initialize to empty string so that values missing from the protocol node
	 * stay empty.
	 */
	protected String _strIPaddress = "";
	protected String _strSubnet = "";
	protected String _strGateway = "";
	protected String _strDNS1 = "";
	protected String _strDNS2 = "";

	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolStatic(Node nodeProtocol) {
		super(nodeProtocol);

		NodeList nodes = nodeProtocol.getChildNodes();
		for (int j = 0; j < nodes.getLength(); j++) {
			Node node = nodes.item(j);
			if (node.getNodeName().equals("ipaddress")) {
				// These elements must contain text. If an element repeats, the later one
				// overwrites the earlier value.
				_strIPaddress = node.getFirstChild().getNodeValue();
			} else if (node.getNodeName().equals("subnet")) {
				_strSubnet = node.getFirstChild().getNodeValue();
			} else if (node.getNodeName().equals("gateway")) {
				_strGateway = node.getFirstChild().getNodeValue();
			} else if (node.getNodeName().equals("dns")) {
				// A dns element needs a "server" attribute. "1" and "2" choose the slot; any other
				// value overwrites DNS1 and logs a warning.
				String s = node.getAttributes().getNamedItem("server").getNodeValue();
				if (s.equals("1")) {
					_strDNS1 = node.getFirstChild().getNodeValue();
				} else if (s.equals("2")) {
					_strDNS2 = node.getFirstChild().getNodeValue();
				} else {
					_strDNS1 = node.getFirstChild().getNodeValue();
					MyLogger.get().warning(
							"Unknown DNS server " + s);
				}
			}
		}
		MyLogger.get().finest(
				"IP:\t\t" + _strIPaddress);
		MyLogger.get().finest(
				"Subnet mask:\t" + _strSubnet);
		MyLogger.get().finest(
				"Gateway:\t" + _strGateway);
		MyLogger.get().finest(
				"DNS1:\t\t" + _strDNS1);
		MyLogger.get().finest(
				"DNS2:\t\t" + _strDNS2);
	}

	/**
	 * Build object from scratch, including setting up static IP stuff. We do
	 * little more than set internal values.
	 * 
	 */
	public ProtocolStatic(int iVPI, int iVCI, Protocol.Encapsulation encapsulation,
			String strIP, String strSubnet, String strGateway, String strDNS1,
			String strDNS2) {
		super(iVPI, iVCI, encapsulation);
		_strIPaddress = strIP;
		_strSubnet = strSubnet;
		_strGateway = strGateway;
		_strDNS1 = strDNS1;
		_strDNS2 = strDNS2;
	}

	/**
	 * Compare two objects.
	 * 
	 * Both instances must be of the same class.
	 * 
	 * @return true if given instance is considered equal to this instance.
	 */
	public boolean equals(ProtocolStatic p) {
		// Protocol.equals checks class compatibility, VPI, VCI and encapsulation first. That check
		// also returns false for a null p before p.getClass() is reached.
		if (!super.equals(p))
			return false;

		MyLogger.get().entering("ProtocolStatic", "equals", p.getClass().getName());

		// The exact class name test is stricter than Protocol.equals: an instance of a subclass
		// never matches.
		return getClass().getName().equals(p.getClass().getName())
				&& getIPaddress().equals(p.getIPaddress())
				&& getSubnet().equals(p.getSubnet())
				&& getGateway().equals(p.getGateway())
				&& getDNS1().equals(p.getDNS1()) && getDNS2().equals(p.getDNS2());
	}

	public String getIPaddress() {
		return _strIPaddress;
	}

	public String getSubnet() {
		return _strSubnet;
	}

	public String getGateway() {
		return _strGateway;
	}

	public String getDNS1() {
		return _strDNS1;
	}

	public String getDNS2() {
		return _strDNS2;
	}

	public void setIPaddress(String s) {
		_strIPaddress = s;
	}

	public void setSubnet(String s) {
		_strSubnet = s;
	}

	public void setGateway(String s) {
		_strGateway = s;
	}

	public void setDNS1(String s) {
		_strDNS1 = s;
	}

	public void setDNS2(String s) {
		_strDNS2 = s;
	}

	/**
	 * Return the interface name prefix for this protocol.
	 * 
	 * @return Interface name.
	 */
	protected abstract String getInterfaceName();

	/**
	 * Build an identifier for this interface. Use
	 * <interface-name>_0_<vpi>_<vci> as identification.
	 * 
	 * @return Interface's identifier.
	 */
	public String buildInterface() {
		// "_0_" is fixed text between the prefix and the VPI. For example, prefix "mer" with VPI 0
		// and VCI 35 gives "mer_0_0_35".
		return getInterfaceName() + "_0_" + getVPI() + "_" + getVCI();
	}
}
