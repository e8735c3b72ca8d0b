package navigation;

/** The view that shows the location setting card (LocationSettingPresenter's value). */
public interface LocationCardHost {
}
