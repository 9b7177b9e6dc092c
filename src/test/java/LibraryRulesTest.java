import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import library.FileFilterCustom;
import library.MyComboBoxData;

/** MyComboBoxData's sorted insert and FileFilterCustom's accept. */
public class LibraryRulesTest {
	@Test
	public void sortedInsertIsCaseSensitiveAndKeepsEqualNamesInOrder() {
		MyComboBoxData cb = new MyComboBoxData();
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
		assertTrue(f.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(f.accept(new File("router.BIN")));
		assertFalse(f.accept(new File("router.txt")));
		assertFalse(f.accept(new File("bin")));
		assertFalse(f.accept(null));
	}
}
