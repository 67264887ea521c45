/*
 * Builds basin models through the same model calls the editors use, then checks what the model
 * keeps. The first test adds one element of each kind from a table of name, type and downstream
 * name, and wires two connections to Out 2. It sets subbasin loss, transform and baseflow values,
 * a reservoir's storage-outflow table and a calibration variable at a computation point, then
 * saves, closes and reopens the project and reads every value back. The second test places three
 * elements on the canvas and checks that connecting them through a reach moves the reach's ends
 * onto its neighbours while the points stay where they were put.
 */
package hms.model.basin;

import static org.junit.Assert.assertEquals;

import hms.BaseflowType;
import hms.Hms;
import hms.model.CanvasPosition;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.transform.ClarkMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A basin model with an element of each kind, connected downstream, keeps its network and the
 * parameters of its methods after it is saved and opened again; a network connected through a reach
 * keeps its points where they were placed.
 */
public class BasinNetworkTest {

	/**
	 * Each test gets a fresh directory, deleted afterwards, so the project files of one test never
	 * meet those of another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void basinWithEachElementKindComesBackWithItsValues() throws Exception {
		// Creating the Hms instance sets up the engine that Hms.hmsEngine() returns, so it must
		// come before any project call.
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Creek");
		Project project = engine.createProject("Creek", dir.getPath(), "");
		// The table is created in the project's data first so that the reservoir can name it
		// further down and the name can be checked after reopening.
		DataManager.getPairedDataManager().createPairedData("SO 1", "", PairedDataType.STORAGE_OUTFLOW_TABLE);

		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setDescription("Creek basin");
		// Each row holds a name, a ComponentType constant name and the downstream element's name,
		// or null for a sink; the same table drives both the building and the checks after
		// reopening.
		String[][] network = { { "Sub", "SUB_BASIN", "Reach" }, { "Reach", "REACH", "Res" }, { "Res", "RESERVOIR", "J" },
				{ "Src", "SOURCE", "J" }, { "J", "JUNCTION", "Div" }, { "Div", "DIVERSION", "Out" }, { "Out", "SINK", null }, { "Out 2", "SINK", null } };
		// All elements are added before any connection is made, because a row such as Sub names
		// Reach, which only exists once the next row has been added.
		for (String[] element : network) {
			model.addElement(element[0], ComponentType.valueOf(element[1]));
		}
		for (String[] element : network) {
			if (element[2] != null) {
				// connectElements returns 0 on success, so any other code fails the test.
				assertEquals(0, model.connectElements(element[0], element[2], false));
			}
		}
		// Out 2 becomes the diversion's divert-to element and the reservoir's diversion element,
		// which the reopened model reports through getDivertTo and getDiversionComponent.
		assertEquals(0, model.connectOutflow("Div", "Out 2", false));
		assertEquals(0, model.connectOutflow("Res", "Out 2", false));
		BasinElement2 sub = (BasinElement2) model.findElement("Sub");
		// The reopened subbasin's area is checked as 12.5, so this call is what stores the typed
		// area text.
		assertEquals(0, sub.notifyNameChanged("12.5"));
		sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		// The curve number is given as text, as the editor field holds it, and is checked as 77
		// after reopening.
		assertEquals(0, ((ScsLoss) sub.getLossRate()).findCurveNumberIndex("77"));
		assertEquals(0, ((ClarkMethod) sub.getTransform()).setTcFromString("3.5"));
		assertEquals(0, ((ClarkMethod) sub.getTransform()).setRFromString("4.25"));
		assertEquals(0, ((RecessionBaseflow) sub.getBaseflow()).setRecessionFactor("0.8"));
		// The editor's initial discharge mode
		((RecessionBaseflow) sub.getBaseflow()).setInitialMode(BaseflowType.FLOW);
		assertEquals(0, ((RecessionBaseflow) sub.getBaseflow()).setInitialBaseflow("6"));
		ReservoirElement res = (ReservoirElement) model.findElement("Res");
		res.getRouting().setTableType(ReservoirTableType.STORAGE_OUTFLOW);
		res.getRouting().setStorageOutflowTableName("SO 1");
		model.findElement("J").setComputationPoint(true);
		// The variable refers to the first of Sub's other items, and its reopened value is checked
		// against 77, the curve number typed above; the last argument 1 puts it in parameter set
		// 1, the set read back after reopening.
		model.findElement("J").getFlowStorage().createVariable(CalibrationVariableType.ELEMENT, "Sub", (ModelParameter) sub.getOtherItems().get(0), true, 1);
		// The basin is released before saving, and the project is closed so that the checks read
		// the model from the written files rather than from the objects built here.
		basin.release();
		project.saveAll();
		engine.closeProject();

		model = engine.openProject(new File(dir, "Creek.hms"), new HashMap()).getBasinProxy("Basin 1").getModel();
		assertEquals("Creek basin", model.description());
		for (String[] element : network) {
			BasinComponent found = model.findElement(element[0]);
			assertEquals(ComponentType.valueOf(element[1]), found.getComponentType());
			// A missing downstream element compares as null, so the sink rows check that the sinks
			// still have no downstream element.
			assertEquals(element[2], found.getDownstreamComponent() == null ? null : found.getDownstreamComponent().getName());
		}
		assertEquals("Out 2", ((Diversion) model.findElement("Div")).getDivertTo().getName());
		// No diversion method was ever set, so the default NONE must come back.
		assertEquals(DiversionMethod.NONE, ((Diversion) model.findElement("Div")).getDiversionMethod());
		assertEquals("Out 2", ((ReservoirElement) model.findElement("Res")).getDiversionComponent().getName());
		sub = (BasinElement2) model.findElement("Sub");
		assertEquals(12.5, sub.getArea().getValue().value(), 0.0);
		assertEquals(77.0, ((ScsLoss) sub.getLossRate()).getCurveNumberData().getValue().value(), 0.0);
		assertEquals(3.5, ((ClarkMethod) sub.getTransform()).getTcDetails().getValue().value(), 0.0);
		assertEquals(4.25, ((ClarkMethod) sub.getTransform()).getRDetails().getValue().value(), 0.0);
		assertEquals(0.8, ((RecessionBaseflow) sub.getBaseflow()).getRecessionFactorCopy().getValue().value(), 0.0);
		assertEquals(6.0, ((RecessionBaseflow) sub.getBaseflow()).getInitialBaseflowCopy().getValue().value(), 0.0);
		assertEquals("SO 1", ((ReservoirElement) model.findElement("Res")).getRouting().getStorageOutflowTableName());
		// Set 1 must hold exactly the one variable created before saving.
		assertEquals(1, model.findElement("J").getFlowStorage().getParameterSet(1).size());
		assertEquals(77.0, ((CalibrationVariable) model.findElement("J").getFlowStorage().getParameterSet(1).get(0)).getParameterValue().getValue().value(), 0.0);
	}

	@Test
	public void networkConnectedThroughAReachKeepsEachPointWhereItWasPlaced() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		// placed as the map tools place them: a point at its location with no offset, a reach
		// from its start (the offset) to its end
		model.addElement("J", ComponentType.JUNCTION).getCanvas().setPositionAndOffsets(-13479.0, -280.0, 0.0, 0.0);
		// The reach is placed at (400, 50) with its start offset at (-13000, -200), away from both
		// neighbours, so the checks below can only pass if connecting rewrites its ends.
		model.addElement("Reach", ComponentType.REACH).getCanvas().setPositionAndOffsets(400.0, 50.0, -13000.0, -200.0);
		model.addElement("Res", ComponentType.RESERVOIR).getCanvas().setPositionAndOffsets(500.0, 100.0, 0.0, 0.0);
		// Connecting J to the reach gives the reach its start point, and connecting the reach to
		// Res gives it its end point.
		assertEquals(0, model.connectElements("J", "Reach", false));
		assertEquals(0, model.connectElements("Reach", "Res", false));
		CanvasPosition junction = model.findElement("J").getCanvas();
		CanvasPosition reach = model.findElement("Reach").getCanvas();
		CanvasPosition reservoir = model.findElement("Res").getCanvas();
		// A tolerance of 0.0 requires the points to keep their placed positions exactly.
		assertEquals(-13479.0, junction.getX(), 0.0);
		assertEquals(-280.0, junction.getY(), 0.0);
		assertEquals(500.0, reservoir.getX(), 0.0);
		assertEquals(100.0, reservoir.getY(), 0.0);
		// the reach now runs from the junction to the reservoir
		assertEquals(-13479.0, reach.getFromCanvasX(), 0.0);
		assertEquals(-280.0, reach.getFromCanvasY(), 0.0);
		assertEquals(500.0, reach.getX(), 0.0);
		assertEquals(100.0, reach.getY(), 0.0);
	}

	@After
	public void closeProject() {
		// Runs after every test, failed ones included, so the next test starts with no open
		// project.
		Hms.hmsEngine().closeProject();
	}
}
