/*
 * Sets up a basin with one recession-baseflow subbasin placed in Zone 2 of a two-zone
 * configuration, and a forecast that uses that configuration for baseflow with a factor of 2.0 on
 * Zone 2's first recession record. It deletes Zone 2 through the zones window, lets the engine's
 * serial queue and then the Swing queue drain, and checks the window's list, the configuration and
 * the forecast. It then saves, closes and reopens Creek.hms to check that the deletion was written
 * to disk.
 */
package hms.gui.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.data.DataManager;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.project.ComponentType;
import hms.util.EngineExecutors;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The zones window of a configuration deletes the chosen zone from the configuration and from the
 * forecast that adjusts it, also after a reopen.
 */
public class ZoneBasinWindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deleteButtonRemovesTheSelectedZone() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub-1", ComponentType.SUB_BASIN);
		((RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION)).setInitialBaseflow("1");
		ZoneConfiguration config = model.addConfiguration("Subbasins", "", ComponentType.SUB_BASIN);
		config.addZone(config.createZone("Zone 1", ""));
		config.addZone(config.createZone("Zone 2", ""));
		config.findZone("Zone 2").addElement("Sub-1");
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		forecast.setBaseflowZoneName("Subbasins");
		project.getForecastManager().addForecast(forecast);
		ModelParameter initial = (ModelParameter) forecast.getSubBasinRecords(config.findZone("Zone 2"), BaseflowMethod.RECESSION).get(0);
		forecast.setZoneAdjustment("Zone 2", initial, AdjustmentType.FACTOR, new HecDouble(2.0, 1));

		// The deletion warning is switched off so the Delete click needs no answer from a user.
		DataManager.getModel().setDisplayWarningDeletingElement(false);
		final ZoneBasinWindow window = new ZoneBasinWindow(null, basin, config);
		window.showWindow();
		// Polls every 100 ms until the list exists and the window is showing, because the Swing
		// task below selects in that list.
		while (window.zoneList == null || !window.isShowing()) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.zoneList.setSelectedValue("Zone 2", false);
				for (JButton b : buttons(window)) {
					// The label is compared with the key string itself, with no Messages lookup.
					if (b.getText().equals("ZoneConfigZonesMD_Delete")) {
						b.doClick();
					}
				}
			}
		});
		// Waiting on an empty task from the serial executor lets any work the delete placed on
		// that queue finish first, and the empty Swing task after it lets a list update posted
		// from that work run before the asserts.
		EngineExecutors.submitSerial(new Callable() {
			public Object call() {
				return null;
			}
		}).get();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(1, window.zoneList.getModel().getSize());
		assertNull(config.findZone("Zone 2"));
		assertTrue(forecast.getZoneAdjustments(BaseflowMethod.RECESSION, "Zone 2").isEmpty());
		window.closeWindow();
		basin.release();
		// Saving before the close is what lets the reopened project show the deletion.
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		basin = project.getBasinProxy("Basin 1");
		config = basin.getModel().getZoneConfiguration("Subbasins");
		assertEquals(1, config.getZones().size());
		assertNull(config.findZone("Zone 2"));
		forecast = project.getForecastManager().getForecastByName("Forecast 1");
		assertTrue(forecast.getZoneAdjustments(BaseflowMethod.RECESSION, "Zone 2").isEmpty());
		basin.release();
	}

	/**
	 * Walks the tree depth first and collects each JButton it meets. Because the button test comes
	 * before the container test, the children of a button are never searched.
	 */
	private static java.util.List<JButton> buttons(java.awt.Container root) {
		java.util.List<JButton> found = new java.util.ArrayList<JButton>();
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof JButton) {
				found.add((JButton) c);
			} else if (c instanceof java.awt.Container) {
				found.addAll(buttons((java.awt.Container) c));
			}
		}
		return found;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
