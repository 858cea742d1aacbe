/*
 * Contract for storing one string value and reading it back.
 */
package com.tordetix.nsdk.tool;

public interface PreferenceStore {

    void setValue(String value);

    String getValue();
}
