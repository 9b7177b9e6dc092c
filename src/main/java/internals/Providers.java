package internals;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import library.CommandLine;
import library.MyBundle;
import library.MyLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Constructs a data structure of providers from a resource definition file.
 */
public class Providers
extends Vector<Provider>
{
	/** Filename for providers resource */
	private static final String FILENAME_PROVIDERS =
		MyBundle.getString("Path_Providers") + "Providers.xml";

	/** Create list of providers */
	public Providers()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document doc = null;

		try
		{
			builder = factory.newDocumentBuilder();

			// FILENAME_PROVIDERS is built when the class is initialised, so MyBundle.loadBundle
			// must run before then. A name without a leading '/' is resolved relative to this
			// class's package.
			URL url = Providers.class.getResource(FILENAME_PROVIDERS);
			if (url == null)
			{
				MyLogger.get().severe("Unable to load providers data.");
				// Thrown so a missing file goes through the same catch as a parse error.
				throw new IOException("Unable to load providers data");
			}

			doc = builder.parse(url.toString());

			// Returns every provider element in document order, at any depth.
			NodeList nodesProviders = doc.getElementsByTagName("provider");
			int nProviders = nodesProviders.getLength();

			for (int i = 0; i < nProviders; i++)
			{
				// Process <provider> tag
				Node nodeProvider = nodesProviders.item(i);

				// Skip debug-only providers unless in debug mode
				Node nodeDebug;
				// Debug mode is read here, so CommandLine.parse must run before this constructor.
				if (!CommandLine._bDebug
					&& ((nodeDebug = nodeProvider.getAttributes().getNamedItem(
						"debug")) != null) && nodeDebug.getNodeValue().equals("yes"))
				{
					continue;
				}

				// Create and save a new entry
				add(new Provider(nodeProvider));
			}
		}
		catch (SAXParseException e)
		{
			// Each of these can only occur before the first add, so after any of them the list is
			// empty.
			MyLogger.get().severe(e.getMessage());
		}
		catch (SAXException e)
		{
			MyLogger.get().severe(e.getMessage());
		}
		catch (ParserConfigurationException e)
		{
			MyLogger.get().severe(e.getMessage());
		}
		catch (IOException e)
		{
			MyLogger.get().severe(e.getMessage());
		}
	} // end of Providers
} // end of Providers
