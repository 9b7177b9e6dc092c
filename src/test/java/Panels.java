import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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

	/** The first component in the tree, depth first, that passes the test. */
	public static Component find(Container c, Predicate<Component> test) {
		for (Component child : c.getComponents()) {
			if (test.test(child)) return child;
			if (child instanceof Container) {
				Component found = find((Container) child, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The first component of the class in the tree. */
	public static <T> T find(Container c, Class<T> cls) {
		return cls.cast(find(c, cls::isInstance));
	}

	/** The value shown beside the label with this text, e.g. the speed beside "Download speed:". */
	public static JComponent field(Container c, String label) {
		JLabel l = (JLabel) find(c, x -> x instanceof JLabel && label.equals(((JLabel) x).getText()));
		return l == null ? null : (JComponent) l.getLabelFor();
	}

	public static String value(Container c, String label) {
		JComponent f = field(c, label);
		return (f instanceof JLabel ? ((JLabel) f).getText() : ((JTextComponent) f).getText()).trim();
	}

	public static AbstractButton button(Container c, String text) {
		return (AbstractButton) find(c, x -> x instanceof AbstractButton && ((AbstractButton) x).getText().equals(text));
	}
}
