package hms.model.basin.waterquality;

/**
 * Communicates between Model and Observer
 * 
 */
public class WaterQualityObserver{
	 /**
	  * The water quality component being observed
	  */
	 protected WaterQualityBase owner;
	 /**
	  * The constructor registers the observer with the
	  * given water quality component
	  * 
	  * @param holder the water quality component
	  */
	 public WaterQualityObserver(WaterQualityBase holder){
	 // Registration happens in the constructor, so an observer is listening as soon as it is
	 // built.
	 owner=holder;
		owner.addListener(this);
	}
	/**
	 * Removes the observer
	 * 
	 */
	public void detach(){
		// A second detach finds the owner null; the exception from that is swallowed, so detach
		// may be called more than once.
		try{
	 owner.removeListener(this);
			owner=null;
		}catch(NullPointerException ex){
		}
	}
	/**
	 * Updates the observer
	 * 
	 */
	 public void refresh(){}
}
