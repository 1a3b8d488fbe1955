/*
 * Comparator over string keys of an ExpiringMap that looks up each key's Record in owner.records
 * and compares their updatedTime values.
 */
package app.openid;

import java.util.Comparator;

// Orders keys so that the most recently updated record comes first.
public final class OwnerTimeComparator implements Comparator {
    public final ExpiringMap owner;

    public OwnerTimeComparator(ExpiringMap owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object key1, Object key2) {
        ExpiringMap.Record record1, record2;
        long updatedTime1, updatedTime2;

        record1 = (ExpiringMap.Record) this.owner.records.get((String) key1);
        updatedTime1 = record1.updatedTime;
        record2 = (ExpiringMap.Record) this.owner.records.get((String) key2);
        updatedTime2 = record2.updatedTime;
        // For example, times 100 and 200 return 1, which puts key2 ahead; equal times return 0.
        if (updatedTime1 < updatedTime2) return 1;
        else if (updatedTime1 == updatedTime2) return 0;
        else return -1;
    }
}
