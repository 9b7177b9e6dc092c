import devices.Device;

import java.awt.ComponentOrientation;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import library.MyBundle;
import library.MyLogger;
import library.MyTimer;
import library.MyToolkit;
import library.Version;

import panels.MainTabs;

//
//	CLASS	MainWindow
//
public class MainWindow extends JFrame
{
	/**
	 * Builds the frame for an already authenticated device and logs how long construction took.
	 */
	public MainWindow( Device device )
	{
		super( Version.getApplicationName() );
		MyLogger.get().entering( "MainWindow", "MainWindow", device );
		MyTimer timer = new MyTimer();
		//
		// Set up the Display.
		//
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		setResizable( false );
		//
		// Put an icon in the upper left corner.
		//
		URL url = MainWindow.class.getResource( MyBundle.getString( "Path_Images" ) + MyBundle.getString( "File_Icon_USR" ) );
		// A missing icon is only logged. The window is still built and shown.
		if( url == null )
		{
			MyLogger.get().severe( "Unable to load logo image." );
		}
		else
		{
			ImageIcon icon = new ImageIcon( url );
			setIconImage( icon.getImage() ); 
		}
		//
		//	Put main component on the frame.
		//
		getContentPane().add( new MainTabs( device ) );
		//
		// Draw the window.
		//
		applyComponentOrientation( ComponentOrientation.getOrientation( Locale.getDefault() ) );
		pack();
		setVisible( true );
		// Centred after pack so the packed size is used for placement.
		MyToolkit.centerWindow( this );

		MyLogger.get().exiting( "MainWindow", "MainWindow", "Elapsed time: " + MyTimer.format( timer.getSeconds() ) + "s" );
	}
	
	/*
		End of class MainWindow
	 */
}	//	END CLASS MainWindow
