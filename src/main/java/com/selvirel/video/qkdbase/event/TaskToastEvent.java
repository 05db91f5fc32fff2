/*
 * Carries the text of one task toast, set in the constructor and read only through the getter.
 */
package com.selvirel.video.qkdbase.event;

/**
 * 任务完成提示事件
 */
public class TaskToastEvent {
    private String toastMessage;

    public TaskToastEvent(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public String getToastMessage() {
        return toastMessage;
    }
}
