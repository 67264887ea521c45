/*
 * Producer that walks a time window in fixed steps, fetches each step's grid from the owning
 * ParameterGrid and puts it, with its read status, on the owner's queue for another thread to
 * take.
 */
package hms.model.data;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

/**
 * Loads a series of grids on a thread and queues them on the owner.
 */
public class GridLoader implements Runnable
{

	/**
	 * Create with owner
	 */
	public GridLoader (ParameterGrid series)
	{   owner = series;
		startTime = new HecTime();
		endTime = new HecTime();
		intervalMinutes = 60;
		batchSize = 2;
	}

	/**
	 * Load grids on thread
	 */
	@Override
	public void run()
	{   HecTime pointerStart;
		HecTime pointerEnd;
		stopped = false;

		pointerStart = new HecTime(startTime);
		pointerEnd = new HecTime(startTime);
		pointerEnd.addMinutes(intervalMinutes);
		// pointerStart and pointerEnd stay intervalMinutes apart, so with 60 the windows run
		// 00:00-01:00, then 01:00-02:00, until pointerStart reaches endTime.
		while ((stopped == false) && (pointerStart.lessThan(endTime)))
		{
			GridData currentGrid = null;
			intContainer status = new intContainer();
			currentGrid = owner.getGridWindow(pointerStart, pointerEnd, batchSize, status);
			GridQueueItem queueItem = new GridQueueItem(owner, currentGrid, status);
			try
			{
				owner.gridQueue.put(queueItem);
			}
			catch (InterruptedException except)
			{
				// An interrupted put ends the loop, and the queue is then cleared after the loop.
				stopped = true;
			}
			pointerStart.addMinutes(intervalMinutes);
			pointerEnd.addMinutes(intervalMinutes);
		}
		if (stopped)
		{   owner.gridQueue.clear();
		}
	}

	final ParameterGrid owner;

	private HecTime startTime;

	private HecTime endTime;

	private int intervalMinutes;

	private int batchSize;

	private boolean stopped;
}
