package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.project.ComponentType;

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
			if (((ModelParameter) item).getInternalName().toLowerCase().contains("k")) {
				k = (ModelParameter) item;
				break;
			}
		}
		CalibrationParameters aid = outlet.getFlowStorage();
		CalibrationVariable variable = aid.createVariable(CalibrationVariableType.ELEMENT, "Reach-1", k, false, 1);
		assertEquals("Reach-1", variable.getName());
		assertTrue(aid.getParameterSet(1).contains(variable));
		assertEquals(3.0, variable.getParameterValue().getValue().value(), 0.0);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
