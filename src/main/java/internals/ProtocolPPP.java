package internals;

import library.MyLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Protocol that requires user name and password.
 * 
 * 
 * <p>
 * This is used for PPPoA and PPPoE, which use user names and passwords.
 * 
 * @see Protocol
 */
public abstract class ProtocolPPP extends Protocol {
	/**
	 * The defaults are empty strings, so a missing username or password element leaves "" rather
	 * than null.
	 */
	protected String _strUserName = "";
	protected String _strPassword = "";

	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public ProtocolPPP(Node nodeProtocol) {
		super(nodeProtocol);

		NodeList nodes = nodeProtocol.getChildNodes();
		for (int j = 0; j < nodes.getLength(); j++) {
			Node node = nodes.item(j);
			if (node.getNodeName().equals("username")) {
				// An empty element has no child text node and keeps the earlier value. If the
				// element repeats, the last non-empty one wins.
				if (node.getFirstChild() != null)
					_strUserName = node.getFirstChild().getNodeValue();
				MyLogger.get().finest(
						"User name:\t" + _strUserName);
			} else if (node.getNodeName().equals("password")) {
				if (node.getFirstChild() != null)
					_strPassword = node.getFirstChild().getNodeValue();
				// The password value itself is never logged.
				MyLogger.get().finest("Password:\t<hidden>");
			}
		}
	}

	/**
	 * Build object from scratch, including user name and password. We do little
	 * more than set internal values.
	 * 
	 */
	public ProtocolPPP(int iVPI, int iVCI, Protocol.Encapsulation encapsulation,
			String strUserName, String strPassword) {
		super(iVPI, iVCI, encapsulation);

		// The values are stored as given, so null stays null here.
		_strUserName = strUserName;
		_strPassword = strPassword;
	}

	/**
	 * Return user name.
	 * 
	 * @return User name.
	 */
	public String getUserName() {
		return _strUserName;
	}

	/**
	 * Return password.
	 * 
	 * @return Password.
	 */
	public String getPassword() {
		return _strPassword;
	}

	/** Set the user name */
	public void setUserName(String s) {
		_strUserName = s;
	}

	/** Set the password */
	public void setPassword(String s) {
		_strPassword = s;
	}
}
