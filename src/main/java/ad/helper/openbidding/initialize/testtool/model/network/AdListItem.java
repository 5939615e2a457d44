package ad.helper.openbidding.initialize.testtool.model.network;

/**
 * One supported network: its Adapter.adaptedMap key (the network id), its display name, and
 * whether its adapter is in the app.
 */
public class AdListItem {
    private String key;
    private String name;
    private boolean attach;

    public AdListItem(String key, String name, boolean attach) {
        this.key = key;
        this.name = name;
        this.attach = attach;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isAttach() {
        return attach;
    }
}
