/*
 * Holds a fixed set of 44 numeric ParameterValue settings and manages their whole life: the
 * constructors build each one with a type constant and fill in defaults, and the setters change
 * one value and, unless its text already matches, mark the object dirty and send a new
 * ParameterValue built from the field to every registered ParameterListener through a callback
 * specific to that parameter. loadProperties applies key/value records through those same setters,
 * writeProperties prints one line per value, and both leave the object clean. validate reports a
 * missing, bad-status or out-of-range value for each parameter through ErrorProcessor. readValue
 * and readAlternateValue supply the unit conversions for the values that register this object as
 * their converter. The getters, setters, setPrecision and writeProperties synchronize on this
 * object, while the listener list is guarded by its own lock.
 */
package hms.model.basin.waterquality;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.util.List;

public class AquaticProperties implements hms.Parameterized
{
    /**
     * Seven values built with the ALPHA0 to ALPHA6 type constants; validate gives each its own
     * warning range, for instance 10 to 100 for alpha0 and 0.06 to 0.1 for alpha1, and none of
     * them registers this object as a converter.
     */
    private hms.ParameterValue alpha0, alpha1, alpha2, alpha3, alpha4, alpha5, alpha6;

    /**
     * Four rates plus four companion factors; the companions are built with the DIMENSIONLESS
     * type, default to 1.083 or 1.047, and validate warns when any of them lies outside 0.8 to
     * 1.2.
     */
    private hms.ParameterValue beta1, beta2, beta3, beta4, betaTemperatureCorrect1, betaTemperatureCorrect2,
    															betaTemperatureCorrect3, betaTemperatureCorrect4; 

    /**
     * k4 alone among these registers this object as its converter, so readValue and
     * readAlternateValue divide it by a HecDataConversion factor, and k3 is the only value in the
     * class whose quiet range, -0.4 to 0.4, reaches below zero.
     */
    private hms.ParameterValue k1, k2, k3, k4, kTemperatureCorrect1, kTemperatureCorrect2, kTemperatureCorrect3, kTemperatureCorrect4;

    /**
     * Two values, each paired with a DIMENSIONLESS factor; validate checks algaeMu against 0 to 5,
     * algaeRho against 0.025 to 0.75, and both factors against 0.8 to 1.2.
     */
    private hms.ParameterValue algaeMu, algaeMuTemperatureCorrect, algaeRho, algaeRhoTemperatureCorrect;

    /**
     * Five values and five DIMENSIONLESS factors; sigma2 and sigma3 register this object as
     * converter, and the factors default to 1.024 for the first, fourth and fifth and to 1.074 for
     * the second and third.
     */
    private hms.ParameterValue sigma1, sigma2, sigma3, sigma4, sigma5, sigmaTemperatureCorrect1,
    															sigmaTemperatureCorrect2, sigmaTemperatureCorrect3, sigmaTemperatureCorrect4,
    															sigmaTemperatureCorrect5; 

    /**
     * Only michaelisMentonLight registers this object as converter, and its conversion applies a
     * fixed multiplier after the HecDataConversion division, unlike every other converted value
     * here.
     */
    private hms.ParameterValue  michaelisMentonLight, michaelisMentonNitrogen, michaelisMentonPhosphorus;

    /**
     * A single value that validate checks against 0 to 1 and that setDefaults sets to 0.0, the low
     * end of that range.
     */
    private hms.ParameterValue ammoniaPreference;

    /**
     * Their conversions use the HecDataConversion pair 100 and 200 instead of 110 and 210; among
     * the three, only algalSelfShade registers this object as converter in the constructors.
     */
    private hms.ParameterValue algalSelfShade, algalLinearSelfShade, algalNonlinearSelfShade;

    /**
     * Raw list of ParameterListener objects; every access locks on the list itself rather than on
     * this object, and the fire methods iterate over a snapshot, so a listener may add or remove
     * listeners during a callback without breaking the loop.
     */
    protected java.util.List listeners;

	/**
	 * Turned on by each fire method and off by the constructors, writeProperties and
	 * loadProperties; only setDirty and the constructors assign it.
	 */
	private boolean dirty;

    /**
     * Creates each of the 44 fields with its type constant, DIMENSIONLESS for every temperature
     * correction factor, applies setDefaults, then starts with an empty listener list and a clean
     * dirty flag.
     */
    public AquaticProperties()
    {
      super();

      alpha0 = new hms.ParameterValue(hms.Constants.ALPHA0);
      alpha1 = new hms.ParameterValue(hms.Constants.ALPHA1);
      alpha2 = new hms.ParameterValue(hms.Constants.ALPHA2);
      alpha3 = new hms.ParameterValue(hms.Constants.ALPHA3);
      alpha4 = new hms.ParameterValue(hms.Constants.ALPHA4);
      alpha5 = new hms.ParameterValue(hms.Constants.ALPHA5);
      alpha6 = new hms.ParameterValue(hms.Constants.ALPHA6);

      beta1 = new hms.ParameterValue(hms.Constants.BETA1);
      beta2 = new hms.ParameterValue(hms.Constants.BETA2);
      beta3 = new hms.ParameterValue(hms.Constants.BETA3);
      beta4 = new hms.ParameterValue(hms.Constants.BETA4);

      betaTemperatureCorrect1 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      betaTemperatureCorrect2 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      betaTemperatureCorrect3 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      betaTemperatureCorrect4 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);

      k1 = new hms.ParameterValue(hms.Constants.K1);
      k2 = new hms.ParameterValue(hms.Constants.K2);
      k3 = new hms.ParameterValue(hms.Constants.K3);
      k4 = new hms.ParameterValue(hms.Constants.K4);
      // k4, sigma2, sigma3, michaelisMentonLight and algalSelfShade register this object as
      // converter, which routes their conversions to readValue and readAlternateValue.
      k4.setConverter(this);

