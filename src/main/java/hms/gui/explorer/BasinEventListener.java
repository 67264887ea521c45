/*
 * Forwards basin model events to the explorer panel, naming the basin by getModelName() and the
 * element by its name. Most handlers call one explorer method directly, but onElementCreated for a
 * sub basin and onElementUpdated hand a task to explorer.later instead. Each handler catches
 * NullPointerException, so events that arrive after detach has cleared the explorer field are
 * dropped silently. The code, not matching names, sets which explorer method an event calls:
 * onReachRemoved calls componentSedimentChanged, and onElementRenamed calls componentBasinChanged.
 */
package hms.gui.explorer;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;

public class BasinEventListener extends BasinListener {

	private ExplorerPanel explorer;
	
	public BasinEventListener(BasinModel model, ExplorerPanel explorer) {
		super(model);
		this.explorer = explorer;
	}
	/**
	 * The base class is detached first and then the explorer reference is cleared. From then on,
	 * any handler that still fires throws NullPointerException on explorer and swallows it.
	 */
	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}
	
	/*********************************************************
	 * Basin Changed events
	 **********************************************************/
	@Override
	public void onElementCreated(BasinComponent component) {
		// Every new component has its node text updated first. A reservoir also gets its own
		// element node, and a sub basin queues an UpdateOutletNodeTask.
		try {		
			String basinName = this.getModelName();
			explorer.updateNodeText(basinName, component.getName());
			ComponentType type = component.getComponentType();
			if (type.equals(ComponentType.RESERVOIR)) {
				explorer.addElementNode(basinName, component.getName());
			}
			// A subbasin's canopy method change comes as this event: its canopy node and tabs are rebuilt.
			if (type.equals(ComponentType.SUB_BASIN)) {
				explorer.later(new UpdateOutletNodeTask(explorer, basinName, component.getName()));
			}
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}			
	}
	/*********************************************************
	 * Basin Changed events
	 **********************************************************/
	@Override
	public void onElementRemoved(BasinComponent component) {
		// The node is removed by basin and component name for every component type.
		try {
			explorer.removeElementNode(this.getModelName(), 
				component.getName());
			ComponentType type = component.getComponentType();
			if (type.equals(ComponentType.RESERVOIR)) {
				explorer.removeElementNode(this.getModelName(), 
				component.getName());
			}			
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}	
	/*********************************************************
	 * Element Status events
	 **********************************************************/
	@Override
	public void onPairChanged(String oldName, String newName) {
		// The event carries only names, so the node is found by oldName and relabelled to newName,
		// and no component is read.
		try {
			explorer.renameElementNode(this.getModelName(), oldName,
				newName);
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}	
	/*********************************************************
	 * Element Update events
	 **********************************************************/
	@Override
	public void onElementUpdated(BasinComponent component) {
		try {
			// The basin node and component.isChanged() are evaluated now, when the event arrives,
			// and passed to ChildFlagUpdater as values. The task therefore shows the flag as it
			// was at event time.
			explorer.later(new ChildFlagUpdater(explorer, explorer.findBasinNode(this.getModelName()), component.getName(), component.isChanged()));
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}	
	/**
	 * Upstream changes refresh the element through componentFlowChanged, and downstream changes
	 * below use componentStageChanged.
	 */
	@Override
	public void onUpstreamChanged(BasinComponent component) {
		try {
			explorer.componentFlowChanged(this.getModelName(), 
					component.getName());
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onDownstreamChanged(BasinComponent component) {
		try {
			explorer.componentStageChanged(this.getModelName(), 
					component.getName());
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onReachRemoved(BasinComponent component) {
		try {
			explorer.componentSedimentChanged(this.getModelName(), 
					component.getName());
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onSourceRemoved(BasinComponent component) {
		try {
			explorer.componentQualityChanged(this.getModelName(), 
					component.getName());
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onReachAdded(BasinComponent component) {
		try {
			explorer.componentRouteChanged(this.getModelName(), 
					component.getName());
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onOutflowChanged(BasinComponent component) {
		try {
			explorer.componentOutflowChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}	
	/**
	 * Inflow and outflow events refresh by basin and element name; the component itself is read
	 * only for its name.
	 */
	@Override
	public void onInflowChanged(BasinComponent component) {
		try {
			explorer.componentInflowChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onParameterChanged(BasinComponent component) {
		try {
			explorer.componentParameterChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onDataChanged(BasinComponent component) {
		try {
			explorer.componentDataChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onReachChanged(BasinComponent component) {
		try {
			explorer.componentReachChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	/**
	 * onDiversionAdded calls componentDiversionChanged, while onDiversionUpdated further down
	 * calls componentSinkChanged.
	 */
	@Override
	public void onDiversionAdded(BasinComponent component) {
		try {
			explorer.componentDiversionChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onSourceAdded(BasinComponent component) {
		try {
			explorer.componentSourceChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onDiversionUpdated(BasinComponent component) {
		try {
			explorer.componentSinkChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}		
	@Override
	public void onSourceUpdated(BasinComponent component) {
		try {
			explorer.componentJunctionChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}	
	@Override
	public void onReachUpdated(BasinComponent component) {
		try {
			explorer.componentGageChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	/**
	 * This catch block behaves like the others: the exception is dropped.
	 */
	@Override
	public void onElementRenamed(BasinComponent component) {
		try {
			explorer.componentBasinChanged(this.getModelName(), 
					component.getName());
		}catch (NullPointerException e) {
	    }
	}
	
	/**
	 * Both flag events apply to the whole basin rather than one element, and pass the boolean
	 * through unchanged: evapotranspiration calls showFlagged and snow melt calls showComputed.
	 */
	@Override
	public void onEvapotranspirationChanged(boolean flag) {
		try {
			explorer.showFlagged(this.getModelName(), flag);
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onSnowMeltChanged(boolean flag) {
		try {
			explorer.showComputed(this.getModelName(), flag);
		}catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
}
