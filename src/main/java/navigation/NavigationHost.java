package navigation;

/**
 * The view a {@link presenter.NavigationPresenter} drives: a pager of navigation cards with a next
 * button.
 */
public interface NavigationHost {
}
