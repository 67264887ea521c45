/*
 * Abstract base that owns a search method, an objective function, a parameter list and a
 * per-iteration history of objective and parameter values; subclasses supply evaluate, iterate,
 * finish and getBPart. Search methods call recordIteration once per pass, and writeHistory later
 * writes the objective history and each parameter history as paired data, with iteration numbers 1
 * to n on the x axis. Changes to the method, the objective or a parameter are broadcast to
 * OptimizerListeners. Each broadcast first sets the updating and changed flags and then walks a
 * copy of the listener list taken under its lock.
 */
package hms.model.project.optimizer;

import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.project.optimizer.objective.ObjectiveFunction;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Optimizer
 */
public abstract class Optimizer
{
    /**
     * parameters
     */
    private List parameters = new ArrayList();
    
    /**
     * parameterCount
     */
    protected int parameterCount = 0;
    
    /**
     * points
     */
    protected ParameterValue[] points = null;
    
    /**
     * parameterArray
     */    
    protected ListenerRegistry parameterArray[] = null;
    
    /**
     * objective
     */
    protected ObjectiveFunction objective = null;
    
    /**
     * method
     */
    protected SearchMethod method = null;
    
    /**
     * iterationCount
     */
    protected int iterationCount = 0;
    
    /**
     * objectiveHistory
     */
    protected HecDoubleArray objectiveHistory = new HecDoubleArray(100);
  
    /**
     * parameterHistory
     */
    protected List parameterHistory = new ArrayList();
    
    /**
     * finalObjectiveValue
     */
    protected HecDouble finalObjectiveValue = new HecDouble(-Float.MAX_VALUE);
    
    /**
     * updating
     */
    protected boolean updating = false;
    
    /**
     * changed
     */
    protected boolean changed = false;
    
    /**
     * listeners
     */
    private List listeners = new ArrayList();
    
    /**
     * Optimizer.
     */
    public Optimizer() 
    {
        // Parameter list of ListenerRegistry objects; dispose disposes each one and then clears
        // it.
        super();
    }

    /**
     * dispose
     */
    public void dispose()
    {
        Iterator it = copyListeners().iterator();
        while(it.hasNext())
        {
            OptimizerListener ol = (OptimizerListener)it.next();
            ol.detach();
        }

        // Listeners are detached before the parameters and the method are disposed and the
        // objective is reset.
        it = parameters.iterator();
        while(it.hasNext())
        {
            ListenerRegistry lr = (ListenerRegistry)it.next();
            lr.dispose();
        }
        
        parameters.clear();

        if(method != null)
        {
            method.dispose();
            method = null;
        }

        if(objective != null)
        {
            objective.reset();
            objective = null;
        }
    }

    /**
     * copyListeners
     */
    protected List copyListeners()
    {
        List copy = null;
        synchronized(listeners)
        {
            // Copies under the same lock as addListener and removeListener, so broadcasts run
            // outside the lock.
            copy = new ArrayList(listeners);
        }

        return copy;
    }   

    /**
     * setUpdating
     */
    protected void setUpdating(boolean busy)
    {
        updating = busy;
    }

    /**
     * setChanged
     */
    public void setChanged(String filename, boolean update_data)
    {
        // A null or empty filename sets changed to update_data; any other filename leaves it
        // unchanged. Every notify method passes an empty string and true.
        if((filename == null) || (filename.length() < 1))
            changed = update_data;
    }

    /**
     * setMethodType
     */
    public void setMethodType(SearchMethodType type)
    {
        // nothing to do if the methods are the same
        if(method != null)
        {
            SearchMethodType mt = method.getMethodType();
            if(mt.equals(type))
                return;
        }

        // A type other than these two leaves the current method in place but still notifies
        // listeners when a method exists.
        if(type.equals(SearchMethodType.NELDER_MEAD))
            method = new NelderMeadSearch(this);
        else if(type.equals(SearchMethodType.UNIVARIATE_GRADIENT))
            method = new UnivariateGradientSearch(this);
        else if(method == null)
            return;

        notifyMethodChanged();
    }

    /**
     * setSearchMethod
     */
    protected void setSearchMethod(SearchMethod sm)
    {
        // nothing to do if the methods are the same
        if(method.equals(sm))
            return;

        this.method = sm;
        notifyMethodChanged();
    }

