package tasks;

/**
 * Work that a TaskRunner runs in order.
 */
public interface Task extends Runnable {
}
