/*
 * Checks four library rules against fixed inputs: sorted insertion into a combo box, the file
 * filter's accept, the single-line log format and the text area's maximum height.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

import library.FileFilterCustom;
import library.MyComboBoxData;
import library.MyTextOnlyArea;
import library.SingleLineFormatter;

/** MyComboBoxData's sorted insert, FileFilterCustom's accept, the log format and the text area's height. */
public class LibraryRulesTest {
	@Test
	public void sortedInsertIsCaseSensitiveAndKeepsEqualNamesInOrder() {
		MyComboBoxData cb = new MyComboBoxData();
		// Traced: b(1); a(2) goes before b; B(3) goes first because uppercase sorts before
		// lowercase; the second b(4) goes after the first b. The result is 3, 2, 1, 4.
		cb.addItemSorted("b", 1);
		cb.addItemSorted("a", 2);
		cb.addItemSorted("B", 3);
		cb.addItemSorted("b", 4);
		List<Object> data = new ArrayList<Object>();
		for (int i = 0; i < cb.getItemCount(); i++) {
			cb.setSelectedIndex(i);
			data.add(cb.getSelectedData());
		}
		assertEquals(List.of(3, 2, 1, 4), data);
	}

	@Test
	public void filterAcceptsDirectoriesAndItsExtensionInAnyCase() {
		FileFilterCustom f = new FileFilterCustom("bin", "Firmware");
		// The temp directory is accepted because it is a directory, whatever its name.
		assertTrue(f.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(f.accept(new File("router.BIN")));
		assertFalse(f.accept(new File("router.txt")));
		// A name that is only the extension, with no dot, is refused.
		assertFalse(f.accept(new File("bin")));
		assertFalse(f.accept(null));
	}

	@Test
	public void logRecordsWithoutClassMessageOrParameterValueAreStillWritten() {
		SingleLineFormatter f = new SingleLineFormatter();
		LogRecord r = new LogRecord(Level.INFO, "text");
		r.setSourceClassName(null);
		// With no class name, the class and method part is left out, leaving the level, a tab and
		// the message.
		assertEquals("INFO\ttext" + System.lineSeparator(), f.format(r));
		r = new LogRecord(Level.FINER, null);
		r.setSourceClassName("Telnet");
		r.setSourceMethodName("login");
		r.setParameters(new Object[] {null});
		// A null message prints as null, and so does a null parameter inside the brackets.
		assertEquals("FINER\tTelnet.login(null) null" + System.lineSeparator(), f.format(r));
	}

	@Test
	public void textAreaIsAsHighAsItsBorderAndBoldTextNeed() {
		MyTextOnlyArea a = new MyTextOnlyArea("Some help text", 3, 20);
		assertEquals(a.getPreferredSize().height, a.getMaximumSize().height);
	}
}
