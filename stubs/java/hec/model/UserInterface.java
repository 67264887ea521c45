// Stand-in for the host application framework: the window a compute reports its messages and progress to.
package hec.model;

public interface UserInterface {
	void printMessage(String message);

	void printStatus(String message);

	void printWarningMessage(String message);

	void printErrorMessage(String message);

	void setProgress(int progress);

	void computeComplete();

	boolean isCanceled();
}
