/*
 * Names new threads by kind. Kinds 0 to 3 append a per-factory counter to a fixed prefix. Kind 4,
 * set by the service constructor, names each thread after the service's toString.
 */
package app.background;

import com.google.common.util.concurrent.AbstractScheduledService;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
	public final int kind;
	public final Object counter;

	public NamedThreadFactory(int n) {
		kind = n;
		// Counters start at 1, except kind 3, which starts at 0. For example, kind 0 yields
		// AsyncTask #1 and then #2, while kind 3 first yields arch_disk_io_0.
		switch (n) {
			default:
				counter = new AtomicInteger(1);
				break;
			case 3:
				counter = new AtomicInteger(0);
				break;
			case 0:
			case 2:
				counter = new AtomicInteger(1);
				break;
		}
	}

	public NamedThreadFactory(AbstractScheduledService service) {
		this.kind = 4;
		this.counter = service;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		switch (kind) {
			case 1:
				return new Thread(runnable, String.format("firebase-installations-executor-%d", ((AtomicInteger) counter).getAndIncrement()));
			case 0:
				return new Thread(runnable, "AsyncTask #" + ((AtomicInteger) counter).getAndIncrement());
			case 2:
				return new Thread(runnable, "ModernAsyncTask #" + ((AtomicInteger) counter).getAndIncrement());
			case 3:
				Thread thread = new Thread(runnable);
				thread.setName("arch_disk_io_" + ((AtomicInteger) counter).getAndIncrement());
				return thread;
			// This branch expects counter to hold the service, which only the second constructor
			// stores.
			default:
				return new Thread(runnable, ((AbstractScheduledService) counter).toString());
		}
	}
}
