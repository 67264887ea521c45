/*
 * Checks the calibration aid kept by a computation point. One test puts a Muskingum reach upstream
 * of a computation-point outlet, picks the reach's K parameter from its other items, and checks
 * that the new variable is named for its element, sits in parameter set 1 and reads the typed
 * value 3. The other test shows the aid in a SoilStore table and checks that the table cell
 * follows a curve number that is written as text later.
 */
package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.gui.forecast.SoilStore;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.project.ComponentType;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The calibration aid of a computation point lists the parameters of the elements upstream of
 * it, with their current values.
 */
public class CalibrationParametersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void parameterChosenUpstreamOfAComputationPointShowsItsElementsValue() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Aid", folder.newFolder("Aid").getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		Reach reach = (Reach) model.addElement("Reach-1", ComponentType.REACH);
		((MuskingumRoute) reach.selectRouter(RouteMethod.MUSKINGUM)).setKFromString("3");
		BasinComponent outlet = model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Reach-1", "Outlet", false);
		outlet.setComputationPoint(true);

		ModelParameter k = null;
		for (Object item : reach.getOtherItems()) {
			// The first item whose internal name contains a k, in either case, is taken; if none
			// matches, k stays null.
			if (((ModelParameter) item).getInternalName().toLowerCase().contains("k")) {
				k = (ModelParameter) item;
				break;
			}
		}
		CalibrationParameters aid = outlet.getFlowStorage();
		CalibrationVariable variable = aid.createVariable(CalibrationVariableType.ELEMENT, "Reach-1", k, false, 1);
		assertEquals("Reach-1", variable.getName());
		// The variable must have been added to set 1, the set named by the last argument.
		assertTrue(aid.getParameterSet(1).contains(variable));
		assertEquals(3.0, variable.getParameterValue().getValue().value(), 0.0);
	}

	@Test
	public void aidFollowsACurveNumberTypedForItsElement() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Aid", folder.newFolder("Aid").getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub1", ComponentType.SUB_BASIN);
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(65.0, 1));
		BasinComponent outlet = model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub1", "Outlet", false);
		outlet.setComputationPoint(true);
		CalibrationParameters aid = outlet.getFlowStorage();
		aid.createVariable(CalibrationVariableType.ELEMENT, "Sub1", (ModelParameter) loss.getOtherItems().get(0), false, 1);

		SoilStore store = new SoilStore(model, outlet, aid);
		// The table is the view of the scroll pane, which is the store's first child component.
		JTable table = (JTable) ((JScrollPane) store.getComponent(0)).getViewport().getView();
		// Column 4 of the first row holds the parameter value as text, so the 65 set as a number
		// shows as 65.0.
		assertEquals("65.0", table.getValueAt(0, 4));
		// As the Loss tab's curve number field writes its text.
		loss.findCurveNumberIndex("72");
		// The empty task returns only after every event queued before it on the Swing event thread
		// has run, so any table refresh queued by the curve-number change is done before the
		// check.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
		// The cell now shows the text exactly as it was written, 72 and not 72.0.
		assertEquals("72", table.getValueAt(0, 4));
		// The store is disposed before the after-method closes the project.
		store.dispose();
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
