/*
 * Three shared instances differ only in kind. Every kind runs the command synchronously on the
 * calling thread, so the command has finished, or its exception has reached the caller, before
 * execute returns.
 */
package app.instanceid;

import java.util.concurrent.Executor;

/**
 * Executor that runs each command directly on the calling thread.
 */
public final class DirectExecutor implements Executor {
	public static final DirectExecutor DIRECT_EXECUTOR;
	public static final DirectExecutor DIRECT_EXECUTOR_SECOND;
	public static final DirectExecutor DIRECT_EXECUTOR_THIRD;
	public final int kind;

	static {
		DIRECT_EXECUTOR = new DirectExecutor(0);
		DIRECT_EXECUTOR_SECOND = new DirectExecutor(1);
		DIRECT_EXECUTOR_THIRD = new DirectExecutor(2);
	}

	public DirectExecutor(int value) {
		this.kind = value;
	}

	@Override
	public final void execute(Runnable command) {
		switch (kind) {
			case 0:
				command.run();
				break;
			case 1:
				command.run();
				break;
			default:
				command.run();
				break;
		}
	}
}
