package host;

import static org.junit.Assert.assertNotNull;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStarts() {
        assertNotNull(MeetMobileApplication.instance);
    }
}
