package library;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders each {@link MyComboBoxItemData} row of a combo box as its icon, if it has one, followed
 * by its text, in the list's selection colours.
 **/

public class MyComboBoxRendererIconText extends DefaultListCellRenderer {
    protected float _fPointSize;


    /**
     * @param iPointSize    Point size of the row text.
     **/

    public MyComboBoxRendererIconText(int iPointSize) {
        _fPointSize = iPointSize;
    }


    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setFont(list.getFont().deriveFont(_fPointSize));

        if (value instanceof MyComboBoxItemData) {
            setIcon(((MyComboBoxItemData) value).getImage());
        }

        return this;
    }

}
