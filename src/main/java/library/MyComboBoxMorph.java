package library;

import javax.swing.JComboBox;

/**
 * A combo box that makes itself just wide enough to handle the widest item.
 * <p>
 * When you add items to the combo box yourself (instead of through the constructor), also call
 * <code>addItemCandidate(Object)</code> for each item to check it's length.
 **/

public class MyComboBoxMorph extends JComboBox {
    protected Object _objItemWidest = null;


    /**
     * Check an item's length and remember it if it is the widest so far.
     **/

    public void addItemCandidate(Object o) {
        if (_objItemWidest == null) {   // No items yet.  This one is the longest by definition
            _objItemWidest = o;
            return;
        }


        // Width is judged by toString() character count, not rendered pixels. On a tie the earlier
        // item stays the prototype.
        if (o.toString().length() > _objItemWidest.toString().length()) {
            _objItemWidest = o;
        }
    }


    /**
     * <code>JComboBox</code> uses this property to calculate the combo box' width.
     **/

    public Object getPrototypeDisplayValue() {
        // Until a candidate is added, JComboBox sizes itself the usual way.
        if (_objItemWidest == null) {
            return super.getPrototypeDisplayValue();
        }

        return _objItemWidest;
    }

}
