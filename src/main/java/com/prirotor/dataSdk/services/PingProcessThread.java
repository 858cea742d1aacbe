package com.prirotor.dataSdk.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a ping process's output to its end, then sets exitCode to the process's exit value.
 */
public class PingProcessThread extends Thread {
    private final Process process;
    private final StringBuilder output = new StringBuilder();
    /**
     * Null until the process has exited and its whole output is read.
     */
    volatile Integer exitCode;

    PingProcessThread(Process process, long startNanos) {
        this.process = process;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                synchronized (output) {
                    output.append(line).append('\n');
                }
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            // destroyed or unreadable: exitCode stays null
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return the ping output read so far, "" when there is none
     */
    public String getOutput() {
        synchronized (output) {
            return output.toString();
        }
    }
}
