package hms.gui.deptharea;

import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.RunWizardDialog;
import hms.gui.explorer.ExplorerTreesTest;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Run Manager (Compute > Run Manager) makes a new simulation run with its New button.
 */
public class RunManagerNewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 60000)
	public void theRunManagersNewOpensTheRunWizard() throws Exception {
		ExplorerTreesTest.project(folder);
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openRunManagerDialog(null));
		ForecastEditorDialog manager = null;
		for (int i = 0; i < 100 && (manager = shown(ForecastEditorDialog.class)) == null; i++) {
			Thread.sleep(100);
		}
		ForecastEditorDialog runManager = manager;
		SwingUtilities.invokeAndWait(() -> newButton(runManager).doClick());
		RunWizardDialog wizard = null;
		for (int i = 0; i < 50 && (wizard = shown(RunWizardDialog.class)) == null; i++) {
			Thread.sleep(100);
		}
		assertTrue("no run wizard after New", wizard != null);
		RunWizardDialog shown = wizard;
		SwingUtilities.invokeAndWait(() -> shown.dispose());
	}

	private static JButton newButton(ForecastEditorDialog manager) {
		JButton[] found = { null };
		find(manager, found);
		return found[0];
	}

	private static void find(java.awt.Container c, JButton[] found) {
		for (java.awt.Component child : c.getComponents()) {
			if (found[0] == null && child instanceof JButton && hms.Messages.get("RMMD_New").equals(((JButton) child).getText())) {
				found[0] = (JButton) child;
			} else if (child instanceof java.awt.Container) {
				find((java.awt.Container) child, found);
			}
		}
	}

	private static <T> T shown(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}
}
