package library;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * A bordered, word-wrapping, non-focusable text area for displaying text only.
 **/

public class MyTextOnlyArea extends JTextArea {

    public MyTextOnlyArea(int nRows, int nCols) {
        this("", nRows, nCols);
    }


    public MyTextOnlyArea(String strText, int nRows, int nCols) {
        super(strText, nRows, nCols);
        setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                    BorderFactory.createEmptyBorder(6, 6, 6, 6)));
        setLineWrap(true);
            setWrapStyleWord(true);
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setFont(new Font("SansSerif", Font.BOLD, 12));
        setFocusable(false);                        // Need so won't steal focus
        // The cap uses the preferred height with the border and bold font above.
        MyToolkit.lockPreferredHeight(this);
    }
}
