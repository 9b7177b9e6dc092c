/*
 * Formats each log record as a tab-separated line: the level, then class.method(params) when a
 * source class name is set, then the message, ending with the platform line separator. Parameters
 * and message go through formatMessage, which puts multi-line text on lines of its own.
 */
package library;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class SingleLineFormatter extends SimpleFormatter {
	// operations
	public String format(LogRecord record) {
		StringBuffer buf = new StringBuffer(100);
		
		// Print log-level
		buf.append(record.getLevel() + "\t");
		
		String strClass = record.getSourceClassName();
		String strMethod = record.getSourceMethodName();
		Object[] params = record.getParameters();
		
		// Print class and method name (if supplied)
		if ((strClass != null) && (strClass.length() > 0)) {
			buf.append(strClass + "." + strMethod + "(");
			
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					if (i > 0) {
						buf.append(", ");
					}
					
					buf.append(formatMessage(buf, String.valueOf(params[i])));
				}
			}
			
			buf.append(") ");
		}
		
		buf.append(formatMessage(buf, String.valueOf(record.getMessage())));
		buf.append(System.getProperty("line.separator"));
		return new String(buf);
	}
	
	/**
	 * Text without a line separator comes back unchanged. Otherwise it gets a leading separator
	 * when buf already holds output, and a trailing separator plus '.'. For example, "a\nb" after
	 * "INFO\t" becomes "\na\nb\n.".
	 */
	protected static String formatMessage(StringBuffer buf, String strText) {
		if (strText.indexOf(System.getProperty("line.separator")) == -1) {
			return strText;
		}

		String strResult = "";
		
		if (buf.length() > 0) {
			strResult += System.getProperty("line.separator");
		}
		
		strResult += strText;
		strResult += System.getProperty("line.separator");
		strResult += '.';
		return strResult;
	}
}
