package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.CanvasPosition;
import hms.model.ProgramSettings;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sedimentmethod.FlowMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGridType;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ComputeRun;
import hms.model.project.ProjectSettings2;
import hms.model.project.SimulationVariant;
import hms.model.project.Snapshot;
import hms.model.project.TimeWindow;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A basin model: the network of hydrologic elements (subbasins, reaches, reservoirs, junctions,
 * diversions, sources and sinks), its options and zone configurations, and the computation of the
 * element flows for a simulation run.
 */
public class BasinModel extends ModelComponent implements Comparable {
	/** Flow ratio marker that means "not applied". */
	private static final double UNDEFINED = -3.4028234663852886E38;

	private String fileName;
	private ComputeContext elements;
	private BasinMapData mapData;
	private BasinComputer computer;
	private SedimentQualityRouting computeSettings;
	private ProjectSettings2 simulationRun;
	private Meteorology meteorology;
	private List configurations;
	/** Computation point blocks read before the elements are connected, each its point first. */
	private final List pointBlocks = new ArrayList();
	private ZoneConfiguration selectedConfiguration;
	private List componentLinks;

	private String gridCellFile;
	private boolean enableFlowRatio;
	private boolean computeLocalFlowAtJunctions;
	private boolean missingFlowToZero;
	private boolean forceRecompute;
	private boolean loading;
	private boolean modified;
	private int computeThreads;
	private int computeBatchSize;
	private int intervalIndex;
	private int unitSystem = 1;
	private String outputFile;
	private String outputPath;

	public BasinModel(String name) {
		super(name);
		fileName = StringUtil.buildSafeFileName(StringUtil.buildSafeFileName(name, ""), ".basin");
		elements = new ComputeContext(this);
		mapData = new BasinMapData(this);
		computer = new BasinComputer(this);
		computeSettings = new SedimentQualityRouting(this);
		configurations = new ArrayList();
		componentLinks = new ArrayList();
		gridCellFile = "";
		computeThreads = 1;
		computeBatchSize = 1;
		outputFile = "";
		outputPath = "";
	}

	/**
	 * Copies the model, its options, elements, links and zone configurations. The copy is not
	 * attached to a simulation run.
	 */
	public BasinModel(BasinModel other) {
		super(other);
		loading = true;
		fileName = other.fileName;
		configurations = new ArrayList();
		componentLinks = new ArrayList();
		computeSettings = new SedimentQualityRouting(this, other.computeSettings);
		gridCellFile = other.gridCellFile;
		unitSystem = other.unitSystem;
		enableFlowRatio = other.enableFlowRatio;
		computeLocalFlowAtJunctions = other.computeLocalFlowAtJunctions;
		missingFlowToZero = other.missingFlowToZero;
		computeThreads = other.computeThreads;
		computeBatchSize = other.computeBatchSize;
		outputFile = other.outputFile;
		outputPath = other.outputPath;
		elements = new ComputeContext(this, other.elements);
		for (Iterator it = elements.iterator(); it.hasNext(); ) {
			componentLinks.add(new ComponentLink((BasinComponent) it.next(), this));
		}
		// links are rebuilt by name
		for (Iterator it = other.elements.iterator(); it.hasNext(); ) {
			BasinComponent source = (BasinComponent) it.next();
			BasinComponent down = source.getDownstreamComponent();
			if (down != null) {
				connectElements(source.getName(), down.getName(), true);
			}
			if (source.diversionLink != null && source.diversionLink.getTarget() != null) {
				connectOutflow(source.getName(), source.diversionLink.getTarget().getName(), true);
			}
		}
		mapData = new BasinMapData(this, other.mapData);
		computer = new BasinComputer(this);
		for (Iterator it = other.configurations.iterator(); it.hasNext(); ) {
			configurations.add(new ZoneConfiguration((ZoneConfiguration) it.next(), this));
		}
		if (other.selectedConfiguration != null) {
			selectedConfiguration = findConfiguration(other.selectedConfiguration.getName());
		}
		loading = false;
	}

	// ////////////////////////////////////////////////////////////
	// loading and saving
	// ////////////////////////////////////////////////////////////

