package library;

/**
 * This class encodes/decodes a Base64-like string.
 *
 */
public class Base64
{
	/**
	 * Encodes a string to make it Base64-like.
	 *
	 * @param source
	 *            String to encode (binary is NOT supported)
	 * @return Encoded string
	 */
	public static String encode(String source)
	{
		String result = new String();

		char c1, c2, c3;
		int b1, b2, b3, b4;

		int i;
		// Handles only complete groups of three chars. Afterwards i points at the 0, 1 or 2 chars
		// left over.
		for (i = 0; (i + 2) < source.length(); i += 3)
		{
			c1 = source.charAt(i);
			c2 = source.charAt(i + 1);
			c3 = source.charAt(i + 2);

			// XXX: Assume characters take only one byte
			b1 = (c1 >> 2) & 0x3F;
			// Bits above the low 8 of a char are dropped. Example "Man" (0x4D 0x61 0x6E) gives 19,
			// 22, 5, 46, which encode to "TWFu".
			b2 = ((c1 << 4) & 0x30) + ((c2 >> 4) & 0x0F);
			b3 = ((c2 << 2) & 0x3C) + ((c3 >> 6) & 0x03);
			b4 = c3 & 0x3F;

			result += e2d(b1);
			result += e2d(b2);
			result += e2d(b3);
			result += e2d(b4);
		}

		// Encode partial triplet
		if (i + 1 < source.length())
		{
			c1 = source.charAt(i);
			c2 = source.charAt(i + 1);

			b1 = ((c1 >> 2) & 0x3F);
			b2 = ((c1 << 4) & 0x30) + ((c2 >> 4) & 0x0F);
			b3 = ((c2 << 2) & 0x3C);

			result += e2d(b1);
			result += e2d(b2);
			result += e2d(b3);
			result += "=";
		}
		else if (i < source.length())
		{
			c1 = source.charAt(i);

			b1 = ((c1 >> 2) & 0x3F);
			b2 = ((c1 << 4) & 0x30);

			result += e2d(b1);
			result += e2d(b2);
			result += "==";
		}

		return result;
	} // end of Base64.encode

	/**
	 * Decodes a Base64-like string.
	 *
	 * @param encoded
	 *            String to decode
	 * @return Decoded string
	 */
	public static String decode(String encoded)
	{
		String result = new String();

		int c1, c2, c3, c4;
		int b1, b2, b3;

		// Only whole groups of four are read; 1 to 3 trailing chars are ignored.
		for (int i = 0; (i + 3) < encoded.length(); i += 4)
		{
			c1 = d2e(encoded.charAt(i));
			c2 = d2e(encoded.charAt(i + 1));
			c3 = d2e(encoded.charAt(i + 2));
			c4 = d2e(encoded.charAt(i + 3));

			b1 = ((c1 << 2) & 0xFC);
			b1 += ((c2 >> 4) & 0x03);
			result += String.valueOf((char) b1);

			b2 = ((c2 << 4) & 0xF0);
			// Padding is tested on the raw char, because d2e maps '=' to 63, the same as '/'.
			if (encoded.charAt(i + 2) != '=')
			{
				b2 += ((c3 >> 2) & 0x0F);
				result += String.valueOf((char) b2);
			}

			b3 = ((c3 << 6) & 0xC0);
			if (encoded.charAt(i + 3) != '=')
			{
				b3 += ((c4 >> 0) & 0x3F);
				result += String.valueOf((char) b3);
			}
		}

		return result;
	} // end of Base64.decode

	/**
	 * Encodes a byte value (0-63).
	 *
	 * @param value
	 *            Byte value
	 * @return Encoded character
	 */
	private static String e2d(int value)
	{
		char c;
		if ((value >= 0) && (value < 26))
		{
			c = (char) (value + 'A');
		}
		else if ((value >= 26) && (value < 52))
		{
			c = (char) ((value - 26) + 'a');
		}
		else if ((value >= 52) && (value < 62))
		{
			c = (char) ((value - 52) + '0');
		}
		else if (value == 62)
		{
			c = '+';
		}
		else if (value == 63)
		{
			c = '/';
		}
		else
		{
			// Not reached by encode, since every value it passes is masked to 0..63.
			c = 0;
		}

		return String.valueOf(c);
	} // end of Base64.e2d

	/**
	 * Decode a character back into a byte value (0-63).
	 *
	 * @param c
	 *            Character
	 * @return Decoded byte value
	 */
	private static int d2e(char c)
	{
		if (c >= 'A' && c <= 'Z')
		{
			return c - 'A';
		}
		if (c >= 'a' && c <= 'z')
		{
			return (c - 'a') + 26;
		}
		if (c >= '0' && c <= '9')
		{
			return (c - '0') + 52;
		}
		if (c == '+')
		{
			return 62;
		}
		else
		{
			// '/', '=' and any other char all decode to 63.
			return 63;
		}
	} // end of d2e

	/**
	 * A unit test which encodes each command line entry. If no command line
	 * arguments, then nothing.
	 *
	 * @param args
	 *            Array of strings in the command line
	 */
	public static void main(String[] args)
	{
		for (int i = 0; i < args.length; i++)
		{
			System.out.println("\"" + args[i] + "\" = \"" + encode(args[i]) + "\"");
		}
	} // end of main
} // end of Base64
