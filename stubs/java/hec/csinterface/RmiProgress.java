// Stand-in for the host application framework: receives the progress and messages of a remote compute.
package hec.csinterface;

public interface RmiProgress {
	void setProgress(int percent);

	void printMessage(String message);

	void printWarningMessage(String message);

	void printErrorMessage(String message);
}
