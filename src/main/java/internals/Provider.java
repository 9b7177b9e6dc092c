package internals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.swing.JOptionPane;

import library.MyBundle;
import library.MyLogger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a single provider who provides xDSL. Each provider may have
 * multiple Protocol and corresponding WAN interfaces.
 *
 */
public class Provider
implements Cloneable
{
	/** Name of provider */
	protected String _strName;

	/** Country code (e.g., "us" for United States) */
	protected String _strCountryCode;

	/** Filename of logo in JAR file */
	protected String _strLogo;

	/**
	 * True if user can edit configuration, false if pre-defined and fixed.
	 */
	protected boolean _bConfigurationEditable;

	/** Vector of WANinterface */
	protected Vector<Protocol> _waninterfaces;

	/**
	 * Clones the object.
	 */
	public Object clone()
	{
		// Object.clone copies the fields but not the Vector they point to, so the list is copied
		// below.
		Provider provider;
		try
		{
			provider = (Provider) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Not reached in practice: Provider implements Cloneable, so super.clone() does not
			// throw here.
			return null;
		}
		// The clone gets its own list, so adding an interface to one copy does not change the
		// other. The Protocol objects inside are still shared.
		provider._waninterfaces = (Vector<Protocol>) _waninterfaces.clone();
		return provider;
	}

	/**
	 * Copies a string by passing its bytes through the platform's default
	 * character encoding.
	 *
	 * @param src
	 *            String to convert
	 * @return Converted string, or null if the string is empty
	 */
	public static String convertUnicodeSequence(String src)
	{
		// Encodes and decodes with the same default charset. A null src throws; an empty src
		// returns null, not "".
		ByteArrayInputStream in = new ByteArrayInputStream(src.getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// For a ByteArrayInputStream, available() is the full byte count, so the single read below
		// fills buf.
		int nbLen = in.available();
		if (nbLen == 0)
		{
			return null;
		}
		byte buf[] = new byte[nbLen];
		in.read(buf, 0, buf.length);
		out.write(buf, 0, nbLen);
		return (out.toString());
	}

	/**
	 * Create new provider entry from definition in XML file.
	 *
	 * @param nodeProvider
	 *            Node in DOM tree matching the provider
	 */
	public Provider(Node nodeProvider)
	{
		NamedNodeMap attrs = nodeProvider.getAttributes();
		Node node = attrs.getNamedItem("country");
		// The country attribute is required: getNamedItem returns null when it is absent, and this
		// line then throws.
		_strCountryCode = node.getNodeValue();

		node = attrs.getNamedItem("logo");
		_strLogo = null;
		// An empty logo attribute counts as no logo, so getLogo() returns null rather than "".
		if ((node != null) && (node.getNodeValue().length() > 0))
		{
			_strLogo = node.getNodeValue();
		}
		MyLogger.get().finest(
			"Logo: " + _strLogo);

		_waninterfaces = new Vector<Protocol>();

		NodeList nodes = nodeProvider.getChildNodes();

		// XXX: Assumes <name> tag is first
		for (int j = 0; j < nodes.getLength(); j++)
		{
			node = nodes.item(j);
			// DOM gives text, comment and CDATA nodes names such as "#text", so the whitespace
			// between tags is skipped here.
			if (node.getNodeName().charAt(0) != '#')
			{
				if (node.getNodeName().equals("name"))
				{
					// The text is trimmed first, so an empty name or one of only spaces gets the
					// fallback below.
					_strName = node.getTextContent().trim();
					_strName = convertUnicodeSequence(_strName);

					//
					// Adjust name
					//
					if (_strName == null || _strName.length() == 0)
					{
						_strName = MyBundle.getString("PanelDSL_Other");
					}
					else if (_strCountryCode.length() == 0)
					{
						// XXX: Not really a country code, reference to a
						// string
						// resource.
						String s = MyBundle.getString(_strName);
						if (s.length() > 0)
						{
							_strName = s;
						}
					}

					MyLogger.get().finest(
						"[" + _strCountryCode + "] Name:\t\t" + _strName);
				}
				else if (node.getNodeName().equals("waninterface"))
				{
					Node nodeEditable = node.getAttributes().getNamedItem(
						"editable");
					// The flag applies to the whole provider. Any one interface with
					// editable="yes" sets it, and later interfaces never clear it.
					if (nodeEditable != null
						&& nodeEditable.getNodeValue().equals("yes"))
					{
						_bConfigurationEditable = true;
					}
					MyLogger.get().finest(
						"Editable:\t" + _bConfigurationEditable);

					Node nodeProtocol = node.getAttributes().getNamedItem(
						"protocol");
					if (nodeProtocol == null)
					{
						MyLogger.get().severe(
							"Missing \"protocol\" attribute in protocol tag of provider \""
								+ _strName + "\"");
						JOptionPane.showMessageDialog(
							null,
							"Missing \"protocol\" attribute in protocol tag of provider \""
								+ _strName + "\". Please report this to Contoso Support.",
							"DEVELOPMENT: Missing WAN interface protocol attribute",
							JOptionPane.ERROR_MESSAGE);
						// Leaves the constructor early. The provider keeps only the interfaces
						// read so far, and later children, including a later name, are not read.
						return;
					}
					String s = nodeProtocol.getNodeValue();
					MyLogger.get().finest(
						"Protocol:\t" + s);

					// Matching is case-sensitive and exact; each id maps to one Protocol subclass.
					if (s.equals("pppoe"))
					{
						_waninterfaces.add(new ProtocolPPPoE(node));
					}
					else if (s.equals("pppoa"))
					{
						_waninterfaces.add(new ProtocolPPPoA(node));
					}
					else if (s.equals("bridged"))
					{
						_waninterfaces.add(new ProtocolBridged(node));
					}
					else if (s.equals("dynamic"))
					{
						_waninterfaces.add(new ProtocolDynamicMER(node));
					}
					else if (s.equals("routed"))
					{
						_waninterfaces.add(new ProtocolRouted(node));
					}
					else if (s.equals("static"))
					{
						_waninterfaces.add(new ProtocolStaticMER(node));
					}
					else
					{
						// An unknown id adds no interface, and the loop goes on with the next
						// child.
						MyLogger.get().severe(
							"Unexpected protocol ID \"" + s + "\"");
						JOptionPane.showMessageDialog(
							null,
							"Unexpected protocol ID " + s
								+ " in providers file. Please report this to Contoso Support.",
							"DEVELOPMENT: Invalid Protocol",
							JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					MyLogger.get().fine(
						"Node name = {" + node.getNodeName() + "}");
					// Element nodes have a null value, so trim() is only called when a value
					// exists.
					MyLogger.get().fine(
						"Node value = {" + (node.getNodeValue() == null ? node.getNodeValue()
							: node.getNodeValue().trim()) + "}");
					MyLogger.get().fine(
						"Text content = {" + node.getTextContent().trim() + "}");
				}
			}
		}
	}

	/**
	 * Create new provider entry
	 *
	 * @param strProviderName
	 *            Name of provider
	 * @param strCountryCode
	 *            Two letter country code (e.g., "us" for United States)
	 * @param protocol
	 *            Single protocol used in this provider
	 * @param bEditable
	 *            User can edit configuration
	 */
	public Provider(String strProviderName, String strCountryCode,
		Protocol protocol, boolean bEditable)
	{
		MyLogger.get().entering(
			"Provider",
			"Provider",
			"[" + strCountryCode + "] " + strProviderName);
		_waninterfaces = new Vector<Protocol>();
		_strName = strProviderName;
		_strCountryCode = strCountryCode;
		_strLogo = null;
		// This constructor always starts with exactly one interface; more can be added with
		// addWANinterface.
		_waninterfaces.add(protocol); // Only one protocol associated with
		// this provider
		_bConfigurationEditable = bEditable;
	}

	/**
	 * Add a WAN interface.
	 *
	 * @parm protocol Protocol to use.
	 */
	public void addWANinterface(Protocol protocol)
	{
		_waninterfaces.add(protocol);
	}

	/**
	 * Returns true if configuration is editable, false if not.
	 *
	 * @return boolean True if editable.
	 */
	public boolean isConfigurationEditable()
	{
		return _bConfigurationEditable;
	}

	/**
	 * Provides current provider name.
	 *
	 * @return Provider name.
	 */
	public String getName()
	{
		return _strName;
	}

	/**
	 * Provides current country code.
	 *
	 * @return Country code.
	 */
	public String getCountryCode()
	{
		return _strCountryCode;
	}

	/**
	 * Provides current logo filename in JAR file.
	 *
	 * @return Logo name or null if no logo
	 */
	public String getLogo()
	{
		return _strLogo;
	}

	/**
	 * Provides first (and usually only) associated protocol.
	 *
	 * @return First protocol
	 */
	public Protocol getProtocol()
	{
		// Throws NoSuchElementException if no interface was added.
		return _waninterfaces.firstElement();
	}

	/**
	 * Provides protocols used. Vector contains Protocol. There may be
	 * multiple protocols if there are different ways of accessing a
	 * network (e.g. UBT/ADSL).
	 *
	 * @return Vector of Protocol objects
	 */
	public Vector<Protocol> getWANinterfaces()
	{
		// Returns the live list, not a copy, so callers' changes alter this provider.
		return _waninterfaces;
	}
} // end of Provider
