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
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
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
	 * steady-state variable trap then chosen, as in its Reservoir tab.
	 */
	private static ReservoirSedimentPanel sedimentTab(Basin2 basin) throws Exception {
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		ReservoirElement pond = (ReservoirElement) basin.getModel().getElement("Pond");
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].showElementTabs(pond, basin.getModel(), 0);
		});
		SwingUtilities.invokeAndWait(() -> pond.setSedimentMethod(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP));
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		int index = explorer[0].editorTabIndex(ExplorerPanel.RESERVOIR_SEDIMENT);
		return (ReservoirSedimentPanel) ((JScrollPane) explorer[0].detailTabs.getComponentAt(index)).getViewport().getView();
	}

	private static double[] pond(TimeSeriesTypeEnum type) {
		TimeSeriesContainer values = new TimeSeriesContainer();
		DataManager.getRunManager().findElement("Run 1", "Pond", false).findSeries(TimeSeriesType.getTimeSeriesType(type)).read(values, true);
		return values.values;
	}

	/**
	 * The water temperature typed in the Pond's sediment tab is saved and shown after a reopen, and
	 * the run traps part of the load: at each step the Pond's outflow load plus what its bed and its
	 * water gained is the 4.166667 t that came in.
	 */
	@Test
	public void aSteadyStateTrapSetUpInItsTabComputesAndTrapsWhatDoesNotLeave() throws Exception {
		File dir = folder.newFolder("S");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		((PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA 1", "", PairedDataType.ELEVATION_AREA_TABLE))
			.setValues(new HecDoubleArray(new double[] { 0.0, 10.0 }), new HecDoubleArray(new double[] { 10.0, 10.0 }));
		((PairedDataTable) DataManager.getPairedDataManager().createPairedData("EO 1", "", PairedDataType.STAGE_FLOW_TABLE))
			.setValues(new HecDoubleArray(new double[] { 0.0, 10.0 }), new HecDoubleArray(new double[] { 0.0, 100.0 }));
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
			out.write(BASIN);
		}
		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		Basin2 basin = project.getBasinProxy("Basin 1");
		ReservoirSedimentPanel tab = sedimentTab(basin);
		SwingUtilities.invokeAndWait(() -> {
			tab.temperatureField.setText("20");
			tab.checkValues();
		});
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		ReservoirSedimentPanel read = sedimentTab(project.getBasinProxy("Basin 1"));
		assertEquals(20.0, Double.parseDouble(read.temperatureField.getText()), 1e-9);
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		double[] load = pond(TimeSeriesTypeEnum.SEDIMENT_LOAD);
		double[] bed = pond(TimeSeriesTypeEnum.BOTTOM_SEDIMENT);
		double[] water = pond(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT);
		for (int i = 2; i <= 12; i++) {
			assertEquals(36500.0 / 8760.0, load[i] + bed[i] - bed[i - 1] + water[i] - water[i - 1], 1e-6);
		}
		assertTrue(load[12] > 0.5 && bed[12] > bed[2]);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
