/*
 * Holds one shared LinkedList of strings behind a static instance created at class load. addFirst
 * puts a line at index 0, so getIndex(0) is the newest and removeLast drops the oldest. The class
 * never trims the list itself. removeLast on an empty list and getIndex out of range both throw.
 */
package com.gardatra.ui.view;

import java.util.LinkedList;

/**
 * App-wide list of payment log lines, newest first.
 */
public class LogManager {

    private static final LogManager instance = new LogManager();
    private final LinkedList<String> logs = new LinkedList<>();

    public static LogManager getInstance() {
        return instance;
    }

    public void addFirst(String log) {
        logs.addFirst(log);
    }

    public void removeLast() {
        logs.removeLast();
    }

    public String getIndex(int index) {
        return logs.get(index);
    }

    public int getSize() {
        return logs.size();
    }

    public boolean isEmpty() {
        return logs.isEmpty();
    }
}
