/*
 * Subclass that adds no fields, only its own serialVersionUID.
 */
package com.talmetor.client.action.worker.model;

/**
 * 艺人条目，与 Worker 字段相同，可作 Worker 传递
 */
public class WorkerItem extends Worker {

	private static final long serialVersionUID = 1L;
}
