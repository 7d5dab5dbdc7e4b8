/*
 * Keeps a small static list of ad info objects keyed by id: put replaces any entry with the same
 * id and trims the oldest half once the list grows large, and get finds an id by linear scan,
 * returning null when it is absent.
 */
package app.core;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdCache
{

    public static class AdCacheEntry
    {
        public long id;
        public BaseAdInfo info;

        public AdCacheEntry(long id, BaseAdInfo info)
        {
            this.id = id;
            this.info = info;
        }

        public BaseAdInfo getInfo()
        {
            return this.info;
        }
    }


    public static List<AdCacheEntry> adCacheEntries = new ArrayList<AdCacheEntry>();


    public AdCache()
    {
    }

    public static int indexOf(long id)
    {
        for (int i = 0; i < adCacheEntries.size(); i++)
        {
            AdCacheEntry adCacheEntry = adCacheEntries.get(i);
            if (adCacheEntry == null)
                continue;
            if (adCacheEntry.id == id)
            {
                return i;
            }
        }

        return -1;
    }

    public static void put(long id, BaseAdInfo info)
    {
        // Removing the old entry first keeps ids unique and moves a re-put id to the newest end.
        int index = indexOf(id);
        if (index >= 0)
        {
            adCacheEntries.remove(index);
        }

        adCacheEntries.add(new AdCacheEntry(id, info));

        // At 20 entries only the last 10 are kept, e.g. subList(10, 20) leaves the 10 newest, and
        // the field is replaced by a new list.
        if (adCacheEntries.size() >= 20)
        {
            adCacheEntries = new ArrayList<AdCacheEntry>(adCacheEntries.subList(10, adCacheEntries.size()));
        }
    }

    public static BaseAdInfo get(long id)
    {
        int index = indexOf(id);
        if (index < 0)
        {
            return null;
        }
        AdCacheEntry entry = adCacheEntries.get(index);
        return entry.getInfo();
    }


}
