package hms.gui.basin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.sedimentmethod.ConstantFlowMethod;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A percent pattern typed in the paired-data table keeps its times when it is reopened and applied
 * again, and a source's constant flow follows it across the end of the year.
 */
public class AnnualPatternTableTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void patternTimesComeBackUnchangedAfterReopenAndApplyAndTheSourceFlowFollowsThem() throws Exception {
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Creek");
		Project project = engine.createProject("Creek", dir.getPath(), "");
		type(new PairedDataPanel(DataManager.getPairedDataManager().createPairedData("Pattern 1", "",
				PairedDataType.PERCENT_PATTERN), DataManager.getPairedDataManager()), "01Jan, 00:00", "50", "01Jul, 00:00", "100");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		SourceComponent source = (SourceComponent) model.addElement("Source-1", ComponentType.SOURCE);
		ConstantFlowMethod method = (ConstantFlowMethod) source.setFlowMethod(SourceFlowMethod.CONSTANT_FLOW);
		method.setFlow("10");
		method.setPatternName("Pattern 1");
		project.getBasinProxy("Basin 1").release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("30DEC2021", "0000"));
		control.setEndTime(new HecTime("02JAN2022", "0000"));
		control.setTimeInterval(1440);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		// 50 % at 01Jan 00:00 and 100 % at 01Jul 00:00: 184 days from 01Jul to 01Jan, 181 back
		double[] flows = { 5 + 5 * 2 / 184.0, 5 + 5 / 184.0, 5, 5 + 5 / 181.0 };
		assertArrayEquals(flows, flows(project), 1e-9);

		project.saveAll();
		engine.closeProject();
		project = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		AnnualPattern pattern = (AnnualPattern) DataManager.findPairedData("Pattern 1", PairedDataType.PERCENT_PATTERN);
		PairedDataPanel panel = new PairedDataPanel(pattern, DataManager.getPairedDataManager());
		assertEquals("31Dec, 24:00", panel.table.getModel().getValueAt(0, 0));
		type(panel, null, "60", null, "100");
		HecTimeArray times = new HecTimeArray();
		pattern.readData(times, new HecDoubleArray());
		assertEquals("31Dec1899, 24:00", times.element(0).toString());
		assertEquals("30Jun1900, 24:00", times.element(1).toString());
		assertArrayEquals(new double[] { 6 + 4 * 2 / 184.0, 6 + 4 / 184.0, 6, 6 + 4 / 181.0 }, flows(project), 1e-9);
	}

	/** Types the cells of two rows, a null leaving a cell as it is, and leaves the table. */
	private void type(PairedDataPanel panel, String... cells) {
		if (panel.table.getRowCount() < 2)
			panel.table.addRows(1);
		for (int i = 0; i < 4; i++)
			if (cells[i] != null)
				panel.table.getModel().setValueAt(cells[i], i / 2, i % 2);
		assertTrue(panel.checkValues());
		panel.release();
	}

	/** The source's flow in the run, computed as the main window's Compute menu does. */
	private double[] flows(Project project) throws Exception {
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Source-1/FLOW/30DEC2021/1DAY/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	/** A failed test leaves no project open, whose folder goes after this, to the tests after it. */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
