package hms.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.met.MetProxy;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Results tab lists a run's series on the event thread while the run's next compute refills
 * them on its own (ComputeResults.updateElements, as a run or uncertainty analysis computes again).
 */
public class ResultsListingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void seriesAreListedWhileTheNextComputeRefillsThem() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Listing", folder.newFolder("Listing").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		final List components = basin.getModel().getElements().getComponents();
		MetProxy met = project.createNewMet("Met 1", "", false);
		met.acquireData().setBasinUsed("Basin 1", true);
		met.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		final ComputeResults results = project.getRunManager().findRun("Run 1").getRunHandle();
		BasinElement outlet = results.getElement("Outlet");
		int series = outlet.getTimeSeries(TimeSeriesCategory.HYDRO).size();
		assertTrue(series > 1);
		final Thread[] compute = new Thread[1];
		// the first series listed lets the next compute refill the element's series meanwhile
		TimeSeriesBinding first = new TimeSeriesBinding() {
			@Override
			protected TimeSeriesType getType() {
				if (compute[0] == null) {
					compute[0] = new Thread(() -> results.updateElements(components, results.getExecutionTime()));
					compute[0].start();
					try {
						compute[0].join(1000);
					} catch (InterruptedException e) {
					}
				}
				return super.getType();
			}
		};
		outlet.getHydrology().add(0, first);
		assertEquals(series + 1, outlet.getTimeSeries(TimeSeriesCategory.HYDRO).size());
		compute[0].join();
		assertEquals(series, outlet.getTimeSeries(TimeSeriesCategory.HYDRO).size());
		// a series looked up by its type is searched for while the next compute refills them too
		compute[0] = null;
		outlet.getHydrology().add(0, first);
		assertNull(outlet.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW)));
		compute[0].join();
		basin.release();
		Hms.hmsEngine().closeProject();
	}
}
