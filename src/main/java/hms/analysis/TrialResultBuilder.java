/*
 * Collects and writes the computed results of one optimizer trial. Construction stores the trial
 * and loads its element results; element builders are keyed by the trial name, with the trial's
 * record key as the scenario. writeResults copies the trial's execution, start and end times into
 * the builder. It then writes them, with every element, into a TrialResults XML document and saves
 * it in the results directory under a file name derived from the trial name.
 */
package hms.analysis;

import hms.ErrorProcessor;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.basin.BasinComponent;
import hms.util.StringUtil;

import java.io.FileWriter;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class TrialResultBuilder extends ComputeResults
{
  private OptimizerTrial trial;

  public TrialResultBuilder(OptimizerTrial trial)
  {
    this.trial = trial;
    // Runs after the trial is assigned, so anything load() calls on the trial can reach it.
    load();
  }
  
  /**
   * The trial stores its execution time before the builder is filled: until it holds the elements
   * (read under the lock, so after the compute has written them all) it is not ready.
   */
  public boolean isReady()
  {
    return !getElementNames().isEmpty();
  }

  /**
   * Component elements are created under the trial name, with the trial's record key as the
   * scenario.
   */
  protected BasinElement createElement(BasinComponent element)
  {
    return createElement(getTrialName(), element, getScenario());
  }
 
  public void writeResults()
  {
    Element root = new Element("TrialResults");
    Document doc = new Document(root);
    Element child;

    child = new Element("TrialName");
    child.addContent(getTrialName());
    root.addContent(child);
    
    OptimizerTrial trial = getTrial();
    
    // The times are refreshed from the trial just before writing, so the file carries the trial's
    // current values.
    setExecutionTime(trial.getExecutionTime());
    setStartTime(trial.getSimulationStart());
    setEndTime(trial.getSimulationEnd());

    
    child = new Element("ExecutionTime");
    // Execution time is converted to UTC before formatting; start and end are written as stored.
    child.addContent(StringUtil.toUtc(getExecutionTime()).dateAndTime(4));
    root.addContent(child);
    child = new Element("StartTime");
    child.addContent(getStartTime().toString(4));
    root.addContent(child);
    child = new Element("EndTime");
    child.addContent(getEndTime().toString(4));
    root.addContent(child);
  
    writeElements(root);

  
    String fileName = getResultsFileName();
    String fullFileName = StringUtil.resolvePath(DataUtil.getResultsDirectory(), fileName);
    FileWriter out = null;
    try
    {        
      // An IOException while opening or writing goes to ErrorProcessor and is not passed to the
      // caller.
      out = new FileWriter(fullFileName);
      XMLOutputter docout = new XMLOutputter(Format.getPrettyFormat());
      docout.output(doc, out);
    }
    catch(IOException e)
    {
      ErrorProcessor.notifyError(e);
    }
    finally
    {
      // Closing runs even after a write failure; an error on close is ignored.
      try
      {
        if(out != null)
          out.close();
      }
      catch(IOException e)
      {
      }
    }
   }
   
  protected String getResultsFileName()
  {
    // For a trial named T1 the key is OPT_T1, which buildSafeFileName combines with the .results
    // extension.
    String keyValue = "OPT_" + getTrialName();
    String extension = ".results";
    return StringUtil.buildSafeFileName(keyValue, extension);    
  }
   
    

  /**
   * Same keying as the component overload, for elements known only by type and name.
   */
  protected BasinElement createElement(ComponentType type, String name)
  {
    return createElement(getTrialName(), type, name, getScenario());
  }

  private OptimizerTrial getTrial()
  {
    return trial;
  }

  private String getTrialName()
  {
    return getTrial().getTrialName();
  }

  private String getScenario()
  {
    // The record key is used as the scenario for every element builder.
    return getTrial().getRecordKey();
  }

  protected String getName()
  {
    return getTrialName();
  }

  protected ComputeType getComputeType()
  {
    return ComputeType.TRIAL;
  }
}
