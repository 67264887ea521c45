package hms.gui.basin;

/**
 * Editor for one ModelContext of a MonteCarloAnalysis: the target element, the variable, the
 * sampler and, for the combination sampler, the independent element, the independent parameter and
 * the distribution. Each populate method rebuilds a box's model, and each refresh method selects
 * the parameter's current value in it.
 */
public class UncertaintyParmPanel extends EditorPanel implements java.awt.event.ActionListener
{
	protected hms.model.montecarlo.MonteCarloAnalysis model;
	protected hms.model.montecarlo.ModelContext parameter;

	protected hms.gui.widgets.ChoiceBox elementBox;
	protected hms.gui.widgets.ChoiceBox variableBox;
	protected hms.gui.widgets.FieldLabel constantField;

	protected hms.gui.widgets.ChoiceBox samplerBox;

	protected javax.swing.JPanel panel;

	protected hms.gui.widgets.FieldLabel dependentPanel;
	protected hms.gui.widgets.FieldLabel betaAlphaCheck;
	protected hms.gui.widgets.ValueField betaAlphaField2;
	protected hms.gui.widgets.ValueField betaBetaField2;
	protected hms.gui.widgets.ChoiceBox dependentBox;
	protected hms.gui.widgets.ChoiceBox depParamBox;
	protected hms.gui.widgets.ChoiceBox dependentDistributionBox;

	protected hms.gui.widgets.ValueField betaAlphaField;
	protected hms.gui.widgets.ValueField betaBetaField;
	protected hms.gui.widgets.ValueField betaLowerField;
	protected hms.gui.widgets.ValueField betaParamE;
	protected hms.gui.widgets.ValueField dependentExponentialParamE;
	protected hms.gui.widgets.ValueField dependentExponentialParamA;
	protected hms.gui.widgets.ValueField dependentGammaParamE;
	protected hms.gui.widgets.ValueField dependentGammaParamA;
	protected hms.gui.widgets.ValueField dependentGammaParamB;
	protected hms.gui.widgets.ValueField dependentLogNormalParamA;
	protected hms.gui.widgets.ValueField dependentLogNormalParamB;
	protected hms.gui.widgets.ValueField dependentNormalParamA;
	protected hms.gui.widgets.ValueField dependentNormalParamB;
	protected hms.gui.widgets.ValueField dependentTriangularParamA;
	protected hms.gui.widgets.ValueField dependentTriangularParamC;
	protected hms.gui.widgets.ValueField dependentTriangularParamB;
	protected hms.gui.widgets.ValueField dependentUniformParamA;
	protected hms.gui.widgets.ValueField dependentUniformParamB;
	protected hms.gui.widgets.ValueField dependentWeibullParamE;
	protected hms.gui.widgets.ValueField dependentWeibullParamA;
	protected hms.gui.widgets.ValueField dependentWeibullParamB;

