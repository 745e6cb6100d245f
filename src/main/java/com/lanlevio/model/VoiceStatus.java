/*
 * Records one position together with a boolean flag. put sets both at once, and clear resets them
 * to -1 and false, the same values a new instance starts with.
 */
package com.lanlevio.model;

/**
 *
 * <p>标题: 语音播放状态</p>
 */
public class VoiceStatus {
    private int pos=-1;
    private boolean status;

    public VoiceStatus() {
    }

    public void put(int pos, boolean status) {
        this.pos = pos;
        this.status = status;
    }
    public void clear(){
        this.pos=-1;
        this.status=false;
    }

    /**
     * @return the pos
     */
    public int getPos() {
        return pos;
    }

    /**
     * @return the status
     */
    public boolean isStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "VoiceStatus [pos=" + pos + ", status=" + status + "]";
    }

}
