/*
 * Adds a data reference for each item in a collection that its store does not yet hold, and
 * returns how many it added. Each item's type code picks one of three stores taken from
 * DataManager: time series gages, paired data or parameter grids. Both the lookup and the creation
 * use the item's name and type. Any failure is reported to ErrorProcessor and yields null, and
 * call delegates to addMissingData so the work can run as a Callable.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataObject;
import hms.model.data.DataSet;
import hms.model.data.DssProject;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to add missing data references.
 * 
 */
public class AddMissingDataTask implements Callable {

	private DataCollection items;

	/**
	 * Create an add data task.
	 * 
	 * @param items data collection
	 */
	public AddMissingDataTask(DataCollection items) {
		this.items = items;
	}

	/**
	 * Execute the task.
	 * 
	 * @return number of data items added
	 * @throws Exception exception adding data
	 */
	public Integer addMissingData() throws Exception {
		int count;
		try {
			// An empty collection returns 0 before any store is fetched.
			if(items.isEmpty()) return new Integer(0);
			count = 0;
			DssProject dssProject = DataManager.getTimeSeriesGageManager();
			PairedDataStore pairedStore = DataManager.getPairedDataManager();
			DataSet dataSet = DataManager.getParameterGridManager();

            // Items whose type code is none of 0, 1 or 2 are skipped and not counted.
            for(Object element : items) {
                PairedDataReference item = (PairedDataReference)element;
                String path = item.name;
                DataObject data = item.type;
                // data types: 0 time series, 1 paired data, 2 grid
                if(data.dataType() == 0) {
                    // An entry is created and counted only when the lookup finds nothing for this
                    // name and type.
                    if(dssProject.getGage(path, (TimeSeriesGageType)data) == null) {
                        dssProject.addGage(path, "", (TimeSeriesGageType)data);
                        count++;
                    }
                } else if(data.dataType() == 1) {
                    if(pairedStore.findEntry(path, (PairedDataType)data) == null) {
                        pairedStore.createPairedData(path, "", (PairedDataType)data);
                        count++;
                    }
                } else if(data.dataType() == 2) {
                    if(dataSet.getGrid(path, (ParameterGridType)data) == null) {
                        dataSet.addGrid(path, (ParameterGridType)data);
                        count++;
                    }
                }
            }
		}
		catch(Throwable t) {
			ErrorProcessor.notifyError(t);
			// Failure returns null rather than a count. Entries added before the error stay in
			// place.
			return null;
		}
		return new Integer(count);
	}
	
	/** {@inheritDoc} */
	@Override
	public Object call() throws Exception {	
		return addMissingData();
	}

}
