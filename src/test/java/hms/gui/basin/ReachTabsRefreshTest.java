/*
 * Checks that a reach's editor tabs, opened through the explorer, show model changes made after
 * the tabs appear. Each test calls reach() for a new project holding reach R1, then tab() to build
 * an explorer and take the panel of the wanted class from its detail tabs. The test then changes
 * the router values, name, sediment settings or paired data, and calls settle() before reading the
 * panel's fields. reach() stores the basin in the model field that tab() and the tests read, so it
 * must run first.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.WatPluginExample;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.RouteMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reach's tabs show what changed in the reach since they opened, through the panels' queued
 * tasks and listeners.
 */
public class ReachTabsRefreshTest {

	/**
	 * A new folder for each test, so every test's project is created from nothing.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by reach() and read by tab() and the sediment tests, so it holds the basin of the latest
	 * reach() call.
	 */
	private BasinModel model;

	@Test
	public void kinematicWaveRouteTabShowsTheReachValuesAndNewName() throws Exception {
		Reach reach = reach();
		// Cast because the test sets the kinematic wave length and energy slope on the selected
		// router.
		KinematicWaveRoute route = (KinematicWaveRoute) reach.selectRouter(RouteMethod.KINEMATIC_WAVE_ROUTE);
		KWReachPanel tab = tab(reach, KWReachPanel.class);
		route.setLength(new HecDouble(2000));
		route.setEnergySlope(new HecDouble(0.002));
		// as the explorer refreshes the tab when a value typed in it is refused
		SwingUtilities.invokeAndWait(() -> tab.refresh());
		// Renamed after the refresh, so the name label must also follow a change made once the
		// refresh has run.
		reach.setName("R9");
		// Lets queued listener updates run on the event thread before the fields are read off this
		// thread.
		settle();
		assertEquals("2000.0", tab.lengthField.getText());
		assertEquals("0.002", tab.slopeField.getText());
		assertEquals("R9", tab.nameLabel.getText());
	}

	@Test
	public void sedimentTabOffersAGradationCurveMadeWhileItIsOpen() throws Exception {
		Reach reach = reach();
		model.getComputeSettings().setSedimentEnabled(true);
		reach.selectSedimentRouter(SedimentRouteMethod.NONE);
		SedimentInputPanel tab = tab(reach, SedimentInputPanel.class);
		DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		settle();
		// The box holds two entries, and the curve created while the tab was open sits at index 1,
		// after entry 0.
		assertEquals(2, tab.initGradeCurveBox.getModel().getSize());
		assertEquals("Grade 1", tab.initGradeCurveBox.getModel().getElementAt(1));
	}

	@Test
	public void sedimentTabsShowAnAverageWaterTemperatureSetWhileTheyAreOpen() throws Exception {
		Reach linear = reach();
		// One reach per sediment method, because each method's tab is a different panel class with
		// its own temperature field.
		Reach swat = (Reach) model.addElement("R2", ComponentType.REACH);
		Reach none = (Reach) model.addElement("R3", ComponentType.REACH);
		model.getComputeSettings().setSedimentEnabled(true);
		linear.selectSedimentRouter(SedimentRouteMethod.LINEAR_RESERVOIR);
		swat.selectSedimentRouter(SedimentRouteMethod.SWAT);
		none.selectSedimentRouter(SedimentRouteMethod.NONE);
		SedimentElementPanel linearTab = tab(linear, SedimentElementPanel.class);
		SedimentPanel swatTab = tab(swat, SedimentPanel.class);
		SedimentInputPanel noneTab = tab(none, SedimentInputPanel.class);
		// The same value "17" is set on all three reaches only after their tabs exist, so the tabs
		// must pick it up through their listeners.
		linear.getSediment().setAverageWaterTemp("17");
		swat.getSediment().setAverageWaterTemp("17");
		none.getSediment().setAverageWaterTemp("17");
		settle();
		assertEquals("17", linearTab.tempAverageField.getText());
		assertEquals("17", swatTab.tempAvgField.getText());
		assertEquals("17", noneTab.tempAverageField.getText());
	}

	/** Reach R1 of a new project's basin. */
	private Reach reach() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		// Basin 1 comes from the example models added here, and reach() then adds R1 to it.
		WatPluginExample.addModels(project);
		model = project.getBasinProxy("Basin 1").getModel();
		model.addElement("R1", ComponentType.REACH);
		return (Reach) model.getElement("R1");
	}

	/** The reach's tab of the given type, as a click on its node shows it. */
	private <P> P tab(Reach reach, Class<P> type) throws Exception {
		// A one-element array, because the lambda run on the event thread cannot assign a local
		// variable.
		Object[] tab = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.loadProject(Hms.hmsEngine().project());
			explorer.showElementTabs(reach, model, 0);
			for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				// Keeps the last tab whose view is of the requested class; if none matches, the
				// result stays null and type.cast(null) returns null.
				tab[0] = type.isInstance(view) ? view : tab[0];
			}
		});
		// Lets any setup that the new panels queued on the event thread finish before the caller
		// changes the model.
		settle();
		return type.cast(tab[0]);
	}

	/**
	 * Five rounds of a 100 ms sleep followed by an empty invokeAndWait, about half a second in
	 * all. Each empty task returns only after every event queued ahead of it has run, and the
	 * sleeps give tasks queued from other threads time to arrive.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/**
	 * Runs after every test, including failed ones, so no project stays open into the next test.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
