/*
 * Serves depth-area analysis results by analysis, point and child name, and tells registered
 * listeners when those results are current, out of date or unavailable. Lookups resolve the
 * analysis by name, preferring the manager's current analysis, and warn when a name is not found.
 * A time, state or update event from a complete analysis with an execution time marks it changed
 * and queues a CurrentCheckTask. Any other such event queues an UnavailableTask. Each queued task
 * receives a basin proxy and releases it itself.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.analysis.DepthAreaElement;
import hms.util.EngineExecutors;

import java.util.Iterator;
import java.util.List;

public class ProjectDataProvider extends ComputeManager {

	/**
	 * Field initializers run after super(project) returns and before the constructor body's loop.
	 */
	private ComputeListener listener = new ComputeListener(this, project.getAnalysisManager(), this);

	/**
	 * Registers every depth-area analysis already in the project; later ones arrive through the
	 * listener.
	 */
	public ProjectDataProvider(Project project) {
		super(project);

		List items = this.project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA);
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			DepthAreaAnalysis item = (DepthAreaAnalysis) iterator.next();
			addWrapper(item);
			}
		}

	/**
	 * The listener is detached and dropped before the base class disposes. On a second call the
	 * null check skips it.
	 */
	@Override
	public void dispose() {

		if (listener != null) {
			listener.detach();
			listener = null;
			}

		super.dispose();
		}

	/**
	 * Returns point names in item order, or an empty array when the analysis is unknown or has no
	 * item list; the result is never null.
	 */
	public String[] getElementNames(String analysisName) {
		String[] names = null;

		DepthAreaAnalysis analysis = getAnalysis(analysisName);
		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		else {
			List list = analysis.getItems();
			if (list != null) {
				names = new String[list.size()];

				for (int index = 0; index < names.length; index++) {
					DepthAreaElement item = (DepthAreaElement) list.get(index);
					names[index] = item.getName();
					}
				}
			}

		if (names == null) {
			names = new String[0];
			}

		return names;
		}

	/**
	 * Example: point P with downstream R1 and J1 gives R1 and J1 in getDownstreamComponents order,
	 * then P. A missing analysis, point, run or basin warns and returns an empty array. An
	 * analysis without an execution time, or a point absent from the basin, returns an empty array
	 * silently.
	 */
	public String[] getPointNames(String analysisName, String elementName) {
		DepthAreaAnalysis analysis = getAnalysis(analysisName);
		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return new String[0];
			}

		Object entry = null;
		DepthAreaElement element = (DepthAreaElement) analysis.getItemByName(elementName);
		if (element == null) {
			ErrorProcessor.notifyError(14754, new Object[] {elementName, analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return new String[0];
			}

		String runName = analysis.getRunName();
		Run run = project.getRunManager().findRun(runName);

		if (run == null) {
			ErrorProcessor.notifyError(14751, new Object[] {runName, analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return new String[0];
		    }

		Basin2 basin2 = project.getBasinProxy(run.getBasinName());

		if (basin2 == null) {
			ErrorProcessor.notifyError(14753, new Object[] {run.getBasinName(), analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return new String[0];
		    }

		BasinModel basin = basin2.getModel();

		// The basin proxy is released on every path; any early return added after getBasinProxy
		// must release it too.
		if (isAvailable(analysis.getName(), "", "")) {
			BasinComponent component = basin.findElement(element.getName());
			if (component == null) {
				basin2.release();
				return new String[0];
				}
			List list = component.getDownstreamComponents(false);
			list.add(component);

			final int MAX_ELEMENTS = list.size();
			String[] names = new String[MAX_ELEMENTS];

			for (int index = 0; index < MAX_ELEMENTS; index++) {
				component = (BasinComponent) list.get(index);
				names[index] = component.getName();
				}
			basin2.release();
			return names;
		} else {
			basin2.release();
			return new String[0];
		}


		}

	/**
	 * Reuses the manager's current analysis when its name matches under the project name
	 * comparator; otherwise it searches depth-area analyses by name. If a cast to
	 * DepthAreaAnalysis fails, the search is repeated with its last argument set to true.
	 */
	public DepthAreaAnalysis getAnalysis(String name) {
		DepthAreaAnalysis result;

		try {
			result = (DepthAreaAnalysis) project.getAnalysisManager().getCurrentAnalysis();

			if (result == null) {
				result = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, false);
				}
			else if (!DataUtil.getNameComparator().equals(result.getName(), name)) {
				result = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, false);
				}
			}
		catch (ClassCastException ignored) {
			result = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, true);
			}

		return result;
		}

	/**
	 * isTransitive is passed on as findElement's checkState, so with it set, results that are not
	 * ready also give null.
	 */
	public ComponentType getComponentType(String analysisName, String elementName, String childName, boolean isTransitive) {
		BasinElement result = findElement(analysisName, elementName, childName, isTransitive);

		if (result != null) {
			return result.getComponentType();
			}

		return null;
		}

	/**
	 * Only the analysis is checked: the result is true when it exists and has an execution time.
	 * An unknown analysis also warns.
	 */
	public boolean isAvailable(
		String analysisName, @SuppressWarnings("unused") String elementName, @SuppressWarnings("unused") String childName)
	{
		boolean result = true;
		DepthAreaAnalysis analysis = getAnalysis(analysisName);

		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			result = false;
			}
		else {
			if (!analysis.hasExecutionTime()) {
				result = false;
				}
			}

		return result;
		}

	/**
	 * Throws on every call; lookups here need analysis, point and child names.
	 */
	@Override
	public BasinElement lookupElement(@SuppressWarnings("unused") String depthName, @SuppressWarnings("unused") String elementName, @SuppressWarnings("unused") boolean isTransitive) {
		throw new UnsupportedOperationException();
		}

	public BasinElement findElement(String analysisName, String elementName, String childName) {
		return findElement(analysisName, elementName, childName, true);
		}

	/**
	 * Resolves the analysis, then the point, then the child through the analysis's
	 * DepthAreaResults. With checkState, a missing execution time, results that are not ready, or
	 * a child that is not allowed give null silently. An unknown analysis, point or child warns
	 * and gives null whatever checkState is.
	 */
	public BasinElement findElement(String analysisName, String elementName, String childName, boolean checkState) {
		DepthAreaAnalysis analysis = getAnalysis(analysisName);

		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
			}
		else if (checkState && !analysis.hasExecutionTime()) {
			return null;
			}

		DepthAreaElement element = (DepthAreaElement) analysis.getItemByName(elementName);

		if (element == null) {
			ErrorProcessor.notifyError(14754, new Object[] {elementName, analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
			}

		DepthAreaResults manager = analysis.getAnalysisOptions();

		if (checkState) {
			if (!manager.isReady()) {
				return null;
				}
			}

		BasinElement basinElement = manager.getAnalysisComponent(elementName, childName);

		if (basinElement == null) {
			ErrorProcessor.notifyError(14750, new Object[] {childName, elementName, analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
			}
		else if (checkState && !basinElement.isAllowed()) {
			return null;
			}

		return basinElement;
		}

	/**
	 * Throws on every call. A call whose last argument is a boolean after two names lands here,
	 * not on the four-argument form.
	 */
	@Override
	public BasinElement findElement(@SuppressWarnings("unused") String depthName, @SuppressWarnings("unused") String elementName, @SuppressWarnings("unused") boolean isTransitive) {
		throw new UnsupportedOperationException();
		}

	/**
	 * Like findElement with state checks, but it only requires an execution time: it skips the
	 * ready and allowed checks and adds no warning of its own for a missing point or child.
	 */
	public BasinElement getCurrentElement(String analysisName, String elementName, String childName) {
		DepthAreaAnalysis analysis = getAnalysis(analysisName);

		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
			}

		BasinElement result = null;

		if (isAvailable(analysis.getName(), elementName, childName)) {
			DepthAreaResults manager = analysis.getAnalysisOptions();
			result = manager.getAnalysisComponent(elementName, childName);
			}

		return result;
		}

	/**
	 * True only when the analysis is complete, its basin and the child component exist, and the
	 * execution time is later than the component's latest time. Example: run at noon with latest
	 * data at 11 a.m. is stale, but latest data at noon is not. Unknown names give false without
	 * warnings.
	 */
	public boolean isStale(String analysisName, @SuppressWarnings("unused") String elementName, String childName) {
		boolean result = false;

		DepthAreaAnalysis analysis = getAnalysis(analysisName);

		if (analysis != null) {
			if (analysis.isComplete()) {
				String basinName = analysis.getBasinName();
				Basin2 basin2 = project.getBasinProxy(basinName);

				if (basin2 != null) {
					BasinComponent component = basin2.getModel().findElement(childName);

					HecTime time = analysis.getExecutionTime();

					if (component != null && time.greaterThan(component.getLatestTime(time, true))) {
						result = true;
						}
					basin2.release();
					}
				}
			}

		return result;
		}

	/**
	 * Both fire methods synchronize on this provider, so events from parallel tasks reach the
	 * listeners one batch at a time.
	 */
	@Override
	public synchronized void fireElementChanged(AbstractSnapshot source, boolean isValid) {
		List listeners = snapshotListeners();

		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ComputeListener2 listener = (ComputeListener2) iterator.next();
			listener.onElementChanged(source, isValid);
			}
		}

	@Override
	protected synchronized void fireElementEvent(AbstractSnapshot source, String elementName, String childName, boolean isValid) {
		List listeners = snapshotListeners();

		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ComputeListener2 listener = (ComputeListener2) iterator.next();
			listener.onElementEvent(source, elementName, childName, isValid);
			}
		}

	/**
	 * A complete analysis with an execution time is announced as changed, and its point elements
	 * are then checked against that time on a parallel executor. Otherwise every point element is
	 * marked unavailable. The end time is not read.
	 */
	@Override
	protected void fireTimeChanged(AbstractSnapshot source, @SuppressWarnings("unused") HecTime end) {

		if (source.hasExecutionTime() && source.isComplete()) {
			fireElementChanged(source, true);

			DepthAreaAnalysis analysis = (DepthAreaAnalysis) source;
			String runName = analysis.getRunName();
			String basinName = project.getRunManager().findRun(runName).getBasinName();
			Basin2 basin2 = project.getBasinProxy(basinName);
			HecTime time = analysis.getExecutionTime();

			// The task releases basin2 when it finishes, so this method must not release it.
			EngineExecutors.submitParallel(new CurrentCheckTask(this, analysis, basin2, time));
			}
		else {
			DepthAreaAnalysis analysis = (DepthAreaAnalysis) source;
			String runName = analysis.getRunName();
			String basinName = project.getRunManager().findRun(runName).getBasinName();
			Basin2 basin2 = project.getBasinProxy(basinName);

			UnavailableTask task = new UnavailableTask(this, analysis, basin2);
			EngineExecutors.submitParallel(task);
			}
		}

	/**
	 * Handles a state change with the same branching as fireTimeChanged.
	 */
	@Override
	protected void fireStateChanged(AbstractSnapshot source) {

		if (source.hasExecutionTime() && source.isComplete()) {
			fireElementChanged(source, true);

			DepthAreaAnalysis analysis = (DepthAreaAnalysis) source;
			String runName = analysis.getRunName();
			String basinName = project.getRunManager().findRun(runName).getBasinName();
			Basin2 basin2 = project.getBasinProxy(basinName);
			HecTime time = analysis.getExecutionTime();

			EngineExecutors.submitParallel(new CurrentCheckTask(this, analysis, basin2, time));
			}
		else {
			DepthAreaAnalysis analysis = (DepthAreaAnalysis) source;
			String runName = analysis.getRunName();
			String basinName = project.getRunManager().findRun(runName).getBasinName();
			Basin2 basin2 = project.getBasinProxy(basinName);

			UnavailableTask task = new UnavailableTask(this, analysis, basin2);
			EngineExecutors.submitParallel(task);
			}
		}

	/**
	 * Handles an update with the same branching as fireTimeChanged; end is not read.
	 */
	@Override
	protected void fireUpdated(AbstractSnapshot source, HecTime end) {

		if (source.hasExecutionTime() && source.isComplete()) {
			fireElementChanged(source, true);

			DepthAreaAnalysis analysis = (DepthAreaAnalysis) source;
			String runName = analysis.getRunName();
			String basinName = project.getRunManager().findRun(runName).getBasinName();
			Basin2 basin2 = project.getBasinProxy(basinName);
			HecTime time = analysis.getExecutionTime();

			EngineExecutors.submitParallel(new CurrentCheckTask(this, analysis, basin2, time));
			}
		else {
			DepthAreaAnalysis analysis = (DepthAreaAnalysis) source;
			String runName = analysis.getRunName();
			String basinName = project.getRunManager().findRun(runName).getBasinName();
			Basin2 basin2 = project.getBasinProxy(basinName);

			UnavailableTask task = new UnavailableTask(this, analysis, basin2);
			EngineExecutors.submitParallel(task);
			}
		}
	}