    /**
     * setObjectiveType
     */
    public void setObjectiveType(ObjectiveFunctionType objType)
    {
        // nothing to do if the objectives are the same
        if(objective != null)
        {
            ObjectiveFunctionType oft = objective.getType();
            if(oft.equals(objType))
                return;
        }
        
        // The new objective is created with this optimizer as its owner, and listeners receive its
        // type.
        objective = ObjectiveFunction.create(this, objType);
        notifyObjectiveChanged();
    }
    
    /**
     * The best objective value recorded by the last pass; undefined before the first pass.
     */
    public HecDouble getObjectiveValue()
    {
        if (iterationCount < 1)
        {
            HecDouble undefined = new HecDouble();
            undefined.setUndefined();
            return undefined;
        }
        // Last recorded entry: after three calls to recordIteration this is element 2.
        return objectiveHistory.element(iterationCount - 1);
    }

     /**
     * setObjective
     */
    protected void setObjective(ObjectiveFunction objective)
    {
        // nothing to do if the objectives are the same
        if((this.objective != null) && this.objective.equals(objective))
            return;

        this.objective = objective;
        notifyObjectiveChanged();
    }

    /**
     * setFinalObjectiveValue
     */
    protected void setFinalObjectiveValue(HecDouble finalObjectiveValue)
    {
        // The existing object is updated rather than replaced, so a reference obtained from
        // getFinalObjectiveValue stays the one in use.
        this.finalObjectiveValue.set(finalObjectiveValue);
    }

    /**
     * recordIteration
     */
    protected void recordIteration(double bestf, double[] params)
    {
        iterationCount++;

        // Grows by 50 beyond the need: the 101st call resizes the objective history and every
        // parameter history to 151.
        if(objectiveHistory.numberElements() <  iterationCount)
        {
            objectiveHistory.resize(iterationCount + 50);

            for(int i = 0; i < parameterHistory.size(); i++)
                ((HecDoubleArray)parameterHistory.get(i)).resize(iterationCount + 50);
        }

        objectiveHistory.set(iterationCount - 1, bestf);

        // record the current parameter values
        if(params.length != parameterHistory.size())
            return;

        // The loop runs to parameterCount, so parameterHistory must hold at least parameterCount
        // arrays when the sizes match.
        for(int i = 0; i < parameterCount; i++)
        {
            ((HecDoubleArray)parameterHistory.get(i)).set(iterationCount - 1, params[i]);
        }
    }

    /**
     * writeHistory
     */
    protected int writeHistory(String optfile)
    {
        int status = 0;

        if(iterationCount > 0)
        {
            // x values are iteration numbers 1 to iterationCount.
            double nxx[] = new double[iterationCount];
            for(int i = 0; i < iterationCount; i++)
            {   
                nxx[i] = i + 1;
            }   
            
            HecPairedData hpd = createObjectiveData();
            hpd.setDSSFileName(optfile);
            hpd.setXType("UNT");
            hpd.setXUnits("");
            hpd.setYType("UNT");
            hpd.setYUnits("");
            double vals2[] = objectiveHistory.getDoubleArray(0, iterationCount - 1);

            // status is overwritten by each later parameter write, so only the last write's status
            // is returned.
            status = hpd.write(nxx, vals2, iterationCount, true);

            for(int j = 0; j < parameterCount; j++)       
            {
                hpd = createParameterData(j);
                hpd.setDSSFileName(optfile);
                hpd.setXType("UNT");
                hpd.setXUnits("");
                hpd.setYType("UNT");
                hpd.setYUnits("");
                HecDoubleArray hda = (HecDoubleArray)(parameterHistory.get(j));
                double vals[] = hda.getDoubleArray(0, iterationCount - 1);
                status = hpd.write(nxx, vals, iterationCount, true);
            }
        }

        return status;
    }

    /**
     * createObjectiveData
     */
    protected HecPairedData createObjectiveData()
    {
        HecPairedData hpd = new HecPairedData();
        hpd.setBPart(getBPart());
        // B part from the subclass, a fixed C part label, and a single-space E part.
        hpd.setCPart("ITERATION-OBJECTIVE FUNCTION");
        hpd.setEPart(" ");

        return hpd;
    }
    
    /**
     * createParameterData
     */
    protected HecPairedData createParameterData(int idx)
    {
        HecPairedData hpd = new HecPairedData();
        hpd.setBPart(getBPart());
        // Parameter index as given, for example PARAMETER-0 for the first parameter.
        hpd.setCPart("PARAMETER-" + Integer.toString(idx));
        hpd.setEPart(" ");
        
        return hpd;
    }

     /**
     * getBPart
     */
    public abstract String getBPart();

    /**
     * getMethod
     */
    public SearchMethod getMethod()
    {
        return method;
    }

