/*
 * Serializable record of a cached URL key and value, with first and last seen times and a hit
 * count.
 */
package ads.core;

import java.io.Serializable;

public final class CacheEntry
        implements Serializable
{

    public int state = 0;
    public String url;
    public String key;
    public String value;
    public long firstSeen;
    public long lastSeen;
    public int hitCount;
}
