/*
 * Checks that the reach dispersion choice made in the Water Quality tab survives a save and reopen
 * and changes the computed CBOD. open() creates a project through the engine's managers and closes
 * it. It then overwrites the basin file with the text from basin(), which turns on sediment and
 * quality routing, and reopens the project. tab() shows Reach-1 in an explorer and finds its
 * ReachPanel. The test edits that panel on the Swing thread and commits it as the explorer would,
 * then saves and reopens. It checks the fields again, computes Run 1 and reads Reach-1's CBOD
 * series from the run's DSS file.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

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
 * A reach's dispersion coefficient chosen and typed in its Water Quality tab is saved and disperses
 * the run: Source-1 (5 m3/s, CBOD 4.0 mg/L, a clay and silt load) into the 2 km Muskingum-Cunge
 * reach Reach-1 holding CBOD 2.0 mg/L at the start.
 */
public class ReachDispersionTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;

	/**
	 * Source-1 gives a constant 5 m3/s, an annual sediment load on Grade 1 and uniform
	 * concentrations. Reach-1 is a 2000 m trapezoid with Fischer sediment routing and NSM quality.
	 * Its dispersion starts at Zero, so the tab's choice is the only change made to it.
	 */
	private static String basin() {
		String text = "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\nDefault Attributes:\n     Enable Sediment Routing: Yes\n"
			+ "     Sediment Grade Scale: AGU_20\n     Sediment Transport Potential: LAURSEN_COPELAND\n     Fall Velocity Method: RUBEY\n"
			+ "     Enable Quality Routing: Yes\nEnd:\n\nSource: Source-1\n     Downstream: Reach-1\n     Flow Method: CONSTANT_FLOW\n"
			+ "     Constant Flow: 5\n     End Flow Method:\n     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
			+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\n     Water Quality: UNIFORM\n";
		// Collects the reach's initial concentrations while the loop writes the source's, because
		// the two lists belong in different blocks of the file.
		String reach = "";
		for (String name : new String[] { "Nitrite", "Nitrate", "Ammonia", "Organic Nitrogen", "Inorganic Phosphorus",
				"Organic Phosphorus", "Carbon BOD", "Chlorophyll A", "Dissolved Oxygen" }) {
			// Carbon BOD is 4.0 at the source and 2.0 in the reach at the start, while every other
			// constituent is 1.0 in both. CBOD is therefore the constituent whose values differ
			// between inflow and reach.
			text += "     " + name + " Concentration: " + (name.equals("Carbon BOD") ? "4.0" : "1.0") + "\n";
			reach += "     Initial " + name + " Concentration: " + (name.equals("Carbon BOD") ? "2.0" : "1.0") + "\n";
		}
		text += "     End Water Quality:\nEnd:\n\nReach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n"
			+ "     Channel: Trapezoid\n     Length: 2000.0\n     Energy Slope: 0.001\n     Mannings n: 0.04\n     Bottom Width: 10.0\n"
			+ "     Side Slope: 2.0\n     Channel Loss: None\n     Route Sediment: Yes\n     Sediment Bed Depth: 1\n     Sediment Bed Width: 10\n"
			+ "     Active Bed Depth Factor: 3\n     Gradation Curve Name: Grade 1\n     Deposition Limit Method: NONE\n"
			+ "     Erosion Limit Method: NONE\n     Sediment Route Method: FISCHER\n";
		// Each of the six grain classes gets the same block, a dispersion coefficient of 0.5 and a
		// travel time of 1.0.
		for (String name : new String[] { "Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder" }) {
			text += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: 0.5\n     Sediment Travel Time: 1.0\n"
				+ "     End Grain Type: " + name + "\n";
		}
		// The reach's concentrations go after the sediment router and before the air temperature.
		// The Zero dispersion option is the value the tab is later set to change.
		return text + "     End Sediment Router: FISCHER\n     Water Quality: NSM\n     Use Basin Aquatic Properties: Yes\n"
			+ "     Use Basin Chemical Properties: Yes\n     Use Inflow Concentration: No\n" + reach + "     Average Air Temperature: 20.0\n"
			+ "     Dispersion Coefficient Option: Zero\n     End Water Quality:\nEnd:\n\nSink: Outlet\nEnd:\n";
	}

	/** Makes the project as its managers do with the basin file above and opens it again. */
	private Project open() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("S");
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		// The basin text names the gradation curve Grade 1, so the curve is written before the
		// project is reopened. Its diameters in mm rise to 100 percent passing.
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		project.createNewBasin("Basin 1", "", false).release();
		// The met is set to use Basin 1, which the run below pairs it with.
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		// Six hours at 60 minutes give the values 00:00 to 06:00, so index 1 is 01:00.
		control.setEndTime(new HecTime("01JAN2020", "0600"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// The project is closed before the file is written, so the reopened project reads the
		// hand-written basin rather than the saved one.
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(basin());
		}
		return Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
	}

	/** Reach-1's Water Quality tab in the explorer, as selecting the reach shows it. */
	private static ReachPanel tab(Project project, ExplorerPanel[] explorer) throws Exception {
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		// The array lets the lambda hand the explorer it builds on the event thread back to the
		// caller.
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].showElementTabs(model.getElement("Reach-1"), model, 0);
		});
		// Empty tasks let the work that showElementTabs queues run before the tabs are read.
		for (int i = 0; i < 5; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
		// Returns the first tab whose view is a ReachPanel. If none is found, getComponentAt
		// throws once i passes the tab count, which fails the test.
		for (int i = 0;; i++) {
			Object view = ((JScrollPane) explorer[0].detailTabs.getComponentAt(i)).getViewport().getView();
			if (view instanceof ReachPanel) {
				return (ReachPanel) view;
			}
		}
	}

	@Test
	public void fixedDispersionTypedInTheTabIsSavedAndDispersesTheRun() throws Exception {
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		ReachPanel panel = tab(open(), explorer);
		String fixed = Messages.getString("ReachDispersion_Fixed");
		SwingUtilities.invokeAndWait(() -> panel.dispersionBox.setSelectedItem(fixed));
		// An empty task lets the layout queued by the selection run before the field is checked.
		SwingUtilities.invokeAndWait(() -> { });
		// the coefficient's row is laid out below the choice
		assertTrue(panel.isAncestorOf(panel.fixedField));
		SwingUtilities.invokeAndWait(() -> panel.fixedField.setText("20"));
		// as the explorer applies the tab when the focus leaves the field typed in
		SwingUtilities.invokeAndWait(() -> explorer[0].commitEditor(panel.fixedField));
		Project project = Hms.hmsEngine().project();
		project.getBasinProxy("Basin 1").release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// Reading from disk makes the checks below test the saved file, not the panel still in
		// memory.
		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		ReachPanel read = tab(project, explorer);
		assertEquals(fixed, read.dispersionBox.getSelectedItem());
		assertEquals("20", read.fixedField.getText());

		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// In the DSS pathname the A part is empty, B is Reach-1, C is CBOD, then come the start
		// date, the hourly interval and the run's record key.
		series.setPathname("//Reach-1/CBOD/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		// read must report a positive result, which the test takes as the series having been
		// found.
		assertTrue(series.read(values, true) > 0);
		// 3.53618 at 01:00 without dispersion: the reach's 2.0 mg/L mixes faster into the inflow's 4.0
		assertEquals(3.54461, values.values[1], 1e-5);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
