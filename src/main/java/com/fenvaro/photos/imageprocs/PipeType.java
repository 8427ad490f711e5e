/*
 * Kinds of processing work, each mapped to a fixed integer from 2 to 5 that TaskQueue reads
 * through getValue().
 */
package com.fenvaro.photos.imageprocs;

import java.util.concurrent.atomic.AtomicInteger;

import task.TaskQueue;

public enum PipeType implements TaskQueue.Valued {
    Icon(2),

    Preview(3),

    Final(4),

    Extend(5);

    private final int mValue;
    private AtomicInteger mProcessCount = new AtomicInteger(0);

    PipeType(int value) {
        mValue = value;
    }

    @Override
    public int getValue() {
        return mValue;
    }
}
