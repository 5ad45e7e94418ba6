/*
 * Both fields start null and are set independently, so a response can hold a result, an error,
 * both or neither, and readers should check each.
 */
package com.calmelia.wc2k14.model;

/**
 * Outcome of a web service call: the parsed result, or null with the error that stopped it.
 */
public class Response<T> {
	private T result;
	private Throwable throwable;

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
