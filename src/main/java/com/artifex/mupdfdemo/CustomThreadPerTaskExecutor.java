/*
 * Runs every submitted task on a brand-new thread, with no pooling or queue.
 */
package com.artifex.mupdfdemo;

import java.util.concurrent.Executor;

class CustomThreadPerTaskExecutor implements Executor {
      public void execute(Runnable r) {
          new Thread(r).start();
      }
     }
