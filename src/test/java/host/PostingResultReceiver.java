package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResultReceiver;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's ResultReceiver (robolectric.properties names it): as on the platform, a result sent to a
 * receiver made with a Handler reaches onReceiveResult on that handler's thread (Robolectric's own
 * shadow calls it on the sender's thread).
 */
@Implements(ResultReceiver.class)
public class PostingResultReceiver extends ShadowResultReceiver {
    @RealObject
    private ResultReceiver realReceiver;

    @Implementation
    @Override
    protected void send(int resultCode, Bundle resultData) {
        reflector(PlatformResultReceiver.class, realReceiver).send(resultCode, resultData);
    }

    @ForType(ResultReceiver.class)
    interface PlatformResultReceiver {
        @Direct
        void send(int resultCode, Bundle resultData);
    }
}
