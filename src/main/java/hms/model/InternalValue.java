package hms.model;

/**
 * Value of an enumerated type; i.e., controlled set of values.
 */
public interface InternalValue {
  /**
   * @return
   * String representation to store in input file.
   */
  public abstract String getInternalString();
  
  /**
   * @return Whether this value is defined.
   */
  public abstract boolean isDefined();
}
