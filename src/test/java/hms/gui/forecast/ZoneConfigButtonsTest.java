/*
 * Drives a basin's zone configurations controller in two tests, each on a fresh engine and
 * project. The first test selects "Subbasins" out of two configurations and clicks Delete. After
 * the serial executor and the Swing queue drain, it checks that both the model and the list keep
 * only "Others". The second test starts with "Zone Configuration 1" already taken, opens the New
 * dialog and clicks its Create button. After the serial queue drains, it checks that "Zone
 * Configuration 2" exists.
 */
package hms.gui.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import hms.Hms;
import hms.Messages;
import hms.gui.NewZoneConfigDialog;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.util.EngineExecutors;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Delete button of a basin's zone configurations dialog removes the selected configuration
 * from the basin model and from the dialog's list; the New dialog offers a free configuration
 * name, and Create adds the configuration under it.
 */
public class ZoneConfigButtonsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deleteButtonRemovesTheSelectedConfiguration() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.addElement("Sub-1", ComponentType.SUB_BASIN);
		model.addConfiguration("Subbasins", "", ComponentType.SUB_BASIN);
		model.addConfiguration("Others", "", ComponentType.SUB_BASIN);
		DataManager.getModel().setDisplayWarningDeletingElement(false);
		final ZonePanelController dialog = new ZonePanelController(basin);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.zoneList.setSelectedValue("Subbasins", false);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.deleteButton.doClick();
			}
		});
		// The empty serial task returns only after the delete's queued engine work, and the empty
		// Swing task after it lets the list refresh before its size is read.
		EngineExecutors.submitSerial(new Callable() {
			public Object call() {
				return null;
			}
		}).get();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertNull(model.getZoneConfiguration("Subbasins"));
		assertEquals(1, dialog.zoneList.getModel().getSize());
		assertEquals("Others", dialog.zoneList.getModel().getElementAt(0));
		dialog.dispose();
		basin.release();
	}

	@Test
	public void newDialogCreatesAConfigurationUnderAFreeName() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "the creek", false);
		BasinModel model = basin.getModel();
		model.addConfiguration("Zone Configuration 1", "", ComponentType.SUB_BASIN);
		final ZonePanelController dialog = new ZonePanelController(basin);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.openNewZone();
			}
		});
		// runs inside the shown New dialog's own event loop
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Only a NewZoneConfigDialog that is showing is searched, so a hidden one left in
				// the window list is skipped.
				for (Window w : Window.getWindows()) {
					if (w instanceof NewZoneConfigDialog && w.isShowing()) {
						create(w);
					}
				}
			}
		});
		// Create's engine work is done once this empty serial task returns; no Swing round trip
		// follows, since only the model is checked.
		EngineExecutors.submitSerial(new Callable() {
			public Object call() {
				return null;
			}
		}).get();
		// With "Zone Configuration 1" taken, the name the New dialog offers and Create keeps is
		// "Zone Configuration 2".
		assertNotNull(model.getZoneConfiguration("Zone Configuration 2"));
		dialog.dispose();
		basin.release();
	}

	/**
	 * Searches depth first and clicks every button whose text equals the Create message; a button
	 * with any other text is still searched as a container, while a matching one is clicked and
	 * not searched further.
	 */
	private static void create(java.awt.Component c) {
		if (c instanceof AbstractButton && Messages.getString("NewZoneConfig_Create").equals(((AbstractButton) c).getText())) {
			((AbstractButton) c).doClick();
		} else if (c instanceof java.awt.Container) {
			for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
				create(child);
			}
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
