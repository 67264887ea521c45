// Stand-in for the host application framework: receives the progress and messages of a compute run for the host.
package com.rma.model;

public interface ComputeProgressListener {
	void setModelPosition(int percent);

	void addMessage(String message);

	void addWarningMessage(String message);

	void addErrorMessage(String message);
}
