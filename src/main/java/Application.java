import devices.Device;
import devices.DeviceTelnet;
import devices.DeviceTest;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import library.CommandLine;
import library.MyBundle;
import library.MyLogger;
import library.MyProgressWorker;
import library.MyToolkit;
import library.Telnet;

//
//	CLASS Application
//

public class Application
{
	//
	// Demo IP prompt
	//
	protected static boolean _bDemoGoodIP = false;

	/**  Access to testing assertion feature */
	private static final boolean assertionsDisabled = !Application.class.desiredAssertionStatus();
	// Report when assertions are disabled
	static
	{
		if( assertionsDisabled )
		{
			System.out.println( "Assertions are disabled" );
		}
	}

	static
	{
		// Loaded when the class initialises, before main, so later MyBundle lookups such as
		// Default_IPaddress find their keys.
		MyBundle.loadBundle( "resources/Application" );
	}
	/*	Create a device.
	 */
	protected static Device createDevice( InetAddress addr ) throws UnknownHostException
	{
		// In demo mode no network is touched. The static flag makes the first call fail and every
		// later call return a test device, for the life of the process.
		if( CommandLine._bDemo ) {
			//
			// Return a spoofed device.
			//
			if( ! _bDemoGoodIP ) {
				//
				// Fail the first time only.
				//
				_bDemoGoodIP = ! _bDemoGoodIP;
				// The caller catches this, shows the bad-address message and prompts again, so a
				// demo run always passes through the re-entry dialog once.
				throw new UnknownHostException();
			}
			//
			// Return spoofed object.
			//
			MyLogger.get().exiting( "Application", "createDevice", "Test device" );
			return new DeviceTest();
		}
		//
		// Okay, what is *really* at the other end of this IP address?
		//
		try {
			//
			// Set up for telnet.
			//
			Telnet telnet = new Telnet( addr );
			//
			// Attempt to create and return a device based on Telnet identification character(s).
			//
			Device dev = createDeviceTelnet( telnet );
			//	If we found a device, return it.
			if( dev != null ) return dev;
			//
			// Tell the user the device isn't recognized.
			//
			MyToolkit.showMessage( "Application_BadDevice1", JOptionPane.ERROR_MESSAGE, telnet.getRecognitionText() );
			//
			// We couldn't find a valid device.
			//
			return null;
		}
		catch( IOException e )
		{
			// Failures to open the telnet connection or to identify the device arrive here. The
			// method then falls through to the no-connection message.
			MyLogger.get().info( "Unable to connect to telnet port on " + addr.getHostAddress() );
		}
		// HTTP isn't tried; report no connection.
		try
		{
			// This throw always lands in the catch below, so any telnet failure ends with the
			// no-connection message and a null result.
			throw new IOException( "Not trying HTTP at this time" );
		}
		catch( IOException e )
		{
			MyToolkit.showMessage( "Application_NoCxn1", JOptionPane.ERROR_MESSAGE, addr.getHostAddress() );
		}
		//	Couldn't create a device.
		return null;
	}

	/**
	 * Needed for the raw Class and Constructor types used below.
	 */
	@SuppressWarnings("unchecked")
	protected static Device createDeviceTelnet( Telnet telnet )
	{
		try 
		{
			//
			// Initialize the list of known devices.
			//
			String[] namesDevices = new String[] {
							"Device9113"
							,"Device9109"
							,"Device9108"
							,"Device9107"
							,"Device9114"
							,"Device9115"
			};
			Device dev = null;
			ClassLoader loader = ClassLoader.getSystemClassLoader();
			// The first class whose supports() accepts the recognition text wins, so list order
			// decides between classes whose bundles share an init string.
			for( String strName : namesDevices )
			{
				//
				// 	Load and instantiate the device class.
				//
				Class classDevice = loader.loadClass( "devices." + strName );
				MyLogger.get().info( "Loaded class " + strName );
					
				Constructor ctor = classDevice.getConstructor( Telnet.class );
				// Each listed class must extend DeviceTelnet and have a public constructor taking
				// a Telnet, or the cast or the constructor lookup fails here.
				dev = (DeviceTelnet) ctor.newInstance( telnet );
					
				//
				// See if it's the right class.
				//
				MyLogger.get().info( "Does instantiated class " + strName + " support this device?" );
				// Every candidate is built on the same telnet connection before it is asked.
				// Rejected instances are simply dropped.
				if( dev.supports( telnet.getRecognitionText() ) )
				{
					MyLogger.get().exiting( "Application", "createDeviceTelnet", "Yes" );
					return dev;
				}

			}	//	End of class list to load.
		}
		catch( NoSuchMethodException e )
		{
			// Any reflective failure ends the whole search. Names after the failing one are never
			// tried, and null is returned as if nothing matched.
			MyLogger.get().severe( "No such method: " + e.getMessage() );
			e.printStackTrace();
		}
		catch( ClassNotFoundException e )
		{
			//
			// BUGBUG - We should warn the user on EVERY exception !!!
			//
			MyLogger.get().severe( "Unable to load device class." );
			e.printStackTrace();
		}
		catch( InstantiationException e )
		{
			MyLogger.get().severe( "Unable to instantiate device class." );
			e.printStackTrace();
		}
		catch( InvocationTargetException e )
		{
			MyLogger.get().severe( "Unable to invoke device class target." );
			// Prints the exception thrown inside the device constructor, not the reflective
			// wrapper.
			e.getCause().printStackTrace();
		} 
		catch( IllegalAccessException e )
		{
			MyLogger.get().severe( "Unable to instantiate device class." );
			e.printStackTrace();
		}
		//
		// The information in this telnet connection is not enough
		// to identify a device that we support.
		//
		MyLogger.get().exiting( "Application", "createDeviceTelnet", "Device not supported" );
		// Null covers both "nothing matched" and "reflection failed". The caller cannot tell them
		// apart.
		return null;
	}

