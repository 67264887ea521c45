/*
 * Declares the contract for a loss-rate computation: setters for labels, time window, step index,
 * rate scale and flags; stepping and run-control calls; getters for totals, rates and deficits;
 * and writers for tables and a text report. The interface fixes neither the order of calls nor the
 * meaning of the int results, so each implementation decides both.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.List;

/**
 * The abstract modifiers here are redundant, since Java makes an interface and its methods
 * implicitly abstract and its methods public.
 */
public abstract interface LossRateCalculator
{
  public abstract void setAutoComputed(boolean autoComputed);
  
  public abstract boolean isValid();
  
  public abstract double getInitialContent();
  
  public abstract double getTotalLoss();
  
  public abstract double getRunoff();
  
  public abstract double getAverageRate();
  
  public abstract double getMaxDeficit();
  
  public abstract double getMinDeficit();
  
  public abstract void setLabels(String label1, String label2, String label3);
  
  public abstract void setTimeWindow(HecTime startTime, HecTime endTime, int interval);
  
  public abstract int getStepCount();
  
  public abstract int getIndex();
  
  public abstract void resetState();
  
  public abstract void setDirty(boolean dirty);
  
  public abstract void computeStep();
  
  /**
   * This method and readParameters take raw Lists, so the compiler does not check element types.
   */
  public abstract int writeTables(List tables);
  
  public abstract int writeReport(PrintWriter writer);
  
  public abstract int computeDeficit(double value1, double value2);
  
  public abstract int computeAtTime(HecTime time, double value1, double value2);
  
  public abstract double getSmoothedRate();
  
  public abstract int getRatioAt(double value);
  
  public abstract double getRateLimit();
  
  public abstract double getImperviousFraction();
  
  public abstract void startRun();
  
  public abstract void finishRun();
  
  public abstract void setStepIndex(int stepIndex);
  
  public abstract void setRateScale(double rateScale);
  
  public abstract void clearTotals();
  
  public abstract void advanceStep();
  
  public abstract void rollBack();
  
  public abstract boolean isComplete();
  
  public abstract double computeRate(double value1, double value2);
  
  public abstract double computeLoss(double value1, double value2);
  
  public abstract double getResidual();
  
  public abstract void setRecorded(boolean recorded);
  
  public abstract boolean readParameters(List records);
  
  public abstract boolean isActive();
}
