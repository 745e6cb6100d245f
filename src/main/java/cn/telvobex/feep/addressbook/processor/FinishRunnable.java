/*
 * Adapts a LoadTask to Runnable, so running the wrapper calls the task's finish method.
 */
package cn.telvobex.feep.addressbook.processor;

final class FinishRunnable implements Runnable{
    private final LoadTask task;

    private FinishRunnable(LoadTask task){
        this.task = task;
    }

    public static Runnable create(LoadTask task){
        return new FinishRunnable(task);
    }

    @Override
    public void run() {
        task.finish();
    }
}
