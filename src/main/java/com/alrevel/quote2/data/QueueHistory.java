/*
 * Keeps a named queue of record maps together with a second list holding the same records in
 * reverse iteration order. That list is a snapshot taken when the object is built.
 */
package com.alrevel.quote2.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class QueueHistory {

    private String name;
    private Queue<Map<String, Object>> queue ;
    private List<Map<String, Object>> reversed ;

    /**
     * Copies the queue into a new ArrayList and then reverses it, so later changes to the queue do
     * not show in the result. For example, a queue iterating A, B, C gives C, B, A.
     */
    private List<Map<String, Object>> reverseToList(Queue<Map<String, Object>> queue) {
        List<Map<String, Object>> records = new ArrayList<>(queue);
        Collections.reverse(records);
        return records;
    }

    public QueueHistory(String name, Queue<Map<String, Object>> queue) {
        this.name = name;
        this.queue = queue;
        this.reversed = reverseToList(queue);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Queue<Map<String, Object>> getQueue() {
        return queue;
    }

    public void setQueue(Queue<Map<String, Object>> queue) {
        this.queue = queue;
    }

    public List<Map<String, Object>> getReversed() {
        return reversed;
    }

    /**
     * Rebuilds reversed from the given queue but leaves the queue field unchanged, so getQueue
     * keeps returning the earlier queue unless setQueue is also called. setQueue, in turn, does
     * not refresh reversed.
     */
    public void updateQueue(Queue<Map<String, Object>> queue) {
        this.reversed = reverseToList(queue);
    }
}
