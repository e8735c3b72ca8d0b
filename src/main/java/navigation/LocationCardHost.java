package navigation;

/**
 * The card a {@link presenter.LocationSettingPresenter} drives: it asks the user to turn location
 * on, and can be closed.
 */
public interface LocationCardHost {
}
