// Stand-in for Google Play services Tasks (part of the analytics services): a task's listener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
