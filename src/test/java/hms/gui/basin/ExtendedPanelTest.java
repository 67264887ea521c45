package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dam-break trigger time typed in a reservoir's dam-break tab is saved and read back.
 */
public class ExtendedPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ExtendedPanel panel(Basin2 basin) {
		return new ExtendedPanel(basin.getModel(), (ReservoirElement) basin.getModel().getElement("Res-1"));
	}

	@Test
	public void triggerTimeTypedIsShownAsTheTimeOfDayAfterReopenAndAppliedUnchanged() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		((ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW))
				.setBreach(OutflowControlType.OVERTOP_BREACH);
		ExtendedPanel typed = panel(basin);
		typed.triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_Time"));
		typed.triggerDateField.setText("02Jan2020");
		typed.triggerTimeField.setText("06:00");
		typed.applyEdits();
		typed.release();
		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		basin = project.getBasinProxy("Basin 1");
		ExtendedPanel read = panel(basin);
		assertEquals("02Jan2020", read.triggerDateField.getText());
		assertEquals("06:00", read.triggerTimeField.getText());
		read.applyEdits();
		HecTime time = ((ControlledOutflowRoute) ((ReservoirElement) basin.getModel().getElement("Res-1")).getRouting())
				.getBreach().getTriggerTime();
		assertEquals(new HecTime("02Jan2020", "06:00").value(), time.value());
	}
}
