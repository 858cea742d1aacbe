package com.prirotor.dataSdk.services;

/**
 * Keeps the device id generated when the device gives none, so that it stays the same.
 */
public interface IdHolder {
    /**
     * @return the kept id, or null when none is kept yet
     */
    String getId();

    void setId(String id);
}
