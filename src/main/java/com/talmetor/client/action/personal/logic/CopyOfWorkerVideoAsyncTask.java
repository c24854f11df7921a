package com.talmetor.client.action.personal.logic;

/**
 * Copy of WorkerVideoAsyncTask: same request and result, execute(WorkerVideoCallback).
 */
public class CopyOfWorkerVideoAsyncTask extends WorkerVideoAsyncTask {
}
