package internals;

import java.util.Vector;

import javax.swing.JOptionPane;

import library.MyBundle;
import library.MyLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class defining fields and operations common to all protocols.
 * <p>
 * A protocol runs within a virtual circuit identified by its VPI and VCI.
 * Protocol is abstract so it can only be used through its subclasses; the
 * program checks what kind of Protocol it is using and adjusts accordingly.
 * <p>
 * getProtocolText() returns the localized description of the protocol.
 * 
 * 
 */
public abstract class Protocol implements java.lang.Cloneable {
	/**
	 * Symbolic protocol types.
	 */
	public static class ProtocolType {
		/**
		 * Codes 1 to 6. toString() names each of them and returns "<UNKNOWN>" for any other value.
		 */
		public static final int PPPOE = 1;
		public static final int PPPOA = 2;
		public static final int BRIDGED = 3;
		public static final int ROUTED = 4;
		public static final int DYNAMIC = 5;
		public static final int STATIC = 6;

		/**
		 * Return type, suitable for a switch() statement.
		 * 
		 * @return Protocol type. Symbolic values are offered by this class.
		 */
		public int intValue() {
			return _i;
		}

		/**
		 * Declared for convenience. These names are capitalized and not
		 * localized, so they are not meant for end users.
		 */
		public String toString() {
			switch (_i) {
			case PPPOE:
				return "PPPOE";
			case PPPOA:
				return "PPPOA";
			case BRIDGED:
				return "BRIDGED";
			case ROUTED:
				return "ROUTED";
			case DYNAMIC:
				return "DYNAMIC";
			case STATIC:
				return "STATIC";
			default:
				return "<UNKNOWN>";
			}
		}

		private int _i;

		/**
		 * The constructor is private, so the six _I constants are the only ProtocolType instances.
		 */
		private ProtocolType(int i) {
			_i = i;
		}

		public static final ProtocolType PPPOE_I = new ProtocolType(PPPOE);
		public static final ProtocolType PPPOA_I = new ProtocolType(PPPOA);
		public static final ProtocolType BRIDGED_I = new ProtocolType(BRIDGED);
		public static final ProtocolType ROUTED_I = new ProtocolType(ROUTED);
		public static final ProtocolType DYNAMIC_I = new ProtocolType(DYNAMIC);
		public static final ProtocolType STATIC_I = new ProtocolType(STATIC);
	}

	/**
	 * Encapsulation type for a protocol.
	 * 
	 */
	public static class Encapsulation {
		public static final int VCMUX = 1;
		public static final int LLCSNAP = 2;

		/**
		 * Return encapsulation type.
		 */
		public int intValue() {
			return _i;
		}

		public String toString() {
			switch (_i) {
			case VCMUX:
				return "VCMUX";
			case LLCSNAP:
				return "LLCSNAP";
			default:
				return "<UNKNOWN>";
			}
		}

		private int _i;

		/**
		 * This constructor is public, so Encapsulation instances other than VCMUX_I and LLCSNAP_I
		 * can exist. equals() compares encapsulation with ==, so such an instance matches only
		 * itself.
		 */
		public Encapsulation(int i) {
			_i = i;
		}

		public static final Encapsulation VCMUX_I = new Encapsulation(VCMUX);
		public static final Encapsulation LLCSNAP_I = new Encapsulation(LLCSNAP);
	}

	// set when we are constructed: VPI and VCI identify a virtual circuit; a
	// protocol runs within a virtual circuit

	protected int _iVPI;

	protected int _iVCI;

	protected Encapsulation _encapsulation;

	/**
	 * Custom commands, one per line of the protocol's "custom" element.
	 */
	protected Vector<String> _commands = new Vector<String>();

	// return the text description of a protocol based on the protocol's type
	public String getProtocolText() {
		// Only concrete subclasses are tested. A new subclass needs its own branch, or it gets the
		// dialog below and an empty string.
		if (this instanceof ProtocolPPPoE) {
			return MyBundle.getString("PROVIDER_RFC2516_PPPOE");
		}
		if (this instanceof ProtocolPPPoA) {
			return MyBundle.getString("PROVIDER_RFC2364_PPPOA");
		}
		if (this instanceof ProtocolBridged) {
			return MyBundle.getString("PROVIDER_RFC1483_BRIDGED");
		}
		if (this instanceof ProtocolRouted) {
			return MyBundle.getString("PROVIDER_RFC1483_ROUTED");
		}
		if (this instanceof ProtocolDynamicMER) {
			return MyBundle.getString("PROVIDER_RFC1483_DYNAMIC");
		}
		if (this instanceof ProtocolStaticMER) {
			return MyBundle.getString("PROVIDER_RFC1483_STATIC");
		}

		/*
		 * Unknown subclass: report it in a modal dialog.
		 */
		javax.swing.JOptionPane
				.showMessageDialog(
						null,
						"Unexpected protocol " + getClass().getName()
								+ ". Please report this to Northwind Support.",
						"DEVELOPMENT: Invalid Protocol",
						JOptionPane.ERROR_MESSAGE);
		return "";
	}

