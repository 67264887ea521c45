/*
 * Builds a project with one subbasin using the SCS transform and a meteorologic model, creates a
 * Monte Carlo analysis through MonteCarloConfigTask, and opens SelectTimeSeriesDialog on that
 * analysis. On the Swing thread it selects Sub1 and outflow, clicks Select, and records whether
 * outflow was in the list and whether direct runoff is still there. Sub1's analysis point must
 * then hold exactly one series, outflow.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;
import hms.util.task.MonteCarloConfigTask;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The uncertainty results window's Select dialog lists a subbasin's series, its transform's
 * direct runoff among them, and makes the chosen one an analysis point's series.
 */
public class SelectTimeSeriesDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void subbasinSeriesIsListedAndSelected() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub1", ComponentType.SUB_BASIN);
		sub.setTransformMethod(TransformMethod.SCS_TRANSFORM);
		basin.release();
		project.createNewMet("Met 1", "", false);
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		// setSeed and setValue are given the basin and the meteorologic model names, and call must
		// return 0 before the analysis is looked up by name.
		assertEquals(0, create.call());
		final MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		final SelectTimeSeriesDialog dialog = new SelectTimeSeriesDialog(new JDialog(), analysis);
		dialog.display();
		// Polls until the dialog has built its Select button and is showing; the dialog's lists
		// are used only after that.
		while (dialog.selectButton == null || !dialog.isShowing()) {
			Thread.sleep(100);
		}
		final TimeSeriesType outflow = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
		final TimeSeriesType runoff = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIRECT_RUNOFF);
		// The checks are made inside the Swing task, so their results come out through this array
		// and are asserted on the test thread, where a failure is reported.
		final boolean[] listed = new boolean[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.parameterList.setSelectedValue("Sub1", true);
				dialog.selectedList.setSelectedValue(outflow, false);
				// getSelectedIndex is -1 when outflow was not in the list, so listed[0] is true
				// only if it was listed and selected.
				listed[0] = dialog.selectedList.getSelectedIndex() >= 0;
				dialog.selectButton.doClick();
				// Read after the click, so choosing outflow must not have dropped the transform's
				// direct runoff from the list.
				listed[1] = ((DefaultListModel) dialog.selectedList.getModel()).contains(runoff);
				// Closed inside the same task, before the assertions run.
				dialog.close();
			}
		});
		// outflow was listed and chosen; the transform's direct runoff stays listed
		assertTrue(listed[0]);
		assertTrue(listed[1]);
		// Exactly one series on Sub1's point: the selected outflow, with nothing else added
		// alongside it.
		assertEquals(1, analysis.findAnalysisPoint("Sub1").getTimeSeriesTypes().size());
		assertEquals(outflow, analysis.findAnalysisPoint("Sub1").getTimeSeriesTypes().get(0));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
