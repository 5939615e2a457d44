/*
 * Callback for a tapped zone row, given the zone's data and its position.
 */
package ad.helper.openbidding.initialize.testtool.model.arpm;

public interface ZoneItemClickListener {
    void onItemClick(ArpmZoneItemData item, int position);
}
