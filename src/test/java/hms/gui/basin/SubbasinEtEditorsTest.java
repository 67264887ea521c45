package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.PenmanMonteithEt2;
import hms.model.met.evapotranspiration.PriestleyTaylorEt2;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;

import java.io.File;
import java.util.Enumeration;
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
 * The Priestley-Taylor coefficient and the Penman-Monteith reference albedo of a meteorologic
 * model's subbasin, typed in the editor its evapotranspiration node opens in the components tree,
 * are kept in the met file and shown after a reopen.
 */
public class SubbasinEtEditorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;

	/** A project of one 10 km2 subbasin without loss, a met model "Met 1" and a run of a day at 15 minutes. */
	private Meteorology project() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		Meteorology met = proxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		return met;
	}

	/** Saves, closes and opens the project again. */
	private Project reopen() {
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
	}

	private ExplorerPanel explorer;

	/** The editor an explorer shows for the node at the end of the path below the met model's node. */
	private ElementPanel editor(final String... path) throws Exception {
		final ElementPanel[] shown = new ElementPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			if (explorer != null) {
				explorer.clearEditorTabs();
			}
			explorer = new ExplorerPanel(null, null);
			explorer.loadProject(Hms.hmsEngine().project());
			select();
		});
		SwingUtilities.invokeAndWait(() -> {
			select(path);
			shown[0] = (ElementPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView();
		});
		return shown[0];
	}

	/** Selects the node at the end of the path below the met model's node, on the Swing thread. */
	private void select(String... path) {
		DefaultMutableTreeNode node = explorer.findMetChild("Met 1");
		for (String name : path) {
			Enumeration e = node.children();
			java.util.List<String> seen = new java.util.ArrayList<>();
			while (!name.equals((node = (DefaultMutableTreeNode) e.nextElement()).toString())) {
				seen.add(node.toString());
				if (!e.hasMoreElements()) throw new IllegalStateException(name + " not in " + seen);
			}
		}
		explorer.projectTree.setSelectionPath(new TreePath(node.getPath()));
	}

	/** Types into the fields, each followed by its text, as a user does and leaves the node. */
	private void type(final Object... fieldsAndTexts) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < fieldsAndTexts.length; i += 2) {
				((javax.swing.JTextField) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
			}
			select();
		});
	}

	@Test
	public void subbasinEtValuesAreKept() throws Exception {
		Meteorology met = project();
		met.setEvapotranspiration(EvapotransMethod.PRIESTLEY_TAYLOR);
		Hms.hmsEngine().project().saveAll();
		SubbasinEtPanel panel = (SubbasinEtPanel) editor("Sub-1", Messages.getString("PriestTaylorET_Name"));
		type(panel.valueField, "1.26");
		reopen();
		panel = (SubbasinEtPanel) editor("Sub-1", Messages.getString("PriestTaylorET_Name"));
		assertEquals(1.26, Double.parseDouble(panel.valueField.getText()), 1e-9);
		Meteorology read = Hms.hmsEngine().project().getMetProxy("Met 1").acquireData();
		assertEquals(1.26, ((PriestleyTaylorEt2) read.getBasin("Sub-1").getEvapotranspiration()).getCoefficient().getValue().value(), 1e-9);

		read.setEvapotranspiration(EvapotransMethod.PENMAN_MONTEITH);
		Hms.hmsEngine().project().saveAll();
		panel = (SubbasinEtPanel) editor("Sub-1", Messages.getString("PenmanMonteithET_Name"));
		type(panel.valueField, "0.2");
		reopen();
		panel = (SubbasinEtPanel) editor("Sub-1", Messages.getString("PenmanMonteithET_Name"));
		assertEquals(0.2, Double.parseDouble(panel.valueField.getText()), 1e-9);
		read = Hms.hmsEngine().project().getMetProxy("Met 1").acquireData();
		assertEquals(0.2, ((PenmanMonteithEt2) read.getBasin("Sub-1").getEvapotranspiration()).getReferenceAlbedo().getValue().value(), 1e-9);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
