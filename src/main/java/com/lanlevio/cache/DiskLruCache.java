/*
 * open scans the folder from the oldest modification time. It keeps files only when the journal's
 * first line matches the version tag, drops .tmp leftovers, then rewrites the journal. Writers go
 * through Editor: they write key.tmp, and commit renames it over the key file and updates the size
 * total, while get only logs a READ. The entries map is in access order, so trimToSize, run from
 * flush, evicts from its head. Each journal line raises redundantOpCount and may queue a FlushTask
 * on the single background thread.
 */
package com.lanlevio.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A folder of files, one per key, bounded in bytes: the least recently used ones go first. The
 * journal records the app version (another version empties the cache) and every operation; FlushTask
 * trims the folder and rewrites the journal in the background.
 */
final class DiskLruCache {
	private final File directory;
	private final File journalFile;
	private final int appVersion;
	private final long maxSize;
	/**
	 * The third argument puts the map in access order: get and put move a key to the tail, so
	 * iteration starts at the least recently used key. Values are file lengths in bytes.
	 */
	private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(0, 0.75f, true);
	/**
	 * One thread, so queued FlushTasks run one at a time.
	 */
	private final ExecutorService cleanup = Executors.newSingleThreadExecutor();
	/**
	 * Sum of the lengths in entries, compared against maxSize.
	 */
	private long size;
	Writer journalWriter;
	/**
	 * Raised by journal for each line it writes.
	 */
	int redundantOpCount;

	private DiskLruCache(File directory, int appVersion, long maxSize) {
		this.directory = directory;
		this.journalFile = new File(directory, "journal");
		this.appVersion = appVersion;
		this.maxSize = maxSize;
	}

	static DiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
		DiskLruCache cache = new DiskLruCache(directory, appVersion, maxSize);
		directory.mkdirs();
		String version = null;
		if (cache.journalFile.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(cache.journalFile));
			// Only the first line is read; it must be "v" followed by appVersion.
			version = reader.readLine();
			reader.close();
		}
		File[] files = directory.listFiles();
		// Sorting by modification time, oldest first, makes the puts below fill the access-ordered
		// map oldest first, so the oldest files are evicted first.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File file : files) {
			if (file.equals(cache.journalFile)) {
				continue;
			}
			// A journal that says "v3" while appVersion is 4 deletes every file but the journal.
			// With no journal, version is null and everything is deleted too.
			if (!("v" + appVersion).equals(version) || file.getName().endsWith(".tmp")) {
				file.delete();
			} else {
				cache.entries.put(file.getName(), file.length());
				cache.size += file.length();
			}
		}
		// Writes a fresh journal that lists the surviving files as CLEAN and opens the append
		// writer that journal needs.
		cache.rebuildJournal();
		return cache;
	}

	synchronized Snapshot get(String key) throws IOException {
		// This lookup also counts as an access, so a hit becomes the most recent entry. A miss
		// returns null and logs nothing.
		if (entries.get(key) == null) {
			return null;
		}
		journal("READ " + key);
		// The Snapshot only holds the file; a stream opens when it is asked for.
		return new Snapshot(new File(directory, key));
	}

	synchronized Editor edit(String key) {
		// The Editor holds only the key; nothing is written until newOutputStream.
		return new Editor(key);
	}

	synchronized void flush() throws IOException {
		// Trimming first lets the REMOVE lines it writes go out in the same flush.
		trimToSize();
		journalWriter.flush();
	}

	synchronized void trimToSize() throws IOException {
		Iterator<Map.Entry<String, Long>> eldest = entries.entrySet().iterator();
		// With maxSize 100, size 130 and the oldest entries A of 20 and B of 30, A goes (110),
		// then B (80), and the loop stops.
		while (size > maxSize && eldest.hasNext()) {
			Map.Entry<String, Long> entry = eldest.next();
			new File(directory, entry.getKey()).delete();
			size -= entry.getValue();
			// Removing through the iterator keeps the iteration over entries valid.
			eldest.remove();
			journal("REMOVE " + entry.getKey());
		}
	}

	/** Rewrites the journal with the version and one line per entry. */
	synchronized void rebuildJournal() throws IOException {
		if (journalWriter != null) {
			// The old writer is closed before the file is truncated and rewritten.
			journalWriter.close();
		}
		// Without the append flag FileWriter truncates, so the old journal is replaced.
		Writer writer = new FileWriter(journalFile);
		writer.write("v" + appVersion + "\n");
		for (String key : new ArrayList<String>(entries.keySet())) {
			writer.write("CLEAN " + key + "\n");
		}
		writer.close();
		// Reopened in append mode so later operations add lines after the rewrite.
		journalWriter = new FileWriter(journalFile, true);
	}

	boolean journalRebuildRequired() {
		// 2500 operations over 1000 entries gives true; 2500 over 3000 entries gives false, and so
		// does anything under 2000.
		return redundantOpCount >= 2000 && redundantOpCount >= entries.size();
	}

	/**
	 * Not synchronized itself; its callers get, trimToSize and completeEdit are, so writes to the
	 * journal and the counter happen under the cache's lock.
	 */
	private void journal(String line) throws IOException {
		journalWriter.write(line + "\n");
		redundantOpCount++;
		// Any write while the cache is over its limit queues another cleanup.
		if (size > maxSize || journalRebuildRequired()) {
			cleanup.submit(new FlushTask(this));
		}
	}

	/**
	 * An abort deletes only the temporary file; the committed file and its entry stay as they
	 * were.
	 */
	private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
		File tmp = new File(directory, editor.key + ".tmp");
		if (!success) {
			tmp.delete();
			return;
		}
		File file = new File(directory, editor.key);
		Long old = entries.get(editor.key);
		// The old length is taken off before the new one is added, so replacing a 40-byte file
		// with a 60-byte one raises size by 20.
		size -= old == null ? 0 : old;
		tmp.renameTo(file);
		// put also makes the key the most recent entry.
		entries.put(editor.key, file.length());
		size += file.length();
		journal("CLEAN " + editor.key);
	}

	static final class Snapshot {
		private final File file;

		Snapshot(File file) {
			this.file = file;
		}

		/**
		 * Each call opens a new stream, which the caller must close.
		 */
		InputStream getInputStream() throws IOException {
			return new FileInputStream(file);
		}
	}

	/**
	 * An inner class so it can reach directory and completeEdit of its cache.
	 */
	final class Editor {
		final String key;

		Editor(String key) {
			this.key = key;
		}

		OutputStream newOutputStream() throws IOException {
			return new FileOutputStream(new File(directory, key + ".tmp"));
		}

		void commit() throws IOException {
			completeEdit(this, true);
		}

		void abort() throws IOException {
			completeEdit(this, false);
		}
	}
}
