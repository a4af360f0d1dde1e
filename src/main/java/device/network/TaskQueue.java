/*
 * Runs jobs on a fixed set of daemon threads that all take from one shared priority queue; jobs
 * added before start wait there until a worker takes them.
 */
package device.network;

import java.util.concurrent.PriorityBlockingQueue;

import app.task.Job;

/**
 * Runs queued jobs on worker threads, the highest priority first and, within one priority, in the
 * order they were queued.
 */
public class TaskQueue {
    public static final int WORKERS = 4;

    public final PriorityBlockingQueue<Job> jobs = new PriorityBlockingQueue<>();

    public void start() {
        for (int i = 0; i < WORKERS; i++) {
            Thread worker = new Thread("job_worker_" + i) {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Job job = jobs.take();
                            // running marks the job as executing for the length of its run.
                            job.running.set(true);
                            job.run();
                            job.running.set(false);
                        } catch (InterruptedException e) {
                            // Interruption ends this worker; any other failure is logged and the
                            // worker goes on taking jobs.
                            return;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            };
            // Daemon workers do not keep the process alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void add(Job job) {
        jobs.add(job);
    }
}
