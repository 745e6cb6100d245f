/*
 * A Callable that trims a DiskLruCache to its size limit and rebuilds its journal when required,
 * while holding the cache's own monitor, so it can run on an executor alongside other locked cache
 * operations.
 */
package com.lanlevio.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

final class FlushTask
  implements Callable<Void>
{
  final DiskLruCache diskCache;

  FlushTask(DiskLruCache paramDiskLruCache)
  {
    this.diskCache = paramDiskLruCache;
  }

  // Trims the disk cache and rebuilds its journal when that is required
  private Void flushCache()
    throws IOException
  {
    synchronized (this.diskCache)
    {
      // With no journal writer there is nothing to trim or rebuild, so it returns at once.
      if (this.diskCache.journalWriter == null)
        return null;
      this.diskCache.trimToSize();
      if (this.diskCache.journalRebuildRequired())
      {
        this.diskCache.rebuildJournal();
        // Resetting the count after a rebuild restarts the measure that decides the next rebuild.
        this.diskCache.redundantOpCount = 0;
      }
      return null;
    }
  }

  @Override
  public final Void call()
    throws IOException
  {
    return flushCache();
  }
}
