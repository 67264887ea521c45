/*
 * Receives a rating curve spillway's new curve name; the handler here ignores it.
 */
package hms.model.basin.hydraulics;

public class CurveNameListener extends ElementListener {

  public CurveNameListener(RatingCurveSpillway controller) {
    super(controller);
  }

  public void onCurveNameChanged(String curveName) {}
  
}
