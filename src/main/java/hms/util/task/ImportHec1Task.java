package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to import an HEC-1 input file.
 * 
 */
public class ImportHec1Task implements Callable {

	private String sourcePath;
	private String dssFile;
	private String startDate;
	private String endDate;
	private String description;
	
	/**
	 * Create an HEC-1 importer.
	 * 
	 * @param sourcePath HEC-1 input file
	 * @param dssFile input file path name
	 * @param startDate simulation start date
	 * @param endDate simulation end date
	 * @param description description
	 */
	public ImportHec1Task(String sourcePath, String dssFile, String startDate, String endDate, String description) {
		this.sourcePath = sourcePath;
		this.dssFile = dssFile;
		this.startDate = startDate;
		this.endDate = endDate;
		this.description = description;
	}
	
	/**
	 * Execute the task
	 * 
	 * @return operation status
	 * @throws Exception exception importing data
	 */
	public Integer importHec1() throws Exception {
		int result;
		try {
			// The result is the importer's own status. -1 is also used for any exception.
			result = DataManager.getProject().importHEC1(sourcePath, dssFile, startDate, endDate, description);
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
		return importHec1();
	}

}