	private void showDistribution(hms.model.montecarlo.CombinationSamplingMethod sampler1)
	{
		final hms.model.montecarlo.ProbabilityDistributionModel pdm = sampler1.getDistribution();

		// Without a distribution no field is changed, so the fields keep their previous text. The
		// same holds for a type not matched below.
		if (pdm == null)
		{
			return;
		}

		if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.BETA))
		{
			final hms.model.montecarlo.BetaProbabilityDistribution dist = (hms.model.montecarlo.BetaProbabilityDistribution) pdm;

			// A limit or parameter with no value is shown as an empty field rather than as text.
			final String lower = (dist.getLowerLimit().hasValue() ? dist.getLowerLimit().toString() : "");
			final String upper = (dist.getUpperLimit().hasValue() ? dist.getUpperLimit().toString() : "");
			final String alpha = (dist.getAlpha().hasValue() ? dist.getAlpha().toString() : "");
			final String beta = (dist.getBeta().hasValue() ? dist.getBeta().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Beta"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_Beta"));

			betaAlphaField.setInitialText(alpha);
			betaBetaField.setInitialText(beta);
			betaLowerField.setInitialText(lower);
			// The beta upper limit is shown in betaParamE. Field names don't follow the
			// distribution's parameter names, so keep this mapping in step with the code that
			// reads the fields back.
			betaParamE.setInitialText(upper);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.EXPONENTIAL))
		{
			final hms.model.montecarlo.ExponentialProbabilityDistribution dist = (hms.model.montecarlo.ExponentialProbabilityDistribution) pdm;

			final String e = (dist.getShift().hasValue() ? dist.getShift().toString() : "");
			final String b = (dist.getMean().hasValue() ? dist.getMean().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Exponential"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_Exponential"));

			// In the exponential case, E holds the shift and A holds the mean.
			dependentExponentialParamE.setInitialText(e);
			dependentExponentialParamA.setInitialText(b);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.GAMMA))
		{
			final hms.model.montecarlo.GammaProbabilityDistribution dist = (hms.model.montecarlo.GammaProbabilityDistribution) pdm;

			final String shift = (dist.getShift().hasValue() ? dist.getShift().toString() : "");
			final String alpha = (dist.getShape().hasValue() ? dist.getShape().toString() : "");
			final String beta = (dist.getScale().hasValue() ? dist.getScale().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Gamma"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_Gamma"));

			dependentGammaParamE.setInitialText(shift);
			dependentGammaParamA.setInitialText(alpha);
			dependentGammaParamB.setInitialText(beta);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.LOG_NORMAL))
		{
			final hms.model.montecarlo.LogNormalProbabilityDistribution dist = (hms.model.montecarlo.LogNormalProbabilityDistribution) pdm;

			final String mean = (dist.getMean().hasValue() ? dist.getMean().toString() : "");
			final String stdev = (dist.getStandardDeviation().hasValue() ? dist.getStandardDeviation().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_LogNormal"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_LogNormal"));

			dependentLogNormalParamA.setInitialText(mean);
			dependentLogNormalParamB.setInitialText(stdev);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.NORMAL))
		{
			final hms.model.montecarlo.NormalProbabilityDistribution dist = (hms.model.montecarlo.NormalProbabilityDistribution) pdm;

			final String mean = (dist.getMean().hasValue() ? dist.getMean().toString() : "");
			final String stdev = (dist.getStandardDeviation().hasValue() ? dist.getStandardDeviation().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Normal"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_Normal"));

			dependentNormalParamA.setInitialText(mean);
			dependentNormalParamB.setInitialText(stdev);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.TRIANGULAR))
		{
			final hms.model.montecarlo.TriangularDistributionModel dist = (hms.model.montecarlo.TriangularDistributionModel) pdm;

			final String low = (dist.getLowerLimit().hasValue() ? dist.getLowerLimit().toString() : "");
			final String high = (dist.getUpperLimit().hasValue() ? dist.getUpperLimit().toString() : "");
			final String peak = (dist.getMode().hasValue() ? dist.getMode().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Triangular"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_Triangular"));

			// In the triangular case, A holds the lower limit, B the upper limit and C the mode.
			dependentTriangularParamA.setInitialText(low);
			dependentTriangularParamB.setInitialText(high);
			dependentTriangularParamC.setInitialText(peak);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.UNIFORM))
		{
			final hms.model.montecarlo.UniformDistributionModel dist = (hms.model.montecarlo.UniformDistributionModel) pdm;

			final String low = (dist.getLowerLimit().hasValue() ? dist.getLowerLimit().toString() : "");
			final String high = (dist.getUpperLimit().hasValue() ? dist.getUpperLimit().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Uniform"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_Uniform"));

			dependentUniformParamA.setInitialText(low);
			dependentUniformParamB.setInitialText(high);
		}
		else if (pdm.getType().equals(hms.model.montecarlo.ProbabilityDistributionType.WEIBULL))
		{
			final hms.model.montecarlo.WeibullDistributionModel dist = (hms.model.montecarlo.WeibullDistributionModel) pdm;

			final String shift = (dist.getShift().hasValue() ? dist.getShift().toString() : "");
			final String shape = (dist.getShape().hasValue() ? dist.getShape().toString() : "");
			final String scale = (dist.getScale().hasValue() ? dist.getScale().toString() : "");

			//populate
			dependentDistributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Dependent_Weibull"));
			dependentDistributionBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Dependent_Weibull"));

			dependentWeibullParamE.setInitialText(shift);
			dependentWeibullParamA.setInitialText(shape);
			dependentWeibullParamB.setInitialText(scale);
		}

		return;
	}

	public void selectValues(String element, String text)
	{
		// Widgets are touched only on the event dispatch thread, so the update is queued instead
		// of run on the caller's thread.
		javax.swing.SwingUtilities.invokeLater(new SetTextIfEqualTask(this, element, text));
	}

	private void populateElements()
	{
		try
		{
			java.util.List items = model.getAnalysisElementNames();

			if ((items != null) && (items.size() > 0))
			{
				java.util.Collections.sort(items, hms.model.data.DataUtil.nameComparator());
			}
			else
			{
				// A null or empty name list still yields a box holding the no-element entry.
				items = new java.util.Vector();
			}

			// The sentinel goes in after sorting so it stays at index 0, which the refresh methods
			// select when there is no target. This inserts into and sorts the list the model
			// returned, not a copy.
			items.add(0, hms.Messages.getString("UncertaintyParm_NoElement"));

			final java.util.Vector v = new java.util.Vector(items);
			elementBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}
		catch (NullPointerException npe)
		{
			// didn't have a model
			final java.util.Vector v = new java.util.Vector();

			v.add(0, hms.Messages.getString("UncertaintyParm_NoElement"));

			elementBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}
		return;
	}

	private void refreshElementSelection(boolean noBackground)
	{
		//set up the name selection
		String selected = null;

		try
		{
			// If parameter is null, selected stays null and index 0 is chosen below.
			selected = parameter.getTargetName();
		}
		catch (NullPointerException npe)
		{
		}

		// When noBackground is true, the selection is applied at once on the calling thread.
		if (noBackground)// apply the selection immediately
		{
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) elementBox.getSelectedItem();

				// Items are compared with the name comparator, and the item is re-selected only
				// when they differ. setSelectedValue below runs in both cases, so the box's value
				// always ends up matching the parameter.
				if (hms.model.data.DataUtil.nameComparator().compare(temp, selected) != 0)
				{
					elementBox.setSelectedItem(selected);
				}
				elementBox.setSelectedValue(selected);
			}
			else
			{
				elementBox.setSelectedIndex(0);
				elementBox.setSelectedValue((String) elementBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			// Otherwise the same selection is handed to a task queued on the event dispatch
			// thread.
			javax.swing.SwingUtilities.invokeLater(new SelectComboItemTask(this, selected));
		}

		return;
	}

	private void populateVariables()
	{
		try
		{
			final String element = (String) elementBox.getSelectedItem();

			// While the no-element entry is selected, there are no variables to offer.
			if (hms.model.data.DataUtil.nameComparator().equals(element, hms.Messages.getString("UncertaintyParm_NoElement")))
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));
				variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			final java.util.List points = model.getElementPoints(element);

			if ((points == null) || points.size() < 1)
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));
				variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			final java.util.Vector v = new java.util.Vector();

			final java.util.List analysisVars = model.getAnalysisVariables();

			Object curr;

			for (java.util.Iterator it = points.iterator(); it.hasNext();)
			{
				curr = it.next();

				// The parameter this panel edits is always listed, even though it is already among
				// the analysis variables; without this check it would drop out of its own list.
				if ((parameter.getParameter() != null) && parameter.getParameter().getDisplayString(true).equals(((hms.model.ModelParameter) curr).getDisplayString(true)))
				{
					//make sure current value is in the list
					v.add(((hms.model.ModelParameter) curr).getDisplayString(true));
				}
				else
				{
					// Every other variable is listed only if no analysis variable already targets
					// it on this element, so one variable cannot be added twice.
					if (!isVariableUsed(analysisVars, element, (hms.model.ModelParameter) curr))
					{
						v.add(((hms.model.ModelParameter) curr).getDisplayString(true));
					}
				}
			}

			// Sorting happens before the sentinel is added, so the no-variable entry stays first.
			java.util.Collections.sort(v, hms.model.data.DataUtil.nameComparator());
			v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));

			variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));
			return;
		}
		catch (NullPointerException npe)
		{
			// may not have a model
		}

		final java.util.Vector v = new java.util.Vector();

		v.add(0, hms.Messages.getString("UncertaintyParm_NoVariable"));
		variableBox.setModel(new javax.swing.DefaultComboBoxModel(v));

		return;
	}

	private boolean isVariableUsed(java.util.List vars, String element, hms.model.ModelParameter var)
	{
		boolean retval = false;

		if ((null != vars) && (0 < vars.size()))
		{
			// A null variable is never reported as used, but only after a non-empty list has been
			// found.
			if (null == var)
			{
				return false;
			}

			hms.model.montecarlo.ModelContext tempMCP = null;

			for (java.util.Iterator it2 = vars.iterator(); it2.hasNext();)
			{
				tempMCP = (hms.model.montecarlo.ModelContext) it2.next();

				// Targets are matched with the name comparator, while parameters are matched by
				// exact display-string equality.
				if (hms.model.data.DataUtil.nameComparator().equals(tempMCP.getTargetName(), element))
				{
					if (tempMCP.getParameter() != null)
					{
						if (tempMCP.getParameter().getDisplayString(true).equals(var.getDisplayString(true)))
						{
							retval = true;
							break;
						}
					}
				}
			}
		}

		return retval;
	}

	private void refreshVariableSelection(boolean noBackground)
	{
		//set up the variable selection
		String selected = null;

		try
		{
			// If there is no parameter or no variable, selected stays null and index 0 is
			// selected.
			selected = parameter.getParameter().getDisplayString(true);
		}
		catch (NullPointerException npe)
		{
		}

		if (noBackground)// apply the selection immediately
		{
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) variableBox.getSelectedItem();

				if (hms.model.data.DataUtil.nameComparator().compare(temp, selected) != 0)
				{
					variableBox.setSelectedItem(selected);
				}
				variableBox.setSelectedValue(selected);
			}
			else
			{
				variableBox.setSelectedIndex(0);
				variableBox.setSelectedValue((String) variableBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			javax.swing.SwingUtilities.invokeLater(new VariableSelectUpdate(this, selected));
		}

		return;
	}

	final void populateDepElements()
	{
		final hms.model.montecarlo.SamplingMethodBase sampler1 = parameter.getSamplingMethod();
		hms.model.montecarlo.SamplingMethod type = hms.model.montecarlo.SamplingMethod.UNDEFINED;

		if (sampler1 != null)
		{
			type = sampler1.samplingMethod();
		}

		// This returns before touching dependentBox, so for any other sampler the box keeps
		// whatever model it had before.
		if (!type.equals(hms.model.montecarlo.SamplingMethod.COMBINATION))
		{
			return;
		}

		try
		{
			final java.util.Vector v = new java.util.Vector();

			final java.util.List analysisVars = model.getAnalysisVariables();

			// With one analysis variable or none, no element names are added and the list holds
			// only the none entry.
			if (analysisVars.size() > 1)
			{
				hms.model.montecarlo.ModelContext tempMCP = null;

				for (java.util.Iterator it2 = analysisVars.iterator(); it2.hasNext();)
				{
					// Element names are deduplicated with exact String equality, not the name
					// comparator, because several variables can share one target element.
					if (v.contains(((tempMCP = (hms.model.montecarlo.ModelContext) it2.next()).getTargetName())))
					{
						continue;
					}
					v.add(tempMCP.getTargetName());
				}

				java.util.Collections.sort(v, hms.model.data.DataUtil.nameComparator());
			}

			v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone"));

			dependentBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}
		catch (NullPointerException npe)
		{
			// may not have a model
			final java.util.Vector v = new java.util.Vector();

			v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone"));

			dependentBox.setModel(new javax.swing.DefaultComboBoxModel(v));
		}

		return;
	}

	final void refreshDepElementSelection(boolean noBackground)
	{
		//set up the name selection
		String selected = null;

		try
		{
			// When the sampler is not a combination sampler, the cast fails and the box is left
			// untouched. When the sampler or parameter is null, the call throws a
			// NullPointerException and the box is likewise left untouched.
			selected = ((hms.model.montecarlo.CombinationSamplingMethod) parameter.getSamplingMethod()).getIndependentTargetName();
		}
		catch (NullPointerException npe)
		{
			return;
		}
		catch (ClassCastException cce)
		{
			return;
		}

		if (noBackground)// apply the selection immediately
		{
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) dependentBox.getSelectedItem();

				if (hms.model.data.DataUtil.nameComparator().compare(temp, selected) != 0)
				{
					dependentBox.setSelectedItem(selected);
				}
				dependentBox.setSelectedValue(selected);
			}
			else
			{
				dependentBox.setSelectedIndex(0);
				dependentBox.setSelectedValue((String) dependentBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			javax.swing.SwingUtilities.invokeLater(new SecondVariableSelectUpdate(this, selected));
		}

		return;
	}

	final void populateDepParams()
	{
		final hms.model.montecarlo.SamplingMethodBase sampler1 = parameter.getSamplingMethod();
		hms.model.montecarlo.SamplingMethod type = hms.model.montecarlo.SamplingMethod.UNDEFINED;

		if (sampler1 != null)
		{
			type = sampler1.samplingMethod();
		}

		// As in populateDepElements, depParamBox is only rebuilt for the combination sampler.
		if (!type.equals(hms.model.montecarlo.SamplingMethod.COMBINATION))
		{
			return;
		}

		try
		{
			final String depElem = (String) dependentBox.getSelectedItem();

			// If no independent element is chosen, the only entry offered is the none-parameter
			// entry.
			if (hms.model.data.DataUtil.nameComparator().equals(depElem, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone")))
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepParamNone"));
				depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			final java.util.List analysisVars = model.getAnalysisVariables();

			if ((analysisVars == null) || analysisVars.size() < 1)
			{
				final java.util.Vector v = new java.util.Vector();

				v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone"));
				depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));
				return;
			}

			final java.util.Vector v = new java.util.Vector();

			for (java.util.Iterator it2 = analysisVars.iterator(); it2.hasNext();)
			{
				final hms.model.montecarlo.ModelContext tempMCP = (hms.model.montecarlo.ModelContext) it2.next();

				// A variable can't depend on itself, so the entry matching both the edited target
				// and the edited parameter is skipped.
				if ((hms.model.data.DataUtil.nameComparator().equals(tempMCP.getTargetName(), parameter.getTargetName())) && (hms.model.data.DataUtil.nameComparator().equals(tempMCP.getParameter().getDisplayString(true), parameter.getParameter().getDisplayString(true))))
				{
					//skip this one - can't be dependent upon itself
					continue;
				}

				// Only variables on the chosen independent element are offered.
				if (!hms.model.data.DataUtil.nameComparator().equals(depElem, tempMCP.getTargetName()))
				{
					continue;
				}
				v.add(tempMCP.getParameter().getDisplayString(true));
			}

			java.util.Collections.sort(v, hms.model.data.DataUtil.nameComparator());
			v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepElementNone"));

			depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));

			return;
		}
		catch (NullPointerException npe)
		{
		}

		final java.util.Vector v = new java.util.Vector();

		v.add(0, hms.Messages.getString("UncertaintyParm_Dependent_DepParamNone"));

		depParamBox.setModel(new javax.swing.DefaultComboBoxModel(v));

		return;
	}

	final void refreshDepParamSelection(boolean noBackground)
	{
		//set up the variable selection
		String selected = null;

		try
		{
			// A missing independent method also ends here through the NullPointerException,
			// leaving the current selection as it is.
			selected = ((hms.model.montecarlo.CombinationSamplingMethod) parameter.getSamplingMethod()).getIndependentMethod().getDisplayString(true);
		}
		catch (NullPointerException npe)
		{
			return;
		}
		catch (ClassCastException cce)
		{
			return;
		}

		if (noBackground)// apply the selection immediately
		{
			if ((selected != null) && (selected.length() > 0))
			{
				final String temp = (String) depParamBox.getSelectedItem();

				if (hms.model.data.DataUtil.nameComparator().compare(temp, selected) != 0)
				{
					depParamBox.setSelectedItem(selected);
				}
				depParamBox.setSelectedValue(selected);
			}
			else
			{
				depParamBox.setSelectedIndex(0);
				depParamBox.setSelectedValue((String) depParamBox.getSelectedItem());
			}
		}
		else// defer to the event dispatch thread
		{
			javax.swing.SwingUtilities.invokeLater(new ThirdVariableSelectUpdate(this, selected));
		}

		return;
	}

	private void refreshSamplerSelection(boolean noBackground)
	{
		//set up the sampler selection
		final hms.model.montecarlo.SamplingMethodBase sampler1 = parameter.getSamplingMethod();
		hms.model.montecarlo.SamplingMethod type = hms.model.montecarlo.SamplingMethod.UNDEFINED;

		if (sampler1 != null)
		{
			type = sampler1.samplingMethod();
		}

		if (noBackground)// apply the selection immediately
		{
			if (type.equals(hms.model.montecarlo.SamplingMethod.PDF))
			{
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
				samplerBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
			}
			else if (type.equals(hms.model.montecarlo.SamplingMethod.MONTHLY_PDF))
			{
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Monthly"));
				samplerBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Sampler_Monthly"));
			}
			else if (type.equals(hms.model.montecarlo.SamplingMethod.COMBINATION))
			{
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Dependent"));
				samplerBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Sampler_Dependent"));
			}
			else
			{
				//any other type, including UNDEFINED, falls back to the simple sampler
				samplerBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
				samplerBox.setSelectedValue(hms.Messages.getString("UncertaintyParm_Sampler_Simple"));
			}
		}
		else// defer to the event dispatch thread
		{
			// The resolved sampler type, not the label, is passed on, so the task decides which
			// entry to select.
			javax.swing.SwingUtilities.invokeLater(new SamplerSelectUpdate(this, type));
		}

		return;
	}
}
