package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import hms.Hms;
import hms.model.Project;
import hms.model.data.DataTypes;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run renamed in place in the compute tree, from its pop-up's Rename, takes the name typed in the
 * tree's name editor, cut at the name length limit; Escape leaves the old name.
 */
public class RunRenamedInPlaceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static JFrame window;

	private static ExplorerPanel explorer;

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> window.dispose());
		Hms.hmsEngine().closeProject();
	}

	/** Picks Rename on Run 1 in the compute tree, types the text and ends with the given key. */
	private static void rename(final Project project, final String text, final int end) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			explorer = new ExplorerPanel(null, null);
			explorer.loadProject(project);
			// typed keys reach only a field that shows
			window = new JFrame();
			window.add(explorer);
			window.pack();
			window.setVisible(true);
			explorer.tabbedPane.setSelectedIndex(1);
			JTree tree = explorer.getTree(1);
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Run 1")) {
					tree.setSelectionRow(i);
				}
			}
			explorer.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "run_rename"));
			JTextField field = (JTextField) ((Container) tree.getComponent(tree.getComponentCount() - 1)).getComponent(0);
			field.setText("");
			for (char c : text.toCharArray()) {
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
			if (end == KeyEvent.VK_ENTER) {
				field.postActionEvent();
			} else {
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, end, KeyEvent.CHAR_UNDEFINED));
				// the field goes from the tree as the edit ends, and loses the focus
				for (FocusListener l : field.getFocusListeners()) {
					l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
				}
			}
		});
	}

	@Test(timeout = 60000)
	public void typedNameIsCutAtTheLimit() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		int limit = DataTypes.NameDefaults.getMaxLength();
		rename(project, new String(new char[limit + 5]).replace('\0', 'R'), KeyEvent.VK_ENTER);
		assertNotNull(project.getRunManager().findRun(new String(new char[limit]).replace('\0', 'R')));
	}

	@Test(timeout = 60000)
	public void escapeKeepsTheOldName() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		rename(project, "Run Z", KeyEvent.VK_ESCAPE);
		assertNotNull(project.getRunManager().findRun("Run 1"));
		assertEquals(null, project.getRunManager().findRun("Run Z"));
	}

	@Test(timeout = 60000)
	public void emptyNameShowsTheNameTheRunIsGiven() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		rename(project, "", KeyEvent.VK_ENTER);
		assertNotNull(project.getRunManager().findRun("Run 3"));
		StringBuilder runs = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.tree.TreeNode group = explorer.findRunRootChild(hms.Messages.get("PE2_Runs"));
			for (int i = 0; i < group.getChildCount(); i++) {
				runs.append(ExplorerPanel.nameOf(group.getChildAt(i))).append(';');
			}
		});
		assertEquals("Run 2;Run 3;", runs.toString());
	}
}
