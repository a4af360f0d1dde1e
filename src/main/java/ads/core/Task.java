/*
 * Schedulable unit that exposes a priority level and a sequence number.
 */
package ads.core;

public interface Task {
  Priority getPriority();
  int getSequence();

  enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
  }
}
