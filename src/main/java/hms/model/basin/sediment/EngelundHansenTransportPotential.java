/*
 * Works out sediment transport potential by the Engelund–Hansen method. For one grade it passes
 * the grade's mean size, the routing element's mean top width, mean depth and energy slope, and
 * the inherited viscosity to Transport.engelundHansenTransport. Validation and preparation do
 * nothing.
 */
package hms.model.basin.sediment;

import java.util.List;

import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.routing.RoutingElement;
import cyroro.Transport;

public class EngelundHansenTransportPotential extends TransportCalculator
{
  public EngelundHansenTransportPotential(SedimentQualityRouting parent, int seconds)
  {
    super(parent, seconds);
  }

  public EngelundHansenTransportPotential(EngelundHansenTransportPotential source, SedimentQualityRouting target)
  {
    super(source, target);
  }

  @Override
  public int validate()
  {
    return 0;
  }

  @Override
  public void prepare(List states)
  {
  }

  @Override
  public double computeTransport(HydraulicState grade, double allocatedFlow, double totalFlow)
  {
    double meanSize = grade.getMeanSize();
    RoutingElement routing = getRouting();
    double capacity = Transport.engelundHansenTransport(meanSize,
						routing.getMeanTopWidth(), routing.getMeanDepth(),
						Math.min(routing.getEnergySlope(),
						grade.getMeanSize()),
						routing.getEnergySlope(), getViscosity(),
						1000.0, 0.0, false);
    // The capacity is scaled by totalFlow / 86400, so a zero total flow gives zero transport.
    return capacity * (totalFlow / 86400.0);
  }

  @Override
  public TransportPotentialMethod getMethod()
  {
    return TransportPotentialMethod.ENGELUND_HANSEN;
  }
}
