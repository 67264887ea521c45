/*
 * Listens to a Project through ModelBase and keeps a ForecastPanel's basin and met lists current.
 * Added, updated and removed events rebuild the list and then call updateState(false). Rename
 * events rebuild the list and then the matching selection. After dispose the panel is null, so
 * each handler's first call throws and the empty catch swallows the exception.
 */
package hms.gui.basin;

import hms.model.Project;
import hms.model.ModelBase;
import hms.model.basin.Basin2;
import hms.model.met.MetProxy;

class ProjectListener extends ModelBase {

	private ForecastPanel panel;
	final ForecastPanel owner;
	
	/*------------------------------------------------------------------------*/

	/** Constructor */
	public ProjectListener( ForecastPanel owner, Project proj, 
		ForecastPanel panel) {
		super(proj);
		this.owner = owner;
		this.panel = panel;
	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/** Clear the panel reference. */ 
	@Override
	public void dispose() {
		super.dispose();
		// Cleared after the superclass dispose, so events that arrive later fall into the catch
		// blocks rather than reaching the panel.
		panel = null;
	}	// dispose
	
	/*------------------------------------------------------------------------*/

	/** Respond to the basin being selected. */
	@Override
	public void basinAdded(Basin2 basin) {
		try {
			// The basin argument is not used; the whole list is rebuilt.
			this.panel.updateBasinList();
			this.panel.updateState(false);
		} catch (NullPointerException npe) { }	
	}	// onBasinSelected
	
	/*------------------------------------------------------------------------*/

	/** Refresh the basin list and basin selection. */
	@Override
	public void basinRenamed(String itemType, String itemName) {
		try {
			this.panel.updateBasinList();
			// The list is rebuilt before the selection is updated, so the selection step runs
			// against the renamed list.
			this.panel.updateBasinSelection(false);
		} catch (NullPointerException npe) { }
	}	// onNamedItemChanged
	
	/*------------------------------------------------------------------------*/

	/** Refresh the basin list. */
	@Override
	public void basinRemoved(String itemType) {
		try {
			this.panel.updateBasinList();
			this.panel.updateState(false);
		} catch (NullPointerException npe) { }
	}	// onItemChanged

	/*------------------------------------------------------------------------*/

	/** Respond to a met model being selected. */
	@Override
	public void metUpdated(MetProxy met) {
		try {
			// Met updates and removals follow the same list-then-state order as basin additions.
			this.panel.updateMetList();
			this.panel.updateState(false);
		} catch (NullPointerException npe) { }
	}	// onMetSelected
	
	/*------------------------------------------------------------------------*/

	/** Refresh the met list and met selection. */
	@Override
	public void metRenamed(String itemType, String itemName) {
		try {
			this.panel.updateMetList();
			this.panel.updateMetSelection(false);
		} catch (NullPointerException npe) { }	
	}	// onNamedItemRemoved

	/*------------------------------------------------------------------------*/

	/** Refresh the met list. */
	@Override
	public void metRemoved(String itemType) {
		try {
			this.panel.updateMetList();
			this.panel.updateState(false);
		} catch (NullPointerException npe) { }
	}	// onItemRemoved

	/*------------------------------------------------------------------------*/

}
