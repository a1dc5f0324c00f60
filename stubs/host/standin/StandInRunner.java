// Robolectric runner for the start command and the tests: sets the stand-in hosts going once per JVM (outside the
// sandbox, so every test shares them), keeps package standin out of the sandbox's class loader, and starts every
// test method in a fresh app process.
package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class StandInRunner extends RobolectricTestRunner {
  public StandInRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    try {
      StandIns.start();
    } catch (Exception e) {
      throw new InitializationError(e);
    }
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("standin.")
        // a class name of its own gives each test method a sandbox of its own: a new app process, as on a device
        .doNotAcquireClass("standin.process." + method.getDeclaringClass().getName() + "." + method.getName())
        .build();
  }
}