    /**
     * getObjective
     */
    public ObjectiveFunction getObjective()
    {
        return objective;
    }

    /**
     * getParameters
     */
    public List getParameters()
    {
        return parameters;
    }
    
    /**
     * getFinalObjectiveValue
     */
     public HecDouble getFinalObjectiveValue()
     {
        return finalObjectiveValue;
     }
 
    /**
     * addParameter
     */
    protected void addParameter(ListenerRegistry lr)
    {
        // Only broadcasts onParameterChanged; the parameters list is not changed here.
        notifyParameterAdded(lr);
    }

    /**
     * evaluate
     */
    public abstract int evaluate(ParameterValue params[], doubleContainer objfcn, boolean saveResults);

    /**
     * validate
     */
    public int validate()
    {
        int errcnt = 0;
        Object[] messageArgs = null;

        // A missing or unspecified method counts as one error and skips the method's own validate;
        // otherwise the method's error count is added.
        if((method == null) || method.getMethodType().equals(SearchMethodType.UNSPECIFIED_SEARCH))
        {
            ErrorProcessor.notifyError(14204, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
        else
        {
            errcnt += method.validate();
        }
        if((objective == null) || objective.getType().equals(ObjectiveFunctionType.UNSPECIFIED_OBJECTIVE_FUNCTION))
        {
            ErrorProcessor.notifyError(14200, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
        else
        {
            errcnt += objective.validate();
        }

        // Total of the errors from the method and objective checks, 0 when both pass.
        return errcnt;
    }
   
  
   /**
    * addListener
    */
   public void addListener(OptimizerListener li)
   {
      synchronized(listeners)
      {
         // Shares the listeners lock with copyListeners and removeListener.
         listeners.add(li);
      }
   }

    /**
     * removeListener
     */
    public void removeListener(OptimizerListener li)
    {
        synchronized(listeners)
        {
            listeners.remove(li);
        }
    }

    /**
     * notifyInitialized
     */
    protected void notifyInitialized()
    {
        setUpdating(true);
        setChanged("", true);

        List ol = copyListeners();
        int listenerCount = ol.size();

        for(int i = 0;i < listenerCount; i++)
        {
            OptimizerListener li = (OptimizerListener)ol.get(i);
            li.onInitialized();
        }
    }

    /**
     * notifyObjectiveChanged
     */
    protected void notifyObjectiveChanged()
    {
        setUpdating(true);
        setChanged("", true);

        List ol = copyListeners();
        int listenerCount = ol.size();
        
        for(int i = 0;i < listenerCount; i++)
        {
            OptimizerListener li = (OptimizerListener)ol.get(i);
            // objective must be non-null here, because each listener receives its type.
            li.onObjectiveChanged(objective.getType());
        }
    }

    /**
     * iterate
     */
    protected abstract void iterate();

    /**
     * finish
     */
    protected abstract void finish();

    /**
     * notifyStarted
     */
    public void notifyStarted()
    {
        setUpdating(true);
        setChanged("", true);

        List ol = copyListeners();
        int listenerCount = ol.size();
        for(int i = 0; i < listenerCount; i++)
        {
            OptimizerListener li = (OptimizerListener)ol.get(i);
            // Starting a run sends onRunReset to each listener.
            li.onRunReset();
        }
    }

    /**
     * notifyMethodChanged
     */
    protected void notifyMethodChanged()
    {
        setUpdating(true);
        setChanged("", true);

        List ol = copyListeners();
        int listenerCount = ol.size();
        for(int i = 0; i < listenerCount; i++)
        {
            OptimizerListener li = (OptimizerListener)ol.get(i);
            // method must be non-null here, because each listener receives its type.
            li.onMethodChanged(method.getMethodType());
        }
    }
 
    /**
     * notifyComplete
     */
    protected void notifyComplete()
    {
        setUpdating(true);
        setChanged("", true);

        List ol = copyListeners();
        int listenerCount = ol.size();
        for(int i = 0; i < listenerCount; i++)
        {
            OptimizerListener li = (OptimizerListener)ol.get(i);
            li.onComplete();
        }
    }
   
    /**
     * notifyParameterAdded
     */
    protected void notifyParameterAdded(ListenerRegistry registry)
    {
        setUpdating(true);
        setChanged("", true);
      
        List ol = copyListeners();
        int listenerCount = ol.size();
        for(int i = 0; i < listenerCount; i++)
        {
            OptimizerListener li = (OptimizerListener)ol.get(i);
            li.onParameterChanged(registry);
        }
    }
}
