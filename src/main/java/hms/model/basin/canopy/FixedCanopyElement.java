package hms.model.basin.canopy;

import hms.ParameterValue;

/**
 * This class defines the minimum responsibilities of an element that
 * is connected to a FixedInterceptionCapacity. 
 */
public class FixedCanopyElement extends InterceptionObserver
{

/**
 * Constructor for the FixedCanopyElement.
 * @param owner The parent fixed interception capacity.
 */
  public FixedCanopyElement(FixedInterceptionCapacity owner)
  {
    // apply passes storage capacity ranges to elements of this type through applyRange. Here
    // applyRange does nothing, so subclasses decide the effect.
    super(owner);
  } // End of Constructor

/**
 * Applies the change in the range to the element's values.
 * @param range The new range of possible values.
 */
  public void applyRange(ParameterValue range)
  {    
  } // End applyRange
} /* End of FixedCanopyElement */
