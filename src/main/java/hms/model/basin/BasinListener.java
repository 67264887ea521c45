package hms.model.basin;

import hms.model.ModelObserver;
import hms.model.data.Extent;

/**
 * Receive and relay changes to a basin model
 */
public class BasinListener extends ModelObserver
{
	
	/**
	 * Starts listening
	 * @param mdl is the observed model
	 */
	public BasinListener(BasinModel mdl)
	{
		// Every callback in this class has an empty body, so a subclass overrides only the events
		// it cares about and ignores the rest.
		super(mdl);
	}
	
	/**
	 * Closes the listener
	 */
	@Override
	public void detach()
	{
		// Adds nothing beyond ModelObserver; it is kept so subclasses can extend detach and still
		// call super.
		super.detach();
	}
	

	/**
	 * A source has been removed
	 * @param src is the dead source
	 */
	public void onSourceRemoved(BasinComponent src)
	{
	}

	/**
	 * Model name has changed
	 * @param oldname is pre-change name
	 * @param newname is post-change name
	 */
	public void onConfigurationRenamed(String oldname, String newname) 
	{
	}

	/**
	 * A new component has been created
	 * @param jctn is the new model component
	 */
	public void onElementCreated(BasinComponent jctn)
	{
	}

	/**
	 * A configuration has been loaded
	 * @param cfg is the new basin configuration
	 */
	public void onConfigurationChanged(ZoneConfiguration cfg)
	{
	}

	/**
	 * A configuration name has been changed
	 * @param oldname is the pre-change name
	 * @param newname is the post-change name
	 */
	public void onPairChanged(String oldname, String newname)
	{
	}

	/**
	 * A configuration has been added
	 * @param cfg is the new configuration
	 */
	public void onConfigurationAdded(ZoneConfiguration cfg)
	{
	}

	/**
	 * A configuration has been removed
	 * @param cfg is the deleted configuration
	 */
	public void onConfigurationRemoved(ZoneConfiguration cfg)
	{
	}

	/**
	 * An upstream connection has changed for a component
	 * @param jctn is the component
	 */
	public void onUpstreamChanged(BasinComponent jctn)
	{
	}

	/**
	 * A downstream connection has changed for a component
	 * @param jctn is the component
	 */
	public void onDownstreamChanged(BasinComponent jctn)
	{
	}

	/**
	 * An outflow connection has changed for a component
	 * @param jctn is the component
	 */	
	public void onOutflowChanged(BasinComponent jctn)
	{
	}

	/**
	 * A component has been removed
	 * @param jctn is the dead component
	 */
	public void onElementRemoved(BasinComponent jctn)
	{
	}

	/**
	 * A component has been detached
	 * @param jctn is the detached component
	 */
	public void onElementDetached(BasinComponent jctn)
	{
	}

	/**
	 * An inflow connection has changed for a component
	 * @param jctn is the component
	 */
	public void onInflowChanged(BasinComponent jctn)
	{
	}

	/**
	 * A parameter has been changed for a component
	 * @param jctn is the component
	 */
	public void onParameterChanged(BasinComponent jctn)
	{
	}

	/**
	 * One of the component data series has changed
	 * @param jctn is the component
	 */
	public void onDataChanged(BasinComponent jctn)
	{
	}

	/**
	 * A new reach has been added
	 * @param rch is the new reach
	 */
	public void onReachAdded(BasinComponent rch)
	{
	}

	/**
	 * A reach connection has changed
	 * @param rch is the tainted reach
	 */
	public void onReachChanged(BasinComponent rch)
	{
	}

	/**
	 * A reach has been deleted
	 * @param rch is the deleted reach
	 */
	public void onReachRemoved(BasinComponent rch)
	{
	}

	/**
	 * A reach has been modified
	 * @param rch is the tainted reach
	 */
	public void onReachUpdated(BasinComponent rch)
	{
	}

	/**
	 * A diversion has been added
	 * @param dvr is the new diversion
	 */
	public void onDiversionAdded(BasinComponent dvr)
	{
	}

	/**
	 * A diversion has been updated
	 * @param dvr is the tainted diversion
	 */
	public void onDiversionUpdated(BasinComponent dvr)
	{
	}

	/**
	 * A new source has been added
	 * @param rsv is the new source
	 */
	public void onSourceAdded(BasinComponent rsv)
	{
	}

	/**
	 * A source has been updated
	 * @param rsv is the tainted source
	 */
	public void onSourceUpdated(BasinComponent rsv)
	{
	}

	/**
	 * A component has been renamed
	 * @param by is the tainted component
	 */
	public void onElementRenamed(BasinComponent by)
	{
	}

	/**
	 * A component has been updated
	 * @param by is the tainted component
	 */
	public void onElementUpdated(BasinComponent by)
	{
	}
	
	/**
	 * Model Extent has been modified
	 * @param other is the new extent object
	 */
	public void onExtentChanged(Extent other)
	{
		
	}
	
	/**
	 * Model component count has changed
	 * @param other is the new component count
	 */
	public void onCountChanged(int other)
	{
	}

	/**
	 * The model local flow status flag has changed
	 * @param other is the new local flow status
	 */
	public void onComputeLocalFlowChanged(boolean other)
	{
	}
	
	/**
	 * The model missing flow status flag has changed
	 * @param other is the new missing flow status
	 */
	public void onMissingFlowChanged(boolean other)
	{
	}

	/**
	 * The model ET behavior has been flagged
	 * @param other is the new ET setting
	 */
	public void onEvapotranspirationChanged(boolean other)
	{
	}

	/**
	 * The model snowmelt behavior has been flagged
	 * @param other is the new snowmelt setting
	 */
	public void onSnowMeltChanged(boolean other)
	{
	}

	/**
	 * The model flow ratio has been flagged
	 * @param other is the new flow ratio setting
	 */
	public void onFlowRatioChanged(boolean other)
	{
	}
}
