/*
 * Passes an element's end-of-compute notice to a ModelComponent, identified by the element's name.
 */
package hms.model;

/**
 * Listener for compute completion notifications.
 */
public class 	ComputeListener
	extends
		ModelListener
{
	public ComputeListener(ModelElement element, ModelComponent computer)
	{
		super(element);
		this.computer = computer;
	}
	
	@Override
	public void detach()
	{
		super.detach();
		computer = null;
	}
	
	/**
	 * Reports the end whether success is true or false. The null check skips calls after detach,
	 * which clears both computer and element.
	 */
	@Override
	public void onEndCompute(boolean success)
	{
		if(computer != null)
			computer.endElementCompute(element.getName());
	}
	
	protected ModelComponent computer;
}
