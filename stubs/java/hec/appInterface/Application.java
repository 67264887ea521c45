// Stand-in for the host application framework: Application.
package hec.appInterface;

public class Application {
}
