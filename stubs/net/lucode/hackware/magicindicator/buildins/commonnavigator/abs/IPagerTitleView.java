// Stand-in for MagicIndicator's IPagerTitleView: a title in a CommonNavigator, told when it becomes (de)selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