	/**
	 * Reads a basin file. Returns null when the file can not be read or holds no basin. The
	 * settings are the caller's project settings; the file loader takes the method defaults from
	 * the project itself.
	 */
	public static BasinModel loadBasin(String path, String rootDir, Object settings,
			boolean checkOnLoad, boolean keepModified) {
		File file = new File(path);
		if (!file.exists()) {
			ErrorProcessor.notifyError(11051, new Object[] {path}, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null;
		}
		String name = StringUtil.stripExtension(StringUtil.fileBaseName(path));
		String description = "";
		List records = new ArrayList(20);
		java.io.BufferedReader reader = null;
		try {
			reader = new java.io.BufferedReader(new java.io.FileReader(file));
			StringUtil.readRecords(reader, records, false, false);
			reader.close();
		} catch (IOException e) {
			closeReader(reader);
			return null;
		}
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.key.equalsIgnoreCase("Basin")) {
				name = record.value;
			} else if (record.key.equalsIgnoreCase("Description")) {
				description = record.value;
			} else if (record.key.equalsIgnoreCase("Version")) {
				record.used = true;
			}
		}
		BasinModel model = new BasinModel(name);
		model.setLoading(true);
		model.setDescription(description);
		model.fileName = file.getName();
		KeywordUtil loader = new KeywordUtil();
		loader.setKeepModified(keepModified);
		if (loader.loadBasinFile(path, model, rootDir, checkOnLoad) < 0) {
			model.releaseReferences();
			return null;
		}
		return model;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String name) {
		fileName = name;
	}

	/**
	 * Writes the basin file: the basin block, every element in compute order, the computation
	 * points, the zone configurations and the schematic properties.
	 */
	public synchronized int saveBasinFile(String path) {
		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return 0;
		}
		// the file is written beside itself and then put in its place whole, so a copy made meanwhile
		// (a project rename's, while the explorer opens and releases the basin) reads it complete
		File temp = new File(path + ".tmp");
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(temp));
			out.println("Basin: " + name());
			if (description() != null && description().length() > 0) {
				out.println("     Description: " + description());
			}
			saveValues(out);
			out.println("     Version: " + AppVersion.getVersionString(3));
			out.println("     Unit System: " + (getUnitSystem() == 2 ? "Metric" : "English"));
			out.println("     Missing Flow To Zero: " + (missingFlowToZero ? "Yes" : "No"));
			out.println("     Enable Flow Ratio: " + (enableFlowRatio ? "Yes" : "No"));
			out.println("     Compute Local Flow At Junctions: "
					+ (computeLocalFlowAtJunctions ? "Yes" : "No"));
			if (gridCellFile != null && gridCellFile.length() > 0) {
				out.println("     Grid Cell File: " + gridCellFile);
			}
			out.println("End:");
			out.println();
			out.println("Default Attributes:");
			computeSettings.writeReport(out);
			out.println("End:");
			for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
				int result = writeElement(out, (BasinComponent) it.next());
				if (result < 0) {
					return result;
				}
			}
			for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
				BasinComponent comp = (BasinComponent) it.next();
				if (comp.isComputationPoint()) {
					comp.getFlowStorage().writeTo(out);
				}
			}
			for (Iterator it = configurations.iterator(); it.hasNext(); ) {
				out.println();
				((ZoneConfiguration) it.next()).writeTo(out);
			}
			out.println();
			mapData.writeProperties(out);
			out.close();
			Files.move(temp.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			modified = false;
		} catch (IOException e) {
			ErrorProcessor.notifyError(20359, new Object[] {path}, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return -1;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return 0;
	}

	/**
	 * Writes one element block; the closing record is added when the element did not write it.
	 */
	private int writeElement(PrintWriter out, BasinComponent comp) {
		java.io.StringWriter text = new java.io.StringWriter();
		PrintWriter block = new PrintWriter(text);
		int result = comp.writeParameters(block);
		block.flush();
		String written = text.toString().trim();
		out.println();
		out.println(written);
		if (!written.endsWith("End:")) {
			out.println("End:");
		}
		return result;
	}

	/**
	 * Writes the state of each element, in compute order, for a snapshot.
	 */
	public int writeElements(PrintWriter out, String path) {
		// the snapshot's header is a block of its own, read apart from the elements'
		out.println("End:");
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			out.println();
			comp.writeState(out);
			out.println("End:");
		}
		return 0;
	}

	public void setLoading(boolean value) {
		loading = value;
	}

	public boolean isLoading() {
		return loading;
	}

	public void ensureMapBounds() {
		mapData.updateExtent();
	}

	/**
	 * Element names are trimmed to the longest name a data record can carry.
	 */
	public void truncateLongNames() {
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			if (comp.getName().length() > 64) {
				comp.setName(comp.getName().substring(0, 64));
			}
		}
	}

	public DataCollection getSummary() {
		DataCollection summary = new DataCollection();
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).addDataReferences(summary);
		}
		return summary;
	}

	@Override
	public void releaseReferences() {
		computer.reset();
		for (Iterator it = componentLinks.iterator(); it.hasNext(); ) {
			((ComponentLink) it.next()).detach();
		}
		componentLinks.clear();
		super.releaseReferences();
	}

	// ////////////////////////////////////////////////////////////
	// options
	// ////////////////////////////////////////////////////////////

	public int getUnitSystem() {
		return unitSystem;
	}

	/** 1 is English, 2 is Metric; the elements convert their parameters. */
	@Override
	public void setUnitSystem(int units) {
		unitSystem = units;
		for (Iterator it = getElementsOfType(ComponentType.UNSPECIFIED).iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).setIndex(units);
		}
	}

	public SedimentQualityRouting getComputeSettings() {
		return computeSettings;
	}

	public SedimentQualityRouting getSettings() {
		return computeSettings;
	}

	public BasinModel getBasinOptions() {
		return this;
	}

	public BasinModel getComputeOptions() {
		return this;
	}

	/**
	 * Reads the basin options from the records of the basin block that are not used yet; a
	 * block's header and its End record are taken as read.
	 */
	public void loadKeywords(List records) {
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.used || record.key == null || record.value == null) {
				continue;
			}
			if (record.key.equalsIgnoreCase("UnitSystem")) {
				setUnitSystem(record.value);
			} else if (record.key.equalsIgnoreCase("Version")) {
				setSavedModelVersion(record.value);
			} else if (record.key.equalsIgnoreCase("FilepathSeparator")) {
				setSavedFilepathSeparator(record.value);
			} else if (!record.key.equalsIgnoreCase("DefaultAttributes") && !record.key.equalsIgnoreCase("End")) {
				continue;
			}
			record.used = true;
		}
	}

	/**
	 * Reads the default attributes block: the sediment and water quality settings and the basin
	 * options.
	 */
	public void readModelOptions(List records) {
		computeSettings.loadProperties(records);
		loadKeywords(records);
	}

	/**
	 * Reads the schematic properties block of the basin file.
	 */
	public void readSchematicOptions(List records, String root) {
		mapData.readProperties(records, root);
	}

	/**
	 * Clears the computed state of every element, so the next run computes all of them.
	 */
	public void reset() {
		clearComputedFlows(getComponents());
		for (Iterator it = getComponents().iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).invalidate();
		}
	}

	public BasinMapData getMapData() {
		return mapData;
	}

	public String getGridCellFile() {
		return gridCellFile;
	}

	public void setGridCellFile(String file, boolean relative) {
		String name = file == null ? "" : file;
		if (relative && name.startsWith(DataUtil.getProjectDirectory())
				&& name.length() > DataUtil.getProjectDirectory().length()) {
			name = name.substring(DataUtil.getProjectDirectory().length() + 1);
		}
		if (!name.equals(gridCellFile)) {
			gridCellFile = name;
			computer.setForceAssign(true);
			markModified();
		}
	}

	public boolean isEnableFlowRatio() {
		return enableFlowRatio;
	}

	public void setEnableFlowRatio(boolean value) {
		if (enableFlowRatio != value) {
			enableFlowRatio = value;
			markModified();
			for (Iterator it = listeners().iterator(); it.hasNext(); ) {
				((BasinListener) it.next()).onFlowRatioChanged(value);
			}
		}
	}

	public boolean isComputeLocalFlowAtJunctions() {
		return computeLocalFlowAtJunctions;
	}

	public void setComputeLocalFlowAtJunctions(boolean value) {
		if (computeLocalFlowAtJunctions != value) {
			computeLocalFlowAtJunctions = value;
			applyComputeLocalFlowAtJunctions(getElementsOfType(ComponentType.UNSPECIFIED));
			markModified();
			for (Iterator it = listeners().iterator(); it.hasNext(); ) {
				((BasinListener) it.next()).onComputeLocalFlowChanged(value);
			}
		}
	}

	public boolean isMissingFlowToZero() {
		return missingFlowToZero;
	}

	public void setMissingFlowToZero(boolean value) {
		if (missingFlowToZero != value) {
			missingFlowToZero = value;
			applyMissingFlowToZero(getElementsOfType(ComponentType.UNSPECIFIED));
			markModified();
			for (Iterator it = listeners().iterator(); it.hasNext(); ) {
				((BasinListener) it.next()).onMissingFlowChanged(value);
			}
		}
	}

	/** The basin editor's water quality option: the quality routing of the compute settings. */
	public boolean isSnowMeltEnabled() {
		return computeSettings.isQualityEnabled();
	}

	public void setSnowMeltEnabled(boolean value) {
		if (isSnowMeltEnabled() != value) {
			computeSettings.setQualityEnabled(value);
			for (Iterator it = getElementsOfType(ComponentType.UNSPECIFIED).iterator(); it.hasNext(); ) {
				((BasinComponent) it.next()).onInitialized();
			}
			markModified();
			for (Iterator it = listeners().iterator(); it.hasNext(); ) {
				((BasinListener) it.next()).onSnowMeltChanged(value);
			}
		}
	}

	/** The basin editor's sediment option: the sediment routing of the compute settings. */
	public boolean isEvapotranspirationEnabled() {
		return computeSettings.isSedimentEnabled();
	}

	public void setEvapotranspirationEnabled(boolean value) {
		if (isEvapotranspirationEnabled() != value) {
			computeSettings.setSedimentEnabled(value);
			markModified();
			for (Iterator it = listeners().iterator(); it.hasNext(); ) {
				((BasinListener) it.next()).onEvapotranspirationChanged(value);
			}
		}
	}

	public boolean isSedimentEnabled() {
		return computeSettings.isSedimentEnabled();
	}

	public boolean isWaterQualityEnabled() {
		return computeSettings.isQualityEnabled();
	}

	/** Sediment can be computed when it is enabled and size classes are given. */
	public boolean isSedimentReady() {
		return isSedimentEnabled() && computeSettings.getSedimentProperties() != null;
	}

	public boolean isWaterQualityReady() {
		return isWaterQualityEnabled();
	}

	/**
	 * Elements read the missing-flow option from the model, so they are marked for recompute.
	 */
	public void applyMissingFlowToZero(List list) {
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).invalidate();
		}
	}

	/**
	 * Junctions read the local-flow option from the model, so they are marked for recompute.
	 */
	public void applyComputeLocalFlowAtJunctions(List list) {
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			Object comp = it.next();
			if (comp instanceof Junction) {
				((Junction) comp).invalidate();
			}
		}
	}

	/**
	 * Deficit-constant loss rates of older files read their monthly evapotranspiration from the
	 * subbasin canopy. Returns how many subbasins changed.
	 */
	public int applyMonthlyEvapotranspiration() {
		int count = 0;
		for (Iterator it = getElementsOfType(ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT)
					&& sub.getCanopyMethod().equals(CanopyMethod.NONE)) {
				sub.setCanopyMethod(CanopyMethod.SIMPLE);
				++count;
			}
		}
		return count;
	}

	public int countGreenAmptElements() {
		int count = 0;
		for (Iterator it = getElementsOfType(ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getLossRateMethod().equals(LossRateMethod.GREEN_AMPT)
					|| sub.getLossRateMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
				++count;
			}
		}
		return count;
	}

	public int getSubBasinCount() {
		return getElementsOfType(ComponentType.SUB_BASIN).size();
	}

	public void setForceRecompute(boolean value) {
		forceRecompute = value;
	}

	public boolean isRecomputeRequired() {
		return forceRecompute;
	}

	public BasinModel getComputeState() {
		return this;
	}

	/** Model status: it tells whether the model has unsaved changes. */
	public BasinModel getStatus() {
		return this;
	}

	/** True when the model has changes that are not saved. */
	public boolean isModified() {
		return modified || mapData.isModified();
	}

	private void markModified() {
		if (!loading) {
			modified = true;
			modelModified();
		}
	}

	// ////////////////////////////////////////////////////////////
	// elements
	// ////////////////////////////////////////////////////////////

	public ComputeContext getElements() {
		return elements;
	}

	public ComputeContext getElementIndex() {
		return elements;
	}

	public ComputeContext getComputeManager() {
		return elements;
	}

	public List getComponents() {
		return elements.getComponents();
	}

	public List getBasinComponents() {
		return elements.getComponents();
	}

	public int getElementCount() {
		return elements.getComponents().size();
	}

	/**
	 * Elements of one type, in compute order; UNSPECIFIED gives all elements.
	 */
	public List getElementsOfType(ComponentType type) {
		return filterByType(elements.getComponents(), type);
	}

	public List getComponents(ComponentType type) {
		return getElementsOfType(type);
	}

	public List getComponentsByType(ComponentType type) {
		return getElementsOfType(type);
	}

	public List findElements(ComponentType type) {
		return getElementsOfType(type);
	}

	public List findComponents(List names, ComponentType type) {
		return elements.listNamedByComponentType(names, type);
	}

	public BasinComponent findElement(String name) {
		if (name == null) {
			return null;
		}
		return elements.findByName(name);
	}

	public BasinComponent getElement(String name) {
		return findElement(name);
	}

	public BasinComponent getComponent(String name) {
		return findElement(name);
	}

	public BasinComponent findComponent(String name) {
		return findElement(name);
	}

	/**
	 * Elements with the given names, in the order of the names; unknown names are skipped.
	 */
	public List getElementsByName(List names) {
		List result = new ArrayList();
		for (Iterator it = names.iterator(); it.hasNext(); ) {
			BasinComponent comp = findElement((String) it.next());
			if (comp != null) {
				result.add(comp);
			}
		}
		return result;
	}

	public List selectElements(List names) {
		return getElementsByName(names);
	}

	public List getComputationPoints() {
		return elements.getActive();
	}

	public List getFlaggedElementNames() {
		List names = new ArrayList();
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			if (comp.isFlagged()) {
				names.add(comp.getName());
			}
		}
		return names;
	}

	/**
	 * Copies of the element, of every element upstream of it and of every element downstream of
	 * it, in compute order, linked among themselves as the elements are. The caller owns and
	 * disposes the copies; the model's own elements are left as they are.
	 */
	public List getElementGroup(BasinComponent component) {
		List group = component.getSortedComponents(false);
		group.add(component);
		BasinComponent down = component.getDownstreamComponent();
		while (down != null) {
			if (!group.contains(down)) {
				group.add(down);
			}
			down = down.getDownstreamComponent();
		}
		Collections.sort(group, new BasinOrderComparator(this));
		List copies = new ArrayList();
		for (Iterator it = group.iterator(); it.hasNext(); ) {
			copies.add(cloneElement((BasinComponent) it.next()));
		}
		for (int i = 0; i < group.size(); i++) {
			BasinComponent source = (BasinComponent) group.get(i);
			int j = group.indexOf(source.getDownstreamComponent());
			if (j >= 0) {
				((BasinComponent) copies.get(i)).connectDownstream((BasinComponent) copies.get(j), false);
			}
			j = source.diversionLink == null ? -1 : group.indexOf(source.diversionLink.getTarget());
			if (j >= 0) {
				new ComponentConnection((BasinComponent) copies.get(i), (BasinComponent) copies.get(j));
			}
		}
		return copies;
	}

	/**
	 * A name not yet used in this model for a new element of the type, such as "Subbasin-3".
	 */
	public String generateElementName(ComponentType type) {
		int count = getElementsOfType(type).size() + 1;
		String name = type.toString() + "-" + count;
		while (findElement(name) != null) {
			++count;
			name = type.toString() + "-" + count;
		}
		return name;
	}

	public BasinComponent addElementOfType(ComponentType type) {
		return addElement(generateElementName(type), type);
	}

	public BasinComponent addElement(String name, ComponentType type) {
		return addElement(name, type, DataManager.getModel());
	}

	/**
	 * Creates an element of the type and adds it to the model; the placement supplies the methods of
	 * a new subbasin or reach. Returns null when the name is in use or the type is not a basin
	 * element.
	 */
	public synchronized BasinComponent addElement(String name, ComponentType type,
			ProgramSettings placement) {
		if (name == null || name.length() == 0 || findElement(name) != null) {
			Object[] args = new Object[] {name, name()};
			ErrorProcessor.notifyError(10142, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		BasinComponent comp = null;
		int index = elements.getComponents().size();
		if (type.equals(ComponentType.SUB_BASIN)) {
			comp = new BasinElement2(name, placement, index, this, UNDEFINED, UNDEFINED, 0.0,
					0.0);
		} else if (type.equals(ComponentType.REACH)) {
			comp = new Reach(name, placement, index, this, UNDEFINED, UNDEFINED, 0.0,
					0.0);
		} else if (type.equals(ComponentType.JUNCTION)) {
			comp = new Junction(name, index, this, UNDEFINED, UNDEFINED, 0.0, 0.0);
		} else if (type.equals(ComponentType.RESERVOIR)) {
			comp = new ReservoirElement(name, index, this, UNDEFINED, UNDEFINED, 0.0,
					0.0);
		} else if (type.equals(ComponentType.DIVERSION)) {
			comp = new Diversion(name, index, this, UNDEFINED, UNDEFINED, 0.0, 0.0);
		} else if (type.equals(ComponentType.SOURCE)) {
			comp = new SourceComponent(name, index, this, UNDEFINED, UNDEFINED, 0.0,
					0.0);
		} else if (type.equals(ComponentType.SINK)) {
			comp = new Sink(name, index, this, UNDEFINED, UNDEFINED, 0.0, 0.0);
		}
		if (comp == null) {
			return null;
		}
		addComponent(comp);
		return comp;
	}

	private void addComponent(BasinComponent comp) {
		comp.setIndex(unitSystem);
		elements.add(comp);
		componentLinks.add(new ComponentLink(comp, this));
		if (!loading) {
			elements.sort();
			markModified();
		}
		notifyElementCreated(comp);
	}

	/**
	 * Copies an element into this model, for the copy constructor of the element list.
	 */
	public BasinComponent cloneElement(BasinComponent source) {
		if (source instanceof BasinElement2) {
			return new BasinElement2(this, (BasinElement2) source);
		} else if (source instanceof Reach) {
			return new Reach(this, (Reach) source);
		} else if (source instanceof Junction) {
			return new Junction(this, (Junction) source);
		} else if (source instanceof ReservoirElement) {
			return new ReservoirElement(this, (ReservoirElement) source);
		} else if (source instanceof Diversion) {
			return new Diversion(this, (Diversion) source);
		} else if (source instanceof SourceComponent) {
			return new SourceComponent(this, (SourceComponent) source);
		} else if (source instanceof Sink) {
			return new Sink(this, (Sink) source);
		}
		return null;
	}

	/**
	 * Removes an element, its links and its place in every zone configuration.
	 */
	public synchronized void removeElement(BasinComponent comp) {
		BasinComponent down = comp.getDownstreamComponent();
		if (down != null) {
			down.removeComponent(comp);
		}
		List upstream = comp.getUpstreamComponents(true);
		for (Iterator it = upstream.iterator(); it.hasNext(); ) {
			comp.removeComponent((BasinComponent) it.next());
		}
		elements.remove(comp);
		for (Iterator it = componentLinks.iterator(); it.hasNext(); ) {
			ComponentLink link = (ComponentLink) it.next();
			if (link.getBasin() == comp) {
				link.detach();
				it.remove();
				break;
			}
		}
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onElementRemoved(comp);
		}
		comp.dispose();
		markModified();
	}

	/**
	 * Connects an element to its downstream element. Returns 0 on success.
	 */
	public int connectElements(String name, String downstream, boolean keepModified) {
		BasinComponent up = findElement(name);
		BasinComponent down = findElement(downstream);
		if (up == null || down == null) {
			Object[] args = new Object[] {name, downstream};
			ErrorProcessor.notifyError(11053, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		HecTime modified = up.getLastModified();
		int result = up.connectDownstream(down, true);
		if (keepModified && modified != null) {
			up.restoreLastModified(modified);
		}
		return result;
	}

	/**
	 * Connects the diverted or auxiliary outflow of a diversion or reservoir to a target element.
	 */
	public int connectOutflow(String name, String target, boolean keepModified) {
		BasinComponent source = findElement(name);
		BasinComponent dest = findElement(target);
		if (source == null || dest == null) {
			Object[] args = new Object[] {name, target};
			ErrorProcessor.notifyError(11053, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		HecTime modified = source.getLastModified();
		ComponentConnection link = new ComponentConnection(source, dest);
		if (keepModified && modified != null) {
			source.restoreLastModified(modified);
		}
		return link.getUpstream() == null ? -1 : 0;
	}

	public void refreshNetwork() {
		elements.sort();
	}

	public int getIntervalIndex() {
		return intervalIndex;
	}

	public void setFirstValue(int value) {
		intervalIndex = value;
	}

	public void setLastValue(int value) {
		computeBatchSize = value;
	}

	/**
	 * Number of records written per element: the intervals of the run window plus the start.
	 */
	public int getRecordCount() {
		if (simulationRun == null) {
			return 0;
		}
		return simulationRun.getTimeSteps() + 1;
	}

	// ////////////////////////////////////////////////////////////
	// method queries
	// ////////////////////////////////////////////////////////////

	/** The subbasins named, or every subbasin when no names are given. */
	private List subbasinsNamed(List names) {
		return filterByType(names == null || names.isEmpty() ? elements.getComponents() : getElementsByName(names),
				ComponentType.SUB_BASIN);
	}

	private List reachesNamed(List names) {
		return filterByType(names == null || names.isEmpty() ? elements.getComponents() : getElementsByName(names),
				ComponentType.REACH);
	}

	public boolean hasLossRateMethod(List names, LossRateMethod method) {
		return !findElements(names, method).isEmpty();
	}

	public boolean hasTransformMethod(List names, TransformMethod method) {
		return !findElements(names, method).isEmpty();
	}

	public boolean hasBaseflowMethod(List names, BaseflowMethod method) {
		return !findElements(names, method).isEmpty();
	}

	public boolean hasCanopyMethod(List names, CanopyMethod method) {
		return !findElements(names, method).isEmpty();
	}

	public boolean hasSurfaceMethod(List names, SurfaceMethod method) {
		return !findElements(names, method).isEmpty();
	}

	public boolean hasErosionMethod(List names, ErosionMethod method) {
		return !findElements(names, method).isEmpty();
	}

	public boolean hasRouteMethod(List names, RouteMethod method) {
		return !selectByMethod(names, method).isEmpty();
	}

	public boolean hasChannelLossMethod(List names, ChannelLossMethod method) {
		List result = new ArrayList();
		for (Iterator it = reachesNamed(names).iterator(); it.hasNext(); ) {
			Reach reach = (Reach) it.next();
			if (reach.getChannelLossMethod().equals(method)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasSedimentRouteMethod(List names, SedimentRouteMethod method) {
		return !selectByMethod(names, method).isEmpty();
	}

	public List findElements(List names, LossRateMethod method) {
		List result = new ArrayList();
		for (Iterator it = subbasinsNamed(names).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getLossRateMethod().equals(method)) {
				result.add(sub);
			}
		}
		return result;
	}

	public List findElements(List names, TransformMethod method) {
		List result = new ArrayList();
		for (Iterator it = subbasinsNamed(names).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getTransformMethod().equals(method)) {
				result.add(sub);
			}
		}
		return result;
	}

	public List findElements(List names, BaseflowMethod method) {
		List result = new ArrayList();
		for (Iterator it = subbasinsNamed(names).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getBaseflowMethod().equals(method)) {
				result.add(sub);
			}
		}
		return result;
	}

	public List findElements(List names, CanopyMethod method) {
		List result = new ArrayList();
		for (Iterator it = subbasinsNamed(names).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getCanopyMethod().equals(method)) {
				result.add(sub);
			}
		}
		return result;
	}

	public List findElements(List names, SurfaceMethod method) {
		List result = new ArrayList();
		for (Iterator it = subbasinsNamed(names).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getSurfaceMethod().equals(method)) {
				result.add(sub);
			}
		}
		return result;
	}

	public List findElements(List names, ErosionMethod method) {
		List result = new ArrayList();
		for (Iterator it = subbasinsNamed(names).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (sub.getErosionMethod().equals(method)) {
				result.add(sub);
			}
		}
		return result;
	}

	public List findElements(List names, SedimentRouteMethod method) {
		return selectByMethod(names, method);
	}

	public List findElements(LossRateMethod method) {
		return findElements((List) null, method);
	}

	public List findElements(TransformMethod method) {
		return findElements((List) null, method);
	}

	public List findElements(BaseflowMethod method) {
		return findElements((List) null, method);
	}

	public List findElements(CanopyMethod method) {
		return findElements((List) null, method);
	}

	public List findElements(SurfaceMethod method) {
		return findElements((List) null, method);
	}

	public List findElements(ErosionMethod method) {
		return findElements((List) null, method);
	}

	public List findElements(SedimentRouteMethod method) {
		return selectByMethod((List) null, method);
	}

	public List selectByMethod(List names, RouteMethod method) {
		List result = new ArrayList();
		for (Iterator it = reachesNamed(names).iterator(); it.hasNext(); ) {
			Reach reach = (Reach) it.next();
			if (reach.getRouteMethod().equals(method)) {
				result.add(reach);
			}
		}
		return result;
	}

	public List selectByMethod(RouteMethod method) {
		return selectByMethod((List) null, method);
	}

	public List selectByMethod(List names, SedimentRouteMethod method) {
		List result = new ArrayList();
		for (Iterator it = reachesNamed(names).iterator(); it.hasNext(); ) {
			Reach reach = (Reach) it.next();
			if (reach.getSedimentRouteMethod().equals(method)) {
				result.add(reach);
			}
		}
		return result;
	}

	public List selectByMethod(SedimentRouteMethod method) {
		return selectByMethod((List) null, method);
	}

	public List selectByMethod(List names, ChannelLossMethod method) {
		List result = new ArrayList();
		for (Iterator it = reachesNamed(names).iterator(); it.hasNext(); ) {
			Reach reach = (Reach) it.next();
			if (reach.getChannelLossMethod().equals(method)) {
				result.add(reach);
			}
		}
		return result;
	}

	/**
	 * Gives each subbasin of the list the methods that are given; an unspecified (or null)
	 * method leaves that kind as it is. Returns the count of subbasins changed.
	 */
	public static int countUsingMethods(List subbasins, LossRateMethod loss,
			TransformMethod transform, BaseflowMethod baseflow, CanopyMethod canopy,
			SurfaceMethod surface, ErosionMethod erosion) {
		int count = 0;
		for (Iterator it = filterByType(subbasins, ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			BasinElement2 sub = (BasinElement2) it.next();
			if (loss != null && !loss.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)) {
				sub.setLossRateMethod(loss);
			}
			if (transform != null && !transform.equals(TransformMethod.UNSPECIFIED_TRANSFORM)) {
				sub.setTransformMethod(transform);
			}
			if (baseflow != null && !baseflow.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)) {
				sub.setBaseflowMethod(baseflow);
			}
			if (canopy != null && !canopy.equals(CanopyMethod.UNSPECIFIED)) {
				sub.setCanopyMethod(canopy);
			}
			if (surface != null && !surface.equals(SurfaceMethod.UNSPECIFIED)) {
				sub.setSurfaceMethod(surface);
			}
			if (erosion != null && !erosion.equals(ErosionMethod.UNSPECIFIED)) {
				sub.setErosionMethod(erosion);
			}
			++count;
		}
		return count;
	}

	/**
	 * Gives each reach of the list the methods that are given; an unspecified (or null) method
	 * leaves that kind as it is. Returns the count of reaches changed.
	 */
	public static int countRouteMethodUsage(List reaches, RouteMethod route,
			ChannelLossMethod loss, SedimentRouteMethod sediment) {
		int count = 0;
		for (Iterator it = filterByType(reaches, ComponentType.REACH).iterator(); it.hasNext(); ) {
			Reach reach = (Reach) it.next();
			if (route != null && !route.equals(RouteMethod.UNSPECIFIED_ROUTE)) {
				reach.selectRouter(route);
			}
			if (loss != null && !loss.equals(ChannelLossMethod.UNSPECIFIED)) {
				reach.selectChannelLoss(loss);
			}
			if (sediment != null && !sediment.equals(SedimentRouteMethod.UNSPECIFIED)) {
				reach.selectSedimentRouter(sediment);
			}
			++count;
		}
		return count;
	}

		public static List collectLossRateMethods(List components) {
		List methods = new ArrayList();
		for (Iterator it = filterByType(components, ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			Object method = ((BasinElement2) it.next()).getLossRateMethod();
			if (!methods.contains(method)) {
				methods.add(method);
			}
		}
		return methods;
	}

	public static List collectTransformMethods(List components) {
		List methods = new ArrayList();
		for (Iterator it = filterByType(components, ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			Object method = ((BasinElement2) it.next()).getTransformMethod();
			if (!methods.contains(method)) {
				methods.add(method);
			}
		}
		return methods;
	}

	public static List collectBaseflowMethods(List components) {
		List methods = new ArrayList();
		for (Iterator it = filterByType(components, ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			Object method = ((BasinElement2) it.next()).getBaseflowMethod();
			if (!methods.contains(method)) {
				methods.add(method);
			}
		}
		return methods;
	}

	public static List collectRouteMethods(List components) {
		List methods = new ArrayList();
		for (Iterator it = filterByType(components, ComponentType.REACH).iterator(); it.hasNext(); ) {
			Object method = ((Reach) it.next()).getRouteMethod();
			if (!methods.contains(method)) {
				methods.add(method);
			}
		}
		return methods;
	}

	// ////////////////////////////////////////////////////////////
	// static list helpers
	// ////////////////////////////////////////////////////////////

	/**
	 * Components of one type from the list; UNSPECIFIED keeps all of them.
	 */
	public static List filterByType(List components, ComponentType type) {
		List result = new ArrayList();
		if (components == null) {
			return result;
		}
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			if (type.equals(ComponentType.UNSPECIFIED) || comp.getComponentType().equals(type)) {
				result.add(comp);
			}
		}
		return result;
	}

	/**
	 * Components with no downstream element, in list order.
	 */
	public static List selectTopLevel(List components) {
		List result = new ArrayList();
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			if (comp.getDownstreamComponent() == null) {
				result.add(comp);
			}
		}
		return result;
	}

	/**
	 * Components of the list whose downstream element is not in the list.
	 */
	public static List getRootComponents(List components) {
		List result = new ArrayList();
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			BasinComponent down = comp.getDownstreamComponent();
			if (down == null || !components.contains(down)) {
				result.add(comp);
			}
		}
		return result;
	}

	public static boolean allSubBasinsFlagged(List subbasins) {
		for (Iterator it = subbasins.iterator(); it.hasNext(); ) {
			if (!((BasinComponent) it.next()).isFlagged()) {
				return false;
			}
		}
		return true;
	}

	public static boolean allSubBasinsUnflagged(List subbasins) {
		for (Iterator it = subbasins.iterator(); it.hasNext(); ) {
			if (((BasinComponent) it.next()).isFlagged()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Scales the canvas positions of the given elements, a reach's from point included, about the
	 * origin; each moved element tells its listeners, so the map redraws.
	 */
	public static void scaleCoordinates(List elements, double factor) {
		for (Iterator it = elements.iterator(); it.hasNext(); ) {
			CanvasPosition canvas = ((BasinComponent) it.next()).getCanvas();
			canvas.setPositionAndOffsets(canvas.getX() * factor, canvas.getY() * factor,
					canvas.getFromCanvasX() * factor, canvas.getFromCanvasY() * factor);
		}
	}

	// ////////////////////////////////////////////////////////////
	// data references
	// ////////////////////////////////////////////////////////////

	public int countParameterGridReferences(String name, ParameterGridType type) {
		int count = 0;
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			DataCollection refs = new DataCollection();
			((BasinComponent) it.next()).addDataReferences(refs);
			for (Iterator rt = refs.iterator(); rt.hasNext(); ) {
				PairedDataReference ref = (PairedDataReference) rt.next();
				if (ref.getName().equals(name) && ref.getType().equals(type)) {
					++count;
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Renames the grid in every element and returns the count of elements changed.
	 */
	public int countParameterGridReferences(String oldName, String newName, ParameterGridType type) {
		int count = 0;
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			count += ((BasinComponent) it.next()).renameGrid(oldName, newName, type);
		}
		return count;
	}

	/**
	 * Renames the gage in every element and returns the count of elements changed.
	 */
	public int countTimeSeriesGageReferences(String oldName, String newName, TimeSeriesGageType type) {
		int count = 0;
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			count += ((BasinComponent) it.next()).renameGage(oldName, newName, type);
		}
		return count;
	}

	/**
	 * Replaces the text in the DSS paths of every element's calibration parameters.
	 */
	public void replaceText(String oldText, String newText) {
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			CalibrationParameters parameters = ((BasinComponent) it.next()).getFlowStorage();
			if (parameters != null) {
				parameters.replaceText(oldText, newText);
			}
		}
	}

	/**
	 * Clears the deleted gage from every element and returns the count of references cleared.
	 */
	public int countTimeSeriesGageReferences(String name, TimeSeriesGageType type) {
		int count = 0;
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			count += ((BasinComponent) it.next()).clearGage(name, type);
		}
		return count;
	}

	/**
	 * Renames the paired data table in every element and returns the count of references changed.
	 */
	public int countPairedDataReferences(String oldName, String newName, PairedDataType type) {
		int count = 0;
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			count += ((BasinComponent) it.next()).renameTable(oldName, newName, type);
		}
		return count;
	}

	/**
	 * Clears the deleted paired data table from every element and returns the count of references
	 * cleared.
	 */
	public int countPairedDataReferences(String name, PairedDataType type) {
		int count = 0;
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			count += ((BasinComponent) it.next()).clearTable(name, type);
		}
		return count;
	}

	// ////////////////////////////////////////////////////////////
	// zone configurations
	// ////////////////////////////////////////////////////////////

	public List getConfigurations() {
		return new ArrayList(configurations);
	}

	public List getZoneConfigurations() {
		return getConfigurations();
	}

	public ZoneConfiguration findConfiguration(String name) {
		for (Iterator it = configurations.iterator(); it.hasNext(); ) {
			ZoneConfiguration config = (ZoneConfiguration) it.next();
			if (DataUtil.getNameComparator().compare(config.getName(), name) == 0) {
				return config;
			}
		}
		return null;
	}

	/**
	 * A name not yet used by a zone configuration of this model, such as "Zone Configuration 2".
	 */
	public String defaultConfigurationName() {
		int count = configurations.size() + 1;
		String name = "Zone Configuration " + count;
		while (findConfiguration(name) != null) {
			++count;
			name = "Zone Configuration " + count;
		}
		return name;
	}

	public ZoneConfiguration getZoneConfiguration(String name) {
		return findConfiguration(name);
	}

	public ZoneConfiguration getZoneConfiguration() {
		return selectedConfiguration;
	}

	public ZoneConfiguration getSelectedConfiguration() {
		return selectedConfiguration;
	}

	public void setSelectedConfiguration(String name) {
		selectConfiguration(name);
	}

	/**
	 * Selects a configuration by name; an empty or unknown name clears the selection.
	 */
	public void selectConfiguration(String name) {
		ZoneConfiguration config = (name == null || name.length() == 0) ? null : findConfiguration(name);
		if (config != selectedConfiguration) {
			selectedConfiguration = config;
			for (Iterator it = listeners().iterator(); it.hasNext(); ) {
				((BasinListener) it.next()).onConfigurationChanged(config);
			}
		}
	}

	public ZoneConfiguration addConfiguration(String name, String description, ComponentType type) {
		if (findConfiguration(name) != null) {
			return null;
		}
		ZoneConfiguration config = new ZoneConfiguration(name, description, type, this);
		configurations.add(config);
		Collections.sort(configurations);
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onConfigurationAdded(config);
		}
		return config;
	}

	public boolean removeConfiguration(ZoneConfiguration config, boolean dispose) {
		if (!configurations.remove(config)) {
			return false;
		}
		if (config == selectedConfiguration) {
			selectedConfiguration = null;
		}
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onConfigurationRemoved(config);
		}
		if (dispose) {
			config.dispose();
		}
		markModified();
		return true;
	}

	public boolean removeZoneConfiguration(ZoneConfiguration config, boolean dispose) {
		return removeConfiguration(config, dispose);
	}

	public boolean renameConfiguration(String oldName, String newName) {
		ZoneConfiguration config = findConfiguration(oldName);
		if (config == null || findConfiguration(newName) != null) {
			return false;
		}
		config.setName(newName);
		Collections.sort(configurations);
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onConfigurationRenamed(oldName, newName);
		}
		return true;
	}

	/**
	 * Reads one zone configuration block from the basin file.
	 */
	public void loadZoneConfiguration(List records) {
		if (records.isEmpty()) {
			return;
		}
		PropertyRecord first = (PropertyRecord) records.get(0);
		first.used = true;
		ComponentType type = ComponentType.SUB_BASIN;
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.key.equalsIgnoreCase("ElementType")) {
				type = ComponentType.fromString(record.value);
			}
		}
		ZoneConfiguration config = new ZoneConfiguration(first.value, type, this);
		config.parse(records);
		configurations.add(config);
		Collections.sort(configurations);
	}

	/**
	 * Reads a computation point block: the named element becomes a computation point. The
	 * calibration parameters of the block are read by readComputationPoints, once the elements
	 * upstream of the point are connected.
	 */
	public void loadComputationPoint(List records) {
		if (records.isEmpty()) {
			return;
		}
		PropertyRecord first = (PropertyRecord) records.get(0);
		first.used = true;
		BasinComponent comp = findElement(first.value);
		if (comp != null) {
			comp.setComputationPoint(true);
			List block = new ArrayList(records);
			block.add(0, comp);
			pointBlocks.add(block);
		}
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.key.equalsIgnoreCase("EndComputationPoint")) {
				record.used = true;
			}
		}
	}

	/** Reads the calibration parameters of the computation point blocks loaded with the basin. */
	public void readComputationPoints() {
		for (Iterator it = pointBlocks.iterator(); it.hasNext(); ) {
			List block = (List) it.next();
			((BasinComponent) block.remove(0)).getFlowStorage().readFrom(block);
		}
		pointBlocks.clear();
	}

	// ////////////////////////////////////////////////////////////
	// simulation
	// ////////////////////////////////////////////////////////////

	public ProjectSettings2 getSimulationRun() {
		return simulationRun;
	}

	public ProjectSettings2 getRun() {
		return simulationRun;
	}

	public void setSimulationRun(ProjectSettings2 run) {
		simulationRun = run;
	}

	public ComputeRun getRunSettings() {
		return simulationRun == null ? null : simulationRun.getRunSettings();
	}

	public TimeWindow getTimeWindow() {
		ComputeRun settings = getRunSettings();
		return settings == null ? null : settings.getTimeWindow();
	}

	/** The run time step in minutes. */
	public int getTimeStep() {
		return simulationRun == null ? 0 : simulationRun.getTimeStep();
	}

	public void setMeteorology(Meteorology met) {
		meteorology = met;
		computer.setMetData(met);
		for (Iterator it = getElementsOfType(ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			((BasinElement2) it.next()).setMetModel(met);
		}
	}

	public Meteorology getMeteorology() {
		return meteorology;
	}

	public void setOutputFile(String dssFile, String path) {
		outputFile = dssFile == null ? "" : dssFile;
		outputPath = path == null ? "" : path;
		// element results go to the run's output file under the run's F part
		for (Iterator it = getComponents().iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).notifyStringPairChanged(outputFile, outputPath);
		}
	}

	public void setComputeThreads(int count) {
		computeThreads = Math.max(1, count);
	}

	public void setComputeBatchSize(int count) {
		computeBatchSize = Math.max(1, count);
	}

	/**
	 * Number of compute items of the listed elements: one per element, plus one per subbasin for
	 * its time stepping.
	 */
	public int countComputeItems(List components) {
		return components.size() + filterByType(components, ComponentType.SUB_BASIN).size();
	}

	/**
	 * Hands the state of the run to each element.
	 */
	public void applyParameterSet(List components, ComponentSettings config) {
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).setProjectElement(config);
		}
		computer.setProjectObserver(config);
	}

	/**
	 * Checks the listed elements before a compute: each one reports its own input errors. Returns
	 * the number of errors.
	 */
	public int checkElementConnections(List components) {
		int errors = 0;
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			errors += ((BasinComponent) it.next()).getPrimaryCount();
		}
		return errors;
	}

	public void resetComputeManager(List components) {
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).clearProjectElement();
		}
		computer.clearProjectObserver();
	}

	/**
	 * Prepares every element of the run for computation.
	 */
	public void prepareComputation(ProjectSettings2 run) {
		setSimulationRun(run);
		List components = run.getComponents();
		if (components == null) {
			components = getComponents();
		}
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			// element results go to the run's output file under the run's F part
			comp.notifyStringPairChanged(run.getName2(), run.getOutputPath());
			// a run's copies of elements, not in this model, compute with its meteorology too
			if (comp instanceof BasinElement2 && ((BasinElement2) comp).getSubbasin() == null) {
				((BasinElement2) comp).setMetModel(meteorology);
			}
			comp.prepareComputation();
		}
	}

	public void setTimeWindow(List components, HecTime start, HecTime end, int interval) {
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			((BasinComponent) it.next()).setTimeWindow(start, end, interval);
		}
	}

	public void finishElements(List components) {
		for (Iterator it = components.iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			// elements computed for the window keep their results and statistics for the output
			if (!comp.isComputed()) {
				comp.resetTimeSeries();
			}
		}
	}

	/**
	 * Clears the flows of the grid cell subbasins, which step segment by segment; the other
	 * elements compute the whole window again (computeSubBasinFlows).
	 */
	public void clearComputedFlows(List components) {
		for (Iterator it = filterByType(components, ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			BasinElement2 subbasin = (BasinElement2) it.next();
			if (subbasin.hasGridCell()) {
				subbasin.invalidate();
			}
		}
	}

	/**
	 * Sets the flow ratio of each subbasin; the undefined marker removes it.
	 */
	public void setSubBasinParameter(double ratio) {
		for (Iterator it = getElementsOfType(ComponentType.SUB_BASIN).iterator(); it.hasNext(); ) {
			((BasinElement2) it.next()).setFlowRatioValue(ratio);
		}
	}

	/**
	 * Sets the flow ratio of each source; the undefined marker removes it.
	 */
	public void setSourceParameter(double ratio) {
		for (Iterator it = getElementsOfType(ComponentType.SOURCE).iterator(); it.hasNext(); ) {
			FlowMethod flow = ((SourceComponent) it.next()).createFlowStorage();
			if (flow != null) {
				flow.setFlowRatio(ratio == UNDEFINED ? "" : Double.toString(ratio));
			}
		}
	}

	/**
	 * Steps the grid cell subbasins, then computes the outflow of each listed element not yet
	 * computed, upstream elements first, with the flow ratios in force. Returns a negative value on
	 * failure.
	 */
	public int computeSubBasinFlows(List components, boolean saveResults, SimulationVariant variant) {
		List subbasins = filterByType(components, ComponentType.SUB_BASIN);
		// lumped subbasins are computed whole by their element compute; the grid cells are stepped
		// first, so that their subbasins' outflow (baseflow and the cells' direct runoff) is
		// computed in the element order below
		for (Iterator it = subbasins.iterator(); it.hasNext(); ) {
			if (!((BasinElement2) it.next()).hasGridCell()) {
				it.remove();
			}
		}
		if (!subbasins.isEmpty()) {
			String name = simulationRun == null ? name() : simulationRun.getName();
			computer.prepareSubBasins(subbasins, name);
			int cells = computer.compute(subbasins, name);
			if (cells < 0) {
				return cells;
			}
		}
		List ordered = new ArrayList(components);
		Collections.sort(ordered, new BasinOrderComparator(this));
		// a run that saves its state inside its window steps it in two segments: the elements
		// compute to the save time, where the state is written, and then again from the start of
		// the window to its end; only the grid cells step by segment
		HecTime start = simulationRun == null ? null : new HecTime(simulationRun.getStartTime());
		TimeWindow window = simulationRun == null ? null : simulationRun.getRunSettings().getTimeWindow();
		boolean segment = window != null && start.greaterThan(window.getStartTime())
				&& start.equalTo(simulationRun.getRunSettings().getSaveTime());
		if (segment) {
			simulationRun.setTimes(window.getStartTime(), simulationRun.getEndTime());
			setTimeWindow(components, window.getStartTime(), simulationRun.getEndTime(), window.getInterval());
			for (Iterator it = ordered.iterator(); it.hasNext(); ) {
				BasinComponent comp = (BasinComponent) it.next();
				if (!(comp instanceof BasinElement2 && ((BasinElement2) comp).hasGridCell())) {
					comp.prepareComputation();
					comp.invalidate();
				}
			}
		}
		int result = 0;
		int done = 0;
		for (Iterator it = ordered.iterator(); it.hasNext(); ) {
			BasinComponent comp = (BasinComponent) it.next();
			if (simulationRun != null && simulationRun.checkCancelled()) {
				result = -1;
				break;
			}
			if (!comp.isComputed()) {
				result = comp.getSecondaryCount();
				if (result < 0) {
					Object[] args = new Object[] {comp.getName()};
					ErrorProcessor.notifyError(40445, args, ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
					break;
				}
				comp.setComputed(true);
			}
			++done;
			elements.fireProgress(done - 1, ordered.size(), done);
		}
		if (result >= 0) {
			forceRecompute = false;
		}
		elements.fireRunComplete();
		if (segment) {
			simulationRun.setTimes(start, simulationRun.getEndTime());
			setTimeWindow(components, start, simulationRun.getEndTime(), window.getInterval());
		}
		if (result < 0) {
			return result;
		}
		if (saveResults && !subbasins.isEmpty()) {
			forceRecompute = true;
		}
		return 0;
	}

	/**
	 * Marks the listed elements to compute: all of them when forced, else those whose results are
	 * older than their inputs. computeSubBasinFlows computes them once the run's ratios are set.
	 */
	public int runComputation(List components, boolean force, HecTime startTime, boolean onlyStep,
			SimulationVariant variant) {
		List ordered = new ArrayList(components);
		Collections.sort(ordered, new BasinOrderComparator(this));
		if (force || forceRecompute) {
			for (Iterator it = ordered.iterator(); it.hasNext(); ) {
				((BasinComponent) it.next()).invalidate();
			}
		} else {
			for (Iterator it = ordered.iterator(); it.hasNext(); ) {
				((BasinComponent) it.next()).updateComputation(startTime);
			}
		}
		return 0;
	}

	/**
	 * Reads the saved state of each element from the snapshot.
	 */
	public int loadSnapshot(Snapshot snapshot) {
		String path = StringUtil.resolvePath(DataUtil.getStateDirectory(), snapshot.getStateFileName());
		java.io.BufferedReader reader = null;
		try {
			reader = new java.io.BufferedReader(new java.io.FileReader(path));
		} catch (IOException e) {
			return -2;
		}
		int result = 0;
		List records = new ArrayList(40);
		try {
			while (StringUtil.readRecords(reader, records, false, false) > 0) {
				PropertyRecord first = (PropertyRecord) records.get(0);
				BasinComponent comp = findElement(first.value);
				if (comp != null && comp.readState(records) < 0) {
					result = -1;
				}
			}
			reader.close();
		} catch (IOException e) {
			closeReader(reader);
			result = -1;
		}
		return result;
	}

	private static void closeReader(java.io.Reader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing more can be done with the reader
			}
		}
	}

	// ////////////////////////////////////////////////////////////
	// notification
	// ////////////////////////////////////////////////////////////

	private List listeners() {
		List result = new ArrayList();
		for (Iterator it = getObserversCopy().iterator(); it.hasNext(); ) {
			ModelObserver observer = (ModelObserver) it.next();
			if (observer instanceof BasinListener) {
				result.add(observer);
			}
		}
		return result;
	}

	public void notifyElementRenamed(BasinComponent comp, String oldName) {
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			BasinListener listener = (BasinListener) it.next();
			listener.onElementRenamed(comp);
			listener.onPairChanged(oldName, comp.getName());
		}
	}

	public void notifyElementUpdated(BasinComponent comp) {
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onElementUpdated(comp);
		}
	}

	public void notifyElementCreated(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onElementCreated(comp);
		}
	}

	public void notifyUpstreamChanged(BasinComponent comp) {
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onUpstreamChanged(comp);
		}
	}

	public void notifyDownstreamChanged(BasinComponent comp) {
		markModified();
		elements.reposition(comp);
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onDownstreamChanged(comp);
		}
	}

	public void notifyOutflowChanged(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onOutflowChanged(comp);
		}
	}

	public void notifyInflowChanged(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onInflowChanged(comp);
		}
	}

	public void notifyParameterChanged(BasinComponent comp) {
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onParameterChanged(comp);
		}
	}

	public void notifyDataChanged(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onDataChanged(comp);
		}
	}

	public void notifyReachAdded(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onReachAdded(comp);
		}
	}

	public void notifyReachChanged(BasinComponent comp) {
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onReachChanged(comp);
		}
	}

	public void notifyReachRemoved(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onReachRemoved(comp);
		}
	}

	public void notifyDiversionAdded(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onDiversionAdded(comp);
		}
	}

	public void notifyDiversionUpdated(BasinComponent comp) {
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onDiversionUpdated(comp);
		}
	}

	public void notifySourceAdded(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onSourceAdded(comp);
		}
	}

	public void notifySourceUpdated(BasinComponent comp) {
		markModified();
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onSourceUpdated(comp);
		}
	}

	public void notifySourceRemoved(BasinComponent comp) {
		for (Iterator it = listeners().iterator(); it.hasNext(); ) {
			((BasinListener) it.next()).onSourceRemoved(comp);
		}
	}

	// ////////////////////////////////////////////////////////////
	// ModelComponent
	// ////////////////////////////////////////////////////////////

	/**
	 * The latest modification time of the model's elements.
	 */
	@Override
	public HecTime getLastComponentModifiedTime() {
		HecTime time = new HecTime();
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			HecTime test = ((BasinComponent) it.next()).getLastModified();
			if (test != null && test.isDefined() && (!time.isDefined() || test.greaterThan(time))) {
				time.set(test);
			}
		}
		return time;
	}

	/**
	 * The latest time of the data the elements read.
	 */
	@Override
	public HecTime getLastDependentModifiedTime() {
		HecTime time = new HecTime();
		for (Iterator it = elements.getComponents().iterator(); it.hasNext(); ) {
			HecTime test = ((BasinComponent) it.next()).getLatestDataTime();
			if (test != null && test.isDefined() && (!time.isDefined() || test.greaterThan(time))) {
				time.set(test);
			}
		}
		return time;
	}

	@Override
	public int compareTo(Object o) {
		return DataUtil.getNameComparator().compare(name(), ((BasinModel) o).name());
	}
}
