package com.yh.cs.sdk.adapter;

/**
 * Class with no members, holding no state or behavior.
 */
public class FeedbackAdapter {
}
