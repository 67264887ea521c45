package hms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec2.model.DataLocation;
import hec2.plugin.model.ModelAlternative;
import hms.gui.MainFrame;
import hms.model.Project;
import hms.model.data.DssProject;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.util.EngineExecutors;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The watershed host makes a project, opens it, launches a run as its alternative and computes
 * it: the results come back in the alternative's file under its F part, where its data locations
 * point.
 */
public class WatPluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void launchedRunComputesIntoTheAlternativesFile() throws Exception {
		WatPlugin plugin = new WatPlugin();
		File dir = folder.newFolder("Creek");
		assertTrue(plugin.createProject("Creek", dir.getPath(), Integer.valueOf(15)));
		// before its run is made, the host's request for one float gets no locations
		assertTrue(plugin.getDataLocations(WatPluginExample.alternative(new File(dir, "wat.dss").getPath()), Integer.valueOf(1)).isEmpty());
		Project project = Hms.hmsEngine().project();
		WatPluginExample.addModels(project);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		plugin.saveAll();
		plugin.closeProject();

		assertTrue(plugin.openProject("Creek", dir.getPath()));
		ModelAlternative alternative = WatPluginExample.alternative(new File(dir, "wat.dss").getPath());
		HecTime latestData = new HecTime("01JAN2100", "0000");
		assertTrue(plugin.needToCompute(alternative, latestData));
		// the main window is built on this thread with the project open (a window an earlier test
		// left is closed first): the event thread throws nothing
		Hms.shutdownInterface();
		List<Throwable> uncaught = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		plugin.launchInterface(alternative);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("[]", uncaught.toString());
		while (Hms.hmsEngine().project().getRunManager().getActiveRun() == null) {
			Thread.sleep(50);
		}
		// the window opened on the host's open project has its title, and Run 1 chosen in its
		// compute combo computes from the Compute menu to the host's figures
		MainFrame window = Hms.hmsFrame();
		assertTrue(window.getTitle().contains("Creek.hms"));
		JComboBox combo = (JComboBox) find(window, "compute_select");
		assertTrue(combo.isEnabled());
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(combo.getItemCount() - 1));
		SwingUtilities.invokeAndWait(((AbstractButton) find(window, "compute_perform"))::doClick);
		EngineExecutors.submitSerial(() -> null).get();
		Run run = Hms.hmsEngine().project().getRunManager().findRun("Run 1");
		double[] windowFlow = flow(run.getDssFile(), run.getRecordKey());
		assertTrue(plugin.computeRun(alternative, new WatPluginExample()));
		assertArrayEquals(flow(alternative.getDssFilename(), "ALT1"), windowFlow, 1e-9);
		// the records are on disk when the compute returns: a copy of the file, read afresh, holds them
		File copy = new File(dir, "copy.dss");
		Files.copy(new File(dir, "wat.dss").toPath(), copy.toPath());
		DssProject records = Hms.hmsEngine().project().runData();
		assertEquals(records.countRecords(new File(dir, "wat.dss").getPath(), "ALT1"), records.countRecords(copy.getPath(), "ALT1"));
		assertFalse(plugin.needToCompute(alternative, latestData));
		assertEquals("//Sub/FLOW//15MIN/ALT1/", ((DataLocation) plugin.getDataLocations(alternative, Integer.valueOf(1)).get(0)).getDssPath());
	}

	@Test(timeout = 60000)
	public void windowClosedByTheHostWhileAMapOpensLetsTheHostGoOn() throws Exception {
		new WatPlugin();
		Hms.launchInterface(false);
		SwingUtilities.invokeAndWait(() -> {});
		// the event thread reaches the map workspace, as an opening map does, a moment after this
		// thread starts closing the window
		SwingUtilities.invokeLater(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			Hms.getHmsWorkspace();
		});
		Thread.sleep(100);
		Hms.shutdownInterface();
		assertNull(Hms.hmsFrame());
	}

	private static Component find(Component c, String command) {
		if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand())
				|| c instanceof JComboBox && command.equals(((JComboBox) c).getActionCommand())) {
			return c;
		}
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			Component found = find(child, command);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The subbasin's flow in a record file under an F part. */
	private static double[] flow(String file, String fPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(file);
		series.setPathname("//Sub/FLOW/01JAN2020/15MIN/" + fPart + "/");
		TimeSeriesContainer container = new TimeSeriesContainer();
		series.read(container, true);
		assertEquals(193, container.numberValues);
		return container.values;
	}

	@After
	public void closeProject() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		Hms.hmsEngine().closeProject();
	}
}
