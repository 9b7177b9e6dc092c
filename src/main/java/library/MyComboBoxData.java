package library;

import javax.swing.JComboBox;

/**
 * This class provides a container for a list of items in a combobox. The
 * difference with this combobox is that each entry has a data object
 * associated to it.
 *
 */
public class MyComboBoxData
extends JComboBox
{
	/**
	 * Appends at the end with no sorting; the image filename is null.
	 */
	public void addItem(String strName, Object data)
	{
		addItem(strName, data, null);
	}

	public void addItem(String strName, Object data, String strImageFilename)
	{
		MyLogger.get().finest(
			"Adding item \"" + strName + "\".");

		addItem(new MyComboBoxItemData(strName, data, strImageFilename));
	} // end of addItem

	public void addItemSorted(String strName, Object data)
	{
		addItemSorted(strName, data, null);
	}

	public void addItemSorted(String strName, Object data,
		String strImageFilename)
	{
		MyComboBoxItemData item = new MyComboBoxItemData(strName, data,
			strImageFilename);

		// Inserts before the first item whose text sorts after strName, so equal names keep their
		// insertion order. compareTo is case-sensitive, so "Z" sorts before "a". The list stays
		// sorted only if every item is added this way.
		for (int i = 0; i < getItemCount(); i++)
		{
			String strNameInList = getItemAt(i).toString();
			if (strName.compareTo(strNameInList) < 0)
			{
				MyLogger.get().finest(
					"Inserting item \"" + strName + "\" before \"" + strNameInList + "\".");
				insertItemAt(item, i);
				return;
			}
		}

		MyLogger.get().finest(
			"Adding item \"" + strName + "\".");
		addItem(item);
	} // end of addItemSorted

	public void setSelectedData(Object data)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			// Every item must be a MyComboBoxItemData, or this cast throws.
			MyComboBoxItemData item = (MyComboBoxItemData) getItemAt(i);
			// data must not be null. The first match wins, and if none matches the selection is
			// left unchanged.
			if (data.equals(item.getData()))
			{
				setSelectedIndex(i);
				return;
			}
		}

		MyLogger.get().warning(
			"Unable to select " + data.toString());
	}

	public Object getSelectedData()
	{
		MyComboBoxItemData item = (MyComboBoxItemData) getSelectedItem();
		// Throws when nothing is selected, because getSelectedItem() then returns null.
		return item.getData();
	}
} // end of MyComboBoxData
