/*
 * Background task that checks each point of a depth-area analysis against a given time. It covers
 * the point's own basin element and every component downstream of it. An element whose latest time
 * is later than the given time is reported invalid and any other element valid, each through the
 * owner's element event. The task owns the basin proxy it is given and releases it when it ends,
 * whether it succeeds or fails.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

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

class CurrentCheckTask implements Callable {

	final ProjectDataProvider owner;

	private Basin2 basin;

	private HecTime time;
	private DepthAreaAnalysis analysis;

	public CurrentCheckTask(ProjectDataProvider owner, DepthAreaAnalysis analysis, Basin2 basin, HecTime time) {
		super();

		this.owner = owner;

		this.analysis = analysis;
		this.basin = basin;
		this.time = time;
		}

	/**
	 * Returns 0 once every event has fired. Each point's list holds its downstream components
	 * first, with the point's own component appended last.
	 */
	public Integer checkCurrent() throws Exception {

		try {
			boolean isValid;
			BasinModel model = basin.getModel();

			@SuppressWarnings("unchecked")
			List<AnalysisPoint> items = (List<AnalysisPoint>) analysis.getItems();
			for (AnalysisPoint item : items) {
				DepthAreaElement point = (DepthAreaElement) item;
				List<BasinComponent> list = model.findElement(point.getName()).getDownstreamComponents(false);
				list.add(model.findElement(point.getName()));

				for (BasinComponent element : list) {
					BasinComponent child = model.findElement(element.getName());

					// Example: with the time at noon, a latest time of 1 p.m. makes the element
					// invalid. A latest time of noon or earlier keeps it valid, because equal
					// times are not greaterThan.
					HecTime last = child.getLatestTime(time, true);

					if (last.greaterThan(time)) {
						isValid = false;
						if (DataManager.isDebug()) { System.out.println("Not Current for Depth Area: " + analysis.getName() + "  Point: " + point.getName() + "  Element: " + element.getName()); }
						}
					else {
						isValid = true;
						if (DataManager.isDebug()) { System.out.println("Not Current for Depth Area: " + analysis.getName() + "  Point: " + point.getName() + "  Element: " + element.getName()); }
						}

					owner.fireElementEvent(analysis, point.getName(), element.getName(), isValid);
					}
				}

			// An exception returns -1 after reporting the error; the basin is released in either case.

			return Integer.valueOf(0);
			}
		catch (Throwable thr) {
			ErrorProcessor.notifyError(thr);
			return Integer.valueOf(-1);
			}
		finally {
			basin.release();
			}
		}

	/**
	 * Executor entry point that returns the Integer from checkCurrent as an Object.
	 */
	@Override
	public Object call() throws Exception {
		Object result;

		result = checkCurrent();

		return result;
		}
	}
