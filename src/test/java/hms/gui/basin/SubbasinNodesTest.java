package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.table.EditableTableModel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.RecordingMode;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.GageSeries;
import hms.model.met.precip.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin of an inverse distance meteorologic model gets its nodes in the editor of its
 * precipitation node, keeps them through a reopen, and the run weights the gages nearest each node
 * by the inverse square of their distance.
 */
public class SubbasinNodesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;

	private ExplorerPanel explorer;

	/** A precipitation gage at the given place with the given depth in each of the first 8 of 96 quarter hours. */
	private static void gage(String name, double latitude, double longitude, double depth, HecTime start, HecTime end) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", TimeSeriesGageType.PRECIP_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("MM", false, 0);
		gage.getLatitude().setValue(latitude);
		gage.getLongitude().setValue(longitude);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] values = new double[97];
		Arrays.fill(values, 1, 9, depth);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
	}

	/**
	 * Types the nodes, each a name, latitude, longitude and weight, into the subbasin's editor and
	 * leaves it; with no subbasin, types the search distance into the method's options.
	 */
	private void nodes(final String subbasin, final String... cells) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			explorer = new ExplorerPanel(null, null);
			explorer.setUpdatingSelection(true);
			explorer.loadProject(Hms.hmsEngine().project());
			explorer.projectTree.setSelectionPath(new TreePath(explorer.findMetChild("Met 1").getPath()));
		});
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode met = explorer.findMetChild("Met 1");
			if (subbasin == null) {
				// the method node's second tab holds the search distance
				explorer.projectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) met.getChildAt(0)).getPath()));
				((PrecipOptionsPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(1)).getViewport().getView()).basinField.setText(cells[0]);
				explorer.projectTree.setSelectionPath(new TreePath(met.getPath()));
				return;
			}
			for (int i = 0; i < met.getChildCount(); i++) {
				if (met.getChildAt(i).toString().equals(subbasin)) {
					explorer.projectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) met.getChildAt(i).getChildAt(0)).getPath()));
				}
			}
			SubbasinNodesPanel panel = (SubbasinNodesPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView();
			for (int i = 0; i < cells.length; i++) {
				if (i / 4 == panel.table.getRowCount()) {
					panel.table.addRows(1);
				}
				panel.table.setValueAt(cells[i], i / 4, i % 4);
			}
			explorer.projectTree.setSelectionPath(new TreePath(met.getPath()));
		});
	}

	/** Two gages and two subbasins under an inverse distance met model with a search distance of 100. */
	private void project() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Nodes");
		Project project = Hms.hmsEngine().createProject("Nodes", dir.getPath(), "");
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("02JAN2020", "0000");
		gage("P1", 40.1, -105.1, 2.0, start, end);
		gage("P2", 39.9, -104.8, 1.0, start, end);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		for (String name : new String[] {"Sub-1", "Sub-2"}) {
			BasinElement2 sub = (BasinElement2) basin.getModel().addElement(name, ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0, 2));
			sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		}
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.INVERSE_DISTANCE);
		met.getGageSet().addGage("P1", RecordingMode.RECORDING);
		met.getGageSet().addGage("P2", RecordingMode.RECORDING);
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		nodes(null, "100");
	}

	/** The subbasins' precipitation of the run computed after a save and reopen. */
	private double[][] compute() {
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		Hms.hmsEngine().openProject(new File(dir, "Nodes.hms"), new HashMap());
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		runs.computeActiveRun(false);
		Run run = runs.findRun("Run 1");
		double[][] depths = new double[2][];
		for (int i = 0; i < 2; i++) {
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(run.getDssFile());
			series.setPathname("//Sub-" + (i + 1) + "/PRECIP-INC/01JAN2020/15MIN/" + run.getRecordKey() + "/");
			TimeSeriesContainer values = new TimeSeriesContainer();
			series.read(values, true);
			depths[i] = values.values;
		}
		return depths;
	}

	@Test
	public void nodesTypedInTheSubbasinEditorGiveTheInverseDistancePrecipitation() throws Exception {
		project();
		nodes("Sub-1", "N1", "40.0", "-105.0", "1");
		nodes("Sub-2", "N1", "40.0", "-105.0", "0.5", "N2", "40.1", "-105.1", "0.5");
		double[][] depths = compute();
		// N1 at 40 N 105 W: P1 (40.1 N 105.1 W, NW) 8.7014 mi, P2 (39.9 N 104.8 W, SE) 12.6477 mi
		// by the haversine on a 3958.8 mi sphere; weights 1 / d2 give (2 / 75.714 + 1 / 159.964)
		// / (1 / 75.714 + 1 / 159.964) = 1.678740 mm a step; N2 sits on P1 (weight 1000) and P2
		// lies 21.0498 mi SE of it: (2000 + 1 / 443.09) / (1000 + 1 / 443.09) = 1.999998; Sub-2
		// weighs its nodes half and half: 1.839369
		assertEquals(1.678740, depths[0][0], 1e-6);
		assertEquals(8 * 1.678740, Arrays.stream(depths[0]).sum(), 1e-5);
		assertEquals(1.839369, depths[1][7], 1e-6);
		assertEquals(0.0, depths[1][8], 0.0);
	}

	@Test
	public void aNodeValueThatIsNotANumberIsRefused() throws Exception {
		project();
		nodes("Sub-1", "N1", "40.0", "-105.0", "1");
		// a letter in a new node's latitude and in the node's weight: neither is taken
		nodes("Sub-1", "N1", "40.0", "-105.0", "x", "N3", "abc", "-105.1", "1");
		GageSeries series = (GageSeries) Hms.hmsEngine().project().getMetProxy("Met 1").acquireData().getBasin("Sub-1").getPrecipitation();
		assertEquals(1, series.getNodes().size());
		assertEquals(1.0, series.findNode("N1").getWeight().getValue2(), 0.0);
		// N1 alone, as in the test above
		assertEquals(1.678740, compute()[0][0], 1e-6);
	}

	/** A gage set to daily in the method's gage table stays daily when another gage's include cell is then edited. */
	@Test
	public void aDailyGageStaysDailyWhenAnotherGageIsExcluded() throws Exception {
		project();
		Meteorology met = Hms.hmsEngine().project().getMetProxy("Met 1").acquireData();
		SwingUtilities.invokeAndWait(() -> {
			PrecipGageTablePanel panel = new PrecipGageTablePanel(met);
			EditableTableModel model = (EditableTableModel) panel.gageTable.getModel();
			model.setValueAt(Messages.getString("Inverse_Gage_Yes"), 0, 2);
			model.setValueAt(Messages.getString("Inverse_Gage_No"), 1, 1);
			panel.editingStopped(null);
			panel.applyChanges();
		});
		assertEquals(RecordingMode.NON_RECORDING, met.getGageSet().getGage("P1").getGageType());
		assertEquals(null, met.getGageSet().getGage("P2"));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
