package com.solrelia.smartmedic.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVScanner;
import com.solrelia.smartmedic.OnScanListener;

import java.util.LinkedList;

/**
 * Pool worker that scans files with the second engine. getcount() is the number of jobs handed
 * to it and not yet finished; a job's result goes to an OnScanListener (package scan) or, as a
 * Bundle with "message" and "percentage", to a Handler (AVScanThread).
 */
public class BDScanThread extends Thread {

	static class Job {
		String path, name;
		BDOfflineAVScanner scanner;
		int n;
		OnScanListener listener;
		Handler handler;
	}

	private final LinkedList<Job> jobs = new LinkedList<Job>();
	private int count = 0;

	public BDScanThread() {
		setDaemon(true);
	}

	public synchronized int getcount() {
		return count;
	}

	public void addjob(String path, BDOfflineAVScanner scanner, String name, int n, OnScanListener listener) {
		Job job = new Job();
		job.path = path;
		job.scanner = scanner;
		job.name = name;
		job.n = n;
		job.listener = listener;
		add(job);
	}

	public void addjob(String path, BDOfflineAVScanner scanner, String name, int n, Handler handler) {
		Job job = new Job();
		job.path = path;
		job.scanner = scanner;
		job.name = name;
		job.n = n;
		job.handler = handler;
		add(job);
	}

	private synchronized void add(Job job) {
		jobs.add(job);
		count++;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			Job job;
			synchronized (this) {
				while (jobs.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				job = jobs.removeFirst();
			}
			try {
				scan(job);
			} finally {
				synchronized (this) {
					count--;
				}
			}
		}
	}

	private void scan(Job job) {
		String threat = null;
		String result;
		try {
			int scanResult = job.scanner.scanFile(job.path, 0);
			// 2 = detected, 3 = suspected, 1 = clean
			if (scanResult == 2 || scanResult == 3) {
				threat = job.scanner.getThreatName();
				result = (scanResult == 2 ? "Detected " : "Suspected ") + threat;
			} else if (scanResult == 1) {
				result = "Clean";
			} else {
				result = "Unknown/error";
			}
		} catch (BDOfflineAVException e) {
			result = "failed: error " + e.getCode();
		}

		if (job.listener != null) {
			job.listener.OnScanPacakge(job.name, threat != null ? "avd:" + threat : "");
		}
		if (job.handler != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("message", job.name + ": " + result);
			b.putInt("percentage", job.n);
			msg.obj = b;
			job.handler.sendMessage(msg);
		}
	}
}
