package library;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class displays the application's log on the screen. The log may
 * be saved to a text file.
 *
 */
public class LogWindow
extends JFrame
implements ActionListener
{
	/** Window that displays lines of text */
	JTextArea _lines;

	/** File dialog */
	JFileChooser _dlg;

	/**
	 * Initialize frame with log window
	 *
	 * @param strTitle
	 *            Window title
	 * @param cx
	 *            Window width
	 * @param cy
	 *            Window height
	 */
	public LogWindow(String strTitle, int cx, int cy)
	{
		super(strTitle);

		_lines = new JTextArea();
		_dlg = new JFileChooser();

		try
		{
			// Modal dialogs of this application do not block the log window, so it stays usable
			// while one is open. Runtimes without Dialog.ModalExclusionType throw
			// NoClassDefFoundError, and the window is then built without it.
			setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		}
		catch (final NoClassDefFoundError ex)
		{
			// Modal exclusion unavailable on this runtime
		}
		// Closing the log window ends the whole application.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(cx, cy);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		_lines.setFont(new Font("Monospaced", Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(_lines));

		Box boxButtons = Box.createHorizontalBox();
		boxButtons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JButton btnSave = new JButton("Save");
		btnSave.setActionCommand("SAVE");
		btnSave.setMnemonic('S');
		btnSave.addActionListener(this);
		boxButtons.add(btnSave);

		boxButtons.add(Box.createHorizontalGlue());

		JButton btnClear = new JButton("Clear");
		btnClear.setActionCommand("CLEAR");
		btnClear.setMnemonic('C');
		btnClear.addActionListener(this);
		boxButtons.add(btnClear);

		getContentPane().add(boxButtons);

		// The window is shown as soon as it is built.
		setVisible(true);
	}

	/**
	 * Append text to window
	 *
	 * @param s
	 *            Text to append
	 */
	public void append(String s)
	{
		// No newline is added; callers must supply their own line breaks.
		_lines.append(s);
		validate();
	}

	/**
	 * Processes user's button selection.
	 *
	 * @param e
	 *            Event data
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("SAVE"))
		{
			saveLog();
		}
		else if (e.getActionCommand().equals("CLEAR"))
		{
			clearLog();
		}
	}

	/**
	 * Saves the log contents to a file.
	 */
	protected void saveLog()
	{
		try
		{
			// HeadlessException is thrown when no display is available; saving is then silently
			// skipped.
			int r = _dlg.showSaveDialog(this);
			if (r != JFileChooser.APPROVE_OPTION)
			{
				return;
			}
		}
		catch (HeadlessException ex)
		{
			return;
		}

		File f = _dlg.getSelectedFile();

		// FileWriter replaces any existing file and writes in the platform's default encoding.
		try (BufferedWriter fout = new BufferedWriter(new FileWriter(f)))
		{
			fout.write(_lines.getText());
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Clears the log contents.
	 */
	protected void clearLog()
	{
		_lines.setText("");
	}
} // end of LogWindow
