package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * On a device Retrofit hands its call results to the main thread (its Android platform, chosen by
 * the "Dalvik" VM name); under Robolectric it would pick its plain-Java platform and answer on
 * OkHttp's threads. Retrofit's platform is made here as the device's, before the app starts.
 */
public final class RetrofitMainThreadPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, RetrofitMainThreadPlugin.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