	/** This is the main entry point for this application. */
	public static void main( String[] args )
	{
		MyLogger.get().entering( "Application", "main" );
		//
		// Parse the command line.
		//
		CommandLine.parse( args );
		//
		// Schedule a job for the event-dispatching thread
		// to initialize the application GUI.
		//
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				createAndShowGUI();
			}
		});
		// main returns at once. All GUI setup runs later on the event-dispatching thread.
		MyLogger.get().exiting( "Application", "main" );
	}

	/**	This method should only be called once. */
	private static void createAndShowGUI()
	{
		MyLogger.get().entering( "Application", "createAndShowGUI" );
		//
		// Set the look-and-feel for this application.
		//
		try {
			// Use the system look-and-feel unless the cross-platform one was requested.
			if( ! CommandLine._bLaFcross ) {
				// With the cross-platform flag set, Swing's default look-and-feel is left in
				// place. Any failure below is only logged and startup goes on.
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			}
		}
		catch( UnsupportedLookAndFeelException e )
		{
			MyLogger.get().warning( "Unsupported look-and-feel: " + e.getMessage() );
		}
		catch( ClassNotFoundException e )
		{
			MyLogger.get().warning( "getSystemLookAndFeelClassName() not found: " + e.getMessage() );
		}
		catch( InstantiationException e )
		{
			MyLogger.get().warning( "getSystemLookAndFeelClassName() instantiation failed: " + e.getMessage() );
		}
		catch( IllegalAccessException e )
		{
			MyLogger.get().warning( e.getMessage() );
		}
		//
		// Initialize the device for this application.
		//
		String strDeviceIP = MyBundle.getString( "Default_IPaddress" );
		InetAddress addr;
		Device dev;
		MyLogger.get().info( "Default IP address: " + strDeviceIP );
		//
		// Repeat attempt to find a device from all IP addresses.
		//
		do
		{
			//	Attempt to get the address of the device
			try {
				addr = InetAddress.getByName( strDeviceIP );
				//	Attempt to create a device object based on the IP address
				dev = createDevice( addr );
			}
			//	If no device, set device default value to null.
			catch( UnknownHostException e )
			{
				MyToolkit.showMessage( "Application_BadIP", JOptionPane.ERROR_MESSAGE );
				dev = null;
			}
			//	If no device, attempt to get a valid IP address
			if( dev == null )
			{
				// The dialog is pre-filled with the address just tried, so the user can edit it
				// instead of retyping it.
				strDeviceIP = JOptionPane.showInputDialog( MyBundle.getString( "IPaddress_Label" ), strDeviceIP );
				// Cancel returns null, which ends the program with status 0.
				if( strDeviceIP == null ) System.exit(0);
				MyLogger.get().info( "Entered IP address: " + strDeviceIP );
			}
		}
		//	If device isn't in our list of supported devices, or the user isn't interested in trying, exit program.
		while( dev == null );

		//	If device is protected by bad password or login information, exit program.
		if( ! dev.authenticate() ) System.exit( 0 );

		//	Device has been authenticated... create main window and exit.
		//
		// It may take a while to contact device... display the user something for now.
		//
		final Device d = dev;
		// The worker captures the final copy d. The main window reference is replaced only when
		// construction inside the worker finishes.
		MyProgressWorker worker = new MyProgressWorker( MyToolkit._mainwindow )  {
			public Object construct()
			{
				_progress.setStatus( MyBundle.getString( "Application_Connecting" ) );
				MyToolkit._mainwindow = new MainWindow( d );
				return null;
			}
		};
		// createAndShowGUI returns before the main window exists.
		worker.start();
		MyLogger.get().exiting( "Application", "createAndShowGUI" );
	}	

	/*
		End of class members.
	*/
}	//	End of class Application.
