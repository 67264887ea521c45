package hms.model.basin;

import hms.util.PropertyRecord;

/**
 * This class defines a base implementation for defining the
 * temporary storage and actual storage in the component, if the
 * component uses storage in its computations.
 */
public abstract class StorageState
{
  // Context members.
  protected double capacity;
  /**
   * Sentinel -Float.MAX_VALUE marks members not yet set.
   */
  protected double limit;

  // Runtime members
  protected double level;
  protected double storageValue;
  protected double savedLevel;
  /**
   * This is not set by either constructor, so it is zero until markPrevious runs.
   */
  protected double previousLevel;  // used for the convergence test
	protected double initialLevel;

  /**
   * Define the constructor which defines the member defaults.
   */
  public StorageState()
  {
    super();
    this.capacity = -Float.MAX_VALUE;
    this.limit = -Float.MAX_VALUE;
    this.level = -Float.MAX_VALUE;
    this.storageValue = -Float.MAX_VALUE;
    this.initialLevel = -Float.MAX_VALUE;
  }

  /**
   * Copy the members from the given object.  The saved and previous
   * levels are not copied.
   */
  public StorageState(StorageState copyThis)
  {
    super();
    this.capacity = copyThis.capacity;
    this.limit = copyThis.limit;
    this.level = copyThis.level;
    this.storageValue = copyThis.storageValue;
    this.initialLevel = copyThis.initialLevel;
  }

  /**
   * Update the capacity of this structure.
   */
  public void setCapacity(double capacityIn)
  {
    this.capacity = capacityIn;
  }

  /**
   * Set the limit used as the working level when not saturated.
   */
  public void setLimit(double limit)
  {
    this.limit = limit;
  }

  /**
   * Set the start value of the store: the initial level and the working level.
   */
  public void setInitialStorage(double initial)
  {
    this.initialLevel = initial;
    this.level = initial;
  }

  /**
   * Return the capacity of the storage component.
   */
  public double getCapacity()
  {
    return this.capacity;
  }

  /**
   * Return the working level for the storage component.
   * This value is set with the "selectLevel" routine.
   */
  public double getLevel()
  {
    return this.level;
  }

  /**
   * Return the storage type associated with this component type.
   * @return StoreType object for the storage type defined.
   */
  public StoreType getStoreType()
  {
    return StoreType.NONE;
  }

  /**
   * Store the working level in a private location, so that it may be
   * restored later if needed.
   */
  public void saveLevel()
  {
    this.savedLevel = this.level;
  }

  /**
   * Restore the previously saved level to the working location.
   */
  public void restoreLevel()
  {
    this.level = this.savedLevel;
  }

  public void markPrevious()
  {
    this.previousLevel = this.level;
  }

  /**
   * Return a value indicating whether the level has changed since it
   * was last marked.
   */
  public boolean isStable()
  {
  boolean result = false;
    // Levels within 0.001 of the last marked level count as unchanged.
    if (Math.abs(this.previousLevel - this.level) < 0.001)
      result = true;
    return result;
  }

  /**
   * Select the level to use for future computations.
   * @param setSaturated boolean to indicate whether to set the working
   *  level to the stored value (true) or to the limit (false).
   * @return int error value (zero if no error).
   */
  public int selectLevel(boolean setSaturated)
  {
    if (setSaturated)
      this.level = this.storageValue;
    else
      this.level = this.limit;
    return 0;
  }

  /**
   * Parse the given record, looking for the storage label corresponding
   * to this storage component's storage type.  If found, parse the
   * value as a real value for the storage amount.
   * @param record PropertyRecord to use for parsing this record.
   * @return int error value (zero if no error).
   */
  public int parseRecord(PropertyRecord record)
  {
    // A key is taken only when it matches this component's store type; an unparsable value throws
    // NumberFormatException.
    if (record.used == false)
    {
      if ((record.key.compareToIgnoreCase("CanopyStorage")== 0)
            && this.getStoreType().equals(StoreType.CANOPY))
      {
        this.storageValue = Double.parseDouble(record.value);
        record.used = true;
      } else if ((record.key.compareToIgnoreCase("SurfaceStorage")== 0)
            && this.getStoreType().equals(StoreType.SURFACE))
      {
        this.storageValue = Double.parseDouble(record.value);
        record.used = true;
      } else if ((record.key.compareToIgnoreCase("SoilStorage")== 0)
            && this.getStoreType().equals(StoreType.SOIL))
      {
        this.storageValue = Double.parseDouble(record.value);
        record.used = true;
      } else if ((record.key.compareToIgnoreCase("GroundwaterStorage")== 0)
            && this.getStoreType().equals(StoreType.GROUNDWATER))
      {
        this.storageValue = Double.parseDouble(record.value);
        record.used = true;
      }
    }
    return 0;
  }


}
