package library;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Text button that performs like a hyperlink.
 * <p>
 * Usually used like an <b>Action</b> button in a dialog, but performs like a
 * <b>Hyperlink</b> would in a web page.  When clicked, opens a web page in the default web
 * browser.
 */

public class MyHyperlink extends JButton implements ActionListener {
    protected String _strURL;

    /**
     * The URL doubles as the visible text.
     */
    public MyHyperlink(String strURL) {
        this(strURL, strURL);
    }


    public MyHyperlink(String strURL, String strText) {
        super(strText);
        _strURL = strURL;
        addActionListener(this);
        // Turns the text red while the pointer is over it and restores the previous color on exit.
        addMouseListener(new RolloverAdapter(Color.RED));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFocusPainted(false);
        setForeground(Color.BLUE);
        MyToolkit.setFontLabel(this);

        // Undo the AbstractButton stuff
        setBorder(BorderFactory.createEmptyBorder());
        setBorderPainted(false);
        setContentAreaFilled(false);
        // LEADING follows component orientation, so the text starts on the right in right-to-left
        // layouts.
        setHorizontalAlignment(SwingConstants.LEADING); 
    }


    public void actionPerformed(ActionEvent e) {
        MyToolkit.openURL(_strURL);
    }


    /**
     * The underline is drawn by hand, one pixel above the font height, across the measured string
     * width. The empty border gives no insets, so the text starts at the left edge. Empty text
     * draws no line.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String s = getText();
        if (s.length() == 0) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        Rectangle2D r = fm.getStringBounds(getText(), g);
        g.drawLine((int) r.getMinX(), fm.getHeight()-1, (int) r.getMaxX(), fm.getHeight()-1);
    }

}
