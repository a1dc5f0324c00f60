// Stand-in for the device's media store reading a picture (MediaStore.Images.Media.getBitmap): Robolectric's own
// shadow answers a blank 100x100 bitmap under real graphics; a device decodes the picture at the Uri, as this does.
package device;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {
  @Implementation
  protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
    try (InputStream in = resolver.openInputStream(uri)) {
      if (in == null) throw new FileNotFoundException(uri.toString());
      return BitmapFactory.decodeStream(in);
    }
  }
}
