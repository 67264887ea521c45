package hms.analysis;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.met.MetProxy;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Rename relocates the runs' files, and the run manager's events load and save the runs'
 * basins at once on two pool threads (UnavailableTask2): each basin file keeps its own numbers.
 */
public class TwoBasinsLoadedAtOnceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachBasinFileKeepsItsOwnNumbers() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2[] basins = { basin(project, "Basin 1", 80, 70), basin(project, "Basin 2", 60, 90) };
		MetProxy met = project.createNewMet("Met 1", "", false);
		met.acquireData().setBasinUsed("Basin 1", true);
		met.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		project.addRun("Run 2", "", "Basin 2", "Met 1", "Control 1");
		String[] before = { numbers(project, basins[0]), numbers(project, basins[1]) };
		Thread[] threads = new Thread[2];
		for (int i = 0; i < 2; i++) {
			final Run run = project.getRunManager().findRun("Run " + (i + 1));
			final Basin2 basin = basins[i];
			threads[i] = new Thread(() -> {
				try {
					for (int n = 0; n < 200; n++) {
						new UnavailableTask2(DataManager.getRunManager(), run, basin).call();
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			threads[i].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(before[0], numbers(project, basins[0]));
		assertEquals(before[1], numbers(project, basins[1]));
		Hms.hmsEngine().closeProject();
	}

	/** Sub-1 and Sub-2, every number of an element taken from its curve number. */
	static Basin2 basin(Project project, String name, double cn1, double cn2) {
		Basin2 basin = project.createNewBasin(name, "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		for (double cn : new double[] { cn1, cn2 }) {
			BasinElement2 sub = (BasinElement2) model.addElement(cn == cn1 ? "Sub-1" : "Sub-2", ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(cn / 10, 2));
			ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
			loss.setCurveNumber(new HecDouble(cn, 1));
			loss.setInitialAbstraction(new HecDouble(cn / 4, 1));
			loss.setPercentImpervious(new HecDouble(cn / 2, 1));
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(cn + 1, 1));
		}
		basin.closeModel(true);
		// reopened once, as a project is: the view's extent is then taken from the elements
		basin.getModel();
		basin.release();
		return basin;
	}

	static String numbers(Project project, Basin2 basin) throws Exception {
		StringBuilder text = new StringBuilder();
		// read while the test holds the basin, as the program reads it: a release queued by the
		// program (the explorer's, the run events' tasks) can then not rewrite the file meanwhile
		basin.getModel();
		for (String line : Files.readAllLines(new File(project.projectDirectory(), basin.getFileName()).toPath())) {
			if (!line.contains("Last Modified")) text.append(line).append('\n');
		}
		basin.release();
		return text.toString();
	}
}
