package com.welsavex.monitor;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches directories, with everything below them, for files being created, deleted, changed and
 * renamed, and reports each change to the FileListeners on a watcher thread. It watches through
 * java.nio.file.WatchService: where the system can watch a whole tree (Windows) a directory is
 * registered once, elsewhere every directory below it is registered, and directories created
 * later are added as they appear. A delete directly followed by a create in the same directory is
 * the two halves of a rename and is reported as FILE_NAME_CHANGED_OLD and FILE_NAME_CHANGED_NEW.
 */
public class FileMonitor {

	public static final int FILE_CREATED = 1;
	public static final int FILE_DELETED = 2;
	public static final int FILE_MODIFIED = 4;
	public static final int FILE_NAME_CHANGED_OLD = 16;
	public static final int FILE_NAME_CHANGED_NEW = 32;

	public interface FileListener {
		void fileChanged(FileEvent e);
	}

	public static class FileEvent extends EventObject {
		private final File file;
		private final int type;

		public FileEvent(FileMonitor source, File file, int type) {
			super(source);
			this.file = file;
			this.type = type;
		}

		public File getFile() {
			return file;
		}

		public int getType() {
			return type;
		}
	}

	private static FileMonitor instance = null;

	private final List<FileListener> listeners = new CopyOnWriteArrayList<FileListener>();
	private final Set<File> watched = new LinkedHashSet<File>();
	private final Map<WatchKey, Path> keys = new HashMap<WatchKey, Path>();
	private WatchService service = null;
	private boolean wholeTrees = true;

	public static synchronized FileMonitor getInstance() {
		if (instance == null) {
			instance = new FileMonitor();
		}
		return instance;
	}

	public synchronized void addWatch(File dir) throws IOException {
		File root = dir.getAbsoluteFile();
		if (watched.contains(root)) {
			return;
		}
		if (service == null) {
			service = FileSystems.getDefault().newWatchService();
			final WatchService ws = service;
			Thread watcher = new Thread("FileMonitor") {
				public void run() {
					watch(ws);
				}
			};
			watcher.setDaemon(true);
			watcher.start();
		}
		register(root.toPath());
		watched.add(root);
	}

	public synchronized void removeWatch(File dir) {
		File root = dir.getAbsoluteFile();
		if (!watched.remove(root)) {
			return;
		}
		for (Iterator<Map.Entry<WatchKey, Path>> it = keys.entrySet().iterator(); it.hasNext();) {
			Map.Entry<WatchKey, Path> entry = it.next();
			if (entry.getValue().startsWith(root.toPath()) && !isWatched(entry.getValue())) {
				entry.getKey().cancel();
				it.remove();
			}
		}
	}

	public void addFileListener(FileListener listener) {
		listeners.add(listener);
	}

	/**
	 * Stops watching everything. A later addWatch starts again.
	 */
	public synchronized void dispose() {
		if (service != null) {
			try {
				service.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			service = null;
		}
		keys.clear();
		watched.clear();
	}

	/**
	 * Drops every watch and sets the same directories up again, e.g. after volumes changed.
	 */
	public synchronized void restart() {
		List<File> roots = new ArrayList<File>(watched);
		dispose();
		for (File root : roots) {
			try {
				addWatch(root);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	private boolean isWatched(Path path) {
		for (File root : watched) {
			if (path.startsWith(root.toPath())) {
				return true;
			}
		}
		return false;
	}

	private void register(Path dir) throws IOException {
		WatchEvent.Kind<?>[] kinds = {StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
				StandardWatchEventKinds.ENTRY_MODIFY};
		if (wholeTrees) {
			try {
				keys.put(dir.register(service, kinds, com.sun.nio.file.ExtendedWatchEventModifier.FILE_TREE), dir);
				return;
			} catch (UnsupportedOperationException uoe) {
				wholeTrees = false;
			}
		}
		keys.put(dir.register(service, kinds), dir);
		Files.walkFileTree(dir, new SimpleFileVisitor<Path>() {
			public FileVisitResult preVisitDirectory(Path sub, BasicFileAttributes attrs) throws IOException {
				if (!sub.equals(dir)) {
					keys.put(sub.register(service, kinds), sub);
				}
				return FileVisitResult.CONTINUE;
			}

			public FileVisitResult visitFileFailed(Path file, IOException exc) {
				return FileVisitResult.CONTINUE;
			}
		});
	}

	private void watch(WatchService ws) {
		while (true) {
			WatchKey key;
			try {
				key = ws.take();
			} catch (InterruptedException ie) {
				return;
			} catch (ClosedWatchServiceException cwse) {
				return;
			}
			Path dir;
			synchronized (this) {
				dir = keys.get(key);
			}
			List<WatchEvent<?>> events = new ArrayList<WatchEvent<?>>(key.pollEvents());
			if (!events.isEmpty() && events.get(events.size() - 1).kind() == StandardWatchEventKinds.ENTRY_DELETE) {
				// the create half of a rename may be handed to the key a moment after its delete
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					return;
				}
				events.addAll(key.pollEvents());
			}
			for (int i = 0; dir != null && i < events.size(); i++) {
				WatchEvent.Kind<?> kind = events.get(i).kind();
				if (kind == StandardWatchEventKinds.OVERFLOW) {
					continue;
				}
				Path child = dir.resolve((Path) events.get(i).context());
				if (kind == StandardWatchEventKinds.ENTRY_DELETE && i + 1 < events.size()
						&& events.get(i + 1).kind() == StandardWatchEventKinds.ENTRY_CREATE) {
					Path newChild = dir.resolve((Path) events.get(i + 1).context());
					if (newChild.getParent().equals(child.getParent())) {
						fire(child, FILE_NAME_CHANGED_OLD);
						added(newChild);
						fire(newChild, FILE_NAME_CHANGED_NEW);
						i++;
						continue;
					}
				}
				if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
					added(child);
					fire(child, FILE_CREATED);
				} else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
					fire(child, FILE_DELETED);
				} else {
					fire(child, FILE_MODIFIED);
				}
			}
			if (!key.reset()) {
				synchronized (this) {
					keys.remove(key);
				}
			}
		}
	}

	/**
	 * Where directories are registered one by one, a new directory is registered as it appears.
	 */
	private synchronized void added(Path path) {
		if (!wholeTrees && service != null && Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
			try {
				register(path);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (ClosedWatchServiceException cwse) {
				// disposed meanwhile
			}
		}
	}

	private void fire(Path path, int type) {
		FileEvent event = new FileEvent(this, path.toFile(), type);
		for (FileListener listener : listeners) {
			listener.fileChanged(event);
		}
	}
}
