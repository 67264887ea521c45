// Stand-in for the host application framework: ApplicationModule.
package hec.appInterface;

public class ApplicationModule {
}
