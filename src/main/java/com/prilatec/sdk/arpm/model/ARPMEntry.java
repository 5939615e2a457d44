package com.prilatec.sdk.arpm.model;

/**
 * The ARPM label data handed to each network adapter.
 */
public class ARPMEntry {
}
