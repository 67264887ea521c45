/*
 * Observer attached to a SmithParlangeLossRate whose callbacks all have empty bodies. These cover
 * impervious area, potential retention, curve number, initial abstraction, their scale factors and
 * the name, and a subclass overrides only the events it needs.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class LossRateStateObserver
  extends LossRateObserver
{
  public LossRateStateObserver(SmithParlangeLossRate pLossRate)
  {
    super(pLossRate);
  }
  

  public void onImpervious(ParameterValue pParam) {}
  

  public void onPotentialRetention(ParameterValue pParam) {}
  

  public void onCurveNumberSf(ParameterValue pParam) {}
  

  public void onInitialAbstractionSf(ParameterValue pParam) {}
  

  public void onCurveNumber(ParameterValue pParam) {}
  

  public void onInitialAbstraction(ParameterValue pParam) {}
  

  public void onPercentImpervious(ParameterValue pParam) {}

  public void onPotentialRetentionSf(ParameterValue pParam) {}
  

  public void onName(String pName) {}
}
