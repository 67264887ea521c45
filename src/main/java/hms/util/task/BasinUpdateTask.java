package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to update a basin property.
 * 
 */
public class BasinUpdateTask implements Callable {

	private Basin2 basin;
	private String key;
	private String value;
	private Project project;

	/**
	 * Create a basin update task.
	 * 
	 * @param key property to update
	 * @param value property value
	 */
	public BasinUpdateTask(String key, String value) {
		this.key =  key;
		this.value = value;
		basin = null;
		project = null;
	}
	
	/** 
	 * Optional project setter.
	 * 
	 * @param project project to add model element.
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Execute the task.
	 * 
	 * @return operation status
	 * @throws Exception exception updating basin
	 */
	public Integer updateBasin() throws Exception {
		// The return is the status of the rename, or -1 when there is no basin or on any
		// failure.
		int result;
		try {
			if(project == null) {
				project = DataManager.getProject();
			}
			// The basin field is only ever null here, so the current basin is fetched each time.
			if(basin == null) {
				basin = DataManager.getCurrentBasinSettings();
			}
			if(basin == null) return new Integer(-1);
			// The key names an element or a zone configuration of the basin and the value its
			// new name; a name another element holds is refused.
			BasinModel model = basin.getModel();
			BasinComponent element = model.findElement(key);
			if (element != null) {
				result = model.findElement(value) == null ? 0 : -1;
				if (result == 0) {
					element.setName(value);
				}
			} else {
				result = model.renameConfiguration(key, value) ? 0 : -1;
			}
			// The basin is saved even when the rename reports a failure status.
			basin.loadFromProject();
			basin.release();
		}
		catch(Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
		return new Integer(result);
	}
	
	/** {@inheritDoc} */
	@Override
	public Object call() throws Exception {		
		return updateBasin();
	}

}
