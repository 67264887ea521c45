package hms.gui;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;

/**
 * This listener class handles modifications to the basin model.
 * When the basin model is changed, this class gets some messages and then updates the editor.
 * @see hms.gui.MainFrame
 *  
 * 
 */
class BasinModelListener extends BasinListener {
    
	/**
	 * The editor to update.
	 */
	private MainFrame editor;
	
	final MainFrame outerEditor;
	
	/**
	 * Constructor sets the editor and sets up the basin model listener.
	 * @param outerEditor
	 * @param editor
	 * @param model
	 */
	public BasinModelListener(MainFrame outerEditor, MainFrame editor, BasinModel model) {
		// Both editors are kept, but only editor receives the callbacks below.
		super(model);
		this.outerEditor = outerEditor;
		this.editor = editor;
	}
	
	/**
	 * Unhook stuff.
	 */
	@Override
	public void detach() {
		// Detaching from the model before clearing editor means no callback arrives after editor
		// is null. A callback after that point would throw, because no handler here checks for
		// null.
		super.detach(); // always do this first
		editor = null;
	}
	
	/**
	 * Respond to basin model modifications.
	 * @param model The basin model that has been modified.
	 */
	@Override
	public void onElementUpdated(BasinComponent model) {
		// Any model change schedules these three editor tasks in this order.
		editor.scheduleSubBasinButtonUpdate();
		editor.scheduleComponentButtonEnable();
		editor.scheduleComponentMenuUpdate();
	}
	
	/**
	 * Case: Show status bar changed... 
	 * @param model The basin model that was modified
	 */
	@Override
	public void onElementCreated(BasinComponent model) {
		editor.scheduleEditingEnabledUpdate();
	}

	/**
	 * Case: Show scale changed.
	 * @param model The basin model that was modified/
	 */
	@Override
	public void onUpstreamChanged(BasinComponent model) {
		editor.scheduleSurfaceMethodUpdate();
	}
	
	/**
	 * Case: Show labels changed.
	 * @param model The basin model that was modified.
	 */
	@Override
	public void onDownstreamChanged(BasinComponent model) {
		editor.scheduleLossRateMethodUpdate();
	}
	
    /**
     * Case: Show overview changed.
     * @param model The basin model where the change occured.
     */
    @Override
    public void onOutflowChanged(BasinComponent model) {
        editor.scheduleTransformMethodUpdate();
    }

    /**
	 * Case: Show notes changed.
	 * @param model The basin model that was modified.
	 */
	@Override
	public void onInflowChanged(BasinComponent model) {
		editor.scheduleBaseflowButtonUpdate();
	}

	/**
     * Case: Show sanpshot changed.
     * @param model The basin model that was modified.
     */
    @Override
    public void onParameterChanged(BasinComponent model) {
        editor.scheduleErosionButtonUpdate();
    }
    
    /**
     * Case: Show Export changed.
     * @param model The basin model that was modified.
     */
    @Override
    public void onReachAdded(BasinComponent model) {
        editor.scheduleRouteButtonUpdate();
    }
    
    /**
     * Case: Show About box changed
     * @param model The basin model that was modified.
     */
    @Override
    public void onReachChanged(BasinComponent model) {
    	editor.scheduleChannelLossButtonUpdate();
    }
    
    
	/**
	 * Case: Preferences change.
	 */
	@Override
	public void onReachRemoved(BasinComponent model) {
		// A sediment route method change refreshes both the preferences view and the updates view.
		this.editor.scheduleMonteCarloButtonUpdate();
		this.editor.scheduleSedimentRouteButtonUpdate();
	}
	
	/**
	 * Case: A zone configuration has been added. Just update the combo box and status bar if necessary.
	 * @param config The configuration added.
	 */
	@Override
	public void onConfigurationAdded(ZoneConfiguration config) {
		// Adding, renaming, selecting and removing a configuration all lead to the same combo
		// refresh with false, and the argument is not used.
		editor.refreshZoneConfigCombo(false);
	}
	
	/**
	 * Case: A zone configuration has been renamed. Just update the combo box and status bar if necessary.
	 * @param oldName Old configuration name
	 * @param newName New configuration name
	 */
	@Override
	public void onConfigurationRenamed(String oldName, String newName) {
		editor.refreshZoneConfigCombo(false);
	}
	
	/**
	 * Case: A zone configuration has been selected. Just update the combo box and status bar if necessary.
	 * @param config The configuration selected.
	 */
	@Override
	public void onConfigurationChanged(ZoneConfiguration config) {
		editor.refreshZoneConfigCombo(false);
	}
	
	/**
	 * Case: A configuration has been removed. Just update the combo box and status bar if necessary.
	 * @param config The configuration removed.
	 */
	@Override
	public void onConfigurationRemoved(ZoneConfiguration config) {
		editor.refreshZoneConfigCombo(false);
	}
}
