/*
 * Queues scenes on one background thread, so they run in push order; their callbacks arrive on
 * that thread, not on the UI thread.
 */
package com.tencent.gamehelper.netscene;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each scene's request off the main thread, one at a time.
 */
public class NetSceneQueue {

    private static final NetSceneQueue instance = new NetSceneQueue();
    /**
     * With one worker, a slow request delays every scene pushed after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static NetSceneQueue getInstance() {
        return instance;
    }

    public void push(final BaseNetScene scene) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                scene.run();
            }
        });
    }
}
