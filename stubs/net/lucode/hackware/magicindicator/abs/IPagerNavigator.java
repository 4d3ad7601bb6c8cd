// Stand-in for MagicIndicator's navigator contract: the view a MagicIndicator shows, fed with ViewPager page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called when a MagicIndicator starts showing this navigator. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
