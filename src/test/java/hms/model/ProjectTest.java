/*
 * Builds small projects through the engine and the tasks behind menu commands, then checks what
 * survives. The main cases are a save and reopen, an exit without a save, the unit system of a new
 * project, a cut and paste of a basin element, and a delete and a rename of a gage. Every test
 * constructs Hms first and creates its project in a fresh temporary folder. The shared @After
 * closes the project the engine holds, so no project carries over between tests. Because reads go
 * through the gage manager and the engine, each check covers the lookups the interface relies on,
 * not only the in-memory objects.
 */
package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import hec.heclib.util.HecTime;
import hms.ChangeFlags;
import hms.Hms;
import hms.NodeData;
import hms.gui.explorer.ProjectListTreeModel;
import hms.gui.explorer.ProjectListTreeNode;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.ProjectEntry;
import hms.model.project.Run;
import hms.util.task.CreateProjectTask;
import hms.util.task.DeleteDataTask;

import hms.util.task.CopyElementsTask;
import hms.util.task.PasteClipboardTask;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project made of a basin, a meteorology, a control and a run is saved and opened again from its
 * files.
 */
public class ProjectTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savedProjectOpensAgainWithItsModelsAndRun() throws Exception {
		// Constructed before any Hms.hmsEngine() call in each test.
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Creek");
		Project project = engine.createProject("Creek", dir.getPath(), "two elements");

		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.addElement("Sub", ComponentType.SUB_BASIN);
		// selectRouter returns the new router for the reach, cast to Muskingum so that K and X can
		// be set from strings.
		MuskingumRoute musk = (MuskingumRoute) ((Reach) model.addElement("Reach", ComponentType.REACH)).selectRouter(RouteMethod.MUSKINGUM);
		musk.setKFromString("3");
		musk.setXFromString("0.25");
		model.addElement("Outlet", ComponentType.SINK);
		// connectElements returns 0 on success. Sub flows to Reach and Reach flows to Outlet,
		// which makes the chain of three elements counted after the reopen.
		assertEquals(0, model.connectElements("Sub", "Reach", false));
		assertEquals(0, model.connectElements("Reach", "Outlet", false));
		((RecessionBaseflow) ((BasinElement2) model.findElement("Sub")).getBaseflow()).setInitialBaseflow("5");
		// The basin is released once its edits are done, before the other components are created
		// and saved.
		basin.release();

		project.createNewMet("Met 1", "", false);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(60);
		// The control is saved before the run is added, so addRun finds Control 1 among the saved
		// controls.
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		engine.closeProject();

