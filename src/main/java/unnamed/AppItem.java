/*
 * An immutable holder of a promoted app's name, icon and link strings as AppDataLoader parses
 * them; only the name and link have getters.
 */
package unnamed;

/**
 * One promoted app of the server's app_list.
 */
public class AppItem {
    private final String name;
    private final String icon;
    private final String link;

    public AppItem(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
