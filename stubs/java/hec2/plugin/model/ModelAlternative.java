// Stand-in for a type of the watershed host program: the model alternative it asks a plug-in to compute.
package hec2.plugin.model;

import hec.model.RunTimeWindow;

public class ModelAlternative {
	private String name;
	private RunTimeWindow runTimeWindow;
	private String dssFilename;
	private String fpart;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RunTimeWindow getRunTimeWindow() {
		return runTimeWindow;
	}

	public void setRunTimeWindow(RunTimeWindow runTimeWindow) {
		this.runTimeWindow = runTimeWindow;
	}

	/** The results file the alternative's series go to. */
	public String getDssFilename() {
		return dssFilename;
	}

	public void setDssFilename(String dssFilename) {
		this.dssFilename = dssFilename;
	}

	/** The F part the alternative's result pathnames carry. */
	public String getFpart() {
		return fpart;
	}

	public void setFpart(String fpart) {
		this.fpart = fpart;
	}
}
