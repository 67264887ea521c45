package hms.gui.basin;

import hms.model.ModelBase;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.met.MetProxy;

/**
 * INTERNAL CLASS - listen for project changes and update the Optimizer panel
 */
class ProjectListener2 extends ModelBase {

	final OptimizerEditPanel editor;
	
	private OptimizerEditPanel panel;
	
	/**
	 * The callbacks use only panel. After release it is null, and each callback swallows the
	 * resulting exception.
	 */
	public ProjectListener2(OptimizerEditPanel opPane, Project data, OptimizerEditPanel pane) {
		super(data);
		editor = opPane;
		
		panel = pane;
	}

	// overrides
	
	@Override
	public void release() {
		super.release();
		
		panel = null;
	}
	
	@Override
	public void basinChanged(Basin2 basin) {
		// A changed or removed basin reloads the list and turns editing off, while a rename only
		// reloads and reselects.
		try {
			panel.refreshBasin();
			panel.setEditable(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void basinRenamed(String key, String value) {
		try {
			panel.refreshBasin();
			panel.setBasinSelection(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void basinRemoved(String key) {
		try {
			panel.refreshBasin();
			panel.setEditable(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void metChanged(MetProxy proxy) {
		try {
			// Met changes follow the basin pattern: a change or removal turns editing off, and a
			// rename reselects.
			panel.refreshMet();
			panel.setEditable(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void metRenamed(String key, String value) {
		try {
			panel.refreshMet();
			panel.setMetSelection(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void metRemoved(String key) {
		try {
			panel.refreshMet();
			panel.setEditable(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
}
