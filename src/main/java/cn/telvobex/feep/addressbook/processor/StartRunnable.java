/*
 * Adapts a LoadTask to Runnable, so running the wrapper calls the task's start method.
 */
package cn.telvobex.feep.addressbook.processor;

final class StartRunnable implements Runnable{
    private final LoadTask task;

    private StartRunnable(LoadTask task){
        this.task = task;
    }

    public static Runnable create(LoadTask task) {
        return new StartRunnable(task);
    }

    @Override
    public void run() {
        task.start();
    }
}
