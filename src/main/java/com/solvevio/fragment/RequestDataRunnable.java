/*
 * Re-runs the retry task's fragment request by calling requestData(false) on it.
 */
package com.solvevio.fragment;

public final class RequestDataRunnable implements Runnable{
	public final BaseSearchFragment.RetryTask task;

	@Override
	public final void run(){
		task.fragment.requestData(false);
	}

public RequestDataRunnable(BaseSearchFragment.RetryTask retrytask){
	task = retrytask;
}
}
