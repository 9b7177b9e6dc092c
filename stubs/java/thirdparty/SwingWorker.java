/*
 * Stand-in for the third-party SwingWorker helper that the program was built against, which no
 * package registry serves under this package. Written from its callers: only the members they
 * use. start() runs construct() on a new background thread, then finished() on the
 * event-dispatch thread.
 */
package thirdparty;

import javax.swing.SwingUtilities;

public abstract class SwingWorker
{
	/** Work to do on the background thread. */
	public abstract Object construct();

	/** Called on the event-dispatch thread once construct() has returned. */
	public void finished()
	{
	}

	/** Starts the background thread. */
	public void start()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					construct();
				}
				finally
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							finished();
						}
					});
				}
			}
		}).start();
	}
}
