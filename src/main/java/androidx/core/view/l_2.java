package androidx.core.view;

/** A lifecycle observer; kind selects what it does. */
public final class l_2 implements androidx.lifecycle.LifecycleEventObserver {
    public final int a;
    public final Object b;
    public final Object c;

    public l_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        switch (a) {
            case 1:
                // Once the activity is created, back presses go through the platform dispatcher.
                if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE && android.os.Build.VERSION.SDK_INT >= 33) {
                    ((dispatch.Dispatcher) b).setOnBackInvokedDispatcher(((android.app.Activity) c).getOnBackInvokedDispatcher());
                }
                break;
            default:
                break;
        }
    }
}
