/*
 * Drives the explorer's editors for nodes below "Met 1" to enter subbasin values, then saves,
 * reopens and checks the editors and, in several tests, the run's DSS records. The values cover
 * frequency storm depths, energy-budget snow and its bands, Satterlund longwave and a longwave
 * grid, three shortwave methods, and temperature-index bands. project() builds the one-subbasin
 * project and keeps its folder in dir. editor() loads a fresh ExplorerPanel and selects a node by
 * its names. Both type() methods set values and then select the met node so the editor applies
 * them. temperatureIndex() adds gages, a melt-rate table and snow settings for the degree-day
 * tests, and compute() runs "Run 1" and reads one of Sub-1's records.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.PrecipKind;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.met.radiation.GridRadiation;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.AbstractSnowMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.TemperatureIndexSnowMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.task.CreateDataTask;
import hms.util.task.MetValidateTask;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The values of a meteorologic model's subbasin typed in the editor its subbasin's method node
 * opens in the components tree are kept in the met file, shown after a reopen and read by a run.
 */
public class MetSubbasinEditorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by project(); read by reopen() to find Creek.hms and by the last test to find the run's
	 * log file.
	 */
	private File dir;

	/** A project of one 10 km2 subbasin without loss, a met model "Met 1" and a run of a day at 15 minutes. */
	private Meteorology project() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		Meteorology met = proxy.acquireData();
		// The Meteorology is returned still acquired, so each test can set its methods in code
		// before saving.
		met.setBasinUsed("Basin 1", true);
		return met;
	}

	/** Saves, closes and opens the project again. */
	private Project reopen() {
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
	}

	/**
	 * The explorer of the latest editor() call; select() and type() act on it, and the next
	 * editor() clears its tabs before replacing it.
	 */
	private ExplorerPanel explorer;

	/** The editor an explorer shows for the node at the end of the path below the met model's node. */
	private ElementPanel editor(final String... path) throws Exception {
		final ElementPanel[] shown = new ElementPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			// JUnit makes a new instance for each test, so this is null on a test's first editor()
			// call.
			if (explorer != null) {
				explorer.clearEditorTabs();
			}
			explorer = new ExplorerPanel(null, null);
			explorer.loadProject(Hms.hmsEngine().project());
			// select() with no names selects the Met 1 node itself; the path is walked in the next
			// Swing call, after the events this selection queued have run.
			select();
		});
		SwingUtilities.invokeAndWait(() -> {
			select(path);
			// The editor of the selected node is taken from tab 0 of the detail tabs.
			shown[0] = (ElementPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView();
		});
		return shown[0];
	}

	/** Selects the node at the end of the path below the met model's node, on the Swing thread. */
	private void select(String... path) {
		// The walk starts at the Met 1 node and steps one level down for each name.
		DefaultMutableTreeNode node = explorer.findMetChild("Met 1");
		for (String name : path) {
			Enumeration e = node.children();
			java.util.List<String> seen = new java.util.ArrayList<>();
			// Advances over the children until one shows the name; the names passed over are
			// collected for the exception thrown when the children run out without a match.
			while (!name.equals((node = (DefaultMutableTreeNode) e.nextElement()).toString())) {
				seen.add(node.toString());
				if (!e.hasMoreElements()) throw new IllegalStateException(name + " not in " + seen);
			}
		}
		// With an empty path the node is still the Met 1 node, which is how type() and the tests
		// leave an edited node.
		explorer.projectTree.setSelectionPath(new TreePath(node.getPath()));
	}

	/** Types into the fields, each followed by its text, as a user does and leaves the node. */
	private void type(final Object... fieldsAndTexts) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The arguments come in pairs of field and text, so i steps by 2.
			for (int i = 0; i < fieldsAndTexts.length; i += 2) {
				((javax.swing.JTextField) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
			}
			// Selecting the met node leaves the edited node, and the values typed are applied only
			// when this happens.
			select();
		});
	}

	/** Types into the editor's table as a user does and leaves the node, so the editor applies it. */
	private void type(final javax.swing.JTable table, final String[] values) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++) {
				// A null entry leaves its row as it is; the values are written into column 1.
				if (values[i] != null) {
					table.setValueAt(values[i], i, 1);
				}
			}
			select();
		});
	}

	/** The values of the subbasin's record of the given C part in the run's output file. */
	private static double[] compute(String cPart) throws Exception {
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		// The run must report success, unlike the band-less test, which expects failure.
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// DSS pathname with an empty A part, Sub-1 as B, the given C part, the start date, 15MIN,
		// and the run's record key as F.
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		// A read result above 0 is taken as the record being found; the band-less test asserts the
		// opposite for its SWE record.
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void subbasinFrequencyDepthsAreKeptAndGiveTheStorm() throws Exception {
		Meteorology met = project();
		FreqHypotheticalPrecip storm = (FreqHypotheticalPrecip) met.setPrecipMethod(PrecipMethod.FREQ_HYPOTHETICAL);
		storm.setUniformDepthDurationCurve(false);
		storm.setTotalDuration(new HecDouble(360.0, 0), true);
		storm.setTimeInterval("15");
		storm.setStormSize("1");
		// the model's own depths, which a subbasin of its own depths does not take
		storm.setDepths(new HecDoubleArray(new double[] { -Float.MAX_VALUE, 50, 60, 70, 80, 100 }));
		Hms.hmsEngine().project().saveAll();
		MetEditDialog dialog = (MetEditDialog) editor("Sub-1", Messages.getString("Frequency_Name"));
		// Row 0 is null, so type() leaves the table's first row untouched and types depths only
		// into rows 1 to 5.
		String[] depths = { null, "10", "20", "30", "35", "40" };
		type(dialog.depthTable, depths);
		// The reopened project becomes the engine's current one, which editor() loads, so the
		// return value is not needed.
		reopen();
		dialog = (MetEditDialog) editor("Sub-1", Messages.getString("Frequency_Name"));
		// Starts at row 1, the rows that were typed, and compares the values as numbers.
		for (int i = 1; i < depths.length; i++) {
			assertEquals(Double.parseDouble(depths[i]), Double.parseDouble((String) dialog.depthTable.getValueAt(i, 1)), 1e-9);
		}
		// The PRECIP-INC record holds incremental depths, so their sum is the storm total and
		// their maximum is the largest 15-minute depth.
		double[] precip = compute("PRECIP-INC");
		double total = 0.0;
		double peak = 0.0;
		for (double p : precip) {
			total += p;
			peak = Math.max(peak, p);
		}
		// the 6-hour storm of the subbasin's depths, each reduced by the storm's 1 km2 (0.386 sq mi):
		// ARF = 1 - exp(-1.1 t^0.25) (1 - exp(-0.00386)) gives 40 x 0.99931 = 39.97 mm in all, and
		// the largest 15 minutes the 15-minute depth, 10 x 0.99823 = 9.98 mm
		assertEquals(39.97, total, 0.01);
		assertEquals(9.98, peak, 0.01);
	}

	@Test
	public void energyBudgetSnowAndBandValuesAreKept() throws Exception {
		Meteorology met = project();
		met.setSnowmelt(SnowMethod.ENERGY_BUDGET);
		// what the snow node's Add Band runs, twice
		new MetValidateTask("Met 1", "Sub-1").execute();
		new MetValidateTask("Met 1", "Sub-1").execute();
		Hms.hmsEngine().project().saveAll();
		// The snow node and its nodes "Band 1" and "Band 2", added by the two calls above, are
		// found below Sub-1 by this localized name.
		String snow = Messages.getString("EnergyBudget_Name");
		SnowMetPanel panel = (SnowMetPanel) editor("Sub-1", snow);
		type(panel.lapseField, "-6.5", panel.precipIndexField, "2.5");
		// Each row lists its nine values in the same order as the fields typed below and as the
		// fields array checked after the reopen.
		String[][] bands = { { "40", "500", "1.5", "0.8", "100", "5", "30", "-2", "-3" },
				{ "60", "900", "2", "0.7", "200", "10", "60", "-4", "-5" } };
		for (int i = 0; i < 2; i++) {
			// Each band gets a fresh explorer from editor(), and type() leaves that band's node so
			// its values are applied before the next band is opened.
			MetBasinPanel band = (MetBasinPanel) editor("Sub-1", snow, "Band " + (i + 1));
			type(band.bandPercentField, bands[i][0], band.bandElevationField, bands[i][1], band.precipIndexField, bands[i][2],
					band.initAlbedoField, bands[i][3], band.initDepthField, bands[i][4], band.initLiquidField, bands[i][5],
					band.initSweField, bands[i][6], band.initPackTemperatureField, bands[i][7],
					band.initSurfaceTemperatureField, bands[i][8]);
		}
		reopen();
		panel = (SnowMetPanel) editor("Sub-1", snow);
		// Compared as parsed numbers, so a field that shows the value in another format, such as
		// with a trailing .0, still matches.
		assertEquals(-6.5, Double.parseDouble(panel.lapseField.getText()), 1e-9);
		assertEquals(2.5, Double.parseDouble(panel.precipIndexField.getText()), 1e-9);
		for (int i = 0; i < 2; i++) {
			MetBasinPanel band = (MetBasinPanel) editor("Sub-1", snow, "Band " + (i + 1));
			javax.swing.JTextField[] fields = { band.bandPercentField, band.bandElevationField, band.precipIndexField,
					band.initAlbedoField, band.initDepthField, band.initLiquidField, band.initSweField,
					band.initPackTemperatureField, band.initSurfaceTemperatureField };
			// k walks the fields in the same order as the bands rows.
			for (int k = 0; k < fields.length; k++) {
				assertEquals(Double.parseDouble(bands[i][k]), Double.parseDouble(fields[k].getText()), 1e-9);
			}
		}
	}

	@Test
	public void satterlundValuesAndLongwaveGridAreKept() throws Exception {
		Meteorology met = project();
		met.setLongWaveRadiation(RadiationMethod.SATTERLUND);
		Hms.hmsEngine().project().saveAll();
		MetLongwaveEditor satterlund = (MetLongwaveEditor) editor("Sub-1", Messages.getString("SatterlundLongwave_Name"));
		type(satterlund.emissivityField, "0.8", satterlund.temperatureField, "2016");
		reopen();
		satterlund = (MetLongwaveEditor) editor("Sub-1", Messages.getString("SatterlundLongwave_Name"));
		assertEquals(0.8, Double.parseDouble(satterlund.emissivityField.getText()), 1e-9);
		assertEquals(2016, Double.parseDouble(satterlund.temperatureField.getText()), 1e-9);

		// The grid is created after the reopen, in the project that is now open.
		DataManager.getParameterGridManager().createGrid("Sun 1", "", ParameterGridType.SOLAR_RADIATION);
		// The Meteorology returned by project() belongs to the project closed by reopen(), so the
		// open project's met is acquired for the change.
		Hms.hmsEngine().project().getMetProxy("Met 1").acquireData().setLongWaveRadiation(RadiationMethod.GRID);
		Hms.hmsEngine().project().saveAll();
		// The longwave grid's node is found directly below Met 1 by the method's toString, not
		// below Sub-1.
		MetGridPanel grid = (MetGridPanel) editor(RadiationMethod.GRID.toString());
		SwingUtilities.invokeAndWait(() -> {
			grid.gridCombo.setSelectedItem("Sun 1");
			select();
		});
		reopen();
		assertEquals("Sun 1", ((MetGridPanel) editor(RadiationMethod.GRID.toString())).gridCombo.getSelectedItem());
		// Also checked in the model read from the reopened met file, not only in the editor.
		Meteorology read = Hms.hmsEngine().project().getMetProxy("Met 1").acquireData();
		assertEquals("Sun 1", ((GridRadiation) read.getLongWaveRadiation()).getGridName());
	}

	@Test
	public void subbasinShortwaveValuesAreKept() throws Exception {
		Meteorology met = project();
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		Hms.hmsEngine().project().saveAll();
		RadiationPanel bristow = (RadiationPanel) editor("Sub-1", Messages.getString("BrisCamp_Name"));
		type(bristow.skyField, "0.75", bristow.tempExpField, "2.2", bristow.janField, "8", bristow.febField, "9",
				bristow.marField, "10", bristow.aprField, "11", bristow.mayField, "12", bristow.junField, "13",
				bristow.julField, "14", bristow.augField, "13.5", bristow.sepField, "12.5", bristow.octField, "11.5",
				bristow.novField, "10.5", bristow.decField, "9.5");
		reopen();
		bristow = (RadiationPanel) editor("Sub-1", Messages.getString("BrisCamp_Name"));
		assertEquals(0.75, Double.parseDouble(bristow.skyField.getText()), 1e-9);
		assertEquals(2.2, Double.parseDouble(bristow.tempExpField.getText()), 1e-9);
		assertEquals(14, Double.parseDouble(bristow.julField.getText()), 1e-9);
		assertEquals(9.5, Double.parseDouble(bristow.decField.getText()), 1e-9);

		// The gages are created in the project opened by the reopen: three PERCENT gages for the
		// cloud layers, and one SUNSHINE_HOURS gage that the FAO-56 step uses later.
		for (String gage : new String[] { "Low", "Mid", "High" }) {
			DataManager.getTimeSeriesGageManager().addGage(gage, "", TimeSeriesGageType.PERCENT);
		}
		DataManager.getTimeSeriesGageManager().addGage("Sun", "", TimeSeriesGageType.SUNSHINE_HOURS);
		// Each method change goes through the current project's met proxy and is saved before its
		// editor is opened.
		Hms.hmsEngine().project().getMetProxy("Met 1").acquireData().setShortWaveRadiation(RadiationMethod.THREE_LAYER_CLOUD);
		Hms.hmsEngine().project().saveAll();
		ThreeLayerCloudPanel clouds = (ThreeLayerCloudPanel) editor("Sub-1", Messages.getString("ThreeLayerCloud_Name"));
		SwingUtilities.invokeAndWait(() -> {
			clouds.lowPercentCombo.setSelectedItem("Low");
			clouds.midPercentCombo.setSelectedItem("Mid");
			clouds.highPercentCombo.setSelectedItem("High");
			select();
		});
		reopen();
		ThreeLayerCloudPanel read = (ThreeLayerCloudPanel) editor("Sub-1", Messages.getString("ThreeLayerCloud_Name"));
		assertEquals("Low", read.lowPercentCombo.getSelectedItem());
		assertEquals("Mid", read.midPercentCombo.getSelectedItem());
		assertEquals("High", read.highPercentCombo.getSelectedItem());

		Hms.hmsEngine().project().getMetProxy("Met 1").acquireData().setShortWaveRadiation(RadiationMethod.FAO_56);
		Hms.hmsEngine().project().saveAll();
		FaoRadiationPanel fao = (FaoRadiationPanel) editor("Sub-1", Messages.getString("Fao56Short_Name"));
		// The combo is set in its own call; type() then sets the elevation and leaves the node,
		// which applies both values.
		SwingUtilities.invokeAndWait(() -> fao.sunshineGageCombo.setSelectedItem("Sun"));
		type(fao.elevationField, "350");
		reopen();
		FaoRadiationPanel readFao = (FaoRadiationPanel) editor("Sub-1", Messages.getString("Fao56Short_Name"));
		assertEquals("Sun", readFao.sunshineGageCombo.getSelectedItem());
		assertEquals(350, Double.parseDouble(readFao.elevationField.getText()), 1e-9);
	}

	/**
	 * Sub-1 under Temperature Index snow as its editors set it: T1 at 500 m, -4 C to 08:00 then 8 C,
	 * P1 2 mm a step from 00:15 to 02:00, melt-rate function MR 3 mm/C/day, a lapse rate of 0;
	 * with a band, the snow node's Add Band.
	 */
	private void temperatureIndex(boolean band) throws Exception {
		Meteorology met = project();
		double[] temperature = new double[97];
		double[] precip = new double[97];
		// Index i is the 15-minute step from 00:00. i <= 32 covers 00:00 to 08:00 (32 x 15 = 480
		// minutes), so the air is -4 C through 08:00 and 8 C from 08:15. Steps 1 to 8 each get 2
		// mm, 16 mm in all.
		for (int i = 0; i < 97; i++) {
			temperature[i] = i <= 32 ? -4 : 8;
			precip[i] = i >= 1 && i <= 8 ? 2 : 0;
		}
		// The gage sits at 500 m, the elevation the band tests type for Band 1.
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", temperature).setElevation("500");
		gage("P1", TimeSeriesGageType.PRECIP_GAGE, "MM", precip).setPrecipType(PrecipKind.INCREMENTAL, false);
		// CreateDataTask returns 0 when it creates the melt-rate table "MR" that is looked up
		// next.
		assertEquals(0, new CreateDataTask(ChangeFlags.ATI_MELTRATE, "MR", "").execute().intValue());
		PairedDataTable rate = (PairedDataTable) DataManager.findPairedDataTable("MR", PairedDataType.ATI_MELTRATE);
		rate.setUnits("DEGC-DAY", "MM/DEG-D", false);
		// Both points hold 3, so the melt rate is 3 mm/C/day across the table's 0 to 500 range.
		assertEquals(0, rate.writeData(new HecDoubleArray(new double[] { 0, 500 }), new HecDoubleArray(new double[] { 3, 3 })));
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		((SpecifiedAveragePrecip) met.getBasin("Sub-1").getPrecipitation()).setGageName("P1");
		met.setSnowmelt(SnowMethod.TEMPERATURE_INDEX);
		AbstractSnowMethod snow = (AbstractSnowMethod) met.getSnowmelt();
		snow.setRainTemp("0");
		snow.setBaseTemp("0");
		snow.setDryMeltAtiFunction("MR");
		snow.setCcAti("0.98");
		snow.setWetRate("0");
		snow.setDryLimit("0");
		snow.setDryRate("0.98");
		snow.setSnowLimit("0");
		snow.setLiquid("0");
		snow.setGroundMethod(2);
		snow.setGroundMelt("0");
		TemperatureIndexSnowMethod subSnow = (TemperatureIndexSnowMethod) met.getBasin("Sub-1").getSnow();
		subSnow.setTemperatureGageName("T1");
		// With a lapse rate of 0, the band's temperature equals the gage's whatever the band's
		// elevation.
		subSnow.setLapseRateFromString("0");
		// Only with a band is the snow node's Add Band run; the band-less test relies on Sub-1
		// having none.
		if (band) {
			assertEquals(0, new MetValidateTask("Met 1", "Sub-1").execute().intValue());
		}
		Hms.hmsEngine().project().saveAll();
	}

	/**
	 * Returns the gage so that callers can set its elevation or precipitation type; both callers
	 * pass 97 values, one per 15-minute instant of the day.
	 */
	private static TimeSeriesGage gage(String name, TimeSeriesGageType type, String units, double[] values) {
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("02JAN2020", "0000");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
		return gage;
	}

	@Test
	public void temperatureIndexBandValuesAreKeptAndMeltByDegreeDay() throws Exception {
		temperatureIndex(true);
		String snow = Messages.getString("TempIndex_Name");
		TempIndexBandPanel band = (TempIndexBandPanel) editor("Sub-1", snow, "Band 1");
		type(band.bandPercentField, "100", band.bandElevationField, "500", band.initSweField, "10",
				band.initColdContentField, "0", band.coldContentAtiField, "-4", band.initLiquidField, "0",
				band.meltRateAtiField, "0");
		reopen();
		band = (TempIndexBandPanel) editor("Sub-1", snow, "Band 1");
		assertEquals(10, Double.parseDouble(band.initSweField.getText()), 1e-9);
		assertEquals(500, Double.parseDouble(band.bandElevationField.getText()), 1e-9);
		// the pack's temperature index starts at the air's -4 C, so it gains no cold content; the
		// 10 mm typed and the 16 mm fallen below 0 C are held, then melt at 3 mm/C/day x 8 C,
		// 0.25 mm a 15-minute step (a quarter of it in the step that warms), which reaches the soil
		// and, without loss, flows off the 10 km2 at 0.25 mm / 900 s
		double[] swe = compute("SWE");
		// Step 0 holds just the 10 mm typed as initial SWE.
		assertEquals(10.0, swe[0], 1e-6);
		// By step 32 (08:00), the 8 x 2 mm that fell below 0 C is added: 10 + 16 = 26 mm.
		assertEquals(26.0, swe[32], 1e-6);
		// Step 33 melts a quarter step, 0.0625 mm, and steps 34 to 40 melt 0.25 mm each: 26 -
		// 0.0625 - 1.75 = 24.1875 mm.
		assertEquals(26.0 - 0.0625 - 7 * 0.25, swe[40], 1e-6);
		assertEquals(0.25, compute("LIQUID WATER AT SOIL SURFACE")[40], 1e-6);
		// At step 80 the pack still holds about 26 - 0.0625 - 47 x 0.25 = 14.19 mm, so melt goes
		// on at 0.25 mm a step: 0.25e-3 m x 1e7 m2 / 900 s = 2.78 m3/s.
		assertEquals(0.25e-3 * 10e6 / 900, compute("FLOW")[80], 1e-6);
	}

	@Test
	public void aFullySetBandIsReadWithoutMessages() throws Exception {
		temperatureIndex(true);
		String snow = Messages.getString("TempIndex_Name");
		TempIndexBandPanel band = (TempIndexBandPanel) editor("Sub-1", snow, "Band 1");
		type(band.bandPercentField, "100", band.bandElevationField, "500", band.initSweField, "10",
				band.initColdContentField, "0", band.coldContentAtiField, "-4", band.initLiquidField, "0",
				band.meltRateAtiField, "0");
		// The run is computed once before the reopen; the last assertion expects the same SWE
		// after it.
		compute("SWE");
		reopen();
		// Clearing the list leaves only the messages logged while the band and snow editors open
		// after the reopen.
		ErrorProcessor.clearMessageList();
		editor("Sub-1", snow, "Band 1");
		// The snow node is opened after the band node, so the messages of both editors are
		// checked.
		editor(snow);
		String messages = ErrorProcessor.messageList().toString();
		// The message list is passed as the assertion message, so a failure shows which error was
		// logged.
		assertFalse(messages, messages.contains("ERROR"));
		// the band's values read back give the degree-day figure of the band test
		assertEquals(26.0 - 0.0625 - 7 * 0.25, compute("SWE")[40], 1e-6);
	}

	@Test
	public void aBandsIndexPrecipitationIsKeptAndScalesItsPrecipitation() throws Exception {
		temperatureIndex(true);
		String snow = Messages.getString("TempIndex_Name");
		// the subbasin's own index precipitation, which its met file holds (its snow editor has no field)
		assertEquals(0, ((TemperatureIndexSnowMethod) Hms.hmsEngine().project().getMetProxy("Met 1").acquireData()
				.getBasin("Sub-1").getSnow()).setIndexPrecipitationFromString("10"));
		Hms.hmsEngine().project().saveAll();
		TempIndexBandPanel band = (TempIndexBandPanel) editor("Sub-1", snow, "Band 1");
		// The band's index precipitation of 20 is typed against the subbasin's own 10 set above.
		type(band.bandPercentField, "100", band.bandElevationField, "500", band.precipIndexField, "20",
				band.initSweField, "10", band.initColdContentField, "0", band.coldContentAtiField, "-4",
				band.initLiquidField, "0", band.meltRateAtiField, "0");
		reopen();
		// Cleared so that the check below sees only messages logged while the band editor opens
		// after the reopen.
		ErrorProcessor.clearMessageList();
		band = (TempIndexBandPanel) editor("Sub-1", snow, "Band 1");
		assertEquals(20, Double.parseDouble(band.precipIndexField.getText()), 1e-9);
		String messages = ErrorProcessor.messageList().toString();
		// No message containing 21704 may be logged when the band editor reads the saved band.
		assertFalse(messages, messages.contains("21704"));
		// the band takes 20 / 10 of the gage's 8 x 2 mm, held below 0 C on the typed 10 mm
		assertEquals(10.0 + 2 * 16.0, compute("SWE")[32], 1e-6);
	}

	@Test
	public void aTemperatureIndexSubbasinWithoutABandStopsTheRun() throws Exception {
		temperatureIndex(false);
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		// Without a band, computeActiveRun reports failure.
		assertFalse(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/SWE/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		// No SWE record is written for Sub-1; a read result of 0 or less means the record was not
		// found.
		assertTrue(series.read(new TimeSeriesContainer(), true) <= 0);
		Hms.hmsEngine().closeProject();
		// The run's log is the file Run_1.log in the project folder, named for "Run 1", and is
		// read after the project is closed.
		String log = new String(java.nio.file.Files.readAllBytes(new File(dir, "Run_1.log").toPath()));
		// The log is passed as the assertion message, so a failure shows what the run wrote
		// instead of 21401.
		assertTrue(log, log.contains("21401"));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
