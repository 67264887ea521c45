/*
 * Forwards gage events from a DSS project to the explorer tree. Add and remove events call the
 * explorer at once. Rename and data events build a task and queue it on the Swing event thread
 * with invokeLater, so the tree changes on that thread after the event returns. A
 * NullPointerException at any step, such as after detach has cleared explorer, is caught and the
 * event is dropped.
 */
package hms.gui.explorer;

import hec.heclib.util.HecTime;
import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;

import java.util.Objects;

import javax.swing.SwingUtilities;

public class DataTreeListener
extends GageListener2 {
	/**
	 * Package-private, and set to null by detach.
	 */
	ExplorerPanel explorer;

	public DataTreeListener(DssProject manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void gageAdded(TimeSeriesGage gage) {
		try {
			// Nodes are added under the gage's name and type.
			this.explorer.addGageNodes(gage.getGageName(), gage.getGageType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void gageRemoved(TimeSeriesGage gage) {
		try {
			// A removed gage causes the explorer to refresh the series for that name and type.
			this.explorer.refreshGageSeries(gage.getGageName(), gage.getGageType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void gageRenamed(String elementName, TimeSeriesGage gage) {
		try {
			// elementName is the name before the rename and gage.getGageName() the name after it;
			// the task runs later on the event thread.
			SwingUtilities.invokeLater(new RenameNodeTask(this.explorer, gage, elementName, gage.getGageName()));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void gageDataChanged(TimeSeriesGage gage, String parameterName, HecTime start, HecTime end, HecTime startTimeForCurves, HecTime endTimeForCurves) {
		try {
			// All four time bounds and the parameter name pass to the updater, which runs later on
			// the event thread.
			SwingUtilities.invokeLater(new TimeSeriesNodeUpdater(this.explorer, gage, gage.getGageType(), start, end, parameterName, startTimeForCurves, endTimeForCurves));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void gageDataLoaded(TimeSeriesGage gage, String parameterName, HecTime startTime, HecTime endTime) {
		try {
			// requireNonNull makes a detached listener fail here, inside the catch, so no task is
			// queued with a null explorer.
			SwingUtilities.invokeLater(new NodeSyncInserter(Objects.requireNonNull(this.explorer), gage, startTime, endTime));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void gageDataCleared(TimeSeriesGage gage, String parameterName, HecTime startTime, HecTime endTime) {
		try {
			// As with loading, a null explorer stops the event before a remover task is queued.
			SwingUtilities.invokeLater(new DataNodeRemover(Objects.requireNonNull(this.explorer), gage, startTime, endTime));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
