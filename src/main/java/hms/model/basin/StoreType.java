package hms.model.basin;

/**
 * Storage types, each constant carrying a unique ordinal value.
 * These values are used to designate the storage type when computing
 * fractions within each definition.
 */
public class StoreType
{
  /**
   * Ordinals follow declaration order, from NONE at 0 to GROUNDWATER at 4.
   */
  private static int nextOrdinal = 0;

  public final static StoreType NONE;
  public final static StoreType CANOPY;
  public final static StoreType SURFACE;
  public final static StoreType SOIL;
  public final static StoreType GROUNDWATER;

  static
  {
    NONE = new StoreType(nextOrdinal++);
    CANOPY = new StoreType(nextOrdinal++);
    SURFACE = new StoreType(nextOrdinal++);
    SOIL = new StoreType(nextOrdinal++);
    GROUNDWATER = new StoreType(nextOrdinal++);
  };

  protected int ordinal;

  /**
   * The constructor is public, so an ordinal given here can equal one of the constants, and equals
   * would treat them as the same type.
   */
  public StoreType(int ordinal)
  {
    super();
    this.ordinal = ordinal;
  }

  /**
   * Test for equality between different objects.  This method compares
   * object ordinal values to determine equality.
   * @param testThis Object to test against this object.
   */
  @Override
  public boolean equals(Object testThis)
  {
    if (testThis == null) return false;
    try
    {
    StoreType s = (StoreType)testThis;
      if (this.ordinal != s.ordinal)
        return false;
      return true;
    } catch (ClassCastException cce)
    {
      return super.equals(testThis);
    }
  }

  @Override
  public int hashCode()
  {
    return ordinal;
  }

  /**
   * Return the display name corresponding to the ordinal value.
   */
  @Override
  public String toString()
  {
  String localName;
    if (StoreType.CANOPY.equals(this))
      localName = new String("Canopy Store");
    else if (StoreType.GROUNDWATER.equals(this))
      localName = new String("Groundwater Store");
    else if (StoreType.SOIL.equals(this))
      localName = new String("Soil Store");
    else if (StoreType.SURFACE.equals(this))
      localName = new String("Surface Store");
    else localName = new String("Undefined");
    return localName;
  }

}
