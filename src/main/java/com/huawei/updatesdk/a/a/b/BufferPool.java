/*
 * A process-wide pool of 64 KiB byte arrays that repeated stream reads share. obtain hands out a
 * pooled array or a new one, and recycle returns it. All pool access is synchronized on the queue.
 */
package com.huawei.updatesdk.a.a.b;

import apkmanager.stringen.v1.He72594ad;

import java.util.ArrayDeque;
import java.util.Queue;

// Pool of reusable 64 KiB read buffers.
public final class BufferPool {
   /**
    * At most 32 arrays are kept. Any beyond that are left to the garbage collector.
    */
   private static final int MAX_POOL_SIZE = 32;

   private static final BufferPool instance = new BufferPool();
   private final Queue<byte[]> pool;

   private BufferPool() {
       this.pool = new ArrayDeque<byte[]>(0);

   }

   public static BufferPool getInstance() {
       return instance;
   }

   public void recycle(byte[] bytes) {
       // Only arrays of exactly 65536 bytes are pooled. Arrays of any other size are ignored, so
       // obtain never returns a buffer of a different size.
       if (bytes.length == 65536) {
           synchronized (pool) {
               if(pool.size() < MAX_POOL_SIZE) {
                   // ArrayDeque.offer of a non-null array does not fail, so this log branch is not
                   // reached for such arrays.
                   if(!pool.offer(bytes)){
                       com.huawei.updatesdk.a.a.UpdateLog.info(He72594ad._se_v1("").intern(),
                               He72594ad._se_v1("").intern());
                   }
               }

           }
       }
   }

   public byte[] obtain() {
       byte[] bytes;
       synchronized (pool) {
           // poll gives null on an empty pool, and the new array below is then allocated outside
           // the lock.
           bytes = pool.poll();
       }
       if(bytes == null) {
           bytes =  new byte[65536];
       }
       return bytes;

   }
}
