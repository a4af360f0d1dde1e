/*
 * Base for prioritized background jobs that share one static TaskQueue. A job enqueues itself
 * once: it takes a number from a shared counter, starts the queue on the first enqueue by any job,
 * then adds itself. compareTo ranks higher priority first and uses that number to break ties.
 */
package app.task;

import device.network.TaskQueue;
import common.util.SdkUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Job implements Runnable, Comparable {

  public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
  }
  
  public static TaskQueue scheduler = new TaskQueue();
  public static AtomicBoolean started = new AtomicBoolean(false);
  public static AtomicInteger sequence = new AtomicInteger();

  public final AtomicBoolean queued  = new AtomicBoolean(false);
  public final AtomicBoolean running = new AtomicBoolean(false);
  public final Priority priority;
  public final String tag;
  public int order;

  public Job() {
    this.priority = Priority.NORMAL;
    // The tag becomes the simple class name when SdkUtils.isEmpty reports the null string as
    // empty, and null otherwise.
    this.tag = SdkUtils.isEmpty((String)null) ? this.getClass().getSimpleName() : null;
  }
  
  @Override
  public void run() {
    
  }
  
  // Higher priority first; equal priorities keep the order in which they were enqueued
  @Override
  public int compareTo(Object another) {
    Job anotherTask = (Job) another;
    Priority myPriority = priority == null ? Priority.NORMAL : priority;
    Priority otherPriority = anotherTask.priority == null ? Priority.NORMAL : anotherTask.priority;

    
    // Ordinals run LOW=0 to IMMEDIATE=3, so HIGH(2) against NORMAL(1) gives 1-2=-1 and HIGH sorts
    // first; with equal priorities, orders 3 and 5 give -2, so the earlier job wins.
    return  (myPriority == otherPriority ? (order - anotherTask.order) : otherPriority.ordinal() - myPriority.ordinal());
  }
  
  public final void enqueue() {
    // The compare-and-set makes each job enter the queue at most once, so later calls do nothing.
    if(queued.compareAndSet(false, true)) {
        order = sequence.incrementAndGet();
        // Because started is static, only the first enqueue across all jobs starts the scheduler.
        if(started.compareAndSet(false, true)) {
           this.scheduler.start();
        }
        this.scheduler.add(this);
    }
  }
  
}
