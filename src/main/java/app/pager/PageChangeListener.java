/*
 * Page scroll, selection and scroll-state callbacks that TitleStripUpdater implements to keep its
 * title strip in step with the pager.
 */
package app.pager;

public interface PageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
