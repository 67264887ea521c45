/*
 * Gives one subbasin the kinematic wave transform and opens the transform editor on its basin. It
 * types 120 into row 0, column 1 of the plane table, applies, and checks that the first value of
 * the transform's plane 1 is 120 within 1e-9.
 */
package hms.gui.global;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.ComponentType;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Kinematic Wave transform editor of the Parameters menu applies a plane length typed for a
 * subbasin whose routing steps were never set (the editor shows the default 5 steps).
 */
public class KinematicWaveTransformEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aTypedPlaneLengthIsAppliedWithTheDefaultRoutingSteps() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN);
		KinematicWaveTransform kw = (KinematicWaveTransform) sub.setTransformMethod(TransformMethod.KINEMATIC_WAVE);

		GlobalTransformPanel editor = new GlobalTransformPanel(project, basin, new ArrayList(), false);
		// Only the plane length is typed; the routing steps are left at the value the editor shows
		// without the model having one.
		editor.planeTable.setValueAt("120", 0, 1);
		editor.applyChanges(false);
		// The length lands in the first value of the plane numbered 1, read from the transform
		// object kept when the method was set.
		assertEquals(120.0, kw.getPlane(1).getFirst().getValue().value(), 1.0e-9);
		basin.release();
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
