package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class defines an interception model with a single capacity parameter
 * as defined in FixedInterceptionParameterType.
 */
public class FixedInterceptionCapacity extends InterceptionCapacityModel
{
  /**
   * The parameter definition
   */
  private final static ModelParameter storageCapacityDefinition
  = new ModelParameter(FixedInterceptionParameterType.STORAGE_CAPACITY,
       new ParameterValue(0., 1500., 4, DimensionType.LENGTH_SHORT,
       "MM", "IN"));
  
  /**
   * One definition list is shared by every instance.
   */
  private static List parameterList = new ArrayList();
  
  static {
    parameterList.add(storageCapacityDefinition);
  } 
  
  //Interception parameters
  private ModelParameter parameters;
  
  //Current Values
  private double capacity;

/**
 * Constructor, fixed interception storage capacity. The owner cannot be null.
 * The time step is obtained from the owner.
 * @param owner The parent interception model.
 */
  public FixedInterceptionCapacity(Canopy owner)
  {
    super(owner);
    int ts = owner.getTimeStep();
    // The parameter takes the shared definition's range and the owner's time step.
    this.parameters = new ModelParameter(storageCapacityDefinition, ts);
  } /** End of constructor*/
  
/**
 * Copy constructor for fixed interception capacity. The owner cannot be null.
 * @param original The original object to be copied.
 * @param owner The parent interception model.
 */
  public FixedInterceptionCapacity(FixedInterceptionCapacity original,
      Canopy owner)
  {
    super(owner);
    // The new object gets its own parameter built from the original's, under the new owner.
    this.parameters = new ModelParameter(original.getParameters());
  } /** End of copy constructor */

  @Override
  public InterceptionCapacityMethod getMethod()
  {
    return InterceptionCapacityMethod.FIXED;
  }


  @Override
  public void dispose()
  {
    super.dispose();
  } //End dispose

  /**
   * All parameter access goes through this synchronized accessor.
   */
  private synchronized ModelParameter getParameters()
  {
    return parameters;
  } // End of getParameters

/**
 * Returns the index of a parameter value based on the parameter
 * value's text representation.
 * @param textRep The parameter's text representation.
 * @return The index.
 */
  public int indexOfName(String textRep)
  {
    // The index is whatever applyCapacityText returns for this text.
    return applyCapacityText(getParameters(), textRep);
  } // End of indexOfName

/**
 * Returns the index of a parameter value based on the parameter
 * value.
 * @param aValue The parameter's value
 * @return The index.
 * @see #indexOfName(String)
 */
  public int indexOfValue(HecDouble aValue)
  {
    return applyCapacity(getParameters(), aValue);
  } // End of indexOfValue

  /**
   * Returns a copy of the parameter's range.
   * @return the parameter's range
   */
  public ParameterValue getCapacityRange()
  {
    // A new ParameterValue is built on each call from the parameter's current value.
    return new ParameterValue(getParameters().getValue());
  } // End of getCapacityRange

  /**
   * Resets the capacity to the parameter's current value.
   */
  @Override
  protected void reset()
  {
    // The capacity is fixed at reset. Later parameter changes do not show in getCapacity until the
    // next reset.
    capacity = getCapacityRange().getSiValue().value();
  } // End of reset

  /**
   * Returns the maximum capacity.
   * 
   * @return the capacity
   * @see InterceptionCapacityModel#getCapacity()
   */
  @Override
  public double getCapacity()
  {
    return capacity;
  } // End of getCapacity

/**
 * Sets the capacity to use.
 * @param index The index of the value to use.
 */
  @Override
  public void setCapacityIndex(int index)
  {
    getParameters().setIndex(index);
  } // End of setCapacityIndex

/**
 * Validates the interception model.
 * @return The number of errors found.
 */
  @Override
  public int getCount()
  {
    int nErrors = 0;
    Object[] label = new Object[]{getOwner().getParent().getName()};
    ParameterValue range = getParameters().getValue();

    // The status check runs only for a valid range, so one call reports at most one error and
    // returns 0 or 1.
    if(!range.isDefined()) {
      ErrorProcessor.notifyError(45030, label, ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      nErrors++;
    } else if(range.checkStatus() != 0) {
      ErrorProcessor.notifyError(45031, label, ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      nErrors++;
    }

    return nErrors;
  } // End of getCount

/**
 * Assigns the non-observer data to the new object.
 * @param other The object to copy.
 */
  @Override
  public void assign(InterceptionCapacityModel other)
  {
    if(other instanceof FixedInterceptionCapacity) {
      FixedInterceptionCapacity original =
        (FixedInterceptionCapacity) other;
      // Only another FixedInterceptionCapacity is copied. Any other model is ignored.
      getParameters().setValue(original.getCapacityRange());
    }
  } // End of assign

/**
 * Applies an externally set parameter to the interception model.
 * The value is passed to the owner and to the model's dependents.
 * @param value The new value.
 */
  @Override
  protected void apply(ModelParameter value)
  {
    // The owner is told first, then the observers.
    getOwner().applyChange(value);
    
    //Apply to the interception elements
    List list = getObservers();
    ParameterValue range = new ParameterValue(value.getValue());
    FixedInterceptionParameterType type =
      (FixedInterceptionParameterType) value.getType();
    
    // Observers that are not FixedCanopyElement fail the cast and are skipped.
    for(Iterator it = list.iterator(); it.hasNext();)
      try {
        FixedCanopyElement elem = (FixedCanopyElement) it.next();

        switch(type) {
        case STORAGE_CAPACITY:
          elem.applyRange(range);
          break;
        default:
          break;
        } // End switch type
      } catch(ClassCastException e) //FixedCanopyElement cast failed.
      {
      } // End catch
  } //End apply

/**
 * Reads the non-observer data from a list of property records, stopping
 * at the end of the canopy block.
 * @param lines The input data.
 */
  @Override
  public void assignList(List lines)
  {
    new ParameterValue().setParseMode(2);
    
    //Read in the data
    for(Iterator it = lines.iterator(); it.hasNext();) {
      PropertyRecord p = (PropertyRecord) it.next();

      // Records already used by another reader are left alone.
      if(p.used) continue;
      
      switch(FixedInterceptionParameterType.fromNoBlanksString(p.key)) {
      case STORAGE_CAPACITY:
        // The parsed value goes through apply, so the owner and the elements see it as an external
        // change.
        this.indexOfValue(ModelParameter.parseNumber(p.value));
        p.used = true;
        break;
      default:
        break;
      } // End switch key
      
      // An EndCanopy record that nothing consumed ends the block. Records after it stay for other
      // readers.
      if(!p.used && p.key.equalsIgnoreCase("EndCanopy")) break;
    } // End foreach value
  } // End of assignList

/**
 * Writes a human-readable summary of the data to the print
 * writer.
 * @param out The destination.
 */
  @Override
  public void writeSummary(PrintWriter out)
  {
    super.writeSummary(out);
    getParameters().writeValue(out);
  } // End of writeSummary

} /* End of FixedInterceptionCapacity */
