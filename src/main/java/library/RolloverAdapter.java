package library;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * A mouse listener to change text color on rollover.  Use when the text has no foreground graphics
 * with which to provide visual feedback.
 **/

public class RolloverAdapter extends MouseInputAdapter {
    protected Color _clrNormal;
    protected final Color _clrRollover;

    public RolloverAdapter(Color c) {
        _clrRollover = c;
    }


    public void mouseEntered(MouseEvent e) {
        JComponent c = (JComponent) e.getComponent();
        // The color is saved on each entry, so exit restores whatever was set, such as
        // MyHyperlink's blue. The event source must be a JComponent.
        _clrNormal = c.getForeground();
        c.setForeground(_clrRollover);
    }


    public void mouseExited(MouseEvent e) {
        JComponent c = (JComponent) e.getComponent();
        c.setForeground(_clrNormal);
    }

}
