package com.yh.cs.sdk.adapter;

/**
 * Declares no members, so it has no behaviour of its own to call or override.
 */
public class IntelligentRobortAdapter {}
