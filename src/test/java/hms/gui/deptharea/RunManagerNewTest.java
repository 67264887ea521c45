/*
 * Launches the interface on the shared test project, opens a manager window, clicks its New button
 * found by its localized label, and asserts that a wizard of the expected type shows. Both tests
 * go through newOpensTheWizard, passing the manager's window class, the message key of New, the
 * wizard's class and the call that opens the manager.
 */
package hms.gui.deptharea;

import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.RunWizardDialog;
import hms.gui.UncertaintyWizard;
import hms.gui.explorer.ExplorerTreesTest;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Run Manager (Compute > Run Manager) and the uncertainty analysis manager make a new run or
 * analysis with their New button.
 */
public class RunManagerNewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The project is closed even if shutting the interface down throws.
	 */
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
		newOpensTheWizard(ForecastEditorDialog.class, "RMMD_New", RunWizardDialog.class,
				() -> Hms.hmsDialogManager().openRunManagerDialog(null));
	}

	@Test(timeout = 60000)
	public void theUncertaintyManagersNewOpensTheUncertaintyWizard() throws Exception {
		newOpensTheWizard(SummaryDialog.class, "UAMD_New", UncertaintyWizard.class,
				() -> Hms.hmsDialogManager().openUncertaintyManagerDialog(null));
	}

	private void newOpensTheWizard(Class<? extends Window> managerType, String newKey, Class<? extends Window> wizardType,
			Runnable open) throws Exception {
		ExplorerTreesTest.project(folder);
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		// The manager is opened on the event thread.
		SwingUtilities.invokeAndWait(open);
		Window manager = null;
		// Up to about 10 seconds; if the manager never shows, manager stays null and the button
		// search fails.
		for (int i = 0; i < 100 && (manager = shown(managerType)) == null; i++) {
			Thread.sleep(100);
		}
		JButton newButton = newButton(manager, newKey);
		SwingUtilities.invokeAndWait(() -> newButton.doClick());
		Window wizard = null;
		// Up to about 5 seconds for the wizard before the assertion.
		for (int i = 0; i < 50 && (wizard = shown(wizardType)) == null; i++) {
			Thread.sleep(100);
		}
		assertTrue("no wizard after New", wizard != null);
		Window shown = wizard;
		// The wizard is disposed on the event thread, so it is not left showing.
		SwingUtilities.invokeAndWait(() -> shown.dispose());
	}

	private static JButton newButton(java.awt.Container manager, String key) {
		JButton[] found = { null };
		find(manager, key, found);
		return found[0];
	}

	/**
	 * The first match is kept: once found[0] is set, no later button replaces it, though the walk
	 * still goes down into the remaining containers.
	 */
	private static void find(java.awt.Container c, String key, JButton[] found) {
		for (java.awt.Component child : c.getComponents()) {
			if (found[0] == null && child instanceof JButton && hms.Messages.get(key).equals(((JButton) child).getText())) {
				found[0] = (JButton) child;
			} else if (child instanceof java.awt.Container) {
				find((java.awt.Container) child, key, found);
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