		kTemperatureCorrect1 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      kTemperatureCorrect2 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      kTemperatureCorrect3 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      kTemperatureCorrect4 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);

      algaeMu = new hms.ParameterValue(hms.Constants.ALGAE_MU);
      algaeMuTemperatureCorrect = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);

      algaeRho = new hms.ParameterValue(hms.Constants.ALGAE_RHO);
      algaeRhoTemperatureCorrect = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);

      sigma1 = new hms.ParameterValue(hms.Constants.SIGMA1);
      sigma2 = new hms.ParameterValue(hms.Constants.SIGMA2);
      sigma2.setConverter(this);
      sigma3 = new hms.ParameterValue(hms.Constants.SIGMA3);
      sigma3.setConverter(this);
      sigma4 = new hms.ParameterValue(hms.Constants.SIGMA4);
      sigma5 = new hms.ParameterValue(hms.Constants.SIGMA5);

      sigmaTemperatureCorrect1 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      sigmaTemperatureCorrect2 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      sigmaTemperatureCorrect3 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      sigmaTemperatureCorrect4 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);
      sigmaTemperatureCorrect5 = new hms.ParameterValue(hms.Constants.DIMENSIONLESS);

      michaelisMentonLight = new hms.ParameterValue(hms.Constants.MICHAELIS_MENTON_LIGHT);
      michaelisMentonLight.setConverter(this);
      michaelisMentonNitrogen = new hms.ParameterValue(hms.Constants.MICHAELIS_MENTON_NITROGEN);
      michaelisMentonPhosphorus = new hms.ParameterValue(hms.Constants.MICHAELIS_MENTON_PHOSPHORUS);

      ammoniaPreference = new hms.ParameterValue(hms.Constants.AMMONIA_PREFERENCE);

      algalSelfShade = new hms.ParameterValue(hms.Constants.ALGAL_SELF_SHADE);
      algalSelfShade.setConverter(this);
      algalLinearSelfShade = new hms.ParameterValue(hms.Constants.ALGAL_LINEAR_SELF_SHADE);
      algalNonlinearSelfShade = new hms.ParameterValue(hms.Constants.ALGAL_NONLINEAR_SELF_SHADE);

      // setDefaults runs while listeners is still null, which works only because it calls
      // parseValue on the fields directly; switching it to the public setters would make each fire
      // method lock on a null list and throw NullPointerException.
      setDefaults();

      listeners = new java.util.ArrayList();

	  // A new object holds only defaults and starts clean; the first setter call that changes a
	  // value turns dirty on.
	  dirty = false;
    }

    /**
     * Builds a new ParameterValue from each of ap's fields, so the two objects do not share
     * ParameterValue instances, but the copy gets its own empty listener list and a clean dirty
     * flag whatever ap's state is.
     */
    public AquaticProperties(AquaticProperties ap)
    {
		super();

		alpha0 = new hms.ParameterValue(ap.alpha0);
		alpha1 = new hms.ParameterValue(ap.alpha1);
		alpha2 = new hms.ParameterValue(ap.alpha2);
		alpha3 = new hms.ParameterValue(ap.alpha3);
		alpha4 = new hms.ParameterValue(ap.alpha4);
		alpha5 = new hms.ParameterValue(ap.alpha5);
		alpha6 = new hms.ParameterValue(ap.alpha6);

		beta1 = new hms.ParameterValue(ap.beta1);
		beta2 = new hms.ParameterValue(ap.beta2);
		beta3 = new hms.ParameterValue(ap.beta3);
		beta4 = new hms.ParameterValue(ap.beta4);

		betaTemperatureCorrect1 = new hms.ParameterValue(ap.betaTemperatureCorrect1);
		betaTemperatureCorrect2 = new hms.ParameterValue(ap.betaTemperatureCorrect2);
		betaTemperatureCorrect3 = new hms.ParameterValue(ap.betaTemperatureCorrect3);
		betaTemperatureCorrect4 = new hms.ParameterValue(ap.betaTemperatureCorrect4);

		k1 = new hms.ParameterValue(ap.k1);
		k2 = new hms.ParameterValue(ap.k2);
		k3 = new hms.ParameterValue(ap.k3);
		k4 = new hms.ParameterValue(ap.k4);
		// The new k4 is given this new object as converter rather than relying on whatever the
		// copied value carried, and the same is done for sigma2, sigma3, michaelisMentonLight and
		// algalSelfShade.
		k4.setConverter(this);

		kTemperatureCorrect1 = new hms.ParameterValue(ap.kTemperatureCorrect1);
		kTemperatureCorrect2 = new hms.ParameterValue(ap.kTemperatureCorrect2);
		kTemperatureCorrect3 = new hms.ParameterValue(ap.kTemperatureCorrect3);
		kTemperatureCorrect4 = new hms.ParameterValue(ap.kTemperatureCorrect4);

		algaeMu = new hms.ParameterValue(ap.algaeMu);
		algaeMuTemperatureCorrect = new hms.ParameterValue(ap.algaeMuTemperatureCorrect);

		algaeRho = new hms.ParameterValue(ap.algaeRho);
		algaeRhoTemperatureCorrect = new hms.ParameterValue(ap.algaeRhoTemperatureCorrect);

		sigma1 = new hms.ParameterValue(ap.sigma1);
		sigma2 = new hms.ParameterValue(ap.sigma2);
		sigma2.setConverter(this);
		sigma3 = new hms.ParameterValue(ap.sigma3);
		sigma3.setConverter(this);
		sigma4 = new hms.ParameterValue(ap.sigma4);
		sigma5 = new hms.ParameterValue(ap.sigma5);

		sigmaTemperatureCorrect1 = new hms.ParameterValue(ap.sigmaTemperatureCorrect1);
		sigmaTemperatureCorrect2 = new hms.ParameterValue(ap.sigmaTemperatureCorrect2);
		sigmaTemperatureCorrect3 = new hms.ParameterValue(ap.sigmaTemperatureCorrect3);
		sigmaTemperatureCorrect4 = new hms.ParameterValue(ap.sigmaTemperatureCorrect4);
		sigmaTemperatureCorrect5 = new hms.ParameterValue(ap.sigmaTemperatureCorrect5);

		michaelisMentonLight = new hms.ParameterValue(ap.michaelisMentonLight);
		michaelisMentonLight.setConverter(this);
      	michaelisMentonNitrogen = new hms.ParameterValue(ap.michaelisMentonNitrogen);
    	michaelisMentonPhosphorus = new hms.ParameterValue(ap.michaelisMentonPhosphorus);

		ammoniaPreference = new hms.ParameterValue(ap.ammoniaPreference);

		algalSelfShade = new hms.ParameterValue(ap.algalSelfShade);
		algalSelfShade.setConverter(this);
		algalLinearSelfShade = new hms.ParameterValue(ap.algalLinearSelfShade);
		algalNonlinearSelfShade = new hms.ParameterValue(ap.algalNonlinearSelfShade);

		// Listeners registered on ap stay with ap only; events from this copy reach only listeners
		// added to it afterwards.
		listeners = new java.util.ArrayList();

		dirty = false;
    }

	/**
	 * Not synchronized; the fire methods pass true, and writeProperties and loadProperties pass
	 * false once their work is done.
	 */
	public void setDirty(boolean dirtyValue)
	{
		dirty = dirtyValue;
	}

	/**
	 * Calls onReset on every current listener and then empties the list, so after a reset no
	 * listener receives change events until it registers again; a null or empty list does nothing.
	 */
	public void notifyListeners()
	{
		if (listeners != null && listeners.size() > 0)
		{
			ParameterListener listener = null;
			synchronized (listeners)
			{
				// Iterating over a copy lets an onReset callback add or remove listeners without
				// disturbing the loop; on the same thread that call re-enters the lock, but
				// anything it adds is wiped by the clear that follows.
				java.util.Iterator iter = new java.util.ArrayList(listeners).iterator();
				while (iter.hasNext())
				{
					listener = (ParameterListener)iter.next();
					listener.onReset();
				}
				// Clearing inside the same lock means another thread's addListener either ran
				// before the copy, and so got onReset before being cleared, or waits here and
				// survives the clear.
				listeners.clear();
			}

		}
	}

	/**
	 * A plain list allows duplicates, so a listener added twice receives each event twice; the
	 * list lock keeps the add from interleaving with a fire method's snapshot.
	 */
	public void addListener(ParameterListener listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}

	}

	/**
	 * List.remove drops only the first matching entry, so a listener added twice needs two calls,
	 * and removal during a fire does not stop that fire's delivery because it iterates over an
	 * earlier snapshot.
	 */
	public void removeListener(ParameterListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

    /**
     * Returns pv's value converted by the rule for its type, or null for a type without a branch:
     * K4, SIGMA2 and SIGMA3 are divided by conversionFactor(110,210), MICHAELIS_MENTON_LIGHT takes
     * the same division and then a fixed multiplication, and the three self-shade types are
     * divided by conversionFactor(100,200).
     */
    @Override
    public hec.heclib.util.HecDouble readValue(hms.ParameterValue pv)
    {
		hec.heclib.util.HecDouble value = null;
		// Types are compared with ==, so pv.getParamType() must report the same hms.Constants
		// values the fields were built with for any branch to apply.
		if (pv.getParamType() == hms.Constants.K4)
		{
			// Each branch starts from a new HecDouble built from pv.getValue() and applies the
			// arithmetic to that object.
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(110,210));
		}
		else if (pv.getParamType() == hms.Constants.SIGMA2)
		{
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(110,210));
		}
		  else if (pv.getParamType() == hms.Constants.SIGMA3)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(110,210));
		  }
		  else if (pv.getParamType() == hms.Constants.MICHAELIS_MENTON_LIGHT)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(110,210));
			// Worked case: a stored 0.02 with factor f gives 0.02 / f × 0.003968320719328, and the
			// multiplier used by readAlternateValue is its reciprocal, since 0.003968320719328 ×
			// 251.9957611111 comes to about 1.000.
			value.multiply(0.003968320719328); // calories to BTU
		  }
		  else if (pv.getParamType() == hms.Constants.ALGAL_SELF_SHADE)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			// The three self-shade branches are identical to each other and differ from the ones
			// above only in the HecDataConversion pair they pass.
			value.divide(HecDataConversion.conversionFactor(100,200));
		  }
		  else if (pv.getParamType() == hms.Constants.ALGAL_LINEAR_SELF_SHADE)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(100,200));
		  }
		  else if (pv.getParamType() == hms.Constants.ALGAL_NONLINEAR_SELF_SHADE)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(100,200));
		  }
		  // A type matching none of the seven branches yields null.
		  return value;
    }

    /**
     * Mirror of readValue with the factor arguments swapped: it divides by
     * conversionFactor(210,110) for K4, SIGMA2, SIGMA3 and MICHAELIS_MENTON_LIGHT and by
     * conversionFactor(200,100) for the self-shade types, returning null otherwise; a type added
     * to one method needs its swapped branch in the other, or only one direction of conversion
     * will exist.
     */
    @Override
    public hec.heclib.util.HecDouble readAlternateValue(hms.ParameterValue pv)
    {
		hec.heclib.util.HecDouble value = null;
		if (pv.getParamType() == hms.Constants.K4)
		{
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(210,110));
		}
		else if (pv.getParamType() == hms.Constants.SIGMA2)
		{
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(210,110));
		}
		  else if (pv.getParamType() == hms.Constants.SIGMA3)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(210,110));
		  }
		  else if (pv.getParamType() == hms.Constants.MICHAELIS_MENTON_LIGHT)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(210,110));
			// This multiplier undoes readValue's 0.003968320719328, so a light value passed
			// through both methods returns to its start only when the two HecDataConversion
			// factors are themselves reciprocals.
			value.multiply(251.9957611111); // BTU to calories
		  }
		  else if (pv.getParamType() == hms.Constants.ALGAL_SELF_SHADE)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(200,100));
		  }
		  else if (pv.getParamType() == hms.Constants.ALGAL_LINEAR_SELF_SHADE)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(200,100));
		  }
		  else if (pv.getParamType() == hms.Constants.ALGAL_NONLINEAR_SELF_SHADE)
		  {
			value = new hec.heclib.util.HecDouble(pv.getValue());
			value.divide(HecDataConversion.conversionFactor(200,100));
		  }
		  // As in readValue, null marks a type this method does not convert.
		  return value;
    }

    /**
     * Applies one precision to all 44 fields, replacing the 2 that setDefaults gives each; it
     * fires no event and leaves dirty alone, and holding this object's monitor keeps a
     * synchronized getter from seeing some fields at the new precision and others at the old.
     */
    public synchronized void setPrecision(int precision)
    {
      alpha0.setPrecision(precision);
      alpha1.setPrecision(precision);
      alpha2.setPrecision(precision);
      alpha3.setPrecision(precision);
      alpha4.setPrecision(precision);
      alpha5.setPrecision(precision);
      alpha6.setPrecision(precision);

      beta1.setPrecision(precision);
      beta2.setPrecision(precision);
      beta3.setPrecision(precision);
      beta4.setPrecision(precision);

      betaTemperatureCorrect1.setPrecision(precision);
      betaTemperatureCorrect2.setPrecision(precision);
      betaTemperatureCorrect3.setPrecision(precision);
      betaTemperatureCorrect4.setPrecision(precision);

      k1.setPrecision(precision);
      k2.setPrecision(precision);
      k3.setPrecision(precision);
      k4.setPrecision(precision);

      kTemperatureCorrect1.setPrecision(precision);
      kTemperatureCorrect2.setPrecision(precision);
      kTemperatureCorrect3.setPrecision(precision);
      kTemperatureCorrect4.setPrecision(precision);

      algaeMu.setPrecision(precision);
      algaeMuTemperatureCorrect.setPrecision(precision);

      algaeRho.setPrecision(precision);
      algaeRhoTemperatureCorrect.setPrecision(precision);

      sigma1.setPrecision(precision);
      sigma2.setPrecision(precision);
      sigma3.setPrecision(precision);
      sigma4.setPrecision(precision);
      sigma5.setPrecision(precision);

      sigmaTemperatureCorrect1.setPrecision(precision);
      sigmaTemperatureCorrect2.setPrecision(precision);
      sigmaTemperatureCorrect3.setPrecision(precision);
      sigmaTemperatureCorrect4.setPrecision(precision);
      sigmaTemperatureCorrect5.setPrecision(precision);

      michaelisMentonLight.setPrecision(precision);
      michaelisMentonNitrogen.setPrecision(precision);
      michaelisMentonPhosphorus.setPrecision(precision);

      ammoniaPreference.setPrecision(precision);

      algalSelfShade.setPrecision(precision);
      algalLinearSelfShade.setPrecision(precision);
      algalNonlinearSelfShade.setPrecision(precision);
    }

    /**
     * Writes one labelled line per parameter, with every digit of its value whatever precision has
     * been set, between the "Aquatic Properties" and "End Aquatic Properties" lines. The lines are
     * written in a fixed order. Writing counts as saving, so dirty is cleared at the end.
     */
    public synchronized void writeProperties(java.io.PrintWriter writer)
    {
      // Each line is five spaces, a label, a colon and the formatted value; the header and trailer
      // lines stop after the colon with no value.
      writer.println("     Aquatic Properties: ");
      writer.println("     Alpha 0: " + alpha0.format(0));
      writer.println("     Alpha 1: " + alpha1.format(0));
      writer.println("     Alpha 2: " + alpha2.format(0));
      writer.println("     Alpha 3: " + alpha3.format(0));
      writer.println("     Alpha 4: " + alpha4.format(0));
      writer.println("     Alpha 5: " + alpha5.format(0));
      writer.println("     Alpha 6: " + alpha6.format(0));

      writer.println("     Beta 1: " + beta1.format(0));
      writer.println("     Beta 2: " + beta2.format(0));
      writer.println("     Beta 3: " + beta3.format(0));
      writer.println("     Beta 4: " + beta4.format(0));

      writer.println("     Beta Temperature Correct 1: " + betaTemperatureCorrect1.format(0));
      writer.println("     Beta Temperature Correct 2: " + betaTemperatureCorrect2.format(0));
      writer.println("     Beta Temperature Correct 3: " + betaTemperatureCorrect3.format(0));
      writer.println("     Beta Temperature Correct 4: " + betaTemperatureCorrect4.format(0));

      writer.println("     K 1: " + k1.format(0));
      writer.println("     K 2: " + k2.format(0));
      writer.println("     K 3: " + k3.format(0));
      writer.println("     K 4: " + k4.format(0));

      
      writer.println("     K Temperature Correct 1: " + kTemperatureCorrect1.format(0));
      writer.println("     K Temperature Correct 2: " + kTemperatureCorrect2.format(0));
      writer.println("     K Temperature Correct 3: " + kTemperatureCorrect3.format(0));
      writer.println("     K Temperature Correct 4: " + kTemperatureCorrect4.format(0));

      // Algae mu is written before algae rho here, while loadProperties and validate test rho
      // first; loadProperties matches by key, so either arrangement reads back.
      writer.println("     Algae mu: " + algaeMu.format(0));
      writer.println("     Algae mu Temperature Correct: " + algaeMuTemperatureCorrect.format(0));

      writer.println("     Algae rho: " + algaeRho.format(0));
      writer.println("     Algae rho Temperature Correct: " + algaeRhoTemperatureCorrect.format(0));

      writer.println("     Sigma 1: " + sigma1.format(0));
      writer.println("     Sigma 2: " + sigma2.format(0));
      writer.println("     Sigma 3: " + sigma3.format(0));
      writer.println("     Sigma 4: " + sigma4.format(0));
      writer.println("     Sigma 5: " + sigma5.format(0));

      writer.println("     Sigma Temperature Correct 1: " + sigmaTemperatureCorrect1.format(0));
      writer.println("     Sigma Temperature Correct 2: " + sigmaTemperatureCorrect2.format(0));
      writer.println("     Sigma Temperature Correct 3: " + sigmaTemperatureCorrect3.format(0));
      writer.println("     Sigma Temperature Correct 4: " + sigmaTemperatureCorrect4.format(0));
      writer.println("     Sigma Temperature Correct 5: " + sigmaTemperatureCorrect5.format(0));

      writer.println("     Michaelis Menton Light: " + michaelisMentonLight.format(0));
      writer.println("     Michaelis Menton Nitrogen: " + michaelisMentonNitrogen.format(0));
      writer.println("     Michaelis Menton Phosphorus: " + michaelisMentonPhosphorus.format(0));

      writer.println("     Ammonia Preference: " + ammoniaPreference.format(0));

      writer.println("     Algal Self Shade: " + algalSelfShade.format(0));
      writer.println("     Algal Linear Self Shade: " + algalLinearSelfShade.format(0));
      writer.println("     Algal Nonlinear Self Shade: " + algalNonlinearSelfShade.format(0));

      writer.println("     End Aquatic Properties: ");
	  setDirty(false);
	}

    /**
     * Applies each unused record whose key names a parameter, matched case-insensitively, through
     * that parameter's HecDouble setter and marks it used; records already marked used are
     * skipped, unknown keys stay unmarked, and the first unused EndAquaticProperties record ends
     * the scan. Because the setters fire events and set dirty, listeners hear of every changed
     * value during a load, and dirty is cleared only at the end.
     */
    public void loadProperties(java.util.List properties)
    {
        // A single scratch ParameterValue parses every record in turn, with parse mode 2 set once
        // before the loop; each record's number reaches a field only through getValue() and the
        // matching setter.
        hms.ParameterValue pv = new hms.ParameterValue();
        pv.setParseMode(2);

        // size is read once; the loop never adds or removes records, it only flags them.
        int size = properties.size();
        PropertyRecord property;
        for (int i = 0; i < size; i++)
        {
            property = (PropertyRecord)properties.get(i);
            // A record already marked used, by an earlier pass or by other code, is skipped even
            // when its key would match here.
            if (property.used)
                continue;

            // The opening marker is claimed without changing anything; records before it are also
            // processed, since nothing here waits for the marker.
            if (property.key.equalsIgnoreCase("AquaticProperties"))
            {
                property.used = true;
                continue;
            }

            if (property.key.equalsIgnoreCase("Alpha0"))
            {
                property.used = true;
                // The parsed number goes to the HecDouble setter, which compares its toString()
                // with the field's, so a record repeating the current value fires no event and
                // leaves dirty untouched.
                pv.parseValue(property.value);
                setAlpha0(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Alpha1"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlpha1(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Alpha2"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlpha2(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Alpha3"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlpha3(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Alpha4"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlpha4(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Alpha5"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlpha5(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Alpha6"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlpha6(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Beta1"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBeta1(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Beta2"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBeta2(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Beta3"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBeta3(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Beta4"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBeta4(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("BetaTemperatureCorrect1"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBetaTemperatureCorrect1(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("BetaTemperatureCorrect2"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBetaTemperatureCorrect2(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("BetaTemperatureCorrect3"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBetaTemperatureCorrect3(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("BetaTemperatureCorrect4"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setBetaTemperatureCorrect4(pv.getValue());
                continue;
            }

            // Keys are compared whole with equalsIgnoreCase, so "K1" and "k1" both match, while
            // "K10" matches no test and stays unused.
            if (property.key.equalsIgnoreCase("K1"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setK1(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("K2"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setK2(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("K3"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setK3(pv.getValue());
                continue;
            }

            // K4 reaches setK4 like any other value; its field keeps this object as converter
            // because the setter updates the existing ParameterValue instead of replacing it.
            if (property.key.equalsIgnoreCase("K4"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setK4(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("KTemperatureCorrect1"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setKTemperatureCorrect1(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("KTemperatureCorrect2"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setKTemperatureCorrect2(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("KTemperatureCorrect3"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setKTemperatureCorrect3(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("KTemperatureCorrect4"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setKTemperatureCorrect4(pv.getValue());
                continue;
            }

            // The order of these tests does not matter: AlgaeRho and AlgaeRhoTemperatureCorrect
            // are told apart by full-key equality, not by prefix.
            if (property.key.equalsIgnoreCase("AlgaeRho"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlgaeRho(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("AlgaeRhoTemperatureCorrect"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlgaeRhoTemperatureCorrect(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("AlgaeMu"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlgaeMu(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("AlgaeMuTemperatureCorrect"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlgaeMuTemperatureCorrect(pv.getValue());
                continue;
            }

            // The five sigma keys and their five factor keys each map to their own setter; a
            // duplicate key later in the list is applied again, so the last occurrence wins.
            if (property.key.equalsIgnoreCase("Sigma1"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigma1(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Sigma2"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigma2(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Sigma3"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigma3(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Sigma4"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigma4(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("Sigma5"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigma5(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("SigmaTemperatureCorrect1"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigmaTemperatureCorrect1(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("SigmaTemperatureCorrect2"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigmaTemperatureCorrect2(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("SigmaTemperatureCorrect3"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigmaTemperatureCorrect3(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("SigmaTemperatureCorrect4"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigmaTemperatureCorrect4(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("SigmaTemperatureCorrect5"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setSigmaTemperatureCorrect5(pv.getValue());
                continue;
            }

            // MichaelisMentonLight is applied through setMichaelisMentonLight, whose field has
            // this object as converter, the same as after construction.
            if (property.key.equalsIgnoreCase("MichaelisMentonLight"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setMichaelisMentonLight(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("MichaelisMentonNitrogen"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setMichaelisMentonNitrogen(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("MichaelisMentonPhosphorus"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setMichaelisMentonPhosphorus(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("AmmoniaPreference"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAmmoniaPreference(pv.getValue());
                continue;
            }

            // The three self-shade keys follow the same parse-then-set steps as every key above.
            if (property.key.equalsIgnoreCase("AlgalSelfShade"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlgalSelfShade(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("AlgalLinearSelfShade"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlgalLinearSelfShade(pv.getValue());
                continue;
            }

            if (property.key.equalsIgnoreCase("AlgalNonlinearSelfShade"))
            {
                property.used = true;
                pv.parseValue(property.value);
                setAlgalNonlinearSelfShade(pv.getValue());
                continue;
            }

            // The end marker is claimed and stops the scan; aquatic keys after it stay unused and
            // unapplied.
            if (property.key.equalsIgnoreCase("EndAquaticProperties"))
            {
                property.used = true;
                break;
            }
        }
        // Cleared after the loop because each changed value has just set dirty through its fire
        // method; a list with no matching records also ends clean.
        setDirty(false);
    }

    /**
     * Checks each parameter in three stages that stop at the first failure: not defined is an
     * error, a nonzero checkStatus() is an error, and a value strictly below or above its range is
     * a warning, so each parameter adds at most one message. Messages go to ErrorProcessor with
     * null arguments and DISPLAYLIST as destination, and the return value equals
     * numberErrors.value.
     */
    public int validate(intContainer numberWarnings, intContainer numberErrors)
    {
      // Both counters are reset first, so the counts describe this call alone, not a running total
      // across calls.
      numberWarnings.value = 0; numberErrors.value = 0;
      Object[] errorArgs = null;

      // alpha0 uses errors 44000 and 44001 and warning 44102; bounds are inclusive, so 10.0, as
      // setDefaults parses, passes exactly on the lower limit while 9.99 or 100.01 warns.
      if (!alpha0.isDefined())
      {
        ErrorProcessor.notifyError(44000, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha0.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44001, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha0.getValue().value() < 10.0 || alpha0.getValue().value() > 100.0)
      {
        ErrorProcessor.notifyError(44102, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // alpha1: errors 44002 and 44003, warning 44103 outside 0.06 to 0.1; the default 0.07 passes
      // and 0.05 warns.
      if (!alpha1.isDefined())
      {
        ErrorProcessor.notifyError(44002, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha1.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44003, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha1.getValue().value() < 0.06 || alpha1.getValue().value() > 0.1)
      {
        ErrorProcessor.notifyError(44103, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // alpha2: errors 44004 and 44005, warning 44104 outside 0.005 to 0.025; the default 0.01
      // passes and 0.03 warns.
      if (!alpha2.isDefined())
      {
        ErrorProcessor.notifyError(44004, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha2.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44005, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha2.getValue().value() < 0.005 || alpha2.getValue().value() > 0.025)
      {
        ErrorProcessor.notifyError(44104, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // alpha3: errors 44006 and 44007, warning 44105 outside 1.3 to 1.9; the default 1.40 passes
      // and 2.0 warns.
      if (!alpha3.isDefined())
      {
        ErrorProcessor.notifyError(44006, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha3.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44007, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha3.getValue().value() < 1.3 || alpha3.getValue().value() > 1.9)
      {
        ErrorProcessor.notifyError(44105, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // alpha4: errors 44008 and 44009, warning 44106 outside 1.5 to 2.4; the default 1.60 passes
      // and 1.4 warns.
      if (!alpha4.isDefined())
      {
        ErrorProcessor.notifyError(44008, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha4.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44009, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha4.getValue().value() < 1.5 || alpha4.getValue().value() > 2.4)
      {
        ErrorProcessor.notifyError(44106, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // alpha5: errors 44010 and 44011, warning 44107 outside 2.9 to 4.1; the default 3.00 passes
      // and 4.2 warns.
      if (!alpha5.isDefined())
      {
        ErrorProcessor.notifyError(44010, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha5.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44011, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha5.getValue().value() < 2.9 || alpha5.getValue().value() > 4.1)
      {
        ErrorProcessor.notifyError(44107, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // alpha6: errors 44012 and 44013, warning 44108 outside 0.9 to 1.2; the default 1.00 passes
      // and 0.85 warns.
      if (!alpha6.isDefined())
      {
        ErrorProcessor.notifyError(44012, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha6.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44013, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (alpha6.getValue().value() < 0.9 || alpha6.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44108, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // beta1: errors 44028 and 44029, warning 44116 outside 0.05 to 1.5; the default 0.10 passes
      // and 0.04 warns.
      if (!beta1.isDefined())
      {
        ErrorProcessor.notifyError(44028, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta1.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44029, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta1.getValue().value() < 0.05 || beta1.getValue().value() > 1.5)
      {
        ErrorProcessor.notifyError(44116, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // beta2: errors 44030 and 44031, warning 44117 outside 0.1 to 2.25; the default 0.20 passes
      // and 2.3 warns.
      if (!beta2.isDefined())
      {
        ErrorProcessor.notifyError(44030, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta2.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44031, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta2.getValue().value() < 0.1 || beta2.getValue().value() > 2.25)
      {
        ErrorProcessor.notifyError(44117, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // beta3: errors 44032 and 44033, warning 44118 outside 0.01 to 0.5; the default 0.20 passes
      // and 0.6 warns.
      if (!beta3.isDefined())
      {
        ErrorProcessor.notifyError(44032, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta3.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44033, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta3.getValue().value() < 0.01 || beta3.getValue().value() > 0.5)
      {
        ErrorProcessor.notifyError(44118, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // beta4: errors 44034 and 44035, warning 44119 outside 0.005 to 0.8; the default 0.01 passes
      // and 0.004 warns.
      if (!beta4.isDefined())
      {
        ErrorProcessor.notifyError(44034, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta4.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44035, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (beta4.getValue().value() < 0.005 || beta4.getValue().value() > 0.8)
      {
        ErrorProcessor.notifyError(44119, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // The four beta factors share the 0.8 to 1.2 band; this one uses errors 44036 and 44037 and
      // warning 44120, and its default 1.083 passes while 1.25 warns.
      if (!betaTemperatureCorrect1.isDefined())
      {
        ErrorProcessor.notifyError(44036, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect1.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44037, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect1.getValue().value() < 0.8 || betaTemperatureCorrect1.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44120, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Second beta factor: errors 44038 and 44039, warning 44121; the default 1.047 lies inside
      // the band.
      if (!betaTemperatureCorrect2.isDefined())
      {
        ErrorProcessor.notifyError(44038, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect2.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44039, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect2.getValue().value() < 0.8 || betaTemperatureCorrect2.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44121, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Third beta factor: errors 44040 and 44041, warning 44122; a value of 0.75 would warn.
      if (!betaTemperatureCorrect3.isDefined())
      {
        ErrorProcessor.notifyError(44040, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect3.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44041, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect3.getValue().value() < 0.8 || betaTemperatureCorrect3.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44122, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Fourth beta factor: errors 44042 and 44043, warning 44123; 1.2 itself passes because the
      // upper test is a strict greater-than.
      if (!betaTemperatureCorrect4.isDefined())
      {
        ErrorProcessor.notifyError(44042, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect4.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44043, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (betaTemperatureCorrect4.getValue().value() < 0.8 || betaTemperatureCorrect4.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44123, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // k1: errors 44044 and 44045, warning 44124 outside 0.01 to 4.0; the default 0.02 passes and
      // 0.005 warns.
      if (!k1.isDefined())
      {
        ErrorProcessor.notifyError(44044, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k1.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44045, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k1.getValue().value() < 0.01 || k1.getValue().value() > 4.0)
      {
        ErrorProcessor.notifyError(44124, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // k2: errors 44046 and 44047, warning 44125 outside 0 to 100; the default 10.00 passes, and
      // any negative value warns.
      if (!k2.isDefined())
      {
        ErrorProcessor.notifyError(44046, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k2.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44047, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k2.getValue().value() < 0.0 || k2.getValue().value() > 100.0)
      {
        ErrorProcessor.notifyError(44125, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // k3 is the only value whose quiet range includes negatives: -0.4 and 0.4 pass, -0.41 raises
      // warning 44126, and the errors are 44048 and 44049.
      if (!k3.isDefined())
      {
        ErrorProcessor.notifyError(44048, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k3.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44049, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k3.getValue().value() < -0.4 || k3.getValue().value() > 0.4)
      {
        ErrorProcessor.notifyError(44126, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // k4: errors 44050 and 44051, warning 44127 outside 0 to 100, compared on whatever
      // getValue() returns for this converter-bearing field.
      if (!k4.isDefined())
      {
        ErrorProcessor.notifyError(44050, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k4.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44051, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (k4.getValue().value() < 0.0 || k4.getValue().value() > 100.0)
      {
        ErrorProcessor.notifyError(44127, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // The four k factors share the 0.8 to 1.2 band; this one uses errors 44052 and 44053 and
      // warning 44128, with default 1.047.
      if (!kTemperatureCorrect1.isDefined())
      {
        ErrorProcessor.notifyError(44052, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect1.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44053, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect1.getValue().value() < 0.8 || kTemperatureCorrect1.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44128, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Second k factor: errors 44054 and 44055, warning 44129; its default 1.0159 passes.
      if (!kTemperatureCorrect2.isDefined())
      {
        ErrorProcessor.notifyError(44054, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect2.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44055, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect2.getValue().value() < 0.8 || kTemperatureCorrect2.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44129, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Third k factor: errors 44056 and 44057, warning 44130; a value of 1.3 would warn.
      if (!kTemperatureCorrect3.isDefined())
      {
        ErrorProcessor.notifyError(44056, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect3.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44057, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect3.getValue().value() < 0.8 || kTemperatureCorrect3.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44130, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Fourth k factor: errors 44058 and 44059, warning 44131; its default 1.060 passes.
      if (!kTemperatureCorrect4.isDefined())
      {
        ErrorProcessor.notifyError(44058, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect4.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44059, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (kTemperatureCorrect4.getValue().value() < 0.8 || kTemperatureCorrect4.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44131, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

		// algaeRho: errors 44060 and 44061, warning 44132 outside 0.025 to 0.75. The codes here do
		// not follow check order, rho using 44060, mu 44062 and the rho factor 44064, so each code
		// must move with its own parameter if blocks are reordered.
		if (!algaeRho.isDefined())
		{
        ErrorProcessor.notifyError(44060, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algaeRho.checkStatus() != 0)
		{
        ErrorProcessor.notifyError(44061, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algaeRho.getValue().value() < 0.025 || algaeRho.getValue().value() > 0.75)
		{
        ErrorProcessor.notifyError(44132, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
		}

	    // Rho factor: errors 44064 and 44065, warning 44134, band 0.8 to 1.2.
	    if (!algaeRhoTemperatureCorrect.isDefined())
		{
        ErrorProcessor.notifyError(44064, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algaeRhoTemperatureCorrect.checkStatus() != 0)
		{
        ErrorProcessor.notifyError(44065, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algaeRhoTemperatureCorrect.getValue().value() < 0.8 || algaeRhoTemperatureCorrect.getValue().value() > 1.2)
        {
          ErrorProcessor.notifyError(44134, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          numberWarnings.value += 1;
        }

      // algaeMu: errors 44062 and 44063, warning 44133 outside 0 to 5; the default 1.0 passes and
      // 5.5 warns.
      if (!algaeMu.isDefined())
      {
        ErrorProcessor.notifyError(44062, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (algaeMu.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44063, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (algaeMu.getValue().value() < 0.0 || algaeMu.getValue().value() > 5.0)
      {
        ErrorProcessor.notifyError(44133, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Mu factor: errors 44066 and 44067, warning 44135, band 0.8 to 1.2 with default 1.047.
      if (!algaeMuTemperatureCorrect.isDefined())
      {
        ErrorProcessor.notifyError(44066, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (algaeMuTemperatureCorrect.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44067, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (algaeMuTemperatureCorrect.getValue().value() < 0.8 || algaeMuTemperatureCorrect.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44135, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // sigma1: errors 44068 and 44069, warning 44136 outside 0 to 0.1; the default 0.0 passes on
      // the inclusive lower bound.
      if (!sigma1.isDefined())
      {
        ErrorProcessor.notifyError(44068, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma1.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44069, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma1.getValue().value() < 0.0 || sigma1.getValue().value() > 0.1)
      {
        ErrorProcessor.notifyError(44136, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // sigma2: errors 44070 and 44071, warning 44137 outside 0 to 0.025, the narrowest upper
      // limit among the sigma values.
      if (!sigma2.isDefined())
      {
        ErrorProcessor.notifyError(44070, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma2.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44071, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma2.getValue().value() < 0.0 || sigma2.getValue().value() > 0.025)
      {
        ErrorProcessor.notifyError(44137, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // sigma3: errors 44072 and 44073, warning 44138 outside 0 to 1.9.
      if (!sigma3.isDefined())
      {
        ErrorProcessor.notifyError(44072, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma3.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44073, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma3.getValue().value() < 0.0 || sigma3.getValue().value() > 1.9)
      {
        ErrorProcessor.notifyError(44138, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // sigma4: errors 44074 and 44075, warning 44139 outside 0.0001 to 0.1; here zero warns,
      // unlike sigma1 to sigma3.
      if (!sigma4.isDefined())
      {
        ErrorProcessor.notifyError(44074, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma4.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44075, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma4.getValue().value() < 0.0001 || sigma4.getValue().value() > 0.1)
      {
        ErrorProcessor.notifyError(44139, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // sigma5 shares sigma4's 0.0001 to 0.1 range, with errors 44076 and 44077 and warning 44140.
      if (!sigma5.isDefined())
      {
        ErrorProcessor.notifyError(44076, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma5.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44077, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigma5.getValue().value() < 0.0001 || sigma5.getValue().value() > 0.1)
      {
        ErrorProcessor.notifyError(44140, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // The five sigma factors share the 0.8 to 1.2 band; this one uses errors 44078 and 44079 and
      // warning 44141, with default 1.024.
      if (!sigmaTemperatureCorrect1.isDefined())
      {
        ErrorProcessor.notifyError(44078, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect1.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44079, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect1.getValue().value() < 0.8 || sigmaTemperatureCorrect1.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44141, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Second sigma factor: errors 44080 and 44081, warning 44142; its default 1.074 passes.
      if (!sigmaTemperatureCorrect2.isDefined())
      {
        ErrorProcessor.notifyError(44080, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect2.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44081, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect2.getValue().value() < 0.8 || sigmaTemperatureCorrect2.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44142, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Third sigma factor: errors 44082 and 44083, warning 44143; a value of 0.79 would warn.
      if (!sigmaTemperatureCorrect3.isDefined())
      {
        ErrorProcessor.notifyError(44082, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect3.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44083, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect3.getValue().value() < 0.8 || sigmaTemperatureCorrect3.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44143, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Fourth sigma factor: errors 44084 and 44085, warning 44144.
      if (!sigmaTemperatureCorrect4.isDefined())
      {
        ErrorProcessor.notifyError(44084, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect4.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44085, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect4.getValue().value() < 0.8 || sigmaTemperatureCorrect4.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44144, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // Fifth sigma factor: errors 44086 and 44087, warning 44145.
      if (!sigmaTemperatureCorrect5.isDefined())
      {
        ErrorProcessor.notifyError(44086, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect5.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44087, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (sigmaTemperatureCorrect5.getValue().value() < 0.8 || sigmaTemperatureCorrect5.getValue().value() > 1.2)
      {
        ErrorProcessor.notifyError(44145, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // michaelisMentonLight: errors 44088 and 44089, warning 44146 outside 0.01 to 0.2, tested on
      // getValue() like every other value here.
      if (!michaelisMentonLight.isDefined())
      {
        ErrorProcessor.notifyError(44088, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (michaelisMentonLight.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44089, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (michaelisMentonLight.getValue().value() < 0.01 || michaelisMentonLight.getValue().value() > 0.2)
      {
        ErrorProcessor.notifyError(44146, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // michaelisMentonNitrogen: errors 44090 and 44091, warning 44147 outside 0.001 to 0.03; the
      // default 0.01 passes.
      if (!michaelisMentonNitrogen.isDefined())
      {
        ErrorProcessor.notifyError(44090, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (michaelisMentonNitrogen.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44091, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (michaelisMentonNitrogen.getValue().value() < 0.001 || michaelisMentonNitrogen.getValue().value() > 0.03)
      {
        ErrorProcessor.notifyError(44147, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // michaelisMentonPhosphorus: errors 44092 and 44093, warning 44148 outside 0.001 to 0.3, ten
      // times the nitrogen upper limit.
      if (!michaelisMentonPhosphorus.isDefined())
      {
        ErrorProcessor.notifyError(44092, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (michaelisMentonPhosphorus.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44093, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (michaelisMentonPhosphorus.getValue().value() < 0.001 || michaelisMentonPhosphorus.getValue().value() > 0.3)
      {
        ErrorProcessor.notifyError(44148, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

      // ammoniaPreference: errors 44094 and 44095, warning 44149 outside 0 to 1; both ends pass,
      // and 1.01 warns.
      if (!ammoniaPreference.isDefined())
      {
        ErrorProcessor.notifyError(44094, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (ammoniaPreference.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44095, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
      }
      else if (ammoniaPreference.getValue().value() < 0.0 || ammoniaPreference.getValue().value() > 1.0)
      {
        ErrorProcessor.notifyError(44149, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
      }

		// algalSelfShade: errors 44096 and 44097, warning 44150 outside 0 to 10.
		if (!algalSelfShade.isDefined())
		{
        ErrorProcessor.notifyError(44096, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algalSelfShade.checkStatus() != 0)
		{
        ErrorProcessor.notifyError(44097, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algalSelfShade.getValue().value() < 0.0 || algalSelfShade.getValue().value() > 10.0)
		{
        ErrorProcessor.notifyError(44150, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
		}

		// algalLinearSelfShade: errors 44098 and 44099, warning 44151 outside 0.001 to 0.03; the
		// default 0.002 passes.
		if (!algalLinearSelfShade.isDefined())
		{
        ErrorProcessor.notifyError(44098, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algalLinearSelfShade.checkStatus() != 0)
		{
        ErrorProcessor.notifyError(44099, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algalLinearSelfShade.getValue().value() < 0.001 || algalLinearSelfShade.getValue().value() > 0.03)
		{
        ErrorProcessor.notifyError(44151, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
		}

		// algalNonlinearSelfShade: errors 44100 and 44101, warning 44152 outside the narrow 0.01
		// to 0.02 band; the default 0.0165 passes and 0.025 warns.
		if (!algalNonlinearSelfShade.isDefined())
		{
        ErrorProcessor.notifyError(44100, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algalNonlinearSelfShade.checkStatus() != 0)
		{
        ErrorProcessor.notifyError(44101, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors.value += 1;
		}
		else if (algalNonlinearSelfShade.getValue().value() < 0.01 || algalNonlinearSelfShade.getValue().value() > 0.02)
		{
        ErrorProcessor.notifyError(44152, errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        numberWarnings.value += 1;
		}

	  // Only the error count is returned; a caller wanting the warnings reads numberWarnings after
	  // the call.
	  return numberErrors.value;
    }

    /**
     * Puts every parameter back to its built-in value with precision 2 by calling parseValue on
     * the fields directly, so no listener is told and dirty keeps its current value; the public
     * setters are the route when listeners must hear of the change. Unlike setPrecision it is not
     * synchronized.
     */
    public void setDefaults()
    {
      alpha0.setPrecision(2);
      alpha0.parseValue("10.00");
      alpha1.setPrecision(2);
      alpha1.parseValue("0.07");
      alpha2.setPrecision(2);
      alpha2.parseValue("0.01");
      alpha3.setPrecision(2);
      alpha3.parseValue("1.40");
      alpha4.setPrecision(2);
      alpha4.parseValue("1.60");
      alpha5.setPrecision(2);
      alpha5.parseValue("3.00");
      alpha6.setPrecision(2);
      alpha6.parseValue("1.00");

      beta1.setPrecision(2);
      beta1.parseValue("0.10");
      beta2.setPrecision(2);
      beta2.parseValue("0.20");
      beta3.setPrecision(2);
      beta3.parseValue("0.20");
      beta4.setPrecision(2);
      beta4.parseValue("0.01");
      betaTemperatureCorrect1.setPrecision(2);
      // The temperature correction factors all default between 1.0159 and 1.083, inside validate's
      // 0.8 to 1.2 band.
      betaTemperatureCorrect1.parseValue("1.083");
      betaTemperatureCorrect2.setPrecision(2);
      betaTemperatureCorrect2.parseValue("1.047");
      betaTemperatureCorrect3.setPrecision(2);
      betaTemperatureCorrect3.parseValue("1.047");
      betaTemperatureCorrect4.setPrecision(2);
      betaTemperatureCorrect4.parseValue("1.047");

      k1.setPrecision(2);
      k1.parseValue("0.02");
      k2.setPrecision(2);
      k2.parseValue("10.00");
      k3.setPrecision(2);
      // k3 and k4 default to zero, the middle of k3's -0.4 to 0.4 band and the inclusive lower
      // bound of k4's 0 to 100.
      k3.parseValue("0.00");
      k4.setPrecision(2);
      k4.parseValue("0.00");
      kTemperatureCorrect1.setPrecision(2);
      kTemperatureCorrect1.parseValue("1.047");
      kTemperatureCorrect2.setPrecision(2);
      kTemperatureCorrect2.parseValue("1.0159");
      kTemperatureCorrect3.setPrecision(2);
      kTemperatureCorrect3.parseValue("1.047");
      kTemperatureCorrect4.setPrecision(2);
      kTemperatureCorrect4.parseValue("1.060");

      // Rho is set before mu here, the same order loadProperties tests their keys in.
      algaeRho.setPrecision(2);
      algaeRho.parseValue("0.05");
      algaeRhoTemperatureCorrect.setPrecision(2);
      algaeRhoTemperatureCorrect.parseValue("1.047");
      algaeMu.setPrecision(2);
      algaeMu.parseValue("1.0");
      algaeMuTemperatureCorrect.setPrecision(2);
      algaeMuTemperatureCorrect.parseValue("1.047");

      sigma1.setPrecision(2);
      // sigma1 to sigma3 start at zero, the inclusive lower bound of their ranges, while sigma4
      // and sigma5 start at 0.001, ten times their 0.0001 lower bound.
      sigma1.parseValue("0.0");
      sigma2.setPrecision(2);
      sigma2.parseValue("0.0");
      sigma3.setPrecision(2);
      sigma3.parseValue("0.0");
      sigma4.setPrecision(2);
      sigma4.parseValue("0.001");
      sigma5.setPrecision(2);
      sigma5.parseValue("0.001");

      sigmaTemperatureCorrect1.setPrecision(2);
      sigmaTemperatureCorrect1.parseValue("1.024");
      sigmaTemperatureCorrect2.setPrecision(2);
      sigmaTemperatureCorrect2.parseValue("1.074");
      sigmaTemperatureCorrect3.setPrecision(2);
      sigmaTemperatureCorrect3.parseValue("1.074");
      sigmaTemperatureCorrect4.setPrecision(2);
      sigmaTemperatureCorrect4.parseValue("1.024");
      sigmaTemperatureCorrect5.setPrecision(2);
      sigmaTemperatureCorrect5.parseValue("1.024");

      michaelisMentonLight.setPrecision(2);
      michaelisMentonLight.parseValue("0.02");
      michaelisMentonNitrogen.setPrecision(2);
      michaelisMentonNitrogen.parseValue("0.01");
      michaelisMentonPhosphorus.setPrecision(2);
      michaelisMentonPhosphorus.parseValue("0.01");

      ammoniaPreference.setPrecision(2);
      // 0.0, the lower end of validate's 0 to 1 range for this value.
      ammoniaPreference.parseValue("0.0");
      algalSelfShade.setPrecision(2);
      algalSelfShade.parseValue("0.01");
      algalLinearSelfShade.setPrecision(2);
      algalLinearSelfShade.parseValue("0.002");
      algalNonlinearSelfShade.setPrecision(2);
      // 0.0165 lies inside the 0.01 to 0.02 band validate allows for this value.
      algalNonlinearSelfShade.parseValue("0.0165");

    }

    /**
     * Returns a new ParameterValue built from alpha0 instead of the field itself, so any change a
     * caller makes to the result bypasses setAlpha0: no event fires and dirty is untouched. Being
     * synchronized like the setters, it never runs in the middle of a setter on this object.
     */
    public synchronized hms.ParameterValue getAlpha0()
    {        return new hms.ParameterValue(alpha0);    }

    public synchronized hms.ParameterValue getAlpha1()
    {        return new hms.ParameterValue(alpha1);    }

    public synchronized hms.ParameterValue getAlpha2()
    {        return new hms.ParameterValue(alpha2);    }

    public synchronized hms.ParameterValue getAlpha3()
    {        return new hms.ParameterValue(alpha3);    }

    public synchronized hms.ParameterValue getAlpha4()
    {        return new hms.ParameterValue(alpha4);    }

    public synchronized hms.ParameterValue getAlpha5()
    {        return new hms.ParameterValue(alpha5);    }

    public synchronized hms.ParameterValue getAlpha6()
    {        return new hms.ParameterValue(alpha6);    }

    public synchronized hms.ParameterValue getBeta1()
    {        return new hms.ParameterValue(beta1);    }

    public synchronized hms.ParameterValue getBeta2()
    {        return new hms.ParameterValue(beta2);    }

    public synchronized hms.ParameterValue getBeta3()
    {        return new hms.ParameterValue(beta3);    }

    public synchronized hms.ParameterValue getBeta4()
    {        return new hms.ParameterValue(beta4);    }

    public synchronized hms.ParameterValue getBetaTemperatureCorrect1()
    {        return new hms.ParameterValue(betaTemperatureCorrect1);    }

    public synchronized hms.ParameterValue getBetaTemperatureCorrect2()
    {        return new hms.ParameterValue(betaTemperatureCorrect2);    }

    public synchronized hms.ParameterValue getBetaTemperatureCorrect3()
    {        return new hms.ParameterValue(betaTemperatureCorrect3);    }

    public synchronized hms.ParameterValue getBetaTemperatureCorrect4()
    {        return new hms.ParameterValue(betaTemperatureCorrect4);    }

    public synchronized hms.ParameterValue getK1()
    {        return new hms.ParameterValue(k1);    }

    public synchronized hms.ParameterValue getK2()
    {        return new hms.ParameterValue(k2);    }

    public synchronized hms.ParameterValue getK3()
    {        return new hms.ParameterValue(k3);    }

    /**
     * This getter applies no conversion itself; the converted form of k4 comes from readValue or
     * readAlternateValue.
     */
    public synchronized hms.ParameterValue getK4()
    {        return new hms.ParameterValue(k4);    }

    public synchronized hms.ParameterValue getKTemperatureCorrect1()
    {        return new hms.ParameterValue(kTemperatureCorrect1);    }

    public synchronized hms.ParameterValue getKTemperatureCorrect2()
    {        return new hms.ParameterValue(kTemperatureCorrect2);    }

    public synchronized hms.ParameterValue getKTemperatureCorrect3()
    {        return new hms.ParameterValue(kTemperatureCorrect3);    }

    public synchronized hms.ParameterValue getKTemperatureCorrect4()
    {        return new hms.ParameterValue(kTemperatureCorrect4);    }

    public synchronized hms.ParameterValue getAlgaeRho()
    {        return new hms.ParameterValue(algaeRho);    }

    public synchronized hms.ParameterValue getAlgaeRhoTemperatureCorrect()
    {        return new hms.ParameterValue(algaeRhoTemperatureCorrect);    }

    public synchronized hms.ParameterValue getAlgaeMu()
    {        return new hms.ParameterValue(algaeMu);    }

    public synchronized hms.ParameterValue getAlgaeMuTemperatureCorrect()
    {        return new hms.ParameterValue(algaeMuTemperatureCorrect);    }

    public synchronized hms.ParameterValue getSigma1()
    {        return new hms.ParameterValue(sigma1);    }

    public synchronized hms.ParameterValue getSigma2()
    {        return new hms.ParameterValue(sigma2);    }

    public synchronized hms.ParameterValue getSigma3()
    {        return new hms.ParameterValue(sigma3);    }

    public synchronized hms.ParameterValue getSigma4()
    {        return new hms.ParameterValue(sigma4);    }

    public synchronized hms.ParameterValue getSigma5()
    {        return new hms.ParameterValue(sigma5);    }

    public synchronized hms.ParameterValue getSigmaTemperatureCorrect1()
    {        return new hms.ParameterValue(sigmaTemperatureCorrect1);    }

    public synchronized hms.ParameterValue getSigmaTemperatureCorrect2()
    {        return new hms.ParameterValue(sigmaTemperatureCorrect2);    }

    public synchronized hms.ParameterValue getSigmaTemperatureCorrect3()
    {        return new hms.ParameterValue(sigmaTemperatureCorrect3);    }

    public synchronized hms.ParameterValue getSigmaTemperatureCorrect4()
    {        return new hms.ParameterValue(sigmaTemperatureCorrect4);    }

    public synchronized hms.ParameterValue getSigmaTemperatureCorrect5()
    {        return new hms.ParameterValue(sigmaTemperatureCorrect5);    }

    /**
     * Like k4, the returned value is built from a field that has this object as converter, but the
     * getter calls no conversion.
     */
    public synchronized hms.ParameterValue getMichaelisMentonLight()
    {        return new hms.ParameterValue(michaelisMentonLight);    }

    public synchronized hms.ParameterValue getMichaelisMentonNitrogen()
    {        return new hms.ParameterValue(michaelisMentonNitrogen);    }

    public synchronized hms.ParameterValue getMichaelisMentonPhosphorus()
    {        return new hms.ParameterValue(michaelisMentonPhosphorus);    }

    public synchronized hms.ParameterValue getAmmoniaPreference()
    {        return new hms.ParameterValue(ammoniaPreference);    }

    public synchronized hms.ParameterValue getAlgalSelfShade()
    {        return new hms.ParameterValue(algalSelfShade);    }

    public synchronized hms.ParameterValue getAlgalLinearSelfShade()
    {        return new hms.ParameterValue(algalLinearSelfShade);    }

    /**
     * The last of the 44 getters, all of which follow the same copy-on-read rule.
     */
    public synchronized hms.ParameterValue getAlgalNonlinearSelfShade()
    {        return new hms.ParameterValue(algalNonlinearSelfShade);    }

    /**
     * Sets alpha0 from text: when alpha0.toString() already equals value ignoring case it returns
     * 0 with no event, otherwise it parses, runs fireAlpha0Changed whatever status parseValue
     * returned, and returns that status. The test is textual, so of two spellings of one number at
     * most one can match and the other parses and fires again; a null value throws
     * NullPointerException from compareToIgnoreCase before anything changes.
     */
    public synchronized int setAlpha0(String value)
    {
        if (alpha0.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = alpha0.parseValue(value);
        fireAlpha0Changed();
        return status;
    }

    /**
     * HecDouble overload, the one loadProperties uses: it skips when the two toString() forms are
     * equal, a case-sensitive test unlike the text overload, otherwise stores the value with
     * setHecValue, fires the change and returns setHecValue's status.
     */
    public synchronized int setAlpha0(hec.heclib.util.HecDouble value)
    {
      if (alpha0.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = alpha0.setHecValue(value);
      fireAlpha0Changed();
      return status;
    }


    /**
     * Both alpha1 overloads follow setAlpha0's rules, and a real change ends in fireAlpha1Changed.
     */
    public synchronized int setAlpha1(String value)
    {
        if (alpha1.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = alpha1.parseValue(value);
        fireAlpha1Changed();
        return status;
    }

    public synchronized int setAlpha1(hec.heclib.util.HecDouble value)
    {
      if (alpha1.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = alpha1.setHecValue(value);
      fireAlpha1Changed();
      return status;
    }


    /**
     * Both alpha2 overloads follow setAlpha0's rules, and a real change ends in fireAlpha2Changed.
     */
    public synchronized int setAlpha2(String value)
    {
        if (alpha2.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = alpha2.parseValue(value);
        fireAlpha2Changed();
        return status;
    }

    public synchronized int setAlpha2(hec.heclib.util.HecDouble value)
    {
      if (alpha2.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = alpha2.setHecValue(value);
      fireAlpha2Changed();
      return status;
    }


    /**
     * Both alpha3 overloads follow setAlpha0's rules, and a real change ends in fireAlpha3Changed.
     */
    public synchronized int setAlpha3(String value)
    {
        if (alpha3.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = alpha3.parseValue(value);
        fireAlpha3Changed();
        return status;
    }

    public synchronized int setAlpha3(hec.heclib.util.HecDouble value)
    {
      if (alpha3.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = alpha3.setHecValue(value);
      fireAlpha3Changed();
      return status;
    }


    /**
     * Both alpha4 overloads follow setAlpha0's rules, and a real change ends in fireAlpha4Changed.
     */
    public synchronized int setAlpha4(String value)
    {
        if (alpha4.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = alpha4.parseValue(value);
        fireAlpha4Changed();
        return status;
    }

    public synchronized int setAlpha4(hec.heclib.util.HecDouble value)
    {
      if (alpha4.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = alpha4.setHecValue(value);
      fireAlpha4Changed();
      return status;
    }


    /**
     * Both alpha5 overloads follow setAlpha0's rules, and a real change ends in fireAlpha5Changed.
     */
    public synchronized int setAlpha5(String value)
    {
        if (alpha5.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = alpha5.parseValue(value);
        fireAlpha5Changed();
        return status;
    }

    public synchronized int setAlpha5(hec.heclib.util.HecDouble value)
    {
      if (alpha5.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = alpha5.setHecValue(value);
      fireAlpha5Changed();
      return status;
    }


    /**
     * Both alpha6 overloads follow setAlpha0's rules, and a real change ends in fireAlpha6Changed.
     */
    public synchronized int setAlpha6(String value)
    {
        if (alpha6.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = alpha6.parseValue(value);
        fireAlpha6Changed();
        return status;
    }

    public synchronized int setAlpha6(hec.heclib.util.HecDouble value)
    {
      if (alpha6.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = alpha6.setHecValue(value);
      fireAlpha6Changed();
      return status;
    }


    /**
     * Both beta1 overloads skip on a textual match and otherwise update, fire fireBeta1Changed and
     * return the field's status.
     */
    public synchronized int setBeta1(String value)
    {
        if (beta1.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = beta1.parseValue(value);
        fireBeta1Changed();
        return status;
    }

    public synchronized int setBeta1(hec.heclib.util.HecDouble value)
    {
      if (beta1.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = beta1.setHecValue(value);
      fireBeta1Changed();
      return status;
    }


    /**
     * Both beta2 overloads skip on a textual match and otherwise update, fire fireBeta2Changed and
     * return the field's status.
     */
    public synchronized int setBeta2(String value)
    {
        if (beta2.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = beta2.parseValue(value);
        fireBeta2Changed();
        return status;
    }

    public synchronized int setBeta2(hec.heclib.util.HecDouble value)
    {
      if (beta2.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = beta2.setHecValue(value);
      fireBeta2Changed();
      return status;
    }


    /**
     * Both beta3 overloads skip on a textual match and otherwise update, fire fireBeta3Changed and
     * return the field's status.
     */
    public synchronized int setBeta3(String value)
    {
        if (beta3.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = beta3.parseValue(value);
        fireBeta3Changed();
        return status;
    }

    public synchronized int setBeta3(hec.heclib.util.HecDouble value)
    {
      if (beta3.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = beta3.setHecValue(value);
      fireBeta3Changed();
      return status;
    }


    /**
     * Both beta4 overloads skip on a textual match and otherwise update, fire fireBeta4Changed and
     * return the field's status.
     */
    public synchronized int setBeta4(String value)
    {
        if (beta4.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = beta4.parseValue(value);
        fireBeta4Changed();
        return status;
    }

    public synchronized int setBeta4(hec.heclib.util.HecDouble value)
    {
      if (beta4.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = beta4.setHecValue(value);
      fireBeta4Changed();
      return status;
    }


    /**
     * First beta factor: a real change runs fireBetaTemperatureCorrect1Changed; the value is
     * stored as given, and only validate reports whether it falls outside 0.8 to 1.2.
     */
    public synchronized int setBetaTemperatureCorrect1(String value)
    {
        if (betaTemperatureCorrect1.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = betaTemperatureCorrect1.parseValue(value);
        fireBetaTemperatureCorrect1Changed();
        return status;
    }

    public synchronized int setBetaTemperatureCorrect1(hec.heclib.util.HecDouble value)
    {
      if (betaTemperatureCorrect1.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = betaTemperatureCorrect1.setHecValue(value);
      fireBetaTemperatureCorrect1Changed();
      return status;
    }


    /**
     * Second beta factor: a real change runs fireBetaTemperatureCorrect2Changed, with no range
     * check at this point.
     */
    public synchronized int setBetaTemperatureCorrect2(String value)
    {
        if (betaTemperatureCorrect2.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = betaTemperatureCorrect2.parseValue(value);
        fireBetaTemperatureCorrect2Changed();
        return status;
    }

    public synchronized int setBetaTemperatureCorrect2(hec.heclib.util.HecDouble value)
    {
      if (betaTemperatureCorrect2.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = betaTemperatureCorrect2.setHecValue(value);
      fireBetaTemperatureCorrect2Changed();
      return status;
    }


    /**
     * Third beta factor: a real change runs fireBetaTemperatureCorrect3Changed, with no range
     * check at this point.
     */
    public synchronized int setBetaTemperatureCorrect3(String value)
    {
        if (betaTemperatureCorrect3.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = betaTemperatureCorrect3.parseValue(value);
        fireBetaTemperatureCorrect3Changed();
        return status;
    }

    public synchronized int setBetaTemperatureCorrect3(hec.heclib.util.HecDouble value)
    {
      if (betaTemperatureCorrect3.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = betaTemperatureCorrect3.setHecValue(value);
      fireBetaTemperatureCorrect3Changed();
      return status;
    }


    /**
     * Fourth beta factor: a real change runs fireBetaTemperatureCorrect4Changed, with no range
     * check at this point.
     */
    public synchronized int setBetaTemperatureCorrect4(String value)
    {
        if (betaTemperatureCorrect4.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = betaTemperatureCorrect4.parseValue(value);
        fireBetaTemperatureCorrect4Changed();
        return status;
    }

    public synchronized int setBetaTemperatureCorrect4(hec.heclib.util.HecDouble value)
    {
      if (betaTemperatureCorrect4.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = betaTemperatureCorrect4.setHecValue(value);
      fireBetaTemperatureCorrect4Changed();
      return status;
    }


    /**
     * k1 setters: skip on a textual match, otherwise update, run fireK1Changed and return the
     * field's status.
     */
    public synchronized int setK1(String value)
    {
        if (k1.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = k1.parseValue(value);
        fireK1Changed();
        return status;
    }

    public synchronized int setK1(hec.heclib.util.HecDouble value)
    {
      if (k1.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = k1.setHecValue(value);
      fireK1Changed();
      return status;
    }


    /**
     * k2 setters: skip on a textual match, otherwise update, run fireK2Changed and return the
     * field's status.
     */
    public synchronized int setK2(String value)
    {
        if (k2.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = k2.parseValue(value);
        fireK2Changed();
        return status;
    }

    public synchronized int setK2(hec.heclib.util.HecDouble value)
    {
      if (k2.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = k2.setHecValue(value);
      fireK2Changed();
      return status;
    }


    /**
     * k3 setters accept negative input like any other; only validate warns past -0.4 or 0.4, and a
     * real change runs fireK3Changed.
     */
    public synchronized int setK3(String value)
    {
        if (k3.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = k3.parseValue(value);
        fireK3Changed();
        return status;
    }

    public synchronized int setK3(hec.heclib.util.HecDouble value)
    {
      if (k3.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = k3.setHecValue(value);
      fireK3Changed();
      return status;
    }


    /**
     * k4 keeps this object as converter after either overload, since both update the existing
     * ParameterValue rather than replacing it; a real change runs fireK4Changed.
     */
    public synchronized int setK4(String value)
    {
        if (k4.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = k4.parseValue(value);
        fireK4Changed();
        return status;
    }

    public synchronized int setK4(hec.heclib.util.HecDouble value)
    {
      if (k4.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = k4.setHecValue(value);
      fireK4Changed();
      return status;
    }


    /**
     * First k factor: a real change runs fireKTemperatureCorrect1Changed.
     */
    public synchronized int setKTemperatureCorrect1(String value)
    {
        if (kTemperatureCorrect1.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = kTemperatureCorrect1.parseValue(value);
        fireKTemperatureCorrect1Changed();
        return status;
    }

    public synchronized int setKTemperatureCorrect1(hec.heclib.util.HecDouble value)
    {
      if (kTemperatureCorrect1.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = kTemperatureCorrect1.setHecValue(value);
      fireKTemperatureCorrect1Changed();
      return status;
    }


    /**
     * Second k factor: a real change runs fireKTemperatureCorrect2Changed.
     */
    public synchronized int setKTemperatureCorrect2(String value)
    {
        if (kTemperatureCorrect2.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = kTemperatureCorrect2.parseValue(value);
        fireKTemperatureCorrect2Changed();
        return status;
    }

    public synchronized int setKTemperatureCorrect2(hec.heclib.util.HecDouble value)
    {
      if (kTemperatureCorrect2.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = kTemperatureCorrect2.setHecValue(value);
      fireKTemperatureCorrect2Changed();
      return status;
    }


    /**
     * Third k factor: a real change runs fireKTemperatureCorrect3Changed.
     */
    public synchronized int setKTemperatureCorrect3(String value)
    {
        if (kTemperatureCorrect3.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = kTemperatureCorrect3.parseValue(value);
        fireKTemperatureCorrect3Changed();
        return status;
    }

    public synchronized int setKTemperatureCorrect3(hec.heclib.util.HecDouble value)
    {
      if (kTemperatureCorrect3.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = kTemperatureCorrect3.setHecValue(value);
      fireKTemperatureCorrect3Changed();
      return status;
    }


    /**
     * Fourth k factor: a real change runs fireKTemperatureCorrect4Changed.
     */
    public synchronized int setKTemperatureCorrect4(String value)
    {
        if (kTemperatureCorrect4.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = kTemperatureCorrect4.parseValue(value);
        fireKTemperatureCorrect4Changed();
        return status;
    }

    public synchronized int setKTemperatureCorrect4(hec.heclib.util.HecDouble value)
    {
      if (kTemperatureCorrect4.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = kTemperatureCorrect4.setHecValue(value);
      fireKTemperatureCorrect4Changed();
      return status;
    }


    /**
     * algaeMu setters: skip on a textual match, otherwise update, run fireAlgaeMuChanged and
     * return the field's status.
     */
    public synchronized int setAlgaeMu(String value)
    {
        if (algaeMu.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = algaeMu.parseValue(value);
        fireAlgaeMuChanged();
        return status;
    }

    public synchronized int setAlgaeMu(hec.heclib.util.HecDouble value)
    {
      if (algaeMu.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = algaeMu.setHecValue(value);
      fireAlgaeMuChanged();
      return status;
    }


    /**
     * Mu factor setters: a real change runs fireAlgaeMuTemperatureCorrectChanged.
     */
    public synchronized int setAlgaeMuTemperatureCorrect(String value)
    {
        if (algaeMuTemperatureCorrect.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = algaeMuTemperatureCorrect.parseValue(value);
        fireAlgaeMuTemperatureCorrectChanged();
        return status;
    }

    public synchronized int setAlgaeMuTemperatureCorrect(hec.heclib.util.HecDouble value)
    {
      if (algaeMuTemperatureCorrect.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = algaeMuTemperatureCorrect.setHecValue(value);
      fireAlgaeMuTemperatureCorrectChanged();
      return status;
    }


    /**
     * algaeRho setters: skip on a textual match, otherwise update, run fireAlgaeRhoChanged and
     * return the field's status.
     */
    public synchronized int setAlgaeRho(String value)
    {
        if (algaeRho.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = algaeRho.parseValue(value);
        fireAlgaeRhoChanged();
        return status;
    }

    public synchronized int setAlgaeRho(hec.heclib.util.HecDouble value)
    {
      if (algaeRho.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = algaeRho.setHecValue(value);
      fireAlgaeRhoChanged();
      return status;
    }


    /**
     * Rho factor setters: a real change runs fireAlgaeRhoTemperatureCorrectChanged.
     */
    public synchronized int setAlgaeRhoTemperatureCorrect(String value)
    {
        if (algaeRhoTemperatureCorrect.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = algaeRhoTemperatureCorrect.parseValue(value);
        fireAlgaeRhoTemperatureCorrectChanged();
        return status;
    }

    public synchronized int setAlgaeRhoTemperatureCorrect(hec.heclib.util.HecDouble value)
    {
      if (algaeRhoTemperatureCorrect.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = algaeRhoTemperatureCorrect.setHecValue(value);
      fireAlgaeRhoTemperatureCorrectChanged();
      return status;
    }


    /**
     * sigma1 setters: skip on a textual match, otherwise update, run fireSigma1Changed and return
     * the field's status.
     */
    public synchronized int setSigma1(String value)
    {
        if (sigma1.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigma1.parseValue(value);
        fireSigma1Changed();
        return status;
    }

    public synchronized int setSigma1(hec.heclib.util.HecDouble value)
    {
      if (sigma1.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigma1.setHecValue(value);
      fireSigma1Changed();
      return status;
    }


    /**
     * sigma2 keeps this object as converter after either overload, since the field object is
     * updated in place; a real change runs fireSigma2Changed.
     */
    public synchronized int setSigma2(String value)
    {
        if (sigma2.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigma2.parseValue(value);
        fireSigma2Changed();
        return status;
    }

    public synchronized int setSigma2(hec.heclib.util.HecDouble value)
    {
      if (sigma2.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigma2.setHecValue(value);
      fireSigma2Changed();
      return status;
    }


    /**
     * sigma3 keeps this object as converter after either overload, for the same reason as sigma2;
     * a real change runs fireSigma3Changed.
     */
    public synchronized int setSigma3(String value)
    {
        if (sigma3.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigma3.parseValue(value);
        fireSigma3Changed();
        return status;
    }

    public synchronized int setSigma3(hec.heclib.util.HecDouble value)
    {
      if (sigma3.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigma3.setHecValue(value);
      fireSigma3Changed();
      return status;
    }


    /**
     * sigma4 setters: a real change runs fireSigma4Changed.
     */
    public synchronized int setSigma4(String value)
    {
        if (sigma4.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigma4.parseValue(value);
        fireSigma4Changed();
        return status;
    }

    public synchronized int setSigma4(hec.heclib.util.HecDouble value)
    {
      if (sigma4.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigma4.setHecValue(value);
      fireSigma4Changed();
      return status;
    }


    /**
     * sigma5 setters: a real change runs fireSigma5Changed.
     */
    public synchronized int setSigma5(String value)
    {
        if (sigma5.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigma5.parseValue(value);
        fireSigma5Changed();
        return status;
    }

    public synchronized int setSigma5(hec.heclib.util.HecDouble value)
    {
      if (sigma5.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigma5.setHecValue(value);
      fireSigma5Changed();
      return status;
    }


    /**
     * First sigma factor: a real change runs fireSigmaTemperatureCorrect1Changed.
     */
    public synchronized int setSigmaTemperatureCorrect1(String value)
    {
        if (sigmaTemperatureCorrect1.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigmaTemperatureCorrect1.parseValue(value);
        fireSigmaTemperatureCorrect1Changed();
        return status;
    }

    public synchronized int setSigmaTemperatureCorrect1(hec.heclib.util.HecDouble value)
    {
      if (sigmaTemperatureCorrect1.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigmaTemperatureCorrect1.setHecValue(value);
      fireSigmaTemperatureCorrect1Changed();
      return status;
    }


    /**
     * Second sigma factor: a real change runs fireSigmaTemperatureCorrect2Changed.
     */
    public synchronized int setSigmaTemperatureCorrect2(String value)
    {
        if (sigmaTemperatureCorrect2.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigmaTemperatureCorrect2.parseValue(value);
        fireSigmaTemperatureCorrect2Changed();
        return status;
    }

    public synchronized int setSigmaTemperatureCorrect2(hec.heclib.util.HecDouble value)
    {
      if (sigmaTemperatureCorrect2.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigmaTemperatureCorrect2.setHecValue(value);
      fireSigmaTemperatureCorrect2Changed();
      return status;
    }


    /**
     * Third sigma factor: a real change runs fireSigmaTemperatureCorrect3Changed.
     */
    public synchronized int setSigmaTemperatureCorrect3(String value)
    {
        if (sigmaTemperatureCorrect3.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigmaTemperatureCorrect3.parseValue(value);
        fireSigmaTemperatureCorrect3Changed();
        return status;
    }

    public synchronized int setSigmaTemperatureCorrect3(hec.heclib.util.HecDouble value)
    {
      if (sigmaTemperatureCorrect3.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigmaTemperatureCorrect3.setHecValue(value);
      fireSigmaTemperatureCorrect3Changed();
      return status;
    }


    /**
     * Fourth sigma factor: a real change runs fireSigmaTemperatureCorrect4Changed.
     */
    public synchronized int setSigmaTemperatureCorrect4(String value)
    {
        if (sigmaTemperatureCorrect4.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigmaTemperatureCorrect4.parseValue(value);
        fireSigmaTemperatureCorrect4Changed();
        return status;
    }

    public synchronized int setSigmaTemperatureCorrect4(hec.heclib.util.HecDouble value)
    {
      if (sigmaTemperatureCorrect4.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigmaTemperatureCorrect4.setHecValue(value);
      fireSigmaTemperatureCorrect4Changed();
      return status;
    }


    /**
     * Fifth sigma factor: a real change runs fireSigmaTemperatureCorrect5Changed.
     */
    public synchronized int setSigmaTemperatureCorrect5(String value)
    {
        if (sigmaTemperatureCorrect5.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = sigmaTemperatureCorrect5.parseValue(value);
        fireSigmaTemperatureCorrect5Changed();
        return status;
    }

    public synchronized int setSigmaTemperatureCorrect5(hec.heclib.util.HecDouble value)
    {
      if (sigmaTemperatureCorrect5.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = sigmaTemperatureCorrect5.setHecValue(value);
      fireSigmaTemperatureCorrect5Changed();
      return status;
    }


    /**
     * michaelisMentonLight keeps this object as converter after either overload; a real change
     * runs fireMichaelisMentonLightChanged.
     */
    public synchronized int setMichaelisMentonLight(String value)
    {
        if (michaelisMentonLight.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = michaelisMentonLight.parseValue(value);
        fireMichaelisMentonLightChanged();
        return status;
    }

    public synchronized int setMichaelisMentonLight(hec.heclib.util.HecDouble value)
    {
      if (michaelisMentonLight.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = michaelisMentonLight.setHecValue(value);
      fireMichaelisMentonLightChanged();
      return status;
    }


    /**
     * michaelisMentonNitrogen setters: a real change runs fireMichaelisMentonNitrogenChanged.
     */
    public synchronized int setMichaelisMentonNitrogen(String value)
    {
        if (michaelisMentonNitrogen.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = michaelisMentonNitrogen.parseValue(value);
        fireMichaelisMentonNitrogenChanged();
        return status;
    }

    public synchronized int setMichaelisMentonNitrogen(hec.heclib.util.HecDouble value)
    {
      if (michaelisMentonNitrogen.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = michaelisMentonNitrogen.setHecValue(value);
      fireMichaelisMentonNitrogenChanged();
      return status;
    }


    /**
     * michaelisMentonPhosphorus setters: a real change runs fireMichaelisMentonPhosphorusChanged.
     */
    public synchronized int setMichaelisMentonPhosphorus(String value)
    {
        if (michaelisMentonPhosphorus.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = michaelisMentonPhosphorus.parseValue(value);
        fireMichaelisMentonPhosphorusChanged();
        return status;
    }

    public synchronized int setMichaelisMentonPhosphorus(hec.heclib.util.HecDouble value)
    {
      if (michaelisMentonPhosphorus.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = michaelisMentonPhosphorus.setHecValue(value);
      fireMichaelisMentonPhosphorusChanged();
      return status;
    }


    /**
     * ammoniaPreference setters: the value is stored as given even outside 0 to 1, and a real
     * change runs fireAmmoniaPreferenceChanged.
     */
    public synchronized int setAmmoniaPreference(String value)
    {
        if (ammoniaPreference.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = ammoniaPreference.parseValue(value);
        fireAmmoniaPreferenceChanged();
        return status;
    }

    public synchronized int setAmmoniaPreference(hec.heclib.util.HecDouble value)
    {
      if (ammoniaPreference.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = ammoniaPreference.setHecValue(value);
      fireAmmoniaPreferenceChanged();
      return status;
    }


    /**
     * algalSelfShade keeps this object as converter after either overload; a real change runs
     * fireAlgalSelfShadeChanged.
     */
    public synchronized int setAlgalSelfShade(String value)
    {
        if (algalSelfShade.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = algalSelfShade.parseValue(value);
        fireAlgalSelfShadeChanged();
        return status;
    }

    public synchronized int setAlgalSelfShade(hec.heclib.util.HecDouble value)
    {
      if (algalSelfShade.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = algalSelfShade.setHecValue(value);
      fireAlgalSelfShadeChanged();
      return status;
    }


    /**
     * algalLinearSelfShade setters: a real change runs fireAlgalLinearSelfShadeChanged.
     */
    public synchronized int setAlgalLinearSelfShade(String value)
    {
        if (algalLinearSelfShade.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = algalLinearSelfShade.parseValue(value);
        fireAlgalLinearSelfShadeChanged();
        return status;
    }

    public synchronized int setAlgalLinearSelfShade(hec.heclib.util.HecDouble value)
    {
      if (algalLinearSelfShade.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = algalLinearSelfShade.setHecValue(value);
      fireAlgalLinearSelfShadeChanged();
      return status;
    }


    /**
     * algalNonlinearSelfShade setters: a real change runs fireAlgalNonlinearSelfShadeChanged.
     */
    public synchronized int setAlgalNonlinearSelfShade(String value)
    {
        if (algalNonlinearSelfShade.toString().compareToIgnoreCase(value) == 0)
           return 0;
        int status = 0;
        status = algalNonlinearSelfShade.parseValue(value);
        fireAlgalNonlinearSelfShadeChanged();
        return status;
    }

    public synchronized int setAlgalNonlinearSelfShade(hec.heclib.util.HecDouble value)
    {
      if (algalNonlinearSelfShade.getValue().toString().equals(value.toString()))
         return 0;
      int status = 0;
      status = algalNonlinearSelfShade.setHecValue(value);
      fireAlgalNonlinearSelfShadeChanged();
      return status;
    }


	/**
	 * Marks dirty, copies the listener list under its lock, then calls onEventA on each entry of
	 * the copy with a new ParameterValue built from alpha0, outside the list lock. Every caller is
	 * a synchronized setter, so the callbacks run with this object's monitor held and other
	 * threads calling its synchronized methods wait until they all return. A ClassCastException
	 * from the cast or the callback is swallowed and the loop moves on; any other exception leaves
	 * through the setter and the remaining listeners miss the event.
	 */
	private void fireAlpha0Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		// One value object is built before the loop and handed to every listener, so all of them
		// receive the same instance.
		ParameterValue newAlpha0 = new ParameterValue(alpha0);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventA(newAlpha0);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Same steps as fireAlpha0Changed, delivering a value built from alpha1 to onEventB; only the
	 * two setAlpha1 overloads call it.
	 */
	private void fireAlpha1Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlpha1 = new ParameterValue(alpha1);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventB(newAlpha1);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from alpha2 to onEventC; only the setAlpha2 overloads call it.
	 */
	private void fireAlpha2Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlpha2 = new ParameterValue(alpha2);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventC(newAlpha2);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from alpha3 to onEventY, breaking the A, B, C run of the first three,
	 * so each fire method's callback must be checked on its own when editing.
	 */
	private void fireAlpha3Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlpha3 = new ParameterValue(alpha3);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventY(newAlpha3);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from alpha4 to onEventZ; only the setAlpha4 overloads call it.
	 */
	private void fireAlpha4Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlpha4 = new ParameterValue(alpha4);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventZ(newAlpha4);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from alpha5 to onEventAA; only the setAlpha5 overloads call it.
	 */
	private void fireAlpha5Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlpha5 = new ParameterValue(alpha5);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventAA(newAlpha5);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from alpha6 to onEventBB; only the setAlpha6 overloads call it.
	 */
	private void fireAlpha6Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlpha6 = new ParameterValue(alpha6);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventBB(newAlpha6);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from beta1 to onEventG; only the setBeta1 overloads call it.
	 */
	private void fireBeta1Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBeta1 = new ParameterValue(beta1);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventG(newBeta1);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from beta2 to onEventH; only the setBeta2 overloads call it.
	 */
	private void fireBeta2Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBeta2 = new ParameterValue(beta2);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventH(newBeta2);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from beta3 to onEventI; only the setBeta3 overloads call it.
	 */
	private void fireBeta3Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBeta3 = new ParameterValue(beta3);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventI(newBeta3);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from beta4 to onEventM, while the beta factors take J, K, L and N.
	 */
	private void fireBeta4Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBeta4 = new ParameterValue(beta4);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventM(newBeta4);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the first beta factor to onEventJ.
	 */
	private void fireBetaTemperatureCorrect1Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBetaTemperatureCorrect1 = new ParameterValue(betaTemperatureCorrect1);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventJ(newBetaTemperatureCorrect1);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the second beta factor to onEventK.
	 */
	private void fireBetaTemperatureCorrect2Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBetaTemperatureCorrect2 = new ParameterValue(betaTemperatureCorrect2);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventK(newBetaTemperatureCorrect2);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the third beta factor to onEventL.
	 */
	private void fireBetaTemperatureCorrect3Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBetaTemperatureCorrect3 = new ParameterValue(betaTemperatureCorrect3);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventL(newBetaTemperatureCorrect3);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the fourth beta factor to onEventN.
	 */
	private void fireBetaTemperatureCorrect4Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newBetaTemperatureCorrect4 = new ParameterValue(betaTemperatureCorrect4);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventN(newBetaTemperatureCorrect4);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from k1 to onEventQ; only the setK1 overloads call it.
	 */
	private void fireK1Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newK1 = new ParameterValue(k1);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventQ(newK1);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from k2 to onEventU; only the setK2 overloads call it.
	 */
	private void fireK2Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newK2 = new ParameterValue(k2);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventU(newK2);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from k3 to onEventR; only the setK3 overloads call it.
	 */
	private void fireK3Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newK3 = new ParameterValue(k3);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventR(newK3);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from k4 to onEventV; only the setK4 overloads call it.
	 */
	private void fireK4Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newK4 = new ParameterValue(k4);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventV(newK4);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the first k factor to onEventS.
	 */
	private void fireKTemperatureCorrect1Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newKTemperatureCorrect1 = new ParameterValue(kTemperatureCorrect1);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventS(newKTemperatureCorrect1);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the second k factor to onEventW.
	 */
	private void fireKTemperatureCorrect2Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newKTemperatureCorrect2 = new ParameterValue(kTemperatureCorrect2);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventW(newKTemperatureCorrect2);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the third k factor to onEventT.
	 */
	private void fireKTemperatureCorrect3Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newKTemperatureCorrect3 = new ParameterValue(kTemperatureCorrect3);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventT(newKTemperatureCorrect3);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the fourth k factor to onEventX.
	 */
	private void fireKTemperatureCorrect4Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newKTemperatureCorrect4 = new ParameterValue(kTemperatureCorrect4);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventX(newKTemperatureCorrect4);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from algaeRho to onEventD; only the setAlgaeRho overloads call it.
	 */
	private void fireAlgaeRhoChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlgaeRho = new ParameterValue(algaeRho);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventD(newAlgaeRho);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the rho factor to onEventE.
	 */
	private void fireAlgaeRhoTemperatureCorrectChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlgaeRhoTemperatureCorrect = new ParameterValue(algaeRhoTemperatureCorrect);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventE(newAlgaeRhoTemperatureCorrect);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from algaeMu to onEventF; only the setAlgaeMu overloads call it.
	 */
	private void fireAlgaeMuChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlgaeMu = new ParameterValue(algaeMu);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventF(newAlgaeMu);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the mu factor to onEventG2, a different callback from beta1's
	 * onEventG.
	 */
	private void fireAlgaeMuTemperatureCorrectChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlgaeMuTemperatureCorrect = new ParameterValue(algaeMuTemperatureCorrect);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventG2(newAlgaeMuTemperatureCorrect);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from sigma1 to onEventH2, distinct from beta2's onEventH.
	 */
	private void fireSigma1Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigma1 = new ParameterValue(sigma1);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventH2(newSigma1);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from sigma2 to onEventO; only the setSigma2 overloads call it.
	 */
	private void fireSigma2Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigma2 = new ParameterValue(sigma2);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventO(newSigma2);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from sigma3 to onEventCC; only the setSigma3 overloads call it.
	 */
	private void fireSigma3Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigma3 = new ParameterValue(sigma3);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventCC(newSigma3);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from sigma4 to onEventD2, distinct from algaeRho's onEventD.
	 */
	private void fireSigma4Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigma4 = new ParameterValue(sigma4);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventD2(newSigma4);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from sigma5 to onEventP; only the setSigma5 overloads call it.
	 */
	private void fireSigma5Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigma5 = new ParameterValue(sigma5);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventP(newSigma5);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the first sigma factor to onEventI2.
	 */
	private void fireSigmaTemperatureCorrect1Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigmaTemperatureCorrect1 = new ParameterValue(sigmaTemperatureCorrect1);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventI2(newSigmaTemperatureCorrect1);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the second sigma factor to onEventQ2.
	 */
	private void fireSigmaTemperatureCorrect2Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigmaTemperatureCorrect2 = new ParameterValue(sigmaTemperatureCorrect2);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventQ2(newSigmaTemperatureCorrect2);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the third sigma factor to onEventE2.
	 */
	private void fireSigmaTemperatureCorrect3Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigmaTemperatureCorrect3 = new ParameterValue(sigmaTemperatureCorrect3);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventE2(newSigmaTemperatureCorrect3);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the fourth sigma factor to onEventF2.
	 */
	private void fireSigmaTemperatureCorrect4Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigmaTemperatureCorrect4 = new ParameterValue(sigmaTemperatureCorrect4);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventF2(newSigmaTemperatureCorrect4);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from the fifth sigma factor to onEventR2.
	 */
	private void fireSigmaTemperatureCorrect5Changed()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newSigmaTemperatureCorrect5 = new ParameterValue(sigmaTemperatureCorrect5);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventR2(newSigmaTemperatureCorrect5);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from michaelisMentonLight to onEventJ2; only the
	 * setMichaelisMentonLight overloads call it.
	 */
	private void fireMichaelisMentonLightChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newMichaelisMentonLight = new ParameterValue(michaelisMentonLight);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventJ2(newMichaelisMentonLight);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from michaelisMentonNitrogen to onEventK2.
	 */
	private void fireMichaelisMentonNitrogenChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newMichaelisMentonNitrogen = new ParameterValue(michaelisMentonNitrogen);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventK2(newMichaelisMentonNitrogen);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from michaelisMentonPhosphorus to onEventL2.
	 */
	private void fireMichaelisMentonPhosphorusChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newMichaelisMentonPhosphorus = new ParameterValue(michaelisMentonPhosphorus);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventL2(newMichaelisMentonPhosphorus);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from ammoniaPreference to onEventM2.
	 */
	private void fireAmmoniaPreferenceChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAmmoniaPreference = new ParameterValue(ammoniaPreference);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventM2(newAmmoniaPreference);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from algalSelfShade to onEventN2.
	 */
	private void fireAlgalSelfShadeChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlgalSelfShade = new ParameterValue(algalSelfShade);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventN2(newAlgalSelfShade);
			}
			catch (ClassCastException cce) { }
		}
	}


	/**
	 * Delivers a value built from algalLinearSelfShade to onEventO2.
	 */
	private void fireAlgalLinearSelfShadeChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlgalLinearSelfShade = new ParameterValue(algalLinearSelfShade);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventO2(newAlgalLinearSelfShade);
			}
			catch (ClassCastException cce) { }
		}		
	}


	/**
	 * Delivers a value built from algalNonlinearSelfShade to onEventP2, the last of the 44 fire
	 * methods, each of which pairs one field with one callback.
	 */
	private void fireAlgalNonlinearSelfShadeChanged()
	{
		setDirty(true);
		List sharedListeners;
		synchronized(listeners)
		{
			sharedListeners = new java.util.ArrayList(listeners);
		}
		ParameterValue newAlgalNonlinearSelfShade = new ParameterValue(algalNonlinearSelfShade);
		java.util.Iterator iter = sharedListeners.iterator();
		while(iter.hasNext())
		{
			try
			{
				ParameterListener listener = (ParameterListener)iter.next();
				listener.onEventP2(newAlgalNonlinearSelfShade);
			}
			catch (ClassCastException cce) { }
		}
	}


}
