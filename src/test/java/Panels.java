import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/** Test helper: reads and finds components of the program's panels by their visible text. */
public class Panels {
	/** The texts of every label and text component in the tree, in tree order. */
	public static List<String> texts(Container c) {
		List<String> l = new ArrayList<String>();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText() != null) l.add(((JLabel) child).getText().trim());
			if (child instanceof JTextComponent) l.add(((JTextComponent) child).getText().trim());
			if (child instanceof Container) l.addAll(texts((Container) child));
		}
		return l;
	}

	/** The value shown beside the label with this text, e.g. the speed beside "Download speed:". */
	public static JComponent field(Container c, String label) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText().equals(label)) {
				return (JComponent) ((JLabel) child).getLabelFor();
			}
			if (child instanceof Container) {
				JComponent f = field((Container) child, label);
				if (f != null) return f;
			}
		}
		return null;
	}

	public static String value(Container c, String label) {
		JComponent f = field(c, label);
		return (f instanceof JLabel ? ((JLabel) f).getText() : ((JTextComponent) f).getText()).trim();
	}

	public static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && ((AbstractButton) child).getText().equals(text)) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