	/** Make a replica */
	public Object clone() {
		// super.clone() makes a shallow copy, so the replica shares the _commands Vector and the
		// Encapsulation object with the original.
		Protocol protocol = null;

		try {
			protocol = (Protocol) super.clone();
		} catch (CloneNotSupportedException e) {
			protocol = null;
		}

		return protocol;
	}

	/**
	 * Create a Protocol by picking attributes from prsp.xml's protocol.
	 * 
	 * @param nodeProtocol
	 *            protocol node from prsp.xml.
	 */
	public Protocol(Node nodeProtocol) {
		String s;

		// vpi, vci and encapsulation must all be present, and vpi and vci must be decimal
		// integers; otherwise this constructor throws.
		s = nodeProtocol.getAttributes().getNamedItem("vpi").getNodeValue();
		_iVPI = Integer.parseInt(s);
		MyLogger.get().finest("VPI:\t\t" + _iVPI);
		s = nodeProtocol.getAttributes().getNamedItem("vci").getNodeValue();
		_iVCI = Integer.parseInt(s);
		MyLogger.get().finest("VCI:\t\t" + _iVCI);
		s = nodeProtocol.getAttributes().getNamedItem("encapsulation")
				.getNodeValue();
		if (s.equals("vcmux")) {
			_encapsulation = Encapsulation.VCMUX_I;
		} else if (s.equals("llcsnap")) {
			_encapsulation = Encapsulation.LLCSNAP_I;
		} else {
			// An unknown value falls back to VCMUX and is logged instead of failing. Matching is
			// case-sensitive, so "VCMUX" also falls back.
			_encapsulation = Encapsulation.VCMUX_I;
			MyLogger.get().severe(
					"Unknown encapsulation value " + s);
		}
		MyLogger.get().finest("Encapsulation:\t" + _encapsulation);

		/**
		 * Only the first "custom" child is used. Its text is split into lines
		 * and each non-empty line is appended to _commands.
		 */
		NodeList nodes = nodeProtocol.getChildNodes();
		for (int j = 0; j < nodes.getLength(); j++) {
			Node node = nodes.item(j);
			if (!node.getNodeName().equals("custom")) {
				continue;
			}
			// String are split using the newline character as a separator
			String[] cmds = null;
			// The first child must be the text of the custom element.
			s = node.getFirstChild().getNodeValue();
			// Example: "a\r\n\tb \n\n" splits into "a\r" and "\tb ". After trim() these become "a"
			// and "b", so CRLF text works too.
			cmds = s.split("\n");
			for (int i = 0; i < cmds.length; i++) {
				String cmd = cmds[i];
				/*
				 * The newline is a separator, but the "tab" is like any other
				 * whitespace and must be counted out.
				 */
				cmd = cmd.trim();
				if (cmd.length() == 0) {
					continue;
				}
				_commands.add(cmd);
				MyLogger.get().finest("Command:\t\t" + cmd);
			}

			// Only the first custom element is read; any later ones are ignored.
			break;
		}
	}

	/**
	 * Make an object of this class having nothing but base information. Because
	 * this is an abstract class, this constructor can only be called by its
	 * subclasses.
	 */
	protected Protocol(int iVPI, int iVCI, Protocol.Encapsulation encapsulation) {
		_iVPI = iVPI;
		_iVCI = iVCI;
		_encapsulation = encapsulation;
	}

	/**
	 * Compare two objects.
	 * 
	 * The given instance must be an instance of this object's class.
	 * 
	 * @return true if given instance is considered equal to this instance.
	 */
	public boolean equals(Protocol p) {
		boolean bRetval = true;

		// isInstance also accepts subclasses of this class, so a.equals(b) can differ from
		// b.equals(a). A null p gives false. This overloads Object.equals(Object) and does not
		// override it.
		bRetval = getClass().isInstance(p) && (getVPI() == p.getVPI())
				&& (getVCI() == p.getVCI())
				&& (getEncapsulation() == p.getEncapsulation());

		return bRetval;
	}

	public int getVPI() {
		return _iVPI;
	}

	public int getVCI() {
		return _iVCI;
	}

	public Encapsulation getEncapsulation() {
		return _encapsulation;
	}

	/**
	 * This returns the live Vector, so changes made through it change this protocol.
	 */
	public Vector<String> getCustomCommands() {
		return _commands;
	}

	public void setVPI(int i) {
		_iVPI = i;
	}

	public void setVCI(int i) {
		_iVCI = i;
	}

	public void setEncapsulation(Encapsulation e) {
		_encapsulation = e;
	}

}
