package features;

import internals.Protocol;
import internals.ProtocolBridged;
import internals.ProtocolDynamic;
import internals.ProtocolDynamicMER;
import internals.ProtocolPPP;
import internals.ProtocolPPPoA;
import internals.ProtocolPPPoE;
import internals.ProtocolRouted;
import internals.ProtocolStatic;
import internals.ProtocolStaticMER;
import internals.Provider;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import library.CommandLine;
import library.MyBundle;
import library.MyLogger;
import library.MyToolkit;
import library.Telnet;

/**
* Code for DSL.
*/
public class FeatureDSL implements IFeatureDSL {

  /**
   * Every query and command goes through this connection, and replies are parsed as text. An empty
   * reply to a configuration command is taken as success.
   */
  protected Telnet _telnet;

  public FeatureDSL(Telnet telnet) {
    _telnet = telnet;
  }


  // ///////////////////////////////////////////////////////////////////////////////
  // Determining current status of DSL link
  // ///////////////////////////////////////////////////////////////////////////////


  protected boolean _bDSLconfigured = false;


  /**
   * false until queryDSL() has run; cleared when "wan show" lists no interfaces.
   */
  public boolean isDSLconfigured() {
    return _bDSLconfigured;
  }


  protected String _strStatusTag;


  public String getStatusTag() {
    return _strStatusTag;
  }


  protected String _strSpeedDown;


  public String getSpeedDown() {
    return _strSpeedDown;
  }


  protected String _strSpeedUp;


  public String getSpeedUp() {
    return _strSpeedUp;
  }


  /**
  * Gets DSL status and speed.
  * 
  * @return true if successful; false if not.
  */
  public boolean queryDSL() {

    // Get status and speed
    String strData = _telnet.readCommandResponse("adsl info --state");
    MyLogger.get().entering("FeatureDSL", "queryDSL", strData);

    // Set defaults
    _strStatusTag = "";
    // Reset on every call so that a failed parse never keeps speeds from an earlier query.
    _strSpeedDown = "0 Kbps";
    _strSpeedUp = "0 Kbps";

    //Parse with RegExp
    Pattern p = Pattern.compile("Status: (.+?)(?:\\s+Channel: .+, Upstream rate = (\\d+ Kbps), Downstream rate = (\\d+ Kbps))?$", Pattern.DOTALL);
    // The status group is lazy, and the text is matched with DOTALL and without MULTILINE, so $
    // means end of input (or just before one final line break). "Status: Showtime\nChannel: FAST,
    // Upstream rate = 800 Kbps, Downstream rate = 8000 Kbps" gives status "Showtime", up "800
    // Kbps" and down "8000 Kbps". If text follows the rate line, or there is no Channel line, the
    // optional part cannot reach $ and the status takes the whole rest of the text.
    Matcher match = p.matcher(strData);
    // groupCount() is fixed by the pattern at 3, so success depends on find() alone.
    if (match.find() && match.groupCount()!=0) {
      String strStatus = match.group(1);
      determineStatusTag(strStatus);
      if (match.group(2)!=null) {
        // Group 2 is the upstream rate and group 3 the downstream rate, in the order the device
        // prints them.
        _strSpeedUp = match.group(2);
      }
      if (match.group(3)!=null) {
        _strSpeedDown = match.group(3);
      }
      MyLogger.get().exiting("FeatureDSL", "queryDSL", 
        "DSL " + _bDSLconfigured + ", Status = " + _strStatusTag + ", " 
        + "Down/Up = " + _strSpeedDown + "/" + _strSpeedUp);
      return true;
    } else {
      // An unparsable reply is reported like a missing line: the tag becomes
      // PanelStatus_CxnNoADSL1 and _bDSLconfigured stays true, even though this returns false.
      determineStatusTag("");
      MyLogger.get().exiting("FeatureDSL", "queryDSL", "Cannot parse");
      return false;
    }
  }


  /**
   * Sets _strStatusTag to exactly one tag. Every check after the "wan show" call reads
   * firstWANinterface(), which is valid only because parseWanShow() has just returned true. Moving
   * a check above that call would make firstElement() throw on an empty list. Only the first
   * parsed interface is examined, and status strings are compared exactly, case included.
   */
  protected void determineStatusTag(String strAdslStatus) {
    // Assume configured; cleared below if no WAN configuration is found.
    _bDSLconfigured = true;

    // If ADSL line is not established, tell user to fix the line.
    if (strAdslStatus.length() == 0 || strAdslStatus.equals("Idle")) {
      _strStatusTag = "PanelStatus_CxnNoADSL1";
      return;
    }

    // If internet connection not set up, give up.
    if (!parseWanShow(_telnet.readCommandResponse("wan show"))) {
      _strStatusTag = "PanelStatus_CxnNoConfig";
      _bDSLconfigured = false;
      return;
    }

    // Sometimes the WAN status will always return PPP Down b/c the PVC has not
    // fully initialized. If this is the case, try one more time after 2 seconds.
    if (firstWANinterface().getStatus().equals("PPP Down")) {
      MyLogger.get().fine("WAN SHOW status is PPP Down. PVC could be initializing. "
        + "Checking again...");
      // The table is read again once after a two-second pause. A reread with no interfaces counts
      // as unconfigured. A second "PPP Down" ends with the bad-configuration tag without pinging.
      try {
        // An interrupt ends the wait early and the reread runs at once.
        Thread.sleep(2000);
      } catch (InterruptedException ex) {}
      // If internet connection not set up, give up.
      if (!parseWanShow(_telnet.readCommandResponse("wan show"))) {
        MyLogger.get().warning("Inconceivable! WAN SHOW failed--no configuration.");
        _strStatusTag = "PanelStatus_CxnNoConfig";
        _bDSLconfigured = false;
        return;
      }
      // If it is still 'PPP Down', then fall to better status tag.
      if (firstWANinterface().getStatus().equals("PPP Down")) {
        MyLogger.get().fine("WAN SHOW status is still PPP Down. Bad configuration.");
        _strStatusTag = "PanelStatus_CxnBadConfig";
        return;
      } else {
        MyLogger.get().fine("WAN SHOW status is no longer PPP Down.");
      }
    }

    // If there's any other kind of failure, tell the user why his modem
    // cannot connect.
    if (firstWANinterface().getStatus().equals("Unknown")) {
      _strStatusTag = "PanelStatus_CxnBadConfig";
      return;
    }
    if (firstWANinterface().getStatus().equals("Authentication Failure")) {
      _strStatusTag = "PanelStatus_CxnNoAuth";
      return;
    }
    if (firstWANinterface().getStatus().equals("ADSL Link Down")) {
      _strStatusTag = "PanelStatus_CxnConfigNoADSL1";
      return;
    }

    // Check internet connection by pinging the test server.
    if (firstWANinterface().getStatus().equals("Up")) {
      // Four echo requests go to the host named by the PingTestServer string from MyBundle.
      // parsePing() counts the link as working if any one reply comes back.
      final int iTries = 4;
      String s = _telnet.readCommandResponse("ping -c " + iTries + " " + MyBundle.getString("PingTestServer"));
      if (!parsePing(s)) {
        _strStatusTag = "PanelStatus_CxnConfigNoPing";
        return;
      } else {
        _strStatusTag = "PanelStatus_CxnConnected";
        return;
      }
    }
    // Catch-all for any other status
    _strStatusTag = "PanelStatus_CxnNoConfig";
  }


