/*
 * Background task that reports every element of a depth-area analysis as invalid. For each point,
 * its downstream components and then the point's own component each get a false element event
 * through the owner. The task owns the basin proxy it is given and releases it when it ends,
 * whether it succeeds or fails.
 */
package hms.analysis;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.analysis.AnalysisPoint;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.analysis.DepthAreaElement;

import java.util.List;
import java.util.concurrent.Callable;

class UnavailableTask implements Callable {

	final ProjectDataProvider owner;

	private Basin2 basin;
	private DepthAreaAnalysis analysis;

	public UnavailableTask(ProjectDataProvider owner, DepthAreaAnalysis analysis, Basin2 basin2) {
		super();

		this.owner = owner;

		this.analysis = analysis;
		this.basin = basin2;
		}

	/**
	 * Returns 0 once all events fire; for each point, the downstream components come first and the
	 * point's own element last.
	 */
	public Integer markUnavailable() throws Exception {

		try {
			BasinModel model = basin.getModel();

			@SuppressWarnings("unchecked")
			List<AnalysisPoint> items = (List<AnalysisPoint>) analysis.getItems();
			for (AnalysisPoint item : items) {
				DepthAreaElement point = (DepthAreaElement) item;
				List<BasinComponent> list = model.findElement(point.getName()).getDownstreamComponents(false);
				list.add(model.findElement(point.getName()));

				for (BasinComponent element : list) {
					if (DataManager.isDebug()) { System.out.println("Unavailable for Depth Area: " + analysis.getName() + "  Point: " + point.getName() + "  Element: " + element.getName()); }
					owner.fireElementEvent(analysis, point.getName(), element.getName(), false);
					}
				}

			// A failure reports the error and returns -1; the basin is released in either case.

			return 0;
			}
		catch (Throwable thr) {
			ErrorProcessor.notifyError(thr);
			return -1;
			}
		finally {
			basin.release();
			}
		}

	/**
	 * Executor entry point that returns the result of markUnavailable as an Object.
	 */
	@Override
	public Object call() throws Exception {
		Object result;

		result = markUnavailable();

		return result;
		}
	}
