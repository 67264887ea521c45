/*
 * Forwards analysis manager events to a ProjectDataProvider. An analysis set as input is added
 * through addWrapper, and a cleared one is removed by name as a depth-area element. detach also
 * drops the provider reference.
 */
package hms.analysis;

import hms.model.project.ComputeType;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisManager;
import hms.model.project.analysis.AnalysisSource;

class ComputeListener extends AnalysisSource {

	final ProjectDataProvider owner;

	private ProjectDataProvider manager;

	/**
	 * The provider passes itself both as owner and as the target for adds and removes.
	 */
	public ComputeListener(ProjectDataProvider owner, AnalysisManager manager, ProjectDataProvider analysis) {
		super(manager);

		this.owner = owner;

		this.manager = analysis;
		}

	@Override
	public void detach() {
		super.detach();

		manager = null;
		}

	@Override
	public void setInput(Analysis input) {
		manager.addWrapper(input);
		}

	@Override
	public void clearInput(Analysis input) {
		manager.removeElement(ComputeType.DEPTH_AREA, input.getName());
		}
	}
