package cache2;

/** Moves the pager it controls. */
public final class PagerController {
    public final androidx.viewpager2.widget.ViewPager2 pager;

    public PagerController(androidx.viewpager2.widget.ViewPager2 pager) {
        this.pager = pager;
    }
}
