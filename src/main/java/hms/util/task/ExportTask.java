package hms.util.task;

import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.util.StringUtil;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to export data to a file.
 * 
 */
public class ExportTask implements Callable {

	private ModelComponent target;
	private File file;
	private DataCollection options;
	private boolean overwrite;
	
	/**
	 * Create an export task.
	 * 
	 * @param target component to export
	 * @param file file to write to
	 * @param options data to export
	 */
	public ExportTask(ModelComponent target, File file, DataCollection options) {
		this.target = target;
		this.file = file;
		this.options = options;
		overwrite = false;
	}
	
	/**
	 * Set overwrite flag.
	 * 
	 * @param overwrite overwrite existing components if true
	 */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	/**
	 * The same as setOverwrite: the flag handed to the export.
	 * 
	 * @param localize copy the data into the project if true
	 */
	public void setLocalize(boolean localize) {
		setOverwrite(localize);
	}

	/**
	 * Execute the export task.
	 * 
	 * @return true if the component was exported, false if its type is not supported, null on error
	 * @throws Exception exception exporting data
	 */
	public Boolean export() throws Exception {
		// The result has three states: true when exported, false for an unsupported type, null on
		// failure.
		boolean success;
		try {
			// Only basin models and meteorology are supported. Any other component returns false
			// without writing the file.
			if(target instanceof BasinModel) {
				StringUtil.exportBasinModel((BasinModel)target, file, options, overwrite);
				success = true;
			}
			else if(target instanceof Meteorology) {
				StringUtil.exportMetModel((Meteorology)target, file, options, overwrite);
				success = true;
			}
			else {
				success = false;
			}
		}
		catch(Throwable t) {
			ErrorProcessor.notifyError(t);
			return null;
		}
		return new Boolean(success);
	}
	
	/** {@inheritDoc} */
	@Override
	public Object call() throws Exception {		
		return export();
	}

}
