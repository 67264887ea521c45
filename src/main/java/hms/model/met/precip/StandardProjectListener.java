/*
 * Child hook for standard-project method changes; index, storm-size and SWD callbacks do nothing
 * unless overridden.
 */
package hms.model.met.precip;

public class StandardProjectListener extends PrecipChild {
  public StandardProjectListener(StandardProjectPrecip v_listenTo) {
    super(v_listenTo);
  }

  public void onIndexChanged(hms.ParameterValue v_newParameters) {
  }

  public void onStormSizeChanged(hms.ParameterValue v_newParameters) {
  }

  public void onSwdChanged(boolean v_useSwd) {
  }

}
