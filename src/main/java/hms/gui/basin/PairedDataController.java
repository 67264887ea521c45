package hms.gui.basin;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;
import hms.model.data.TimePattern;

/**
 * INTERNAL CLASS - monitor changes to the paired data model
 */
@SuppressWarnings("unused")
class PairedDataController extends PairedDataListener {

	final PairedDataEditor owner;
	
	protected PairedDataEditor editor;
	
	/**
	 * There is one constructor per model type. owner is fixed, and editor is cleared on release.
	 */
	public PairedDataController(PairedDataEditor dataEditor, PairedDataEditor graph, AnnualPattern model) {
		super(model);
		owner = dataEditor;
		
		editor = graph;
	}

	public PairedDataController(PairedDataEditor dataEditor, PairedDataEditor graph, TimePattern model) {
		super(model);
		owner = dataEditor;
		
		editor = graph;
	}

	public PairedDataController(PairedDataEditor dataEditor, PairedDataEditor graph, PairedDataTable model) {
		super(model);
		owner = dataEditor;
		
		editor = graph;
	}
	
	// overrides
	
	@Override
	public void release() {
		// The base class is released first, then editor is dropped, so later callbacks throw and
		// are ignored.
		super.release();
		
		editor = null;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		try {
			// Visibility changes are forwarded directly rather than triggering a rebuild.
			editor.onVisibilityChanged(enabled);
		}
		catch(NullPointerException npe) {
			// ignore -- means the editor has been released
		}
	}
	
	@Override
	public void setIndex(int index) {
		try {
			// Index, count, reload, label, description and key-value changes all schedule a full
			// re-initialization of the plot.
			editor.scheduleInit();
		}
		catch(NullPointerException npe) {
			// ignore -- means the editor has been released
		}
	}
	
	@Override
	public void setCount(int count) {
		try {
			editor.scheduleInit();
		}
		catch(NullPointerException npe) {
			// ignore -- means the editor has been released
		}
	}
	
	@Override
	public void reload() {
		try {
			editor.scheduleInit();
		}
		catch(NullPointerException npe) {
			// ignore -- means the editor has been released
		}
	}
	
	@Override
	public void setLabel(String key) {
		try {
			editor.scheduleInit();
		}
		catch(NullPointerException npe) {
			// ignore -- means the editor has been released
		}
	}
	
	@Override
	public void setDescription(String desc) {
		try {
			editor.scheduleInit();
		}
		catch(NullPointerException npe) {
			// ignore -- means the editor has been released
		}
	}
	
	@Override
	public void setKeyValue(String key, String value) {
		try {
			editor.scheduleInit();
		}
		catch(NullPointerException npe) {
			// ignore -- means the editor has been released
		}
	}
}
