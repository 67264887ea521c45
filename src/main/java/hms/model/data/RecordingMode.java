package hms.model.data;

/**
 * The different recording modes that can be associated with a gage.
 *
 */
public class RecordingMode 
{
  /**
   * The next value to be used as an ordinal value
   */
  public static int nextOrdinal = 0;

  /**
   * The undefined mode.
   */
  public static final RecordingMode UNDEFINED = new RecordingMode(nextOrdinal++);

  /**
   * Recording mode.
   */
  public static final RecordingMode RECORDING = new RecordingMode(nextOrdinal++);

  /**
   * Non-recording mode.
   */
  public static final RecordingMode NON_RECORDING = new RecordingMode(nextOrdinal++);

  /**
   * Total storm mode
   */
  public static final RecordingMode TOTAL_STORM = new RecordingMode(nextOrdinal++);

  /**
   * The ordinal value of this RecordingMode
   */
  private int ordinal;

  /**
   * Construct a recording mode and give it the input ordinal value
   * 
   * @param ordinal the new ordinal value
   */
  public RecordingMode(int ordinal)
  {
    // Ordinals need not be unique: the constructor is public, so a new instance can share a
    // constant's ordinal.
    this.ordinal = ordinal;
  }

  /**
   * Overrides the equals operator and returns true if the input object is of the 
   * same type, and has the same ordinal
   * 
   * @param o the object test
   * 
   * @return True if the input object has the same ordinal and return false otherwise.
   */
  public boolean equals(Object o)
  {
    if(o == null)
    {
      return false;
    }

    try
    {
      // Equality depends only on the ordinal, so any instance built with the same ordinal as a
      // constant is equal to it.
      RecordingMode comparison = (RecordingMode) o;
      if(this.ordinal != comparison.ordinal)
      {
        return false;
      }
      return true;
    }
    catch(ClassCastException e)
    {
      // Any other type falls back to identity comparison, which is false for a distinct object.
      return super.equals(o);
    }
  }

  public int hashCode()
  {
    return ordinal;
  }

  /**
   * The recording mode as a string.
   * 
   * @return The string representation for the recording mode
   */
  public String toString()
  {
    String modeStr;
    
    // Matching uses equals, so an instance built with ordinal 2 prints as "Non-Recording". An
    // ordinal with no constant prints as "Undefined".
    if(NON_RECORDING.equals(this))
    {
      modeStr = new String("Non-Recording");
    }
    else if(RECORDING.equals(this))
    {
      modeStr = new String("Recording");
    }
    else if(TOTAL_STORM.equals(this))
    {
      modeStr = new String("Total Storm");
    }
    else
    {
      modeStr = new String("Undefined");
    }

    return modeStr;
  }
}
