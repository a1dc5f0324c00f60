// Stand-in for the device's app process working directory, "/" on Android, as the served Nordic DFU library relies on
// when it opens a firmware zip: its zip-slip check (ArchiveInputStream.validateFilename) takes each entry's canonical
// path, checks it lies under the working directory and drops the leading "/", which in "/" gives the entry's name. The
// test JVM runs in the project folder, so the check is made here as in the app process's "/" (registered in
// robolectric.properties, the library's internal package instrumented).
package device;

import java.io.File;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "no.nordicsemi.android.dfu.internal.ArchiveInputStream", isInAndroidSdk = false)
public class ShadowProcessDirectory {
  @Implementation
  protected String validateFilename(String filename, String intendedDir) throws IOException {
    String canonical = new File("/", filename).getCanonicalPath();
    if (!canonical.startsWith(new File("/", intendedDir).getCanonicalPath())) {
      throw new IllegalStateException("File is outside extraction target directory.");
    }
    return canonical.substring(1);
  }
}
