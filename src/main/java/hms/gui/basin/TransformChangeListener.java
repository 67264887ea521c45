package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.ClarkObserver;
import hms.model.basin.transform.ClarkTimeAreaEnum;

/**
*	Listens for changes in time, store, method and curve.
*/
class TransformChangeListener extends ClarkObserver {

	/**
	 * Cleared on detach. Later callbacks throw NullPointerException, which each handler swallows,
	 * along with any thrown inside the update calls.
	 */
	private ClarkTimeAreaPanel panel;
	final ClarkTimeAreaPanel owner;

	/**
	*	Constructs the listener.
	*	@param p  the time area panel
	*/	
	public TransformChangeListener( ClarkTimeAreaPanel owner, ClarkTimeAreaPanel p, ClarkMethod clarkMethod)
	{
		super(clarkMethod);
		this.owner = owner;
		panel = p;
	}

	/**
	*	Clears pointer to panel.
	*/	
	@Override
	public void detach()
	{
		super.detach();
		panel = null;
	}

	/**
	*	Updates time text.
	*	@param t  value
	*/	
	@Override
	public void onTcChanged(ParameterValue t)
	{
		try {
			// A null panel, or a failure inside the update, is ignored here without notice.
			panel.updateTimeText();
		} catch (NullPointerException e) {}
	}

	/**
	*	Updates store text.
	*	@param r  value
	*/	
	@Override
	public void onRChanged(ParameterValue r)
	{
		try {
			panel.updateStoreText();
		} catch (NullPointerException e) {}
	}  

	/**
	*	Updates method selection.
	*	@param m  value
	*/	
	@Override
	public void onTimeAreaChanged(ClarkTimeAreaEnum m)
	{
		try {
			// Curve visibility is updated together with the method selection, in this order.
			panel.updateMethodSelection(false);
			panel.updateCurveVisibility(false);
		} catch (NullPointerException e) {}
	}

	/**
	*	Updates curve selection.
	*/	
	@Override
	public void onCurveChanged(String s)
	{
		try {
			panel.updateCurveSelection(false);
		} catch (NullPointerException e) {}
	}
}
