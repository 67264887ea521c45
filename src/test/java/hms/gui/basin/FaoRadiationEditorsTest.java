package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.Hms;
import hms.Messages;
import hms.NodeData;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A meteorologic model with FAO-56 radiation typed in the editors its nodes open (the time-zone
 * meridian, the subbasin's sunshine gage and elevations) keeps them and computes the subbasin's
 * shortwave radiation at the meridian's clock time.
 */
public class FaoRadiationEditorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;

	private ExplorerPanel explorer;

	/**
	 * A project of one 10 km2 subbasin at 40 N, 105 W, gages of 0.5 sunshine hours, 20 C and 60 %
	 * each hour, a met model "Met 1" of a 10 mm SCS storm with FAO-56 shortwave and the given
	 * longwave method, and a run of 01 to 03 June 2020 at 60 minutes.
	 */
	private void project(RadiationMethod longwave) throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Fao");
		Project project = Hms.hmsEngine().createProject("Fao", dir.getPath(), "");
		HecTime start = new HecTime("01JUN2020", "0000");
		HecTime end = new HecTime("03JUN2020", "0000");
		gage("SUN", TimeSeriesGageType.SUNSHINE_HOURS, "HR", 0.5, start, end);
		gage("T-20", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", 20.0, start, end);
		gage("RH-60", TimeSeriesGageType.HUMIDITY, "%", 60.0, start, end);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		sub.getLatitude().setValue(40.0);
		sub.getLongitude().setValue(-105.0);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("10");
		met.setShortWaveRadiation(RadiationMethod.FAO_56);
		met.setLongWaveRadiation(longwave);
		met.getBasin("Sub-1").setAirTemperatureGage("T-20");
		met.getBasin("Sub-1").setRelativeHumidityGage("RH-60");
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
	}

	private static void gage(String name, TimeSeriesGageType type, String units, double value, HecTime start, HecTime end) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] values = new double[49];
		Arrays.fill(values, value);
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(values)));
	}

	/** Saves, closes and opens the project again. */
	private void reopen() {
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		Hms.hmsEngine().openProject(new File(dir, "Fao.hms"), new HashMap());
	}

	/**
	 * The editor an explorer of the open project shows for the node below the met model's node at
	 * the end of the path; a name with a type, "FAO 56@LONGWAVE_METHOD", picks the node of that type.
	 */
	private ElementPanel editor(final String... path) throws Exception {
		final ElementPanel[] shown = new ElementPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			if (explorer != null) {
				explorer.clearEditorTabs();
			}
			explorer = new ExplorerPanel(null, null);
			explorer.loadProject(Hms.hmsEngine().project());
			select();
		});
		SwingUtilities.invokeAndWait(() -> {
			select(path);
			shown[0] = explorer.detailTabs.getTabCount() == 0 ? null
					: (ElementPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView();
		});
		return shown[0];
	}

	private void select(String... path) {
		DefaultMutableTreeNode node = explorer.findMetChild("Met 1");
		for (String step : path) {
			String[] nameAndType = step.split("@");
			DefaultMutableTreeNode parent = node;
			node = null;
			for (int i = 0; node == null && i < parent.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
				if (child.toString().equals(nameAndType[0]) && (nameAndType.length == 1
						|| ((NodeData) child.getUserObject()).getType().equals(ChangeFlags.valueOf(nameAndType[1])))) {
					node = child;
				}
			}
		}
		explorer.projectTree.setSelectionPath(new TreePath(node.getPath()));
	}

	/** Types into the fields, each followed by its text, and leaves the node, so the editor applies them. */
	private void type(final Object... fieldsAndTexts) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < fieldsAndTexts.length; i += 2) {
				((JTextField) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
			}
			select();
		});
	}

	/** The subbasin's RADIATION-SHORT of a compute of the run, the hours of 01Jun2020 from 01:00. */
	private static double[] shortwave() throws Exception {
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/RADIATION-SHORT/01JUN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void meridianOfTheLongwaveNodeAndSubbasinValuesReachBothMethods() throws Exception {
		project(RadiationMethod.FAO_56);
		MetPanel meridian = (MetPanel) editor("FAO 56@LONGWAVE_METHOD");
		type(meridian.lonDegField, "-105", meridian.lonMinField, "0", meridian.lonSecField, "0");
		FaoRadiationPanel shortwave = (FaoRadiationPanel) editor("Sub-1", Messages.getString("Fao56Short_Name"));
		SwingUtilities.invokeAndWait(() -> shortwave.sunshineGageCombo.setSelectedItem("SUN"));
		type(shortwave.elevationField, "1600");
		type(((FaoRadiationPanel) editor("Sub-1", Messages.getString("Fao56Long_Name"))).elevationField, "1500");
		reopen();
		assertEquals("-105", ((MetPanel) editor("FAO 56@SHORTWAVE_METHOD")).lonDegField.getText());
		assertEquals("SUN", ((FaoRadiationPanel) editor("Sub-1", Messages.getString("Fao56Short_Name"))).sunshineGageCombo.getSelectedItem());
		assertEquals(1500, Double.parseDouble(
				((FaoRadiationPanel) editor("Sub-1", Messages.getString("Fao56Long_Name"))).elevationField.getText()), 1e-9);
		// the hour to 12:00 of 01Jun2020 at the meridian of the subbasin's longitude, from its
		// middle 11:30 less Sc = 0.0362 h: Ra = 1254.068 W/m2, N = 14.669 h, the day's 12 hours of
		// sunshine give Rs = Ra (0.25 + 0.5 x 12 / 14.669) = 826.467
		assertEquals(826.467, shortwave()[11], 0.001);
	}

	@Test
	public void meridianOfTheShortwaveNodeSetsTheClockOfItsRadiation() throws Exception {
		project(RadiationMethod.NONE);
		MetPanel meridian = (MetPanel) editor("FAO 56@SHORTWAVE_METHOD");
		type(meridian.lonDegField, "-90", meridian.lonMinField, "0", meridian.lonSecField, "0");
		FaoRadiationPanel shortwave = (FaoRadiationPanel) editor("Sub-1", Messages.getString("Fao56Short_Name"));
		SwingUtilities.invokeAndWait(() -> shortwave.sunshineGageCombo.setSelectedItem("SUN"));
		type(shortwave.elevationField, "1600");
		// 15 degrees east of the subbasin, the meridian's clock runs (-90 + 105) x 4 = 60 minutes
		// ahead of the sun: the hour of 826.467 at 105 W ends at 13:00
		assertEquals(826.466, shortwave()[12], 0.001);
	}

	@Test
	public void decimalMeridianTypedInTheOneFieldKeepsItsFraction() throws Exception {
		project(RadiationMethod.NONE);
		DataManager.getModel().setLatitudeLongitudeDisplay(1);
		try {
			type(((MetPanel) editor("FAO 56@SHORTWAVE_METHOD")).lonDegField, "-97.5");
			assertEquals(-97.5, Double.parseDouble(((MetPanel) editor("FAO 56@SHORTWAVE_METHOD")).lonDegField.getText()), 1e-9);
		} finally {
			DataManager.getModel().setLatitudeLongitudeDisplay(0);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
