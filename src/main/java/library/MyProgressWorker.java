/*
 * A background worker that disables its parent frame, sets a wait cursor on it and opens a
 * progress window. finished() reverses each of these steps.
 */
package library;

import java.awt.Cursor;

import javax.swing.JFrame;

import thirdparty.SwingWorker;

/**
 * A background thread worker object.  Creates a modal progress window when thread running.
 **/

public abstract class MyProgressWorker extends SwingWorker {
    protected boolean _bDone = false;
    protected MyProgressWindow _progress;
    protected JFrame _wndwParent;


    /**
     * A null parent is allowed: the window is then centred on the screen, and no frame is
     * disabled.
     */
    public MyProgressWorker(JFrame wndwParent) {
        _wndwParent = wndwParent;

        if (_wndwParent != null) {
            _wndwParent.setEnabled(false);
            _wndwParent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        _progress = new MyProgressWindow(_wndwParent);
    }


    public void finished() {
        _bDone = true;
        _progress.done();

        if (_wndwParent != null) {
            _wndwParent.setCursor(null);
            _wndwParent.setEnabled(true);
        }
    }
}
