package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ErrorProcessor;
import hms.Hms;
import hms.WatPluginExample;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CircularChannelRouting;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.StorageInterpolator;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs through a routed reach: Sub (base flow 1 m3/s) to R1 to Outlet, R1 2000 m long, S 0.002,
 * n 0.035.
 */
public class ReachRouteRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** R1 as added, its default Lag with no lag typed: the run stops with 40800, not an exception (10000). */
	@Test
	public void lagReachWithoutALagStopsTheRunWithItsError() throws Exception {
		reach();
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		ErrorProcessor.clearMessageList();
		assertFalse(runs.computeActiveRun(false));
		String messages = ErrorProcessor.messageList().toString();
		assertTrue(messages, messages.contains("ERROR 40800") && !messages.contains("10000"));
	}

	@Test
	public void muskingumCungeReachLosesTheConstantLossItWrites() throws Exception {
		Reach reach = reach();
		reach.selectRouter(RouteMethod.MUSKINGUM_CUNGE).setShape(RoutingShape.TRAPEZOID);
		TrapezoidalChannelRoute channel = (TrapezoidalChannelRoute) reach.getRouter().getChannelParams();
		channel(channel);
		channel.setBottomWidthFromString("20");
		channel.setSideSlopeFromString("2");
		ConstantChannelLoss loss = (ConstantChannelLoss) reach.selectChannelLoss(ChannelLossMethod.CONSTANT);
		loss.setLossRateText("0.5");
		loss.setLossFractionText("0.1");
		double[][] flows = route();
		// two 1000 m subreaches, each losing the mean of the loss at its inflow and its outflow,
		// q - (q - 0.25) * 0.95: out = 0.95122 in - 0.2317 each, 0.45270 at the base flow of 1
		assertEquals(0.45270, flows[1][flows[1].length - 1], 0.0005);
		// outflow volume = inflow volume less the loss written, within the scheme's 0.2 %
		double[] written = record("FLOW-LOSS");
		assertEquals(volume(flows[0]) - volume(written), volume(flows[1]), 0.003 * volume(flows[0]));
	}

	@Test
	public void kinematicWaveReachLosesTheConstantLossItWrites() throws Exception {
		Reach reach = reach();
		kinematicWave(reach);
		ConstantChannelLoss loss = (ConstantChannelLoss) reach.selectChannelLoss(ChannelLossMethod.CONSTANT);
		loss.setLossRateText("0.5");
		loss.setLossFractionText("0.1");
		double[][] flows = route();
		// the reach holds its base flow less the loss at both ends, so outflow volume = inflow
		// volume less the loss written, within the half percent the scheme loses without a loss
		double[] written = record("FLOW-LOSS");
		assertEquals(volume(flows[0]) - volume(written), volume(flows[1]), 0.01 * volume(flows[0]));
	}

	@Test
	public void muskingumCungeCircleRoutesAlikeInEnglishUnits() throws Exception {
		Reach reach = reach();
		reach.selectRouter(RouteMethod.MUSKINGUM_CUNGE).setShape(RoutingShape.CIRCULAR);
		CircularChannelRouting channel = (CircularChannelRouting) reach.getRouter().getChannelParams();
		channel(channel);
		channel.setDiameter("8");
		assertSameInEnglishUnits(reach, route()[1]);
	}

	@Test
	public void kinematicWaveReachStoresItsBaseFlowAndRoutesAlikeInEnglishUnits() throws Exception {
		Reach reach = reach();
		kinematicWave(reach);
		double[] metric = route()[1];
		// the volume check of the metric run: inflow, storage at the start and at the end, outflow
		String log = new String(Files.readAllBytes(new File(folder.getRoot(), "Creek/Run_1.log").toPath()));
		String[] check = log.substring(log.indexOf("40755: R1, cu m")).split("\\R")[0].split(", ");
		// 1 m3/s in the 25 m rectangle is 0.125 m deep (Manning), 3.13 m2 over 2000 m at both ends
		assertEquals(6256.0, Double.parseDouble(check[3].replace(",", "")), 10.0);
		assertEquals(6256.0, Double.parseDouble(check[4].replace(",", "")), 10.0);
		assertSameInEnglishUnits(reach, metric);
	}

	/** The Kinematic Wave storage interpolator, asked past its end and then inside its last interval, interpolates there. */
	@Test
	public void storageInterpolatorPastItsEndStillInterpolatesItsLastInterval() {
		new Hms(true, true);
		StorageInterpolator storage = new StorageInterpolator(null, new double[] { 0, 10, 20 }, new double[] { 0, 1, 1 });
		assertEquals(20.0, storage.interpolate(5.0), 1e-9);
		assertEquals(15.0, storage.interpolate(1.5), 1e-9);
	}

	/** Runs again in the basin turned to English units: the same hydrograph as the metric run. */
	private static void assertSameInEnglishUnits(Reach reach, double[] metric) throws Exception {
		reach.getOwner().setUnitSystem(1);
		double[] english = route()[1];
		for (int i = 0; i < metric.length; i++) {
			assertEquals(metric[i], english[i] * 0.0283168, 0.001 * metric[i] + 1.0e-6);
		}
	}

	/** R1 a Kinematic Wave rectangle 25 m wide. */
	private static void kinematicWave(Reach reach) {
		KinematicWaveRoute route = (KinematicWaveRoute) reach.selectRouter(RouteMethod.KINEMATIC_WAVE_ROUTE);
		route.setShape("Rectangle");
		route.setLength("2000");
		route.setEnergySlope("0.002");
		route.setManningsN("0.035");
		route.setWidth("25");
	}

	private static void channel(ChannelRouteParams channel) {
		channel.setLeftValue("2000");
		channel.setCenterValue("0.002");
		channel.setRightValue("0.035");
	}

	/** A project with the subbasin draining to reach R1 and on to the outlet, and a run. */
	private Reach reach() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		WatPluginExample.addModels(project);
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		model.getElement("Sub").removeComponent(model.getElement("Outlet"));
		model.addElement("R1", ComponentType.REACH);
		model.connectElements("Sub", "R1", false);
		model.connectElements("R1", "Outlet", false);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		return (Reach) model.getElement("R1");
	}

	/** Computes Run 1 and gives R1's inflow and outflow, 15-minute values. */
	private static double[][] route() throws Exception {
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		return new double[][] { record("FLOW-COMBINE"), record("FLOW") };
	}

	private static double[] record(String cPart) throws Exception {
		Run run = Hms.hmsEngine().project().getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//R1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	private static double volume(double[] flows) {
		double sum = 0.0;
		for (double flow : flows) {
			sum += flow;
		}
		return sum;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
