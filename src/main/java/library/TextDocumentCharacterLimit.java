package library;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that holds at most a given number of characters. Input past the limit is
 * refused.
 */
public class TextDocumentCharacterLimit extends PlainDocument
{
	/** Maximum number of characters */
	protected int _nMaxChars;

	public TextDocumentCharacterLimit(int nMaxChars)
	{
		_nMaxChars = nMaxChars;
	}

	/**
	 * Limit the number of characters a text field accepts.
	 *
	 * @param field
	 *            Text field to limit
	 * @param nMaxChars
	 *            Maximum number of characters
	 */
	public static void limitCharacters(JTextField field, int nMaxChars)
	{
		field.setDocument(new TextDocumentCharacterLimit(nMaxChars));
	}

	public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException
	{
		if (str == null)
		{
			return;
		}

		// Only the characters that still fit are inserted.
		int nRoom = _nMaxChars - getLength();
		if (nRoom <= 0)
		{
			return;
		}
		super.insertString(offs, str.length() > nRoom ? str.substring(0, nRoom) : str, a);
	}
}
