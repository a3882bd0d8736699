/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name: a thread of its own, named after its owner's class, that runs the tasks given to
 * it one at a time, in order, once started. It does not keep the process alive.
 */
package app.call.webrtc;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialExecutor extends Thread implements Executor {
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    public SerialExecutor(Class<?> owner) {
        super(owner.getSimpleName() + "-executor");
        setDaemon(true);
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            Runnable task;
            try {
                task = tasks.take();
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }
    }
}
