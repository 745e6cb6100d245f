/*
 * Immutable progress value: progress and total amounts plus a done flag, all fixed at
 * construction.
 */
package cn.telvobex.feep.core.network.entry;

/**
 * 传输进度
 */
public class Progress {

    public final long progress;
    public final long total;
    public final boolean done;

    public Progress(long progress, long total, boolean done) {
        this.progress = progress;
        this.total = total;
        this.done = done;
    }
}
