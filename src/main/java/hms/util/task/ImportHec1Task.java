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
	private String basinName;
	private String metName;
	private String controlName;
	
	/**
	 * Create an HEC-1 importer.
	 * 
	 * @param sourcePath HEC-1 input file
	 * @param dssFile input file path name
	 * @param basinName name of the new basin model
	 * @param metName name of the new meteorologic model
	 * @param controlName name of the new control
	 */
	public ImportHec1Task(String sourcePath, String dssFile, String basinName, String metName, String controlName) {
		this.sourcePath = sourcePath;
		this.dssFile = dssFile;
		this.basinName = basinName;
		this.metName = metName;
		this.controlName = controlName;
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
			result = DataManager.getProject().importHEC1(sourcePath, dssFile, basinName, metName, controlName);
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
