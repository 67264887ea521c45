/*
 * Models one soil store whose level and capacity come from StorageState, and computes its flows
 * for an interval. addInflow lets level above capacityLimit leave as lastInflow, up to maxRate.
 * computeOutflow caps outflow at a rate that falls as the store fills. computeOverflow cuts level
 * above capacity and subtracts that excess from the stored outflow, so its result depends on
 * computeOutflow having run first.
 */
package hms.model.basin.lossrate;

import hms.model.basin.StorageState;
import hms.model.basin.StoreType;

import java.io.PrintWriter;

public class SoilStorage
  extends StorageState
{
  /**
   * These four fields start at a large negative value until their setters run. The copy
   * constructor carries only these four across, leaving flows at zero and flags false.
   */
  protected double maxCapacity = -3.4028234663852886E38D;
  protected double capacityLimit = -3.4028234663852886E38D;
  protected double lowerLimit = -3.4028234663852886E38D;
  protected double outflow;
  protected double overflow;
  protected double lastInflow;
  protected double rateScale = -3.4028234663852886E38D;
  protected boolean recorded;
  protected boolean dirty;
  
  public SoilStorage() {}
  
  public SoilStorage(SoilStorage other)
  {
    super(other);
    maxCapacity = other.maxCapacity;
    capacityLimit = other.capacityLimit;
    lowerLimit = other.lowerLimit;
    rateScale = other.rateScale;
  }
  
  public void setMaxCapacity(double value)
  {
    maxCapacity = value;
  }
  
  public void setCapacityLimit(double value)
  {
    capacityLimit = value;
  }
  
  public void setLowerLimit(double value)
  {
    lowerLimit = value;
  }
  
  public void setRateScale(double value)
  {
    rateScale = value;
  }
  
  protected void setDirty(boolean value)
  {
    dirty = value;
  }
  
  public void setRecorded(boolean value)
  {
    recorded = value;
  }
  
  public double getMaxCapacity()
  {
    return maxCapacity;
  }
  
  public double getLowerLimit()
  {
    return lowerLimit;
  }
  
  public double getCapacityLimit()
  {
    return capacityLimit;
  }
  
  public double computeInfiltration(double limit, double value)
  {
    double d1 = limit;
    
    // Example: level 5, capacityLimit 3, rateScale 4 and limit 1 give an excess of 2, and 2/4 =
    // 0.5 is returned. At or below capacityLimit, limit is returned unchanged.
    double d2 = level - capacityLimit;
    if (d2 > 0.0D) {
      d1 = Math.min(d2 / rateScale, limit);
    }
    return d1;
  }
  
  @Override
  public StoreType getStoreType()
  {
    return StoreType.SOIL;
  }
  
  public int computeOutflow(double interval, double available)
  {
    // Example: maxCapacity 2, level 25 of capacity 100 and interval 2 give 2 × 0.75 × 2 = 3, so
    // outflow is 3 when 5 is available and 1 when only 1 is.
    double d = computeCapacityRate() * interval;
    if (d > 0.0D)
    {
      if (available > d)
      {
        outflow = d;
        available -= outflow;
      }
      else
      {
        outflow = available;
        available = 0.0D;
      }
    }
    else
    {
      outflow = 0.0D;
    }
    return 0;
  }
  
  public int computeOverflow()
  {
    if (level < capacity)
    {
      overflow = 0.0D;
    }
    else
    {
      overflow = (level - capacity);
      level -= overflow;
      outflow -= overflow;
    }
    return 0;
  }
  
  private double computeCapacityRate()
  {
    double d;
    // The rate falls linearly from maxCapacity when empty to 0 when full; zero or negative
    // capacity gives maxCapacity unscaled.
    if (capacity > 0.0D) {
      d = maxCapacity * (1.0D - level / capacity);
    } else {
      d = maxCapacity;
    }
    return d;
  }
  
  public double getOutflow()
  {
    return outflow;
  }
  
  public double getOverflow()
  {
    return overflow;
  }
  
  public double getLastInflow()
  {
    return lastInflow;
  }
  
  protected void withdraw(double amount)
  {
    level -= amount;
    if (level < 0.0D) {
      level = 0.0D;
    }
  }
  
  protected int addInflow(double interval, double inflow, double maxRate)
  {
    // A store with zero capacity holds no water, so all inflow passes through as lastInflow.
    if (capacity == 0.0D)
    {
      lastInflow = inflow;
      level = 0.0D;
      return 0;
    }
    level += inflow;
    if (maxRate > 0.0D)
    {
      // Example: capacityLimit 8, level 6 plus inflow 5 gives 11, an excess of 3. With maxRate 2,
      // level becomes 9 and lastInflow 2; with maxRate 4, all 3 move and level becomes 8.
      if (level > capacityLimit)
      {
        double d = level - capacityLimit;
        if (d > maxRate)
        {
          lastInflow = maxRate;
          level -= lastInflow;
        }
        else
        {
          lastInflow = d;
          level = capacityLimit;
        }
      }
      else
      {
        lastInflow = 0.0D;
      }
    }
    else
    {
      lastInflow = 0.0D;
    }
    return 0;
  }
  
  public int writeStorage(PrintWriter writer)
  {
    writer.println("    Soil Storage: " + Double.toString(level));
    
    return 0;
  }
}
