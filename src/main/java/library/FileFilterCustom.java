package library;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This provides a filter for files that have a customized extension and
 * description.
 *
 */
public class FileFilterCustom
extends FileFilter
{
	/** Filename extension */
	protected String _strExtension;

	/** Description (e.g., "xyz files") */
	protected String _strDescription;

	/**
	 * Define a filter for files with a given extension.
	 *
	 * @param strExt
	 *            Filename extension
	 * @param strDesc
	 *            Description
	 */
	public FileFilterCustom(String strExt, String strDesc)
	{
		_strExtension = strExt;
		_strDescription = strDesc;
	}

	/**
	 * Returns true if file matches extension.
	 *
	 * @param f
	 *            File to check
	 * @return True if file has correct extension, false if not
	 */
	public boolean accept(File f)
	{
		if (f == null)
		{
			return false;
		}

		// Directories are always accepted so the chooser can still navigate into them.
		if (f.isDirectory())
		{
			return true;
		}

		String strExt = MyToolkit.getExtension(f.getName());

		// A file with no extension (null) is rejected. Otherwise the stored extension must equal
		// getExtension's result exactly.
		return ((strExt != null) && _strExtension.equals(strExt));
	}

	/**
	 * Returns user-friendly description.
	 *
	 * @return User-friendly description
	 */
	public String getDescription()
	{
		return _strDescription;
	}
} // end of FileFilterCustom
