/*
 * Reads the firmware version over Telnet and uploads a firmware image through the device's web
 * interface. queryFirmware sends a version command, keeps the raw answer as the version and turns
 * six characters of it into a localized date, which the getters then return. upgradeFirmware opens
 * an HTTP connection on port 80 and sends a multipart POST with Basic authorization built from the
 * device's credentials. After streaming the image, it hands the reply to getRouterResponse. That
 * method waits for the page, reads it up to the closing html tag and extracts a numeric result
 * with a pattern from the device's bundle. Only on success does it wait through Telnet for the
 * device to restart.
 */
package features;

import devices.Device;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.Base64;
import library.MyLogger;
import library.MyTimer;
import library.Telnet;

/*
 * Firmware methods.
 */
public class FeatureFirmwareA
	implements IFeatureFirmware
{
	/*
	 * Data members.
	 */
	protected Telnet _telnet;
	/**
	 * Filled by queryFirmware; both stay null until it has run.
	 */
	protected String _strVersion;
	protected String _strDate;

	/*
	 * Accessor methods.
	 */
	public String getFirmwareVersion()
	{
		return(_strVersion);
	}
	public String getFirmwareDate()
	{
		return(_strDate);
	}

	/*
	 * Upgrade methods.
	 */
	public boolean queryFirmware()
	{
		int iYear;

		_strVersion = _telnet.readCommandResponse("swversion show");
		// Characters 5 to 10 of the reply hold the date; a reply shorter than 11 characters makes
		// substring throw, which the catch below does not handle.
		_strDate = _strVersion.substring(5, 11);
		MyLogger.get().fine("Version date raw: " + _strDate);

		try
		{
			DateFormat df;
			Calendar cal;

			// raw date is MMDDYY, the year counted from 2000
			iYear = 2000 + Integer.parseInt(_strDate.substring(4, 6));
			cal = Calendar.getInstance();
			// Calendar months are 0-based, so a raw month of 12 becomes 11; the time of day keeps
			// the current clock, which the date format ignores.
			cal.set(iYear,
					Integer.parseInt(_strDate.substring(0, 2)) - 1,
					Integer.parseInt(_strDate.substring(2, 4)));
			df = DateFormat.getDateInstance(DateFormat.LONG);
			_strDate = df.format(cal.getTime());
		}
		catch(NumberFormatException e)
		{
			MyLogger.get().warning("Invalid firmware version date: " + e);
			// On a bad date the version is kept but the date is cleared and false is returned.
			_strDate = "";
			return(false);
		}
		return(true);
	}
	public boolean upgradeFirmware(Device device, String strFilename, BufferedInputStream buffStreamIn, long lNumBytes)
	{
		// Address, credentials and the two bundle strings all come from the device argument, not
		// from the Telnet helper.
		String strIP = device.getIPaddress().getHostAddress();
		String strUserName = device.getUserName();
		String strPassword = device.getPassword();
		String strUploadCGI = device.getString("Firmware_UploadTarget");
		String strPage = device.getString("Firmware_UploadPage");

		Socket sock;
		InputStream in;
		BufferedReader buffrdrIn;
		OutputStream streamOut;
		BufferedOutputStream buffstreamOut;

  		MyLogger.get().entering("FeatureFirmwareA", "upgradeFirmware",
  			strUserName + "@" + strIP + strUploadCGI + " (" + lNumBytes + " bytes)");
		try
		{
			sock = new Socket(strIP, 80);
			// The timeout limits each blocking read, such as the readLine calls in
			// getRouterResponse; expiry raises an IOException caught below.
			sock.setSoTimeout(2*60*1000);	// a read waits two minutes at most
			in = sock.getInputStream();
			buffrdrIn = new BufferedReader(new InputStreamReader(in));
			streamOut = sock.getOutputStream();
			buffstreamOut = new BufferedOutputStream(streamOut);

			try
			{
				String boundary = "#BOUNDARY#";
				String strPartHeader = "--" + boundary + "\r\n" +
					"Content-Disposition: form-data; name=\"filename\"; filename=\"" +
					strFilename + "\"\r\n" +
					"Content-Type: application/octet-stream\r\n" +
					"\r\n";
				String strFooter = "\r\n--" + boundary + "--\r\n";
				// Content-Length counts the part header, lNumBytes and the footer in bytes, so
				// lNumBytes must match what is streamed; the footer is 18 bytes, so a
				// 1,000,000-byte image with a 150-byte header gives 1000168.
				writeStream(buffstreamOut, "POST " + strUploadCGI + " HTTP/1.1\r\n" +
					"Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n" +
					"Referer: http://" + strIP + "/" + strPage + "\r\n" +
					"Accept-Language: en-us\r\n" +
					"Content-Type: multipart/form-data; boundary=" + boundary + "\r\n" +
					"Accept-Encoding: gzip, deflate\r\n" +
					"User-agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)\r\n" +
					"Host: " + strIP + "\r\n" +
					"Content-Length: " + (strPartHeader.getBytes().length + lNumBytes + strFooter.getBytes().length) + "\r\n" +
					"Connection: Keep-Alive\r\n" +
					"Cache-Control: no-cache\r\n" +
					"Authorization: Basic " + Base64.encode(strUserName + ":" + strPassword) + "\r\n" +
					"\r\n");
				writeStream(buffstreamOut, strPartHeader);

 				/*
 				* Write any binary content (assume some kind of firmware image)...
 				*/
  				int nRead, nAvailable;
  				long nTotalWritten = 0;
  				// Each pass sends at most 100000 bytes: 250000 available bytes go out as 100000,
  				// 100000 and 50000.
  				byte[] buffer = new byte[100000];	// don't send too much at once
				// The loop ends as soon as available() reports 0, so only bytes the stream can
				// supply without blocking are sent.
				for(nAvailable = buffStreamIn.available(); nAvailable > 0; nAvailable = buffStreamIn.available())
				{
					if(nAvailable > buffer.length)
					{
						nAvailable = buffer.length;
					}
					// read may return fewer bytes than asked; only the nRead bytes actually read
					// are written and counted.
					nRead = buffStreamIn.read(buffer, 0, nAvailable);
					if(nRead < nAvailable)
					{
						MyLogger.get().warning("Only read " + nRead + " of " + nAvailable + " bytes.");
					}

  					writeStream(buffstreamOut, buffer, nRead);
  					nTotalWritten += nRead;
  					MyLogger.get().config(NumberFormat.getPercentInstance().format((double)nTotalWritten / (double)lNumBytes) +
  											": wrote " + nRead + " bytes (total = " +
  											NumberFormat.getInstance().format(nTotalWritten) + ")");
				}

				/*
				* Send the mime message footer.
				*  mime-message-footer := "--" boundary "--\r\n"
				* Where,  "--" indentifies a mime message and boundary is, boundary again.
				*/
  				writeStream(buffstreamOut, strFooter);

  				// The success pattern comes from the device bundle; a restart wait follows only a
  				// reply that getRouterResponse accepts.
  				if(getRouterResponse(buffrdrIn, device.getString("Firmware_ResultRegEx")))
  				{
					_telnet.waitForRestart();
					MyLogger.get().exiting("FeatureFirmwareA", "upgradeFirmware", "Success");
					return(true);
  				}
  			}
  			catch (IOException e)
  			{
  				MyLogger.get().warning(e.getMessage());
  			}
  			finally
  			{
  				// Runs on every path, including the successful return, so the socket is always
  				// closed here.
  				buffstreamOut.close();
  				buffrdrIn.close();
  				sock.close();
  			}
		}
		catch(IOException e)
		{
			// Catches failures to connect or open the streams, and failures while closing them.
			MyLogger.get().warning(e.getMessage());
		}

		MyLogger.get().exiting("FeatureFirmwareA", "upgradeFirmware", "Upload failed");
		return(false);
	}

	/*
	 * Upload helpers.
	 */

	/*
	 * Wait for and read the returned HTML from a small page after an upload.
	 */
	protected static boolean getRouterResponse(BufferedReader buffrdrIn, String strResponsePattern)
		throws IOException
	{
		/*
		 * Wait until the router starts answering, two minutes at most.
		 */
		MyTimer timer = new MyTimer();
		// Polls every 250 ms and gives up once the timer passes 120 seconds without any data
		// ready.
		while(!buffrdrIn.ready())
		{
			if(timer.getSeconds() > 2*60)
			{
				MyLogger.get().warning("No upload response after " + timer.getSeconds() + " seconds.");
				return(false);
			}
			try
			{
				Thread.sleep(250);
			}
			catch (InterruptedException ie)
			{
				// Restores the interrupt flag so the caller can still see the interruption.
				Thread.currentThread().interrupt();
				return(false);
			}
		}

		/*
		 * Read the response up to the end of the page, which may come in several pieces.
		 */
		String response = "";
		String line;
		// readLine drops line endings, so lines are joined with no separator; reading stops at the
		// first line containing "</html>" or at end of stream.
		while(response.indexOf("</html>") == -1 && (line = buffrdrIn.readLine()) != null)
  		{
  			response += line;
  		}
  		if (response.indexOf("</html>") == -1)
  		{
  			MyLogger.get().warning("Upload response does not contain \"</html>\"");
  			MyLogger.get().warning("Response:");
  			// dump the response
  			MyLogger.get().warning("{START}" + response + "{END}");
  			return(false);
  		}

		/*
		 * Try and pick out a response code.
		 */
		Pattern pattern = Pattern.compile(strResponsePattern, Pattern.DOTALL);
		Matcher match = pattern.matcher(response);
		// groupCount is non-zero only if the pattern defines a capture group; a group that did not
		// take part yields null, which parseInt rejects with the exception caught below.
		if(match.find() && match.groupCount() != 0)
		{
			/*
			 * Response codes 0 and 1 mean success.
			 */
			int iReturn;
			try
			{
				iReturn = Integer.parseInt(match.group(1));
			}
			catch(NumberFormatException e)
			{
				MyLogger.get().warning("Invalid return code: " + e);
				return(false);
			}
			MyLogger.get().exiting("FeatureFirmwareA", "getRouterResponse", "Response " + iReturn +
																			 " = " +	(iReturn >= 0 && iReturn <= 1 ?
  																						"Success" :
  																						"Failure"));
  			// Only codes 0 and 1 succeed; for example -1 or 2 parse but return false.
  			return(iReturn >= 0 && iReturn <= 1);
		}

		MyLogger.get().exiting("FeatureFirmwareA", "getRouterResponse", "Cannot parse with \"" +
														strResponsePattern + "\"");
		return(false);
	}

	/*
	 * Conveniently write strings or arrays of bytes with immediate flushes.
	 */
	protected static void writeStream(BufferedOutputStream buffstreamOut, String str)
		throws IOException
	{
		// getBytes uses the platform default charset, the same one used for the Content-Length
		// figures, so the header count and the bytes sent agree.
		byte[] bytes = str.getBytes();
		writeStream(buffstreamOut, bytes, bytes.length);
	}
	protected static void writeStream(BufferedOutputStream buffstreamOut, byte[] bytes, int length)
		throws IOException
	{
		buffstreamOut.write(bytes, 0, length);
		// Flushing after each write pushes every piece to the socket at once rather than holding
		// it in the buffer.
		buffstreamOut.flush();
	}

	/*
	 * Construction.
	 */
	public FeatureFirmwareA(Telnet telnet)
	{
		// The connection is used to read the version and to wait for the restart after an upload.
		_telnet = telnet;
	}
}
