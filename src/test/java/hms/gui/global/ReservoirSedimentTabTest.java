package hms.gui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ControlSpec;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Source-1 (8 m3/s, 36500 t a year) drains through the Pond, an elevation-area-outflow reservoir whose
 * sediment method is chosen to be the steady-state variable trap, to the Outlet, in 12 hourly steps.
 */
public class ReservoirSedimentTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String BASIN = "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\n"
		+ "Default Attributes:\n     Enable Sediment Routing: Yes\n     Sediment Grade Scale: AGU_20\n"
		+ "     Sediment Transport Potential: LAURSEN_COPELAND\n     Fall Velocity Method: RUBEY\nEnd:\n\n"
		+ "Source: Source-1\n     Downstream: Pond\n     Flow Method: CONSTANT_FLOW\n     Constant Flow: 8\n"
		+ "     End Flow Method:\n     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
		+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\nEnd:\n\n"
		+ "Reservoir: Pond\n     Downstream: Outlet\n     Route: Modified Puls\n     Routing Curve: Elevation-Area-Outflow\n"
		+ "     Initial Outflow Equals Inflow: Yes\n     Elevation-Area Table: EA 1\n     Elevation-Outflow Table: EO 1\n"
		+ "     Sediment Method: Pass-Through\n     End Sediment Method:\nEnd:\n\nSink: Outlet\nEnd:\n";

	/**
	 * The reservoir sediment tab of the Pond, its tabs shown as when its node is selected and the
	 * sediment method then chosen, as in its Reservoir tab.
	 */
	private static ReservoirSedimentPanel sedimentTab(Basin2 basin, ReservoirSedimentMethod method) throws Exception {
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		ReservoirElement pond = (ReservoirElement) basin.getModel().getElement("Pond");
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].showElementTabs(pond, basin.getModel(), 0);
		});
		SwingUtilities.invokeAndWait(() -> pond.setSedimentMethod(method));
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		int index = explorer[0].editorTabIndex(ExplorerPanel.RESERVOIR_SEDIMENT);
		return (ReservoirSedimentPanel) ((JScrollPane) explorer[0].detailTabs.getComponentAt(index)).getViewport().getView();
	}

	/** Sed 1, the sediment load gage: 1.0, 1.5, ... 7.0 t at 0000 ... 1200. */
	private static final double[] GAGE = { 1.0, 1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0, 5.5, 6.0, 6.5, 7.0 };

	private static double[] pond(TimeSeriesTypeEnum type) {
		return pond("Run 1", type);
	}

	private static double[] pond(String run, TimeSeriesTypeEnum type) {
		TimeSeriesContainer values = new TimeSeriesContainer();
		DataManager.getRunManager().findElement(run, "Pond", false).findSeries(TimeSeriesType.getTimeSeriesType(type)).read(values, true);
		return values.values;
	}

	/** Grade 1's sizes (mm) and percents finer, and the bottom (m) and area (1000 m2) of the Pond's EA 1. */
	private double[] sizes = { 0.001, 0.01, 0.1, 1.0 }, percents = { 30.0, 60.0, 90.0, 100.0 };
	private double bottom = 0.0, area = 10.0;
	private String basin = BASIN;
	/** Hours of Temp 1's 20 C values up to 1200: from 2300 the day before. */
	private int temperatureHours = 14;

	/** Makes the project, with the sediment gage Sed 1 entered by hand, and opens it again with the basin file. */
	private Project project() throws Exception {
		File dir = folder.newFolder("S");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(sizes), new HecDoubleArray(percents));
		((PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA 1", "", PairedDataType.ELEVATION_AREA_TABLE))
			.setValues(new HecDoubleArray(new double[] { bottom, bottom + 10.0 }), new HecDoubleArray(new double[] { area, area }));
		((PairedDataTable) DataManager.getPairedDataManager().createPairedData("EO 1", "", PairedDataType.STAGE_FLOW_TABLE))
			.setValues(new HecDoubleArray(new double[] { bottom, bottom + 10.0 }), new HecDoubleArray(new double[] { 0.0, 100.0 }));
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Sed 1", "", TimeSeriesGageType.SEDIMENT_LOAD);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("TONNES", false, 0);
		gage.addTimeWindow(gage.getRecord(), new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "1200"));
		gage.writeValues(new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "1200"), 60, new HecDoubleArray(GAGE));
		TimeSeriesGage temperature = DataManager.getTimeSeriesGageManager().addGage("Temp 1", "", TimeSeriesGageType.TEMPERATURE_GAGE);
		temperature.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		temperature.setUnits("DEG C", false, 0);
		HecTime from = new HecTime("01JAN2020", "1200");
		from.addMinutes(-60 * (temperatureHours - 1));
		double[] twenty = new double[temperatureHours];
		java.util.Arrays.fill(twenty, 20.0);
		temperature.addTimeWindow(temperature.getRecord(), from, new HecTime("01JAN2020", "1200"));
		temperature.writeValues(from, new HecTime("01JAN2020", "1200"), 60, new HecDoubleArray(twenty));
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(basin);
		}
		return Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
	}

	/**
	 * The water temperature typed in the Pond's sediment tab is saved and shown after a reopen, and
	 * the run traps part of the load: at each step the Pond's outflow load plus what its bed and its
	 * water gained is the 4.166667 t that came in.
	 */
	@Test
	public void aSteadyStateTrapSetUpInItsTabComputesAndTrapsWhatDoesNotLeave() throws Exception {
		Project project = project();
		File dir = new File(folder.getRoot(), "S");
		ReservoirSedimentPanel tab = sedimentTab(project.getBasinProxy("Basin 1"), ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP);
		SwingUtilities.invokeAndWait(() -> {
			tab.temperatureField.setText("20");
			tab.checkValues();
		});
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		ReservoirSedimentPanel read = sedimentTab(project.getBasinProxy("Basin 1"), ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP);
		assertEquals(20.0, Double.parseDouble(read.temperatureField.getText()), 1e-9);
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		double[] load = pond(TimeSeriesTypeEnum.SEDIMENT_LOAD);
		double[] bed = pond(TimeSeriesTypeEnum.BOTTOM_SEDIMENT);
		double[] water = pond(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT);
		for (int i = 2; i <= 12; i++) {
			assertEquals(36500.0 / 8760.0, load[i] + bed[i] - bed[i - 1] + water[i] - water[i - 1], 1e-6);
			// the water keeps what its storage (8000 m3) holds against the step's outflow (28800 m3)
			assertEquals(8000.0 / 28800.0, water[i] / load[i], 1e-6);
		}
		assertTrue(load[12] > 0.5 && bed[12] > bed[2]);
	}

	/**
	 * A water temperature gage of 20 C from an hour before the start, chosen in the Pond's sediment
	 * tab, gives the loads that 20 C typed there gives: the trap reads the gage's average over each
	 * step, the first one too.
	 */
	@Test
	public void aSteadyStateTrapReadsItsWaterTemperatureGage() throws Exception {
		aSteadyStateTrapReadsItsWaterTemperatureGageFrom(14);
	}

	/** The same with the gage's values beginning at the run's start: its first period is only part covered. */
	@Test
	public void aSteadyStateTrapReadsAWaterTemperatureGageThatBeginsAtTheStart() throws Exception {
		aSteadyStateTrapReadsItsWaterTemperatureGageFrom(13);
	}

	private void aSteadyStateTrapReadsItsWaterTemperatureGageFrom(int hours) throws Exception {
		temperatureHours = hours;
		Project project = project();
		ReservoirSedimentPanel tab = sedimentTab(project.getBasinProxy("Basin 1"), ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP);
		SwingUtilities.invokeAndWait(() -> {
			tab.gageCombo.setSelectedItem("Temp 1");
			tab.checkValues();
		});
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(new File(folder.getRoot(), "S"), "S.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		double[] load = pond(TimeSeriesTypeEnum.SEDIMENT_LOAD);
		assertEquals(2.877646, load[1], 1e-6);
		assertEquals(2.882283, load[12], 1e-6);
	}

	/**
	 * A Pond of 100000 m2 with its bottom at 100 m holds 0.8 m of water at 8 m3/s, through which one
	 * grade of 0.02-0.03 mm (all of it trapped) settles in under the hour (0.8 m / about 0.44 mm/s),
	 * so all that the trap holds goes to the bed each step; read as deep as the outflow (8), only
	 * the hour's share of the 10000 s the water stays, 0.36, would.
	 */
	@Test
	public void aSteadyStateTrapSettlesThroughThePoolsDepth() throws Exception {
		sizes = new double[] { 0.02, 0.03 };
		percents = new double[] { 0.0, 100.0 };
		bottom = 100.0;
		area = 100.0;
		Project project = project();
		ReservoirSedimentPanel tab = sedimentTab(project.getBasinProxy("Basin 1"), ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP);
		SwingUtilities.invokeAndWait(() -> {
			tab.temperatureField.setText("20");
			tab.checkValues();
		});
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(new File(folder.getRoot(), "S"), "S.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		double[] bed = pond(TimeSeriesTypeEnum.BOTTOM_SEDIMENT);
		for (int i = 2; i <= 12; i++) {
			assertEquals(36500.0 / 8760.0, bed[i] - bed[i - 1], 1e-6);
		}
	}

	/**
	 * A run that saves its state at 0600, inside its window, computes the trap as the run that saves
	 * none: the Pond's flows are read over the whole window when it is computed again after the save.
	 */
	@Test
	public void aSteadyStateTrapComputesInARunThatSavesItsStateInsideItsWindow() throws Exception {
		Project project = project();
		ReservoirSedimentPanel tab = sedimentTab(project.getBasinProxy("Basin 1"), ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP);
		SwingUtilities.invokeAndWait(() -> {
			tab.temperatureField.setText("20");
			tab.checkValues();
		});
		project.getRunManager().findRun("Run 1").setSaveStateName("State 1");
		project.getRunManager().findRun("Run 1").setSaveStateTime(new HecTime("01JAN2020", "0600"));
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(new File(folder.getRoot(), "S"), "S.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		double[] load = pond(TimeSeriesTypeEnum.SEDIMENT_LOAD);
		assertEquals(2.877646, load[1], 1e-6);
		assertEquals(2.882283, load[12], 1e-6);
	}

	/**
	 * The Pond starts empty and fills toward 8000 m3; Run 1 saves its state at 0600 and Run 2, from
	 * 0600 to 1200, starts from it: its pool storage, elevation and outflow, and the load its trap
	 * lets out, are Run 1's after 0600.
	 */
	@Test
	public void aReservoirStartedFromASavedStateContinuesTheRunThatSavedIt() throws Exception {
		basin = BASIN.replace("Initial Outflow Equals Inflow: Yes", "Initial Elevation: 0").replace("Sediment Method: Pass-Through",
			"Sediment Method: Steady-State Variable-Trap\n     Average Water Temperature: 20");
		Project project = project();
		project.getRunManager().findRun("Run 1").setSaveStateName("State 1");
		project.getRunManager().findRun("Run 1").setSaveStateTime(new HecTime("01JAN2020", "0600"));
		ControlSpec control = project.createNewControl("Control 2", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0600"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 1", "Control 2"));
		project.getRunManager().findRun("Run 2").setStartStateName("State 1");
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(new File(folder.getRoot(), "S"), "S.hms"), new HashMap());
		ModelElement.setComputeEnabled(true);
		project.getRunManager().setActiveRun("Run 1", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		project.getRunManager().setActiveRun("Run 2", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		for (TimeSeriesTypeEnum type : new TimeSeriesTypeEnum[] { TimeSeriesTypeEnum.STORAGE, TimeSeriesTypeEnum.RESERVOIR_ELEVATION, TimeSeriesTypeEnum.OUTFLOW }) {
			double[] run1 = pond("Run 1", type), run2 = pond("Run 2", type);
			for (int i = 0; i <= 6; i++) {
				assertEquals(run1[6 + i], run2[i], 1e-9);
			}
		}
		// the trap goes on from the suspended and available sediment saved (read back as float)
		double[] load1 = pond("Run 1", TimeSeriesTypeEnum.SEDIMENT_LOAD), load2 = pond("Run 2", TimeSeriesTypeEnum.SEDIMENT_LOAD);
		for (int i = 1; i <= 6; i++) {
			assertEquals(load1[6 + i], load2[i], 1e-6);
		}
	}

	/**
	 * The sediment load gage entered by hand and the gradation curve chosen in the Pond's sediment tab
	 * are saved and shown after a reopen, and the Pond releases the gage's load at every step.
	 */
	@Test
	public void aSpecifiedReleaseSetUpInItsTabReleasesTheGagesLoad() throws Exception {
		Project project = project();
		ReservoirSedimentPanel tab = sedimentTab(project.getBasinProxy("Basin 1"), ReservoirSedimentMethod.SPECIFIED_RELEASE);
		SwingUtilities.invokeAndWait(() -> {
			tab.gageCombo.setSelectedItem("Sed 1");
			tab.curveCombo.setSelectedItem("Grade 1");
			tab.checkValues();
		});
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(new File(folder.getRoot(), "S"), "S.hms"), new HashMap());
		ReservoirSedimentPanel read = sedimentTab(project.getBasinProxy("Basin 1"), ReservoirSedimentMethod.SPECIFIED_RELEASE);
		assertEquals("Sed 1", read.gageCombo.getSelectedItem());
		assertEquals("Grade 1", read.curveCombo.getSelectedItem());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		double[] load = pond(TimeSeriesTypeEnum.SEDIMENT_LOAD);
		for (int i = 1; i <= 12; i++) {
			assertEquals(GAGE[i], load[i], 1e-9);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
