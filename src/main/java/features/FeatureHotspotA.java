package features;

import devices.Device;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.Base64;
import library.MyLogger;
import library.MyTimer;
import library.Telnet;

/**
 * Manage the hotspot feature
 */
public class FeatureHotspotA implements IFeatureHotspot {
	// Members
	protected Telnet _telnet;

	/** Constructor */
	public FeatureHotspotA(Telnet t) {
		_telnet = t;
	}

	// From IFeatureHotspot

	/**
	 * Convert the device into a hotspot.
	 * Perform these steps:
	 * 1. Download and upgrade firmware.
	 * 2. Download and restore settings.
	 * 
	 * @param	device		device to convert
	 * @return	true if successful
	 */
	public boolean convertToHotspot(Device device) {

		// Download and upgrade firmware
		ByteArrayOutputStream outFirmware = new ByteArrayOutputStream();
		if (!downloadFirmware(outFirmware))
			return false;

		byte[] bufFirmware = outFirmware.toByteArray();

		if (!upgradeFirmware(device,
			"USR9108A-07-19-06.bin",
			new ByteArrayInputStream(bufFirmware)
		)) return false;

		// Download and restore settings
		ByteArrayOutputStream outSettings = new ByteArrayOutputStream();
		if (!downloadSettings(outSettings))
			return false;

		byte[] bufSettings = outSettings.toByteArray();

		if (!restoreSettings(device,
			"9108_backupsettings.conf",
			new ByteArrayInputStream(bufSettings)
		)) return false;

		return true;
	}

	/**
	 * Downloads the firmware
	 * @param	outFirmware		output stream for firmware image
	 * @return	true if successful
	 */
	protected boolean downloadFirmware(OutputStream outFirmware) {
		String urlFirmware = "http://www.usr.com/support/9108a/9108a-files/USR9108A-07-19-06.bin";
		return downloadFile(urlFirmware, outFirmware);
	}

	/**
	 * Downloads the settings
	 * @param	outSettings		output stream for settings image
	 * @return	true if successful
	 */
	protected boolean downloadSettings(OutputStream outSettings) {
		String urlSettings = "http://files.example/9108_backupsettings.conf";
		return downloadFile(urlSettings, outSettings);
	}

	/**
	 * Downloads a file located at a URL.
	 * @param	sURL	URL for the file
	 * @param	out		output stream for the image
	 * @return	true if successful
	 */
	protected boolean downloadFile(String sURL, OutputStream out) {
		boolean bOK = false;
		try {
			URL url = new URL(sURL);
			System.out.println("Filename: '" + url.getFile() + "'");

			int iContentLength = url.openConnection().getContentLength();
			System.out.println("Size: " + iContentLength);

			InputStream in = url.openStream();

			try {
				byte[] buffer = new byte[4500];  // from server
				int iTotalBytesRead = 0;
				int iBytesRead = 0;

				NumberFormat fmtNum = NumberFormat.getInstance();

				do {
					iTotalBytesRead += iBytesRead;
					System.out.println(
						(iTotalBytesRead * 100 / iContentLength)+ "%: " +
						fmtNum.format(iTotalBytesRead) + " bytes of " + fmtNum.format(iContentLength) + " bytes"
					);
					out.write(buffer, 0, iBytesRead);

					iBytesRead = in.read(buffer);

				} while (iBytesRead != -1);
				System.out.println();
				bOK = true;

			} catch (IOException e) {
				System.out.println("Exception: " + e);
			} finally {
				try {
					out.close();
					in.close();
				} catch (IOException e) {
					;  // ignore
				}
			}

		} catch (MalformedURLException e) {
			System.out.println(
				"Exception: weird URL '" + sURL + "' -- " + e);
		} catch (FileNotFoundException e) {
			System.out.println(
				"Exception: unable to locate Web file or " +
				"unable to save downloaded file -- " + e);
		} catch (IOException e) {
			System.out.println("Exception: openStream failed -- " + e);
		}
		return bOK;
	}