		Project reopened = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		assertNotNull(reopened.getBasinProxy("Basin 1"));
		// The three elements are Sub, Reach and Outlet. The asserts that follow read back the K of
		// 3, the X of 0.25 and the initial baseflow of 5 set before the save.
		assertEquals(3, reopened.getBasinProxy("Basin 1").getModel().getElementCount());
		musk = (MuskingumRoute) ((Reach) reopened.getBasinProxy("Basin 1").getModel().findElement("Reach")).getRouter();
		assertEquals(3.0, musk.getKValue().getValue().value(), 0.0);
		assertEquals(0.25, musk.getXValue().getValue().value(), 0.0);
		BasinElement2 sub = (BasinElement2) reopened.getBasinProxy("Basin 1").getModel().findElement("Sub");
		assertEquals(5.0, ((RecessionBaseflow) sub.getBaseflow()).getInitialBaseflowCopy().getValue().value(), 0.0);
		assertNotNull(reopened.getMetProxy("Met 1"));
		Run run = reopened.getRunManager().findRun("Run 1");
		assertEquals("Basin 1", run.getBasinName());
		assertEquals("Control 1", run.getControlName());
		// openControl reads the control back from the reopened project, so 60 comes from the
		// stored file and not from the object edited above.
		assertEquals(60, reopened.openControl("Control 1").getTimeInterval());
	}

	@Test
	public void exitKeepsAnEditedControl() throws Exception {
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Creek");
		Project project = engine.createProject("Creek", dir.getPath(), "");
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setTimeInterval(60);
		project.saveControl();
		// edited in the control's editor, then File > Exit without a save
		control.setTimeInterval(30);
		// Closing without saveAll must still keep the interval of 30 set after the last
		// saveControl, which the reopen checks.
		engine.closeProject();

		Project reopened = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		assertEquals(30, reopened.openControl("Control 1").getTimeInterval());
	}

	@Test
	public void basinMadeInAMetricProjectIsMetric() throws Exception {
		new Hms(true, true);
		// The default unit system is read first and restored in the finally block, because
		// CreateProjectTask may change it and later tests share DataManager.
		int units = DataManager.getModel().getDefaultUnitSystem();
		try {
			// File > New with the metric unit system, then the basin manager's New
			assertEquals(Integer.valueOf(0), new CreateProjectTask("Metric", folder.newFolder("Metric").getPath(), "", 2).call());
			Basin2 basin = Hms.hmsEngine().project().createNewBasin("Basin 1", "", false);
			assertEquals(2, basin.getModel().getUnitSystem());
			basin.release();
		} finally {
			DataManager.getModel().setDefaultUnitSystem(units);
		}
	}

	@Test
	public void cutElementPastesBackWithItsProperties() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setReferenceFlow("5.5");
		sub.setDescription("upper creek");
		sub.getCanvas().setPosition(100.0, 200.0);
		((RecessionBaseflow) sub.getBaseflow()).setInitialBaseflow("6");
		CopyElementsTask copy = new CopyElementsTask(model, Arrays.asList(sub));
		copy.setProject(project);
		// With one element in the list, the copy task returns 1.
		assertEquals(1, copy.execute().intValue());
		// The element is removed after copying, so the paste finds no Sub in the model and keeps
		// the name.
		model.removeElement(sub);

		// The two numbers are the paste position. The element's x changes from 100 to 10, while
		// its other properties come from the clipboard.
		PasteClipboardTask paste = new PasteClipboardTask(model, 10.0, 20.0);
		paste.setProject(project);
		// paste returns a map from each copied name to the name it gets in the model, here Sub to
		// Sub.
		assertEquals("Sub", paste.paste().get("Sub"));
		sub = (BasinElement2) model.findElement("Sub");
		assertEquals(5.5, sub.getReferenceFlow().getValue().value(), 0.0);
		assertEquals("upper creek", sub.getDescription());
		assertEquals(6.0, ((RecessionBaseflow) sub.getBaseflow()).getInitialBaseflowCopy().getValue().value(), 0.0);
		assertEquals(10.0, sub.getCanvas().getX(), 0.0);
		// A copy pasted beside the original gets a name of its own.
		assertEquals("Copy of Sub", paste.paste().get("Sub"));
	}

	@Test
	public void windGageDeletedFromTheGageManagerIsGone() throws Exception {
		new Hms(true, true);
		Hms.hmsEngine().createProject("Gages", folder.newFolder("Gages").getPath(), "");
		DataManager.getTimeSeriesGageManager().addGage("Wind 1", "", TimeSeriesGageType.WINDSPEED);
		assertNotNull(DataManager.findTimeSeriesGage("Wind 1", TimeSeriesGageType.WINDSPEED));
		// the manager's and the explorer pop-up's Delete
		new DeleteDataTask(TimeSeriesGageType.getEquivalentCompType(TimeSeriesGageType.WINDSPEED), "Wind 1").execute();
		assertNull(DataManager.findTimeSeriesGage("Wind 1", TimeSeriesGageType.WINDSPEED));
	}

	@Test
	public void humidityGageRenamedInTheExplorerTreeIsRenamed() throws Exception {
		new Hms(true, true);
		Hms.hmsEngine().createProject("Gages", folder.newFolder("Gages").getPath(), "");
		DataManager.getTimeSeriesGageManager().addGage("Humid 1", "", TimeSeriesGageType.HUMIDITY);
		ProjectEntry entry = new ProjectEntry();
		entry.setName("Humid 1");
		// The node carries the time-series gage flag and an entry named Humid 1, under a group
		// titled with the humidity label, which is how the tree model can tell which gage to
		// rename.
		ProjectListTreeNode node = new ProjectListTreeNode(new NodeData(ChangeFlags.TIME_SERIES_GAGE, entry));
		javax.swing.tree.DefaultMutableTreeNode group = new javax.swing.tree.DefaultMutableTreeNode(hms.Messages.getString("PE1_Humidity"));
		group.add(node);
		// the components tree's edit that the gage pop-up's Rename starts, on a gage node in its group
		new ProjectListTreeModel(group).valueForPathChanged(new TreePath(node.getPath()), "Humid 2");
		// The rename lands later, so this polls up to 50 times at 100 ms, about 5 seconds, for the
		// new name to appear.
		for (int i = 0; i < 50 && DataManager.findTimeSeriesGage("Humid 2", TimeSeriesGageType.HUMIDITY) == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(DataManager.findTimeSeriesGage("Humid 2", TimeSeriesGageType.HUMIDITY));
		// The old name must no longer resolve, so the gage was renamed and not copied.
		assertNull(DataManager.findTimeSeriesGage("Humid 1", TimeSeriesGageType.HUMIDITY));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
