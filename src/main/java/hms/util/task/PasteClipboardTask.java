package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.util.Hashtable;
import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to paste clipboard elements into a basin model.
 * 
 */
public class PasteClipboardTask implements Callable {
	
	private double locationX;
	private double locationY;
	private BasinModel source;	
	private Project project;

	/**
	 * Create a paste from clipboard task.
	 * 
	 * @param source basin model
	 * @param locationX target location X coordinate
	 * @param locationY target location Y coordinate
	 */
	public PasteClipboardTask(BasinModel source, double locationX, double locationY) {
		this.locationX = locationX;
		this.locationY = locationY;
		this.source = source;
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
	 * @return copied elements/map
	 * @throws Exception exception processing copy
	 */
	public Hashtable paste() throws Exception {
	    try {
	        // When no project is set, the current project is fetched and kept for later calls.
	        if (project == null) {
	            project = DataManager.getProject();
	        }
	        return project.pasteElementClipboard(source, locationX, locationY);
	    } catch (Throwable e) {
	        ErrorProcessor.notifyError(e);
	        return null;
	    }
	}
	
	/** {@inheritDoc} */
	@Override
	public Object call() throws Exception {		
		return paste();
	}

}
