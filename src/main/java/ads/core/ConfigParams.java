/*
 * Mutable holder for one named, typed config entry with a label, a URL list and extra text.
 */
package ads.core;

import java.util.ArrayList;
import java.util.List;

public final class ConfigParams {
    public String name;
    public String type;
    public String label = "";
    public List<String> urls = new ArrayList<String>();
    public String extra = "";
    public boolean valid = false;
    public boolean flag;

    /**
     * Arguments replace the field defaults outright, so a null label, urls or extra stays null.
     * valid starts false.
     */
    public ConfigParams(String name, String type, String label, List<String> urls, String extra) {
        this.name = name;
        this.type = type;
        this.label = label;
        this.urls = urls;
        this.extra = extra;
    }
}
