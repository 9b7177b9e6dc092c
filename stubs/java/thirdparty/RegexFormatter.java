/*
 * Stand-in for the third-party RegexFormatter that the program was built against, which no
 * package registry serves under this package. Written from its caller (MyJIPaddress): a
 * DefaultFormatter that accepts only text matching a regular expression and keeps the value a
 * String.
 */
package thirdparty;

import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

public class RegexFormatter extends DefaultFormatter
{
	protected Pattern _pattern;

	public RegexFormatter(String strPattern)
	{
		_pattern = Pattern.compile(strPattern);
		setOverwriteMode(false);
	}

	/** Returns the text itself if it matches the pattern, else throws ParseException. */
	public Object stringToValue(String text) throws ParseException
	{
		if (text == null || !_pattern.matcher(text).matches())
		{
			throw new ParseException("Text does not match " + _pattern.pattern(), 0);
		}
		return text;
	}

	public String valueToString(Object value) throws ParseException
	{
		return (value == null) ? "" : value.toString();
	}
}
