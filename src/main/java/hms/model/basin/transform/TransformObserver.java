/*
 * Base observer for a KinematicWaveTransform. Every callback, for enabled, disabled, name, Tc, R,
 * definition, index and count changes, has an empty body, so a subclass overrides only the events
 * it needs.
 */
package hms.model.basin.transform;

import hms.ParameterValue;

/**
	Observer for changes to a KinematicWaveTransform.

	@see TransformComponent
	@see TransformMethod
*/
public class TransformObserver extends TransformHandle
{
	public TransformObserver(KinematicWaveTransform modelElement)
	{
		super(modelElement);
	}

	public void onEnabledChanged(boolean enabled)
	{
	}

	public void onDisabled(boolean disabled)
	{
	}

	public void onNameChanged(String name)
	{
	}

	public void onTcValueChanged(ParameterValue newVal)
	{
	}

	public void onRValueChanged(ParameterValue newVal)
	{
	}

	public void onDefinitionChanged(ParameterValue newVal)
	{
	}

	public void onIndexChanged(int index)
	{
	}

	public void onCountChanged(int count)
	{
	}
}
