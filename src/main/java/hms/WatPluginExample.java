package hms;

import com.rma.model.ComputeProgressListener;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;
import hec2.map.GraphicElement;
import hec2.model.DataLocation;
import hec2.plugin.model.ModelAlternative;

import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.util.StringUtil;

import java.io.File;
import java.util.Iterator;

/**
 * Example of the watershed host's part: it makes a project through the plug-in, opens it again,
 * lists its basins, elements and runs, launches one run as the host's alternative, computes it
 * into the alternative's output file and prints what comes back. The basin, meteorology, control
 * and run are made through the project, as a user makes them in the main window.
 *
 * <pre>java ... hms.WatPluginExample FOLDER</pre>
 */
public class WatPluginExample implements ComputeProgressListener {

	public static void main(String[] args) throws InterruptedException {
		File folder = new File(args.length > 0 ? args[0] : "WatExample");
		folder.mkdirs();
		WatPlugin plugin = new WatPlugin();
		plugin.createProject("Creek", folder.getPath(), Integer.valueOf(15));
		hms.model.data.DataManager.getModel().setDefaultUnitSystem(2);
		Project project = Hms.hmsEngine().project();
		addModels(project);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		plugin.saveAll();
		plugin.closeProject();

		System.out.println("open: " + plugin.openProject("Creek", folder.getPath()));
		System.out.println("basins: " + Hms.hmsEngine().project().getBasinNameList());
		System.out.println("runs: " + plugin.getRunTable());
		for (Iterator i = plugin.getElementList("Run 1").iterator(); i.hasNext();) {
			System.out.println("element: " + ((GraphicElement) i.next()).getName());
		}
		ModelAlternative alternative = alternative(new File(folder, "wat.dss").getPath());
		plugin.launchInterface(alternative);
		while (Hms.hmsEngine().project().getRunManager().getActiveRun() == null) {
			Thread.sleep(50);
		}
		System.out.println("computed: " + plugin.computeRun(alternative, new WatPluginExample()));
		for (Iterator i = plugin.getDataLocations(alternative, Integer.valueOf(1)).iterator(); i.hasNext();) {
			System.out.println("result: " + ((DataLocation) i.next()).getDssPath());
		}
		HecDSSUtilities results = new HecDSSUtilities();
		results.setDSSFileName(alternative.getDssFilename());
		System.out.println("records: " + StringUtil.getDssPathnames(results));
		plugin.saveAll();
		System.exit(0);
	}

	/** The alternative the host computes: the run of that name over two days, F part ALT1. */
	static ModelAlternative alternative(String dssFile) {
		ModelAlternative alternative = new ModelAlternative();
		alternative.setName("Run 1");
		alternative.setRunTimeWindow(new RunTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("03JAN2020", "0000")));
		alternative.setDssFilename(dssFile);
		alternative.setFpart("ALT1");
		return alternative;
	}

	/**
	 * Puts the models both examples compute in the project: basin "Basin 1", a subbasin of 10
	 * square kilometres (SCS curve number 80, SCS lag 30 minutes, recession baseflow) draining to
	 * a sink, and meteorology "Met 1", a 100 mm SCS type II storm on that basin.
	 */
	public static void addModels(Project project) {
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		RecessionBaseflow baseflow = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
		baseflow.setInitialBaseflow("1");
		baseflow.setRecessionFactor("1");
		baseflow.setThresholdFlowToPeakRatio("0.01");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		metProxy.releaseReference();
	}

	public void setModelPosition(int percent) {
		System.out.println("progress: " + percent);
	}

	public void addMessage(String message) {
		System.out.println(message);
	}

	public void addWarningMessage(String message) {
		System.out.println(message);
	}

	public void addErrorMessage(String message) {
		System.out.println(message);
	}
}
