/*
 * Describes one subreach of a channel between two adjacent nodes of a discharge profile.
 * setDischarges copies the node discharges and derives a depth for each node through the channel
 * model. setIndex then selects the subreach between nodes index-1 and index. Each getter either
 * averages the two node values or picks the upstream or downstream one, converting depth to area,
 * top width or perimeter through the model. setDischarges must be called before setIndex and
 * before any getter.
 */
package hms.model.basin.routing;

public class RoutingElement {

  private ChannelRouteParams model;
  private double discharges[];
  private double depths[];
  private int index;

  public RoutingElement(ChannelRouteParams aModel) {

    model = aModel;
    discharges = null;
    index = 0;
  }

  public void setDischarges(double someDischarges[]) {

    // The array is copied, so later changes to the caller's array do not reach this element.
    discharges = new double[someDischarges.length];
    System.arraycopy(someDischarges, 0, discharges, 0, someDischarges.length);

    depths = new double[discharges.length];
    for (int i = 0; i < discharges.length; ++i) {

      // Depth at each node comes from computeDepth of its discharge.
      depths[i] = model.computeDepth(discharges[i]);
    }
  }

  public void setIndex(int anIndex) {

    // Index 0 is rejected because every getter also reads the node before index.
    assert anIndex > 0 && anIndex <= discharges.length : "subreach index " + anIndex + " outside range";

    index = anIndex;
  }

  public double getMeanDepth() {

    double depth = 0.0;
    // Arithmetic mean of the two node depths, e.g. depths 1.0 and 2.0 give 1.5.
    depth = 0.5 * (depths[index - 1] + depths[index]);

    return (depth);
  }

  public double getUpstreamDepth() {

    return (depths[index - 1]);
  }

  public double getDownstreamDepth() {

    return (depths[index]);
  }

  public double getMeanDischarge() {

    double discharge;
    discharge = 0.5 * (discharges[index - 1] + discharges[index]);

    return (discharge);
  }

  /** Mean velocity over the section: mean discharge over mean flow area, 0 when dry. */
  public double getMeanVelocity() {
    double area = getMeanArea();
    return area > 0.0 ? getMeanDischarge() / area : 0.0;
  }

  /** Time for the mean velocity to cross the subreach. */
  public double getTravelTime() {

    // Zero or negative velocity gives a travel time of zero instead of dividing by it.
    double velocity = getMeanVelocity();
    return velocity > 0.0 ? getReachLength() / velocity : 0.0;
  }

  /** Velocity at the upstream node of the subreach. */
  public double getTravelFactor() {

    double area = getUpstreamArea();
    return area > 0.0 ? discharges[index - 1] / area : 0.0;
  }

  public double getMeanTopWidth() {

    double width = 0.0;
    width = 0.5 * (model.computeTopWidth(depths[index - 1]) + model.computeTopWidth(depths[index]));

    return (width);
  }

  public double getUpstreamTopWidth() {

    return (model.computeTopWidth(depths[index - 1]));
  }

  public double getDownstreamTopWidth() {

    return (model.computeTopWidth(depths[index]));
  }

  public double getCourantNumber() {

    return (getReachLength() / getMeanTopWidth());
  }

  public double getEnergySlope() {

    return (model.getCenterSpec().getValue2());
  }

  public double getTotalLength() {

    // Total length is the left spec's SI value, the same slot RectangleRouting fills with channel
    // length.
    return (model.getLeftSpec().getSiValue().value());
  }

  public double getReachLength() {

    // The total length is split equally over the gaps between nodes, e.g. 1000 over 5 nodes gives
    // 250 per subreach.
    return (model.getLeftSpec().getSiValue().value() / (depths.length - 1));
  }

  public double getMeanArea() {

    double area = 0.0;
    area = 0.5 * (model.computeArea(depths[index - 1]) + model.computeArea(depths[index]));

    return (area);
  }

  public double getUpstreamArea() {

    return (model.computeArea(depths[index - 1]));
  }

  public double getDownstreamArea() {

    return (model.computeArea(depths[index]));
  }

  public double getMeanVolume() {

    double volume = 0.0;

    final double aDepth1 = depths[index - 1];
    double p1 = 0.0;
    // A node with depth zero or less contributes a perimeter of zero; the mean of the two node
    // perimeters is then multiplied by the subreach length.
    if (aDepth1 > 0.0) {
      p1 = model.computeWettedPerimeter(aDepth1);
    }

    final double aDepth2 = depths[index];
    double p2 = 0.0;
    if (aDepth2 > 0.0) {
      p2 = model.computeWettedPerimeter(aDepth2);
    }
    volume = 0.5 * (p1 + p2) * getReachLength();

    return (volume);
  }

  public double getMeanHydraulicRadius() {

    double hydraulicRadius = 0.0;
    double hydraulicRadius1;
    double hydraulicRadius2;

    final double depth1 = depths[index - 1];
    hydraulicRadius1 = 0.0;
    // At each wet node the radius is area over wetted perimeter; a dry node counts as zero, and
    // the two are averaged, e.g. radii 0.5 and 0 give 0.25.
    if (depth1 > 0.0) {
      double wettedArea1 = model.computeArea(depth1);
      double wettedPerimeter1 = model.computeWettedPerimeter(depth1);
      hydraulicRadius1 = wettedArea1 / wettedPerimeter1;
    }
    final double depth2 = depths[index];
    hydraulicRadius2 = 0.0;
    if (depth2 > 0.0) {
      double wettedArea2 = model.computeArea(depth2);
      double wettedPerimeter2 = model.computeWettedPerimeter(depth2);
      hydraulicRadius2 = wettedArea2 / wettedPerimeter2;
    }
    hydraulicRadius = 0.5 * (hydraulicRadius1 + hydraulicRadius2);

    return (hydraulicRadius);
  }

  public double getMeanWettedPerimeter() {

    double wettedPerimeter = 0.0;
    wettedPerimeter = 0.5 * (model.computeTopWidth(depths[index - 1]) + model.computeTopWidth(depths[index]));

    return (wettedPerimeter);
  }

  public double getUpstreamPerimeter() {

    return (model.computeTopWidth(depths[index - 1]));
  }

  public double getDownstreamPerimeter() {

    return (model.computeTopWidth(depths[index]));
  }

  public double getReachVolume() {

    // Mean flow area times subreach length.
    return (getMeanArea() * getReachLength());
  }
}