  /**
  * Examines current Internet connection and returns protocol. Used to show
  * configuration in Results Panel.
  * 
  * @return Protocol object, or null if current protocol cannot be identified.
  */
  public Protocol getCurrentProtocol() {
    // Only the first interface is turned into a Protocol. parseAtmOperate() can fill encapsulation
    // only for interfaces that parseWanShow() has already listed, so the "wan show" step must stay
    // before it.
    MyLogger.get().entering("FeatureDSL", "getCurrentProtocol");

    // Determine if protocol is DYNAMIC or STATIC Mer. parseDefaultgateway() sets
    // a flag that parseWanShow() uses.
    parseDefaultgateway(_telnet.readCommandResponse("defaultgateway show"));

    // Determine existing WAN interfaces. If there are no interfaces, can't
    // provide any useful information...return null.
    if (!parseWanShow(_telnet.readCommandResponse("wan show"))) {
      return null;
    }

    // Determine encapsulation for the WAN interfaces. If unable to do so, return
    // null.
    if (!parseAtmOperate(_telnet.readCommandResponse("atm operate vcc --show"))) {
      return null;
    }

    // Return the appropriate Protocol object.
    switch (firstWANinterface().getProtocolType().intValue()) {

      // The case labels are the Protocol.ProtocolType codes, one for each constant that
      // parseWanShowLine() assigns. User name and password are not read back from
      // the device, so both are returned empty. Encapsulation is null if no "atm operate" row
      // matched the first interface.
      case Protocol.ProtocolType.PPPOE:
        return new ProtocolPPPoE(firstWANinterface().getVPI(),
            firstWANinterface().getVCI(), firstWANinterface().getEncapsulation(), "", "");

      case Protocol.ProtocolType.PPPOA:
        return new ProtocolPPPoA(firstWANinterface().getVPI(),
            firstWANinterface().getVCI(), firstWANinterface().getEncapsulation(), "", "");

      case Protocol.ProtocolType.BRIDGED:
        return new ProtocolBridged(firstWANinterface().getVPI(),
            firstWANinterface().getVCI(), firstWANinterface().getEncapsulation());

      // Subnet and gateway come from the parseDefaultgateway() call at the top of this method.
      // They are empty strings when that call found no default route or a br0 gateway. DNS fields
      // are empty when "dnsrelay show" does not parse.
      case Protocol.ProtocolType.ROUTED: {
        // Determine DNS addresses
        parseDnsrelay(_telnet.readCommandResponse("dnsrelay show"));

        // Return ProtocolRouted object with current settings
        return new ProtocolRouted(firstWANinterface().getVPI(),
            firstWANinterface().getVCI(), firstWANinterface().getEncapsulation(),
            firstWANinterface().getWANIP(), _strSubnetIP, _strGatewayIP, _strDNS1, _strDNS2);
      }

      case Protocol.ProtocolType.DYNAMIC:
        return new ProtocolDynamicMER(firstWANinterface().getVPI(),
            firstWANinterface().getVCI(), firstWANinterface().getEncapsulation());

      case Protocol.ProtocolType.STATIC: {
        // Determine DNS addresses
        parseDnsrelay(_telnet.readCommandResponse("dnsrelay show"));

        // Return ProtocolStaticMER object with current settings
        return new ProtocolStaticMER(firstWANinterface().getVPI(),
            firstWANinterface().getVCI(), firstWANinterface().getEncapsulation(),
            firstWANinterface().getWANIP(), _strSubnetIP, _strGatewayIP, _strDNS1, _strDNS2);
      }
    }
    // Reached for any code outside 1 to 6; a modal dialog is shown and null is returned.
    JOptionPane.showMessageDialog(null,
        "Unexpected protocol type " + firstWANinterface().getProtocolType() + ". "
            + "Please report this to Example Modems Support.", "DEVELOPMENT: Invalid Protocol",
        JOptionPane.ERROR_MESSAGE);
    return null;
  }


  // ///////////////////////////////////////////////////////////////////////////////
  // Protocol implementation
  // ///////////////////////////////////////////////////////////////////////////////


