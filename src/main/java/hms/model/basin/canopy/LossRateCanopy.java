/*
 * Plant uptake that draws ET demand from the soil storage of the basin element's loss rate.
 * computeUptakeRate takes surplus water above the loss rate's runoff value first, then a
 * stress-scaled share of what remains, and hands the total to the loss rate through setRateScale.
 * computeUptake caps demand by storage deficit divided by rate. countLossWarnings warns when the
 * loss rate method is not a soil-moisture one.
 */
package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.lossrate.LossRateMethod;

/**
 * An alias for the default plant uptake method, with additional logic to
 * do something reasonable with canopy storage.
 */

public class LossRateCanopy extends PlantUptake
{
  public LossRateCanopy(Canopy par)
  {
	  super(par);
  }

  public LossRateCanopy(LossRateCanopy copied, Canopy par)
  {
	  super(par);
  }

  @Override
  public void assign(PlantUptake u)
  {
  }

  @Override
  protected void reset()
  {
  }

  @Override
  public PlantUptakeMethod getUptakeMethod()
  {
	  return PlantUptakeMethod.DEFAULT_TENSION_FACTOR;
  }

	/**
	 * Verify that the loss rate method is compatible with the canopy
	 * method and warn if it is not.
	 * @return 0
	 */
	@Override
	public int countLossWarnings()
	{
		// Only warnings are issued; the result is always 0.
		final int good = 0;
		int flag = good;

		final LossRateMethod method =
			getOwner().getParent().getLossRateMethod();

		switch (method)
		{
		  // Deficit-constant methods get one warning, soil-moisture methods get none, and every
		  // other method gets a different warning.
		  case DEFICIT_CONSTANT:
		  case GRIDDED_DEFICIT_CONSTANT:
			Object[] objArray =
				{
				method.getDisplayString(),
				getOwner().getParent().getName()
				};
			ErrorProcessor.notifyError(45242,
			                           objArray, ErrorLevel.WARNING,
			                           ErrorDestination.DISPLAYLIST);
			break;

		  case GRIDDED_SOIL_MOISTURE_ACCOUNT:
		  case SOIL_MOISTURE_ACCOUNT:
			  break;

			default:
			objArray =
				new Object[]
				{
				method.getDisplayString(), getOwner().getParent().getName()
				};
			ErrorProcessor.notifyError(45241,
			                           objArray, ErrorLevel.WARNING,
			                           ErrorDestination.DISPLAYLIST);
		}

		return flag;
	}

  /**
   * Limits the demand by the soil storage that the available rate
   * can take up.
   */
  @Override
  protected double computeUptake(double demand, double availableRate)
  {
	  double newDemand = demand;

	  final LossRateCalculator loss = getLossRate();

	  final double runoff = loss.getRunoff();
	  final double content = loss.getInitialContent();

	  // Example: content 3, runoff 2 and rate 0.5 give a deficit of 1 and 1 / 0.5 = 2, which is
	  // then capped by the demand. A deficit of 0.0254 or less, or a non-positive rate, leaves the
	  // demand unchanged.
	  if (content > runoff)
	  {
		  final double deficitStorage = content - runoff;
		  if (deficitStorage > 0.0254
			  && availableRate > 0)
		  {
			  final double surplusTime = deficitStorage / availableRate;
			  newDemand = surplusTime;
		  }
	  }

	  else if (content > 0.6 * runoff)
	  {
		  // Between 0.6 and 1 times the runoff value, only storage above 0.6 of it counts, and the
		  // rate is scaled by the stress factor.
		  final double deficitStorage = content - 0.6 * runoff;
		  if (deficitStorage > 0.0254
			  && availableRate > 0)
		  {
			  final double surplusTime = deficitStorage / (stressFactor() * availableRate);
			  newDemand = surplusTime;
		  }
	  }
	  else
	  {
		  final double deficitStorage = content;
		  if (deficitStorage > 0.0254
			  && availableRate > 0)
		  {
			  final double surplusTime = deficitStorage / (stressFactor() * availableRate);
			  newDemand = surplusTime;
		  }
	  }

	  newDemand = Math.min(newDemand, demand);

	  return newDemand;
  }

  /**
   * Computes the uptake from the soil storage of the loss rate and
   * passes it to the loss rate.
   */
  @Override
  public double computeUptakeRate(double availableRate)
  {
	  final Canopy canopy = getOwner();
	  final LossRateCalculator loss = getLossRate();

	  double uptakeRate = 0;

	  // There is no uptake and no setRateScale call when the loss rate reports no total loss, or
	  // when the canopy is locked and not checked.
	  if (loss.getTotalLoss() > 0)
	  {
		  double content = loss.getInitialContent();
		  final double runoff = loss.getRunoff();

		  if (canopy.isLocked()
				&& !canopy.isChecked())
		  {
			  uptakeRate = 0;
		  }
		  else
		  {
			  // subtract surplus water
			  if (loss.getInitialContent() > loss.getRunoff())
			  {
				  final double dsf = content - runoff;

				  // Example: content 3, runoff 2 and available 1.5 take the surplus of 1 first,
				  // leaving content 2 and 0.5 available. A stress of 1 (3/2 > 0.6) then adds 0.5,
				  // so 1.5 goes to setRateScale.
				  if (dsf > availableRate)
				  {
					  uptakeRate = availableRate;
					  content -= uptakeRate;
					  availableRate = 0;
				  }
				  else
				  {
					  uptakeRate = dsf;
					  content -= uptakeRate;
					  availableRate -= uptakeRate;
				  }
			  }
			  else
			  {
				  uptakeRate = 0;
			  }

			  // adjust for moisture stress
			  if (availableRate > 0)
			  {
				  // The stress share is capped at the remaining content.
				  double storageStress = stressFactor() * availableRate;

				  if (storageStress > content)
				  {
					  storageStress = content;
				  }

				  uptakeRate += storageStress;
				  content = content - storageStress;
				  availableRate = availableRate - storageStress;
			  }

			  loss.setRateScale(uptakeRate);
		  }
	  }

	  return uptakeRate;
  }

  /**
   * Stress factor from the ratio of the soil content to the runoff value.
   */
  private double stressFactor()
  {
	  final LossRateCalculator loss = getLossRate();
	  final double runoff = loss.getRunoff();
	  final double content = loss.getInitialContent();
	  final double stress;

	  // With u = content / runoff, stress is 1 above 0.6, 5u − 2 above 0.5 (u = 0.55 gives 0.75),
	  // and u otherwise. A non-positive runoff gives 1. It reads the loss rate's content, not the
	  // running value in computeUptakeRate.
	  if (runoff > 0)
	  {
		  final double u = content / runoff;

		  if (u > 0.6)
		  {
			  stress = 1;
		  }
		  else if (u > 0.5)
		  {
			  stress = (5 * u - 2);
		  }
		  else
		  {
			  stress = u;
		  }
	  }
	  else
	  {
		  stress = 1.0;
	  }

	  return stress;
  }

}
