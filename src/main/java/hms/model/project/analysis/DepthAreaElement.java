/*
 * Keeps a private, name-matched copy of the basin elements grouped under one root element for a
 * depth-area analysis point, along with the meteorology its sub-basins use. getComponents builds
 * the copies lazily. It looks up the root by this point's name in the wrapper's basin layer,
 * acquires the run's meteorology through a proxy, and takes the element group. It then attaches
 * one watcher per copy and pushes the met model, gage names and run time window into the copies.
 * Watchers call back refreshComponents to rebuild after structural edits, or runComponent to copy
 * one live element's properties. Run start and end, reset and clearRoot drop the copies so the
 * next access rebuilds them.
 */
package hms.model.project.analysis;

import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Project;
import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Junction;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Sink;
import hms.model.basin.SourceComponent;
import hms.model.basin.BasinElement2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.TimeWindow;
import hms.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DepthAreaElement extends AnalysisPoint {

	/**
	 * Null means not built yet; getComponents rebuilds it on the next access.
	 */
	private List components = null;
	/**
	 * Held until clearDisposedComponents disposes each entry and nulls the list.
	 */
	private List disposedComponents;
	private Project project = null;
	private DepthAreaAnalysis basinWrapper = null;
	private Meteorology metModel = null;
	/**
	 * Holds the reference acquired in resolveMetModel; releaseMetModel gives it back before
	 * metModel is dropped.
	 */
	private MetProxy metProxy = null;
	private BasinComponent rootComponent = null;
	private ParameterValue location;
	private ProjectWatcher projectWatcher;
	/**
	 * One watcher per copied component, added by createListeners and detached by disposeListeners.
	 */
	private Vector listeners;

	/**
	 * Registers a project watcher pointing back at this element, so run changes clear the root and
	 * may release the met model.
	 */
	DepthAreaElement(String label, DepthAreaAnalysis wrapper) {
		super(label);
		this.basinWrapper = wrapper;
		location = new ParameterValue(Constants.DEFAULT_TYPE, 0);

		project = DataManager.getProject();
		projectWatcher = new ProjectWatcher(this, project, this);
		listeners = new Vector();
	}

	/**
	 * Copies the location into a new ParameterValue and leaves the root null, so it is looked up
	 * again in this wrapper's basin layer.
	 */
	DepthAreaElement(DepthAreaElement from, DepthAreaAnalysis wrapper) {
		super(from);
		this.basinWrapper = wrapper;
		rootComponent = null;
		location = new ParameterValue(from.location);

		project = DataManager.getProject();
		projectWatcher = new ProjectWatcher(this, project, this);
		listeners = new Vector();
	}

	@Override
	public void dispose() {
		// The met proxy reference is released first, before the copies, watchers and project
		// watcher are torn down; basinWrapper is nulled last.
		releaseMetModel();
		rootComponent = null;
		project = null;
		disposeComponents();
		disposeListeners();
		clearDisposedComponents();

		if (projectWatcher != null) {
			projectWatcher.detach();
			projectWatcher = null;
		}

		components = null;
		basinWrapper = null;
		super.dispose();
	}

	/**
	 * Returns null when the root or the basin layer cannot be resolved; a missing met model does
	 * not stop the build.
	 */
	public List getComponents() {
		if (components == null) {
			if (rootComponent == null)
				resolveRootComponent();

			if (metModel == null)
				resolveMetModel();

			if (rootComponent != null) {
				// Old watchers are detached before new ones attach, so a copy never has two
				// watchers.
				disposeListeners();
				BasinModel basinModel = basinWrapper.getBasinLayer();
				if (basinModel != null) {
					components = basinModel.getElementGroup(rootComponent);
					createListeners(basinModel);
					setSubBasinMetModel(metModel);
					// Passes the wrapper's DSS file as the old string and this point's label as
					// the new one to every copy and sub-basin gage.
					setAllProperties(basinWrapper.getDssFile(), getLabel());
					// The wrapper's run must be found here, since its time window is read without
					// a null check.
					TimeWindow window = DataManager.getProject().getRunManager().findRun(basinWrapper.getRunName()).getTimeWindow();
					setTimeWindow(new HecTime(window.getStartTime()),
						new HecTime(window.getEndTime()), window.getInterval());
				}
			}
		}
		return components;
	}

	/**
	 * Looks the root up again by name in the given model; with no root it returns an empty list
	 * rather than null.
	 */
	protected List createComponents(BasinModel basinModel) {
		List elements = null;
		if (rootComponent != null)
			elements = basinModel.getElementGroup(basinModel.findElement(getRootComponentId()));
		else
			elements = new ArrayList();
		return elements;
	}

	/** Whether the named element is one of this point's components. */
	public boolean hasComponent(String elementName) {
		List list = getComponents();
		// Null when the root or basin layer did not resolve.
		if (list == null)
			return false;
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (DataUtil.getNameComparator().equals(((BasinComponent) it.next()).getName(), elementName))
				return true;
		}
		return false;
	}

	public List getDisposedComponents() {
		return disposedComponents;
	}

	protected void setDisposedComponents(List components) {
		disposedComponents = components;
	}

	protected void clearDisposedComponents() {
		if (disposedComponents != null) {
			for (Iterator it = disposedComponents.iterator(); it.hasNext();) {
				BasinComponent component = (BasinComponent) it.next();
				component.dispose();
			}
			disposedComponents.clear();
			disposedComponents = null;
		}
	}

	/**
	 * Called by watchers after structural edits. Existing copies are disposed only when the list
	 * is non-empty. Unlike getComponents, it does not reapply the met model, gage names or time
	 * window.
	 */
	final void refreshComponents() {
		if (components != null && components.size() > 0) {
			disposeListeners();
			disposeComponents();
		}

		if (rootComponent != null) {
			BasinModel basinModel = basinWrapper.getBasinLayer();
			if (basinModel != null) {
				components = basinModel.getElementGroup(rootComponent);
				createListeners(basinModel);
			}
		}
	}

	private void disposeComponents() {
		if (components != null) {
			// Iterates a copy, so changes to the list during the loop do not break iteration.
			for (Iterator it = new Vector(components).iterator(); it.hasNext();) {
				BasinComponent component = (BasinComponent) it.next();
				component.dispose();
			}
			components.clear();
			components = null;
		}
	}

	private void disposeListeners() {
		if (listeners != null) {
			for (Iterator it = new Vector(listeners).iterator(); it.hasNext();) {
				AbstractBasinElement listener = (AbstractBasinElement) it.next();
				listener.detach();
			}
			listeners.clear();
		}
	}

	/**
	 * For each copy, the live element with the same name is found in the basin model and wrapped
	 * in a watcher matching its type; a type not listed gets no watcher. For example, a group of a
	 * reach, a junction and a sub-basin yields three watchers.
	 */
	private void createListeners(BasinModel basinModel) {
		Iterator it = components.iterator();
		while (it.hasNext()) {
			AbstractBasinElement modelLink = null;
			BasinComponent component = (BasinComponent) it.next();
			BasinComponent basinElement = basinModel.findElement(
					component.getName());
			if (component.getComponentType().equals(ComponentType.DIVERSION))
				modelLink = new DiversionWatcher(this, (Diversion) basinElement, this);
			else if (component.getComponentType().equals(ComponentType.JUNCTION))
				modelLink = new JunctionWatcher(this, (Junction) basinElement, this);
			else if (component.getComponentType().equals(ComponentType.REACH))
				modelLink = new ReachWatcher(this, (Reach) basinElement, this);
			else if (component.getComponentType().equals(ComponentType.RESERVOIR))
				modelLink = new ReservoirWatcher(this, (ReservoirElement) basinElement, this);
			else if (component.getComponentType().equals(ComponentType.SOURCE))
				modelLink = new SourceWatcher(this, (SourceComponent) basinElement, this);
			else if (component.getComponentType().equals(ComponentType.SUB_BASIN))
				modelLink = new SubBasinWatcher(this, (BasinElement2) basinElement, this);
			else if (component.getComponentType().equals(ComponentType.SINK))
				modelLink = new SinkWatcher(this, (Sink) basinElement, this);

			if (modelLink != null)
				listeners.add(modelLink);
		}
	}

	public BasinComponent getRootComponent() {
		if (this.rootComponent == null)
			resolveRootComponent();
		return this.rootComponent;
	}

	/**
	 * The root must resolve here, or getName is called on null.
	 */
	protected String getRootComponentId() {
		return getRootComponent().getName();
	}

	/**
	 * Counts each copy's own errors, plus one if any source upstream of the root has no defined
	 * area. A point whose components do not resolve counts as one error.
	 */
	@Override
	public int getPrimaryCount() {
		int errors = 0;
		List list = getComponents();
		if (list == null)
			return 1;
		int count = list.size();
		for (int i = 0; i < count; ++i)
			errors += ((BasinComponent) list.get(i)).getPrimaryCount();

		// validateComponent also posts error 11005 for each source it finds without an area.
		if (validateComponent(getRootComponent()) == false)
			errors++;

		return errors;
	}

	/**
	 * Walks upstream recursively through each link, and does not stop at the first failure, so
	 * every source lacking an area is reported. For example, a root junction linked to source A
	 * with an area and source B without one posts one error for B and returns false.
	 */
	private boolean validateComponent(BasinComponent component) {

		boolean isValid = true;
		if (component.getComponentType().equals(ComponentType.SOURCE)) {
			SourceComponent sourceComponent = (SourceComponent) component;
			if (sourceComponent.getArea().isDefined() == false) {
				ErrorProcessor.notifyError(11005, new Object[] { sourceComponent
						.getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				isValid = false;
			}
		} else {
			if (component.getLinks().size() > 0) {
				List list = component.getLinks();
				int count = list.size();
				for (int i = 0; i < count; ++i) {
					if (validateComponent(((BasinElement) list.get(i)).getUpstream()) == false)
						isValid = false;
				}
			}
		}
		return isValid;
	}

	/**
	 * Returns 0 on success, -1 when there is no basin layer and -2 when no element has this
	 * point's name.
	 */
	private int resolveRootComponent() {
		int error = 0;

		BasinModel basinModel = basinWrapper.getBasinLayer();
		if (basinModel != null)
			rootComponent = basinModel.findElement(getName());
		else {
			ErrorProcessor.notifyError(11001, null, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			rootComponent = null;
			error = -1;
		}

		if (basinModel != null && rootComponent == null) {
			ErrorProcessor.notifyError(11003, new Object[] { getName(),
					basinModel.name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			error = -2;
		}
		return error;
	}

	/**
	 * Returns 0 on success, -2 when there is no run, -3 when there is no basin name, -4 when there
	 * is no met name (-4 wins when both are missing) and -5 when the met data is null. The proxy
	 * reference is held while metModel keeps the object, and released with it. With no
	 * project it returns 0 and leaves metModel null.
	 */
	private int resolveMetModel() {
		int error = 0;
		if (project != null) {
			String runName = basinWrapper.getRunName();
			Run run = project.getRunManager().findRun(runName);

			if (run == null)
				error = -2;
			else {
				if (run.getBasinName() == null || run.getBasinName().length() < 1)
					error = -3;
				if (run.getMetName() == null || run.getMetName().length() < 1)
					error = -4;
			}

			if (error == 0) {
				releaseMetModel();
				metProxy = project.getMetProxy(run.getMetName());
				metModel = metProxy.acquireData();
				if (metModel == null) {
					ErrorProcessor.notifyError(11002, null,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					error = -5;
				}
			}
		}
		return error;
	}

	/**
	 * A second call does nothing more, because metProxy is already null.
	 */
	private void releaseMetModel() {
		if (metProxy != null)
			metProxy.releaseReference();
		metProxy = null;
		metModel = null;
	}

	/**
	 * Finds the copy whose name matches the given element and copies that element's properties
	 * into it, returning that status. It returns 0 when no name matches and requires components to
	 * be built. For example, a live reach named R2 updates only the copy named R2.
	 */
	public int runComponent(BasinComponent component) {
		int status = 0;
		int count = components.size();

		for (int i = 0; i < count; ++i) {
			BasinComponent c = (BasinComponent) components.get(i);
			if (DataUtil.getNameComparator().equals(c.getName(), component.getName())) {
				status = c.copyPropertiesFrom(component);
				break;
			}
		}
		return status;
	}

	/**
	 * Dropping the copies makes the next getComponents rebuild them from the basin as it then
	 * stands.
	 */
	public void onStartRun(String runName) {
		disposeComponents();
		disposeListeners();
	}

	public void onEndRun(String runName) {
		disposeComponents();
		disposeListeners();
	}

	/**
	 * Same teardown as a run boundary, plus a refresh notification.
	 */
	public void reset() {
		disposeComponents();
		disposeListeners();
		notifyRefresh();
	}

	// Applies the value to this point, the root and the first component whose name matches.
	public void setComponentProperty(String property, String value) {
		if (DataUtil.getNameComparator().equals(getName(), property))
			setName(value);
		if (rootComponent != null) {
			if (DataUtil.getNameComparator().equals(rootComponent.getName(), property)) {
				rootComponent.setName(value);
			}
		}

		// Copies are only renamed if they have already been built.
		if (components == null || components.size() < 1)
			return;

		Iterator iter = components.iterator();
		BasinComponent basinComponent = null;

		while (iter.hasNext()) {
			basinComponent = (BasinComponent) iter.next();
			if (DataUtil.getNameComparator().equals(basinComponent.getName(), property)) {
				basinComponent.setName(value);
				break;
			}
		}
	}

	@Override
	public int getSecondaryCount() {
		// Always throws; only the primary count is available for this point.
		throw new UnsupportedOperationException("DepthAreaAnalysisPoint.compute()");
	}

	/**
	 * Only sub-basin copies receive the met model; other types are skipped.
	 */
	protected void setSubBasinMetModel(Meteorology metModel) {
		if (components == null)
			return;

		int count = components.size();
		for (int i = 0; i < count; ++i) {
			BasinComponent component = (BasinComponent) components.get(i);
			if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
				((BasinElement2) component).setMetModel(metModel);
			}
		}
	}

	/**
	 * Builds the copies first if needed. Each copy gets the string pair, and for sub-basins the
	 * matching basin entry in the met model renames its gage, when a met model is held.
	 */
	public void setAllProperties(String oldProperty, String newProperty) {
		if (components == null)
			getComponents();

		if (metModel == null)
			resolveMetModel();

		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			BasinComponent c = (BasinComponent) iter.next();
			c.notifyStringPairChanged(oldProperty, newProperty);
			if (c.getComponentType().equals(ComponentType.SUB_BASIN) && metModel != null) {
				metModel.getBasin(c.getName()).renameGage(oldProperty, newProperty);
			}
		}
	}

	/**
	 * Applies the window both to each copy and, for sub-basins, to the met model's data for that
	 * basin, when a met model is held.
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
		if (components == null)
			getComponents();

		if (metModel == null)
			resolveMetModel();

		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			BasinComponent c = (BasinComponent) iter.next();
			c.setTimeWindow(startTime, endTime, interval);
			if (c.getComponentType().equals(ComponentType.SUB_BASIN) && metModel != null) {
				metModel.getBasin(c.getName()).setDataWindow(startTime, endTime, interval);
			}
		}
	}

	/**
	 * If neither name has characters to replace, run R1 and point J2 give DAA:R1>J2.
	 */
	public String getLabel() {
		String value = "DAA:" + StringUtil.replaceUnsafeChars(basinWrapper.getRunName());

		value = value.concat(">" + StringUtil.replaceUnsafeChars(getName()));
		return value;
	}

	/**
	 * Forgets the root so the next access looks it up again in the basin layer.
	 */
	public void clearRoot(String newBasinName) {
		rootComponent = null;
		disposeListeners();
		disposeComponents();
		components = null;
	}

	/**
	 * Releases the met model when the new name is empty or differs from the held model's name.
	 * With nothing held, the state is left as it is, and the next access resolves the model again.
	 */
	public void updateMetModel(String newMetName) {
		if (newMetName == null || newMetName.length() < 1)
			releaseMetModel();
		else if (metModel != null && !DataUtil.getNameComparator().equals(newMetName, metModel.name()))
			releaseMetModel();
	}
}