  /** Provisions with this Provider object (called by Panel Provision). */
  public boolean provision(Provider provider) {
    // The steps are: delete every existing WAN interface and PVC, configure each protocol in list
    // order, save, then reboot. A failure at any step shows a message and stops. Interfaces
    // configured before the failing one are not removed, and nothing is saved. The device is
    // treated as silent on success, so any text in a response counts as an error.
    MyLogger.get().entering("FeatureDSL", "provision", provider.getName());

    /* Delete existing PVCs */
    if (!deleteWANinterfaces()) {
      MyToolkit.showMessage("Telnet_NoDelPVCs", JOptionPane.ERROR_MESSAGE);
      MyLogger.get().exiting("FeatureDSL", "provision", "Failed");
      return false;
    }

    /* Send commands for each protocol*/
    for (Protocol p : provider.getWANinterfaces()) {
      if (!provision(p)) {
        MyToolkit.showMessage("Telnet_NoConfigADSL", JOptionPane.ERROR_MESSAGE);
        MyLogger.get().exiting("FeatureDSL", "provision", "Failed");
        return false;
      }
    }

    /* If there are no errors, save changes to flash. */
    String s = _telnet.readCommandResponse("save");
    // A successful save prints nothing. Any output means failure, and no reboot is issued.
    if (s.length() > 0) {
      MyToolkit.showMessage("Telnet_NoSaveADSL", JOptionPane.ERROR_MESSAGE);
      MyLogger.get().exiting("FeatureDSL", "provision", "Failed");
      return false;
    }

    // Reboot & tell user of successful configuration
    _telnet.reboot();
    // Reached only after every protocol was configured and the save produced no output.
    MyToolkit.showMessage("Telnet_ConfigADSL", JOptionPane.INFORMATION_MESSAGE);
    MyLogger.get().exiting("FeatureDSL", "provision", "Succeeded");
    return true;
  }


  /**
   * Returns true when "wan show" lists nothing to delete. Each interface is addressed as
   * port.vpi.vci, e.g. 0.0.36, and is removed before its PVC. The loop carries on after a failure
   * so that every interface is attempted. Only the "wan delete" responses decide the result;
   * output of the PVC delete is ignored.
   */
  protected boolean deleteWANinterfaces() {
    MyLogger.get().entering("FeatureDSL", "deleteWANinterfaces");

    // Get existing WAN interfaces. If there are none to delete, might as well
    // return true.
    if (!parseWanShow(_telnet.readCommandResponse("wan show"))) {
      return true;
    }

    // Delete permanent virtual circuits and WAN interfaces; note any error
    boolean bOK = true;
    for (WANinterface iface : _waninterfaces) {
      String s = _telnet.readCommandResponse("wan delete " + iface.getPort() + "."
          + iface.getVPI() + "." + iface.getVCI());
      if (s.length() > 0) {
        bOK = false;
      }
      _telnet.readCommandResponse("atm operate vcc --delete " + iface.getPort()
          + "." + iface.getVPI() + "." + iface.getVCI());
    }

    return bOK;
  }


