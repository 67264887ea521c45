/*
 * Checks that a met model's option panels follow changes made to the model and to the data manager
 * after the panels are built. The inverse-distance precipitation panel must show the new units on
 * its search distance label after the unit system changes. The gridded Penman-Monteith parameter
 * panel must keep the user's unsaved grid picks, still marked modified, after more grids are
 * added. settle() drains the Swing queue so that updates posted by these changes have landed
 * before the assertions.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipInverseDistance;
import hms.model.met.precip.PrecipMethod;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A meteorologic model's option tabs follow what changes while they are open, and keep a choice
 * the user has not saved yet.
 */
public class MetOptionsRefreshTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts the engine, creates project Creek in a fresh temporary folder and returns the
	 * acquired Meteorology of a new met model "Met 1".
	 */
	private Meteorology met() throws Exception {
		new Hms(true, true);
		return Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "")
				.createNewMet("Met 1", "", false).acquireData();
	}

	/**
	 * Two empty calls: the first runs everything already queued, and the second runs events that
	 * those events posted in turn.
	 */
	private static void settle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void searchDistanceShowsTheUnitsOfANewUnitSystem() throws Exception {
		Meteorology met = met();
		PrecipInverseDistance precip = (PrecipInverseDistance) met.setPrecipMethod(PrecipMethod.INVERSE_DISTANCE);
		precip.setSearchDistance(new HecDouble(10));
		PrecipOptionsPanel[] tab = new PrecipOptionsPanel[1];
		SwingUtilities.invokeAndWait(() -> tab[0] = new PrecipOptionsPanel(met));
		// Flips unit system 1 to 2 and any other value to 1, so the search distance is shown in
		// other units after the call.
		met.setUnitSystem(met.getUnitSystem() == 1 ? 2 : 1);
		settle();
		// The expected units are read from the model after the switch, so the test follows the
		// model's own conversion rather than a fixed unit name.
		String units = precip.getSearchDistance().getUnits();
		// The label text is passed as the message, so a failure shows what the panel actually
		// displayed.
		assertTrue(tab[0].searchLabel.getText(), tab[0].searchLabel.getText().endsWith("(" + units + ")"));
	}

	@Test
	public void gridsPickedStayUnsavedWhenGridsAreAdded() throws Exception {
		Meteorology met = met();
		met.setEvapotranspiration(EvapotransMethod.GRIDDED_PENMAN_MONTEITH);
		DataManager.getParameterGridManager().createGrid("Temp 1", "", ParameterGridType.TEMPERATURE);
		DataManager.getParameterGridManager().createGrid("Wind 1", "", ParameterGridType.WIND_SPEED);
		DataManager.getParameterGridManager().createGrid("Hum 1", "", ParameterGridType.HUMIDITY);
		ParameterPanel[] tab = new ParameterPanel[1];
		// The panel is built after the three grids exist, so its combos can list them for the
		// picks below.
		SwingUtilities.invokeAndWait(() -> tab[0] = new ParameterPanel(met));
		settle();
		SwingUtilities.invokeAndWait(() -> {
			tab[0].temperatureGrid.setSelectedItem("Temp 1");
			tab[0].windSpeedGrid.setSelectedItem("Wind 1");
			tab[0].dewPointGrid.setSelectedItem("Temp 1");
			tab[0].humidityGrid.setSelectedItem("Hum 1");
		});
		// A second grid of each type is added after the picks, and the panel has to refresh its
		// lists without dropping them.
		DataManager.getParameterGridManager().createGrid("Temp 2", "", ParameterGridType.TEMPERATURE);
		DataManager.getParameterGridManager().createGrid("Wind 2", "", ParameterGridType.WIND_SPEED);
		DataManager.getParameterGridManager().createGrid("Hum 2", "", ParameterGridType.HUMIDITY);
		settle();
		// Only the humidity pick is checked by value; isModified on all four combos shows the
		// picks are still pending and not yet applied.
		assertEquals("Hum 1", tab[0].humidityGrid.getSelectedItem());
		assertTrue(tab[0].humidityGrid.isModified());
		assertTrue(tab[0].temperatureGrid.isModified());
		assertTrue(tab[0].windSpeedGrid.isModified());
		assertTrue(tab[0].dewPointGrid.isModified());
	}

	@After
	public void close() {
		Hms.hmsEngine().closeProject();
	}
}