	/**
	 * Upgrade the firmware of the device.
	 * 
	 * @param	device			device to convert 
	 * @param	strFilename		filename of firmware
	 * @param	streamImage		image of firmware
	 * @return	true if successful
	 */
	public boolean upgradeFirmware(Device device, String strFilename, InputStream streamImage) {
		try {
			return uploadFile(device, "Firmware_UploadTarget", "Firmware_UploadPage", strFilename, streamImage);
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Restore the settings of the device.
	 * 
	 * @param	device			device to convert 
	 * @param	strFilename		filename of settings
	 * @param	streamImage		image of settings
	 * @return	true if successful
	 */
	public boolean restoreSettings(Device device, String strFilename, InputStream streamImage) {
		try {
			return uploadFile(device, "Firmware_UploadTarget", "Firmware_SettingsPage", strFilename, streamImage);
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Uploads the file to the device.
	 * 
	 * @param	device			device to upload to 
	 * @param	tagUploadCGI	constant tagname for CGI
	 * @param	tagUploadPage	constant tagname for upload page
	 * @param	strFilename		filename of the file to upload
	 * @return	true if successful
	 */
	public boolean uploadFile(Device device, String tagUploadCGI, String tagUploadPage, String strFilename) {
		try (FileInputStream streamFirmware = new FileInputStream(strFilename)) {
			return uploadFile(device, tagUploadCGI, tagUploadPage, strFilename, streamFirmware);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Uploads the file to the device.
	 * 
	 * @param	device			device to upload to 
	 * @param	tagUploadCGI	constant tagname for CGI
	 * @param	tagUploadPage	constant tagname for upload page
	 * @param	strFilename		filename of the file to upload
	 * @param	streamImage		image of the file to upload
	 * @return	true if successful
	 */
	public boolean uploadFile(Device device, String tagUploadCGI, String tagUploadPage, String strFilename, InputStream streamImage)
			throws FileNotFoundException {

		// Get image size in bytes
		long lNumBytes;
		try {
			lNumBytes = streamImage.available();
		} catch (IOException e) {
			return false;
		}
		BufferedInputStream buffStreamIn = new BufferedInputStream(streamImage);

		String strIP = device.getIPaddress().getHostAddress();
		String strUserName = device.getUserName();
		String strPassword = device.getPassword();
		String strUploadCGI = device.getString(tagUploadCGI);
		String strPage = device.getString(tagUploadPage);

		MyLogger.get().entering(
			"FeatureHotspotA", "upgradeFirmware",
				strUserName + ":" + "****" + "@" + strIP + strUploadCGI +
				" (" + lNumBytes + " bytes)");

		// Setup communication
		try {
			Socket sock = new Socket(strIP, 80);
			sock.setSoTimeout(2*60*1000);	// a read waits two minutes at most
			InputStream in = sock.getInputStream();
			BufferedReader buffrdrIn = new BufferedReader(new InputStreamReader(in));
			OutputStream streamOut = sock.getOutputStream();
			BufferedOutputStream	buffstreamOut = new BufferedOutputStream(streamOut);

			try {
				String boundary = "#BOUNDARY#";
				String strPartHeader = "--" + boundary + "\r\n" +
					"Content-Disposition: form-data; name=\"filename\"; filename=\"" + strFilename + "\"\r\n" +
					"Content-Type: application/octet-stream\r\n" +
					"\r\n";
				String strFooter = "\r\n--" + boundary + "--\r\n";

				// Request upload
				writeStream(buffstreamOut, 
					"POST " + strUploadCGI + " HTTP/1.1\r\n" +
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

				// Header for binary data
				writeStream(buffstreamOut, strPartHeader);

				// Write binary
				byte[] buffer = new byte[100000];
				long	nTotalWritten = 0;

				int	nAvailable = buffStreamIn.available();
				while (nAvailable > 0) {
					if (nAvailable > buffer.length) {
						nAvailable = buffer.length;
					}

					// Read from file
					int	nRead = buffStreamIn.read(buffer, 0, nAvailable);
					if (nRead < nAvailable) {
						MyLogger.get().warning(
							"Only read " + nRead + " of " + nAvailable + " bytes.");
					}

					// Write to socket
					writeStream(buffstreamOut, buffer, nRead);

					nTotalWritten += nRead;
					MyLogger.get().config(
						NumberFormat.getPercentInstance().format((double) nTotalWritten / lNumBytes) + 
						": wrote " + nRead + " bytes (total = " +
						NumberFormat.getInstance().format(nTotalWritten) + ")");

					nAvailable = buffStreamIn.available();
				}

				// Closing boundary
				writeStream(buffstreamOut, strFooter);

				// Get response
				if (getRouterResponse(buffrdrIn, device.getString("Firmware_ResultRegEx"))) {
					_telnet.waitForRestart();
					MyLogger.get().exiting("FeatureHotspotA", "upgradeFirmware", "Success");
					return true;
				}

			} catch (IOException e) {
				MyLogger.get().warning(e.getMessage());
			} finally {
				buffstreamOut.close();
				buffrdrIn.close();
				sock.close();
			}

		} catch (IOException e) {
			MyLogger.get().warning(e.getMessage());
		}

		MyLogger.get().exiting("FeatureHotspotA", "upgradeFirmware", "Upload failed");

		return false;
	}

	/**
	 * Wait for the device's response after uploading.
	 * 
	 * @param	buffrdrIn			buffered input stream from socket
	 * @param	strResponsePattern	regex pattern of response
	 * @return	true if a valid device response is found
	 * @throws	IOException
	 */
	protected static boolean getRouterResponse(BufferedReader buffrdrIn, String strResponsePattern)
			throws IOException {
		// Wait two minutes at most
		MyTimer timer = new MyTimer();
		while (!buffrdrIn.ready()) {
			if (timer.getSeconds() > 2*60) {
				MyLogger.get().warning("No upload response after " + timer.getSeconds() + " seconds.");
				return false;
			}
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}

		// Read up to the end of the page, which may come in several pieces
		String response = "";
		String line;
		while (response.indexOf("</html>") == -1 && (line = buffrdrIn.readLine()) != null) {
			response = response + line;
		}

		if (response.indexOf("</html>") == -1) {
			MyLogger.get().warning("Upload response does not contain \"</html>\"");
			MyLogger.get().warning("Response:");
			MyLogger.get().warning("{START}" + response + "{END}");

			return false;
		}

		// Extract error code, if any
		Pattern p = Pattern.compile(strResponsePattern, Pattern.DOTALL);
		Matcher match = p.matcher(response);
		if (match.find() && (match.groupCount() != 0)) {
			int iReturn;
			try {
				iReturn = Integer.parseInt(match.group(1));
			} catch (NumberFormatException e) {
				MyLogger.get().warning("Invalid return code: " + e);
				return false;
			}

			MyLogger.get().exiting(
				"FeatureHotspotA", "getRouterResponse",
				"Response " + iReturn + " = " +
				(((iReturn >= 0) && (iReturn <= 1)) ? "Success" : "Failure"));

			return ((iReturn >= 0) && (iReturn <= 1));
		}

		MyLogger.get().exiting(
			"FeatureHotspotA", "getRouterResponse",
			"Cannot parse with \"" + strResponsePattern + "\"");
		return false;
	}

	/**
	 * Write data to the router via the uploading socket.
	 * 
	 * @param	buffstreamOut	buffered output stream to socket
	 * @param	s				string to write
	 * @throws	IOException
	 */
	protected static void writeStream(BufferedOutputStream buffstreamOut, String s)
			throws IOException {
		byte[] bytes = s.getBytes();
		writeStream(buffstreamOut, bytes, bytes.length);
	}

	/**
	 * Write data to the router via the uploading socket.
	 * 
	 * @param	buffstreamOut	buffered output stream to socket
	 * @param	b				binary buffer
	 * @param	length			number of bytes to write
	 * @throws	IOException
	 */
	protected static void writeStream(BufferedOutputStream buffstreamOut, byte[] b, int length)
			throws IOException {
		buffstreamOut.write(b, 0, length);
		buffstreamOut.flush();
	}
}