  /**
  * Creates PVC and WAN interface for a protocol, then sends its custom commands.
  * 
  * @param protocol -- a protocol to implement (PPPoE, PPPoA, etc.).
  * @return true if PVC configured; false if an error occurred.
  */
  protected boolean provision(Protocol protocol) {
    // The instanceof tests run in the order PPP, dynamic, static. A class matching none of them
    // gets a developer dialog and false. Custom commands are sent only after the base
    // configuration succeeded, and their responses are not checked.
    MyLogger.get().entering("FeatureDSL", "provision", protocol.getClass().getName());
    MyLogger.get().config("VPI/VCI = " + protocol.getVPI() + "/" + protocol.getVCI());
    MyLogger.get().config("Encapsulation: " + protocol.getEncapsulation().intValue());
    boolean bOK = false;

    // Create commands according to protocol type.
    if (protocol instanceof ProtocolPPP) {
      bOK = provisionPPP((ProtocolPPP)protocol);
    } else if (protocol instanceof ProtocolDynamic) {
      bOK = provisionDynamic((ProtocolDynamic)protocol);
    } else if (protocol instanceof ProtocolStatic) {
      bOK = provisionStatic((ProtocolStatic)protocol);
    } else {
      JOptionPane.showMessageDialog(null,
          "Unexpected protocol " + protocol.getClass().getName() + ". "
              + "Please report this to Example Modems Support.", "DEVELOPMENT: Invalid Protocol",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Exit if there's an error
    if (!bOK) {
      return false;
    }

    // If there are custom commands, send them now.
    for (String cmd : protocol.getCustomCommands()) {
      _telnet.readCommandResponse(cmd);
    }

    // Finish with a trace to the log.
    MyLogger.get().exiting("FeatureDSL", "provision", new Boolean(bOK));
    return bOK;
  }



  /**
  * Exception class for provisioning errors.
  */
  protected class MyProvisionException extends Exception {

    /**
     * Carries the device's response text, or an internal message, from a failing command to the
     * catch block. There it is logged and turned into a false return, so it never leaves the
     * provisioning methods.
     */
    MyProvisionException(String s) {
      super(s);
    }
  }


  /**
  * Provisions a protocol of type ProtocolPPP.
  * 
  * @param protocol -- a protocol to implement (PPPoE, PPPoA).
  * @return true if provisioned; false if an error occurred.
  */
  protected boolean provisionPPP(ProtocolPPP protocol) {
    // The order is: create the PVC, configure the WAN interface on it, then set DNS relay and
    // default gateway to auto. The PVC is always on port 0 with "aal5 1", and any encapsulation
    // code other than VCMUX selects LLC. A step that returns text skips every later step.
    try {
      // Create PVC
      String cmd = "atm operate vcc --add 0." + protocol.getVPI() + "."
          + protocol.getVCI() + " aal5 1 ";
      if (protocol.getEncapsulation().intValue() == Protocol.Encapsulation.VCMUX) {
        cmd += "vcmux_routed";
      } else {
        cmd += "llcencaps";
      }
      String s = _telnet.readCommandResponse(cmd);
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }

      // Create ppp interface according to protocol
      cmd = "wan config 0." + protocol.getVPI() + "." + protocol.getVCI();
      if (protocol instanceof ProtocolPPPoE) {
        cmd += " --protocol pppoe";
      } else if (protocol instanceof ProtocolPPPoA) {
        cmd += " --protocol pppoa";
      } else {
        throw new MyProvisionException("ERROR: Unexpected protocol "
            + protocol.getClass().getName());
      }

      // Add encapsulation
      if (protocol.getEncapsulation().intValue() == Protocol.Encapsulation.VCMUX) {
        cmd += " --encap vcmux";
      } else {
        cmd += " --encap llc";
      }

      // Add remaining PPP settings. If no user name, log an error.
      if (protocol.getUserName().length() > 0) {
        cmd += " --username " + protocol.getUserName();
        // The password is sent only together with a user name.
        if (protocol.getPassword().length() > 0) {
          cmd += " --password " + protocol.getPassword();
        }
      } else {
        // Provisioning continues without credentials; only the log records the missing name.
        MyLogger.get().severe("No user name provided.");
      }
      cmd += " --dhcpclient enable";
      s = _telnet.readCommandResponse(cmd);
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }

      // Configure dnsrelay and defaultgateway to automatic
      s = _telnet.readCommandResponse("dnsrelay config auto");
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }
      s = _telnet.readCommandResponse("defaultgateway config auto");
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }
    } catch (MyProvisionException ex) {
      MyLogger.get().severe("Unable to provision: " + ex.getMessage());
      return false;
    }
    return true;
  }


  /**
  * Provisions a protocol of type ProtocolDynamic.
  * 
  * @param protocol -- a protocol to implement (Bridged, dynamic MER).
  * @return true if provisioned; false if an error occurred.
  */
  protected boolean provisionDynamic(ProtocolDynamic protocol) {
    // Same sequence as provisionPPP() but without credentials: bridge or MER with the DHCP client
    // enabled, then DNS relay and default gateway on auto.
    try {
      // Create PVC
      String cmd = "atm operate vcc --add 0." + protocol.getVPI() + "."
          + protocol.getVCI() + " aal5 1 ";
      if (protocol.getEncapsulation().intValue() == Protocol.Encapsulation.VCMUX) {
        cmd += "vcmux_routed";
      } else {
        cmd += "llcencaps";
      }
      String s = _telnet.readCommandResponse(cmd);
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }

      // Create WAN interface according to protocol
      cmd = "wan config 0." + protocol.getVPI() + "." + protocol.getVCI();
      if (protocol instanceof ProtocolBridged) {
        cmd += " --protocol bridge";
      } else if (protocol instanceof ProtocolDynamicMER) {
        cmd += " --protocol mer";
      } else {
        throw new MyProvisionException("ERROR: Unexpected protocol "
            + protocol.getClass().getName());
      }

      // Add encapsulation
      if (protocol.getEncapsulation().intValue() == Protocol.Encapsulation.VCMUX) {
        cmd += " --encap vcmux";
      } else {
        cmd += " --encap llc";
      }

      // Add remaining settings.
      cmd += " --dhcpclient enable";
      s = _telnet.readCommandResponse(cmd);
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }

      // Configure dnsrelay and defaultgateway to automatic
      s = _telnet.readCommandResponse("dnsrelay config auto");
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }
      s = _telnet.readCommandResponse("defaultgateway config auto");
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }
    } catch (MyProvisionException ex) {
      MyLogger.get().severe("Unable to provision: " + ex.getMessage());
      return false;
    }
    return true;
  }


  /**
  * Provisions a protocol of type ProtocolStatic.
  * 
  * @param protocol -- a protocol to implement (Routed, static MER).
  * @return true if provisioned; false if an error occurred.
  */
  protected boolean provisionStatic(ProtocolStatic protocol) {
    // Same PVC step as provisionPPP(), but the interface gets the Protocol's address and subnet
    // with the DHCP client disabled. DNS relay receives DNS1 then DNS2. The default gateway is
    // bound to the name from buildInterface().
    try {
      // Create PVC
      String cmd = "atm operate vcc --add 0." + protocol.getVPI() + "."
          + protocol.getVCI() + " aal5 1 ";
      if (protocol.getEncapsulation().intValue() == Protocol.Encapsulation.VCMUX) {
        cmd += "vcmux_routed";
      } else {
        cmd += "llcencaps";
      }
      String s = _telnet.readCommandResponse(cmd);
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }

      // Create WAN interface according to protocol
      cmd = "wan config 0." + protocol.getVPI() + "." + protocol.getVCI();
      if (protocol instanceof ProtocolRouted) {
        cmd += " --protocol ipoa";
      } else if (protocol instanceof ProtocolStaticMER) {
        cmd += " --protocol mer";
      } else {
        throw new MyProvisionException("ERROR: Unexpected protocol "
            + protocol.getClass().getName());
      }

      // Add encapsulation
      if (protocol.getEncapsulation().intValue() == Protocol.Encapsulation.VCMUX) {
        cmd += " --encap vcmux";
      } else {
        cmd += " --encap llc";
      }

      // Add IP address and subnet
      cmd += " --ipaddr " + protocol.getIPaddress() + " " + protocol.getSubnet()
          + " --dhcpclient disable";
      s = _telnet.readCommandResponse(cmd);
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }

      // Configure dnsrelay and defaultgateway to static
      s = _telnet.readCommandResponse("dnsrelay config static " + protocol.getDNS1()
          + " " + protocol.getDNS2());
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }
      s = _telnet.readCommandResponse("defaultgateway config static "
          + protocol.getGateway() + " " + protocol.buildInterface());
      if (s.length() > 0) {
        throw new MyProvisionException(s);
      }
    } catch (MyProvisionException ex) {
      MyLogger.get().severe("Unable to provision: " + ex.getMessage());
      return false;
    }
    return true;
  }



  // ///////////////////////////////////////////////////////////////////////////////
  // Status and protocol inspection
  // ///////////////////////////////////////////////////////////////////////////////


  /**
  * Contains deep information about a single PVC and WAN interface.
  */
  public class WANinterface {

    /**
     * One row of "wan show", later merged with the encapsulation from "atm operate vcc --show".
     * Identity is the port.vpi.vci address.
     */
    protected int _iPort;
    protected int _iVPI;
    protected int _iVCI;
    protected Protocol.ProtocolType _eProtocol;
    protected String _strInterfaceName = "";
    protected String _strStatus = "";
    protected String _strWANIP = "";


    /** Constructor with PVC address only */
    protected WANinterface(int iPort, int iVPI, int iVCI) {
      // Leaves the protocol null and the text fields empty; used for "atm operate" rows, which
      // carry only an address and an encapsulation.
      _iPort = iPort;
      _iVPI = iVPI;
      _iVCI = iVCI;
    }


    /** Constructor with full interface information */
    protected WANinterface(int iPort, int iVPI, int iVCI, Protocol.ProtocolType eProtocol,
        String strInterfaceName, String strStatus, String strWANIP) {
      this(iPort, iVPI, iVCI);

      _eProtocol = eProtocol;
      _strInterfaceName = strInterfaceName;
      _strStatus = strStatus;
      _strWANIP = strWANIP;

      // eProtocol must not be null, because its intValue() is read here for the log. Logged under
      // parseWanShowLine(), which builds interfaces with this constructor.
      MyLogger.get().exiting(
          "FeatureDSL",
          "parseWanShowLine",
          "Port = " + _iPort + ", VPI/VCI = " + _iVPI + "/" + _iVCI + ", Protocol = "
              + _eProtocol.intValue() + ", Interface = \"" + _strInterfaceName
              + "\", Status = \"" + _strStatus + "\", WAN IP = \"" + _strWANIP + "\"");
    }


    // Encapsulation, set separately
    protected Protocol.Encapsulation _eEncapsulation;


    // Equal if port, VPI and VCI match.
    public boolean equals(WANinterface w) {
      // This overloads rather than overrides Object.equals, so Vector.contains or indexOf will not
      // use it; parseAtmOperate() calls it directly. Protocol, name and status are ignored.
      return getPort() == w.getPort() && getVPI() == w.getVPI() && getVCI() == w.getVCI();
    }


    /** Sets encapsulation information. */
    public void setEncapsulation(Protocol.Encapsulation e) {
      _eEncapsulation = e;
    }


    /** Gets encapsulation information. */
    public Protocol.Encapsulation getEncapsulation() {
      // null until parseAtmOperate() finds a row with the same address.
      return _eEncapsulation;
    }


    public int getPort() {
      return _iPort;
    }


    public int getVPI() {
      return _iVPI;
    }


    public int getVCI() {
      return _iVCI;
    }


    public Protocol.ProtocolType getProtocolType() {
      return _eProtocol;
    }


    public String getInterfaceName() {
      return _strInterfaceName;
    }


    public String getStatus() {
      return _strStatus;
    }


    public String getWANIP() {
      return _strWANIP;
    }
  }


  /**
   * Rebuilt from scratch by every parseWanShow() call, in row order. It is empty when the last
   * parse found no rows.
   */
  protected Vector<WANinterface> _waninterfaces = new Vector<WANinterface>();


  /**
  * Gets first WAN interface.
  * 
  * @return the first parsed WAN interface.
  */
  public WANinterface firstWANinterface() {
    // Vector.firstElement() throws NoSuchElementException on an empty list, so call this only
    // after parseWanShow() returned true.
    return _waninterfaces.firstElement();
  }


  // Set by parseDefaultgateway(); tells parseWanShowLine() whether MER is
  // dynamic or static.
  protected boolean _bGatewayDynamic;


  /**
  * Parses output from <code>wan show</code> command.
  * 
  * @param strData -- output from serial port.
  * @return true if successful.
  */
  protected boolean parseWanShow(String strData) {
    MyLogger.get().entering("FeatureDSL", "parseWanShow", strData);

    // Clear list: we are replacing it entirely
    _waninterfaces.removeAllElements();

    // Parse each line
    String[] lines = strData.split(System.getProperty("line.separator"));
    // The split uses this JVM's line.separator, so text with other line endings stays one element
    // and yields no interfaces. The loop skips four header lines and the last element, the closing
    // rule. split drops trailing empty strings, so in main() a table with one row gives six
    // elements and only index 4 is parsed. With no rows there are five elements and the loop does
    // not run.
    for (int i = 4; i < lines.length - 1; ++i) { // First four lines are headers
      WANinterface iface = parseWanShowLine(lines[i]);
      if (iface != null) {
        _waninterfaces.add(iface);
      }
    }

    MyLogger.get().exiting("FeatureDSL", "parseWanShow",
        "Parsed " + _waninterfaces.size() + " WAN interfaces");

    // If no interfaces, return failure.
    return _waninterfaces.size() > 0;
  }


  /**
  * Extracts WAN interface information from one line of "wan show" results.
  */
  protected WANinterface parseWanShowLine(String strData) {
    MyLogger.get().entering("FeatureDSL", "parseWanShowLine", strData);

    //Parse with RegExp
    Pattern p = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+) +\\w+ +\\w+ +(\\w+) +(\\w+) +\\w+ +([\\w\\s]*\\w)(?: +(\\d{1,3}(?:\\.\\d{1,3}){3}))?\\s*$", Pattern.MULTILINE);
    Matcher match = p.matcher(strData);
    if (match.find() && match.groupCount()!=0) {
      int iPort = Integer.parseInt(match.group(1));
      int iVPI = Integer.parseInt(match.group(2));
      int iVCI = Integer.parseInt(match.group(3));
      String strInterfaceName = match.group(4);
      Protocol.ProtocolType eProtocol;
      {
        String s = match.group(5);
        if (s.equals("PPPoE")) {
          eProtocol = Protocol.ProtocolType.PPPOE_I;
        } else if (s.equals("PPPoA")) {
          eProtocol = Protocol.ProtocolType.PPPOA_I;
        } else if (s.equals("Bridge")) {
          eProtocol = Protocol.ProtocolType.BRIDGED_I;
        } else if (s.equals("IPoA")) {
          eProtocol = Protocol.ProtocolType.ROUTED_I;
        } else if (s.equals("MER")) {
          // MER rows take their kind from _bGatewayDynamic, so parseDefaultgateway() must run
          // first. Otherwise the field keeps its last value, which is false on a new object and
          // gives STATIC_I.
          eProtocol = _bGatewayDynamic ? Protocol.ProtocolType.DYNAMIC_I : Protocol.ProtocolType.STATIC_I;
        } else {
          MyLogger.get().severe("Unexpected protocol in 'wan show': " + s);
          // An unknown protocol word is logged and treated as PPPoE, so the row is still listed.
          eProtocol = Protocol.ProtocolType.PPPOE_I;
        }
      }
      String strStatus = match.group(6);
      String strWANIP = (match.group(7)==null) ? "" : match.group(7);
      return new WANinterface(iPort, iVPI, iVCI, eProtocol, strInterfaceName, strStatus, strWANIP);
    } else {
      MyLogger.get().exiting("FeatureDSL", "parseWanShowLine", "Unable to parse");
      return null;
    }
  }


  /**
  * Parses output from <code>atm operate vcc --show</code> command.
  * 
  * @param strData -- output from serial port.
  * @return true if successful: _waninterfaces contains encapsulation setting.
  */
  protected boolean parseAtmOperate(String strData) {
    MyLogger.get().entering("FeatureDSL", "parseAtmOperate", strData);

    // Parse each line
    String[] lines = strData.split(System.getProperty("line.separator"));
    // Index 0 is the header; every later line is tried, and lines that do not match are skipped. A
    // row updates only an interface already listed by parseWanShow(), and only the first one with
    // the same address. Always returns true, and the logged count is lines read, not rows matched.
    for (int i = 1; i < lines.length; ++i) { // First line is header
      // Parse line into an interface. If failure, skip.
      WANinterface wanCandidate = parseAtmOperateLine(lines[i]);
      if (wanCandidate != null) {
        // Match new interface to one in existing list. If no match, skip.
        for (WANinterface iface : _waninterfaces) {
          if (iface.equals(wanCandidate)) {
            iface.setEncapsulation(wanCandidate.getEncapsulation());
            MyLogger.get().fine(
                "Set WAN interface " + iface.getPort() + "." + iface.getVPI() + "."
                    + iface.getVCI() + " set to " + iface.getEncapsulation());
            break;
          }
        }
      }
    }
    MyLogger.get().exiting("FeatureDSL", "parseAtmOperate",
        "Parsed " + (lines.length - 1) + " WAN interfaces");
    return true;
  }


  /**
  * Extracts PVC and encapsulation from one line of "atm operate vcc --show" results.
  */
  protected WANinterface parseAtmOperateLine(String strData) {
    MyLogger.get().entering("FeatureDSL", "parseAtmOperateLine", strData);

    // Default values
    int iPort = 0;
    int iVPI = 0;
    int iVCI = 0;
    Protocol.Encapsulation eEncapsulation = Protocol.Encapsulation.VCMUX_I;

    // The trailing \s after the encapsulation allows for extra spacing.
    Pattern p = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+) +\\w+ +\\w+ +\\d+ +\\d+ +\\d+ +(\\w+)\\s?", Pattern.MULTILINE);
    // Columns are address, two words, three numbers, then the encapsulation word. Only "llcencaps"
    // and "vcmux_routed" are recognised; any other word is logged and left at the VCMUX_I default.
    Matcher match = p.matcher(strData);
    if (match.find() && match.groupCount()!=0) {
      iPort = Integer.parseInt(match.group(1));
      iVPI = Integer.parseInt(match.group(2));
      iVCI = Integer.parseInt(match.group(3));
      String s = match.group(4);
      if (s.equals("llcencaps")) {
        eEncapsulation = Protocol.Encapsulation.LLCSNAP_I;
      } else if (s.equals("vcmux_routed")) {
        eEncapsulation = Protocol.Encapsulation.VCMUX_I;
      } else {
        MyLogger.get().warning("Unexpected encapsulation in 'atm operate vcc --show': " + s);
      }

      MyLogger.get().exiting("FeatureDSL", "parseAtmOperateLine",
        "Port = " + iPort + ", VPI/VCI = " + iVPI + "/" + iVCI
        + ", Encapsulation = \"" + eEncapsulation + "\"");

      WANinterface iface = new WANinterface(iPort, iVPI, iVCI);
      iface.setEncapsulation(eEncapsulation);
      return iface;
    } else {
      MyLogger.get().exiting("FeatureDSL", "parseAtmOperateLine", "Cannot parse");
      return null;
    }
  }


  protected String _strGatewayIP;
  protected String _strSubnetIP;


  /**
  * Parses output from <code>defaultgateway show</code> command. If running MER
  * protocol, determines if protocol is static or dynamic. Gets subnet and gateway.
  * 
  * @param strData -- output from serial port.
  * @return true if successful
  */
  protected boolean parseDefaultgateway(String strData) {
    // Returns false for a dynamic gateway as well as for a parse failure, so callers read
    // _bGatewayDynamic, _strGatewayIP and _strSubnetIP rather than the result. All three are reset
    // on every call.
    MyLogger.get().entering("FeatureDSL", "parseDefaultgateway", strData);

    // Set values to defaults. Gateway is dynamic unless proven otherwise. Other
    // values will be overwritten by return values.
    _bGatewayDynamic = true;
    _strGatewayIP = "";
    _strSubnetIP = "";

    // Identify gateway address and gateway interface
    Pattern p = Pattern.compile(
        "^default\\s+(\\d{1,3}(?:\\.\\d{1,3}){3})\\s+(?:\\d{1,3}(?:\\.\\d{1,3}){3})\\s+\\w+\\s+\\d+\\s+\\d+\\s+\\d+\\s+(\\w+)\\s*$",
        Pattern.MULTILINE);
    // Matches the "default" route row: gateway address (group 1), genmask skipped, flags, three
    // numbers and the interface (group 2). With no such row the gateway stays dynamic.
    Matcher match = p.matcher(strData);
    if (match.find() && match.groupCount()!=0) {
      _strGatewayIP = match.group(1);
      String strInterface = match.group(2);
      // If gateway interface is "br0", assume MER dynamic and fail. Calling program
      // will have to evaluate and overwrite appropriately.
      _bGatewayDynamic = strInterface.equals("br0");
      if (_bGatewayDynamic) {
        MyLogger.get().exiting("FeatureDSL", "parseDefaultgateway", "Dynamic");
        return false;
      }

      // Otherwise, identify entry for the gateway interface
      p = Pattern.compile(
          "^(?:\\d{1,3}(?:\\.\\d{1,3}){3})\\s+\\S+\\s+(\\d{1,3}(?:\\.\\d{1,3}){3})\\s+.+\\s+"
              + strInterface + "\\s*$", Pattern.MULTILINE);
      match = p.matcher(strData);
      if (match.find() && match.groupCount()!=0) {
        _strSubnetIP = match.group(1);
        MyLogger.get().exiting("FeatureDSL", "parseDefaultgateway",
          "Static, Subnet = " + _strSubnetIP + ", Gateway = " + _strGatewayIP);
        return true;
      } else {
        MyLogger.get().exiting("FeatureDSL", "parseDefaultgateway",
          "Unable to look up interface " + strInterface + ".");
        return false;
      }
    } else {
      MyLogger.get().exiting("FeatureDSL", "parseDefaultgateway",
        "Cannot parse, so dynamic");
      return false;
    }
  }


  protected String _strDNS1;
  protected String _strDNS2;


  /**
  * Parses output from <code>dnsrelay show</code> command.
  * 
  * @param strData -- output from serial port.
  * @return true if successful.
  */
  protected boolean parseDnsrelay(String strData) {
    MyLogger.get().entering("FeatureDSL", "parseDnsrelay", strData);

    // Results variables
    _strDNS1 = "";
    _strDNS2 = "";

    // Use RegEx to find the primary and secondary addresses
    Pattern p = Pattern.compile(
        "^Primary\\s+(\\d{1,3}(?:\\.\\d{1,3}){3})$\\R^Secondary\\s+(\\d{1,3}(?:\\.\\d{1,3}){3})$",
        Pattern.MULTILINE | Pattern.DOTALL);
    // With MULTILINE, $ stops before a line terminator, and the \R between the two lines
    // consumes one line break of any kind (CR LF, LF or CR).
    Matcher match = p.matcher(strData);
    if (match.find() && match.groupCount()!=0) {
      _strDNS1 = match.group(1);
      _strDNS2 = match.group(2);
      MyLogger.get().exiting("FeatureDSL", "parseDnsrelay",
        "DNS 1 = " + _strDNS1 + ", DNS 2 = " + _strDNS2);
      return true;
    } else {
      MyLogger.get().exiting("FeatureDSL", "parseDnsrelay", "Cannot parse");
      return false;
    }
  }


  /**
  * Looks at text of last <code>ping</code> command to determine if ping worked.
  * 
  * @param strData -- output of the ping command.
  * @return true if at least one packet was received.
  */
  protected boolean parsePing(String strData) {
    MyLogger.get().entering("FeatureDSL", "parsePing", strData);

    //Parse with RegExp
    Pattern p = Pattern.compile("^\\d+ packets transmitted, (\\d+) packets received, \\d+% packet loss$", Pattern.MULTILINE
        | Pattern.DOTALL);
    // The summary must be a line of its own in exactly this wording. "4 packets transmitted, 3
    // packets received, 25% packet loss" passes. "4 packets transmitted, 0 packets received, 100%
    // packet loss" fails, as does output with no summary at all.
    Matcher match = p.matcher(strData);
    if (match.find() && match.groupCount()!=0) {
      int iReceived = Integer.parseInt(match.group(1));

      if (iReceived == 0) {
        MyLogger.get().exiting("FeatureDSL", "parsePing",
          "Ping failed -- no packets received");
        return false;
      } else {
        MyLogger.get().exiting("FeatureDSL", "parsePing",
          "Ping succeeded -- at least one packet received");
        return true;
      }
    } else {
      MyLogger.get().exiting("FeatureDSL", "parsePing", "Ping failed");
      return false;
    }
  }


  // ///////////////////////////////////////////////////////////////////////////////
  // Test cases
  // ///////////////////////////////////////////////////////////////////////////////


  public static void main(String[] argv) {
    CommandLine.parse(argv);
    // With a null Telnet only the parse methods can run, since they never touch _telnet. Results
    // go to the log next to the expected values, to be compared by eye.
    FeatureDSL dsl = new FeatureDSL(null);

    String s = System.getProperty("line.separator") + "Primary   203.0.113.1"
        + System.getProperty("line.separator") + "Secondary 203.0.113.77"
        + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseDnsrelay(s);
    MyLogger.get().fine("Should be 203.0.113.1 and 203.0.113.77");
    MyLogger.get().fine("");

    // parseDefaultgateway() should set _bGatewayDynamic to true.

    s = System.getProperty("line.separator")
        + "Kernel IP routing table"
        + System.getProperty("line.separator")
        + "Destination     Gateway         Genmask         Flags Metric Ref    Use Iface"
        + System.getProperty("line.separator")
        + "192.168.1.0       *                 255.255.255.0     U           0           0     0     br0"
        + System.getProperty("line.separator")
        + "192.168.1.0       *                 255.255.255.0     U           0           0     0       nas_0_34"
        + System.getProperty("line.separator")
        + "default           192.168.1.254     0.0.0.0           UG          0           0     0     br0"
        + System.getProperty("line.separator") + System.getProperty("line.separator");
    // The default route uses br0, so it is classed as dynamic and no subnet is looked up.
    dsl.parseDefaultgateway(s);
    MyLogger.get().fine("Should be DYNAMIC");
    MyLogger.get().fine("");

    s = System.getProperty("line.separator")
        + "Kernel IP routing table"
        + System.getProperty("line.separator")
        + "Destination     Gateway         Genmask         Flags Metric Ref    Use Iface"
        + System.getProperty("line.separator")
        + "192.168.1.0     *               255.255.255.0   U     0      0        0 br0"
        + System.getProperty("line.separator")
        + "192.168.1.0       *                 255.255.255.0     U           0           0     0       nas_0_34"
        + System.getProperty("line.separator")
        + "default           192.168.1.254     0.0.0.0           UG          0           0     0       nas_0_34"
        + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseDefaultgateway(s);
    MyLogger.get()
        .fine("Should be STATIC, subnet = 255.255.255.0, gateway = 192.168.1.254");
    MyLogger.get().fine("");

    s = System.getProperty("line.separator")
        + "Kernel IP routing table"
        + System.getProperty("line.separator")
        + "Destination     Gateway         Genmask         Flags Metric Ref    Use Iface"
        + System.getProperty("line.separator")
        + "192.168.39.0      *                 255.255.255.0     U           0           0     0      ipa_0_39"
        + System.getProperty("line.separator")
        + "192.168.1.0       *                 255.255.255.0     U           0           0     0     br0"
        + System.getProperty("line.separator")
        + "default           192.168.39.1      0.0.0.0           UG          0           0     0       ipa_0_39"
        + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseDefaultgateway(s);
    MyLogger.get()
        .fine("Should be STATIC, subnet = 255.255.255.0, gateway = 192.168.39.1");
    MyLogger.get().fine("");

    s = System.getProperty("line.separator")
        + "Kernel IP routing table"
        + System.getProperty("line.separator")
        + "Destination     Gateway         Genmask         Flags Metric Ref    Use Iface"
        + System.getProperty("line.separator")
        + "192.168.1.0     *               255.255.255.0   U     0      0        0 br0"
        + System.getProperty("line.separator") + System.getProperty("line.separator");
    // No "default" row, so the gateway stays dynamic.
    dsl.parseDefaultgateway(s);
    MyLogger.get()
        .fine("Should be DYNAMIC, subnet = 255.255.255.0, gateway = 192.168.1.0");
    MyLogger.get().fine("");


    // The following tests check that each element of a 'wan show' line can be
    // extracted.

    s = "===============================================================================" + System.getProperty("line.separator")
        + "VCC     Catego. Service         Intf.           Proto.  State   Status  IP"
        + System.getProperty("line.separator")
        + "                Name            Name                                    address" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseWanShow(s);
    MyLogger.get().fine("Should be <blank>");
    MyLogger.get().fine("");

    s = "===============================================================================" + System.getProperty("line.separator")
        + "VCC     Catego. Service         Intf.           Proto.  State   Status  IP"
        + System.getProperty("line.separator")
        + "                Name            Name                                    address" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator")
        + "0.0.666 UBR     pppoa_0_666_1   ppp_0_666_1     PPPoA   Enable  PPP Down" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseWanShow(s);
    MyLogger.get().fine("Should be 0, 0, 666, PPP Down");
    MyLogger.get().fine("");

    s = "===============================================================================" + System.getProperty("line.separator")
        + "VCC     Catego. Service         Intf.           Proto.  State   Status  IP"
        + System.getProperty("line.separator")
        + "                Name            Name                                    address" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator")
        + "0.0.36  UBR     pppoa_0_666_1   ppp_0_36_1      Bridge   Enable  Authentication Failure" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseWanShow(s);
    MyLogger.get().fine("Should be 0, 0, 36, Authentication Failure");
    MyLogger.get().fine("");

    s = "===============================================================================" + System.getProperty("line.separator")
        + "VCC     Catego. Service         Intf.           Proto.  State   Status  IP"
        + System.getProperty("line.separator")
        + "                Name            Name                                    address" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator")
        + "0.0.36  UBR     pppoa_0_666_1   ppp_0_36_1      PPPoE   Enable  Up      192.168.7.62     " + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseWanShow(s);
    MyLogger.get().fine("Should be 0, 0, 36, Up");
    MyLogger.get().fine("");

    s = "===============================================================================" + System.getProperty("line.separator")
        + "VCC     Catego. Service         Intf.           Proto.  State   Status  IP"
        + System.getProperty("line.separator")
        + "                Name            Name                                    address" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator")
        + "0.0.36  UBR     pppoa_0_666_1   ppp_0_36_1      MER   Enable  ADSL Link Down  192.168.7.62" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseWanShow(s);
    MyLogger.get().fine("Should be 0, 0, 36, ADSL Link Down");
    MyLogger.get().fine("");

    s = "===============================================================================" + System.getProperty("line.separator")
        + "VCC     Catego. Service         Intf.           Proto.  State   Status  IP"
        + System.getProperty("line.separator")
        + "                Name            Name                                    address" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator")
        + "0.0.36  UBR     pppoa_0_666_1   ppp_0_36_1      MER   Enable  ADSL Link Down       " + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseWanShow(s);
    MyLogger.get().fine("Should be 0, 0, 36, ADSL Link Down");
    MyLogger.get().fine("");

    s = "===============================================================================" + System.getProperty("line.separator")
        + "VCC     Catego. Service         Intf.           Proto.  State   Status  IP"
        + System.getProperty("line.separator")
        + "                Name            Name                                    address" + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator")
        + "0.0.37  UBR     pppoe_0_37_1    ppp_0_37_1      PPPoE   Enable  ADSL Link Down          " + System.getProperty("line.separator")
        + "0.8.36  UBR     pppoe_8_36_1    ppp_8_36_1      PPPoE   Enable  ADSL Link Down          " + System.getProperty("line.separator")
        + "===============================================================================" + System.getProperty("line.separator") + System.getProperty("line.separator");
    dsl.parseWanShow(s);
    MyLogger.get().fine(
        "Should be 0, 0, 37, ADSL Link Down and 0, 8, 36, ADSL Link Down");
    MyLogger.get().fine("");

  }

}
