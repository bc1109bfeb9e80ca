/*
 * Pools objects by int key. Each key maps to a bucket backed by a concurrent queue, created lazily
 * on the first obtain or recycle for that key. obtain polls the bucket and returns null when it is
 * empty. recycle adds an object only while the bucket holds fewer than maxSize, and -1 means no
 * limit.
 */
package com.pridelix.StreamPusher.pool;

import android.util.Log;
import android.util.SparseArray;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PoolArena {
    private SparseArray buckets = null;
    /**
     * -1 disables the cap; 0 makes every offer a no-op.
     */
    private int maxSize = -1;

    public PoolArena() {
        this.buckets = new SparseArray();
    }

    public PoolArena(int maxSize) {
        this.maxSize = maxSize;
        this.buckets = new SparseArray();
    }

    public final void clear() {
        Log.d("PoolArena", "clear ...");
        int saved = this.maxSize;
        // Setting maxSize to 0 during the sweep makes concurrent recycle calls drop their objects
        // instead of refilling buckets. The loop walks a clone, so buckets added meanwhile do not
        // disturb it.
        this.maxSize = 0;
        SparseArray sparseArray = (SparseArray) this.buckets.clone();
        for (int index = 0; index < sparseArray.size(); index++) {
            ((Bucket) sparseArray.valueAt(index)).clear();
        }
        this.maxSize = saved;
    }

    /**
     * Gives the next multiple of 1024 strictly above size: 1000 gives (0 + 1) << 10 = 1024, 1024
     * gives 2048, and 2047 gives 2048.
     */
    public static int roundCapacity(int size) {
        return ((size >>> 10) + 1) << 10;
    }

    public final void recycle(int key, Object obj) {
        Bucket bucket = (Bucket) this.buckets.get(key);
        if (bucket == null) {
            bucket = new Bucket();
            this.buckets.put(key, bucket);
        }
        bucket.offer(obj);
    }

    /**
     * Returns null both for a new key and for an empty bucket.
     */
    public final Object obtain(int key) {
        Bucket bucket = (Bucket) this.buckets.get(key);
        if (bucket == null) {
            bucket = new Bucket();
            this.buckets.put(key, bucket);
        }
        return bucket.poll();
    }

    final class Bucket {
        private PoolArena owner;
        private Queue queue;

        public Bucket() {
            this.owner = PoolArena.this;
            this.queue = new ConcurrentLinkedQueue();
        }

        public final Object poll() {
            return this.queue.poll();
        }

        public final void offer(Object obj) {
            // The cap is read from the owning arena on every offer, so changes to maxSize take
            // effect at once.
            if (this.owner.maxSize == -1 || this.queue.size() < this.owner.maxSize) {
                this.queue.offer(obj);
            }
        }

        public final void clear() {
            this.queue.clear();
        }
    }
}
